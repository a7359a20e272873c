package app.animation;

import app.event.Dispatchable;

/**
 * Handler of a form's closing event (arguments QuickSortTask).
 */
public abstract class Settings2 implements Dispatchable {
    public abstract void onFormClosing(Object sender, QuickSortTask args);

    @Override
    public void dispatch(Object... args) {
        onFormClosing(args[0], (QuickSortTask) args[1]);
    }
}
