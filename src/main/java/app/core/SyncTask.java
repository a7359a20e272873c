package app.core;

import app.display.DisplayState;
import engine.Context2;

/**
 * The job run when the user unlocks the screen (ScreenStateReceiver, on its own thread): it
 * brings the running display back on the frame thread.
 */
public class SyncTask {
    public static void execute() {
        final DisplayState state = DisplayState.getCurrent();
        if (state != null && Context2.host != null) {
            Context2.host.postRunnable(new Runnable() {
                @Override
                public void run() {
                    state.refresh();
                }
            });
        }
    }
}
