package app.animation2;

/**
 * Base of one animation frame: it keeps the library the frame was read with.
 */
public abstract class BaseSprite {
    private AnimationData context;

    public void setContext(AnimationData context) {
        this.context = context;
    }

    public abstract void release();
}
