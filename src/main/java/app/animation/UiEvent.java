package app.animation;

/**
 * Arguments of a control's value events.
 */
public class UiEvent {
    /** A control's value changed. */
    public static final UiEvent CHANGED = new UiEvent();
}
