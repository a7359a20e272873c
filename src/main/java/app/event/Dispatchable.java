package app.event;

/**
 * An event handler: called with (sender, event arguments). The typed adapters of app.animation
 * and app.anim unpack the arguments.
 */
public interface Dispatchable {
    void dispatch(Object... args);
}
