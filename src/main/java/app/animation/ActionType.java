package app.animation;

/**
 * Arguments of a form's back key and sequential tasks.
 */
public class ActionType extends SortBase {
    public static final ActionType EMPTY = new ActionType();
}
