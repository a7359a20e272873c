package app.animation;

import app.event.Dispatchable;

/**
 * Handler of a container's control-added event (arguments ControlHolder).
 */
public abstract class AbstractProcessor implements Dispatchable {
    public abstract void process(Object sender, ControlHolder holder);

    @Override
    public void dispatch(Object... args) {
        process(args[0], (ControlHolder) args[1]);
    }
}
