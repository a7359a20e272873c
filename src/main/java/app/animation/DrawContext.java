package app.animation;

/**
 * What a view draws an animation entry with (parameter of BaseView's clipped draws).
 */
public class DrawContext {
}
