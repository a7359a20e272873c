package app.animation;

/**
 * Arguments of action events (EventDispatcher handlers).
 */
public class SortBase {
    /** An animation played on a control has finished. */
    public static final SortBase finishEvent = new SortBase();
}
