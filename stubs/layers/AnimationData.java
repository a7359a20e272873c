package layers;

/**
 * Stand-in for the post-processing library's frame-buffer layer (main and overlay buffers): it
 * keeps size, offset, blend and whether it takes part in the frame.
 */
public class AnimationData {
    private int width;
    private int height;
    private boolean ready;
    private float offset;
    private float blend = 1.0f;

    public AnimationData(int width, int height) {
        this(width, height, true);
    }

    /** A buffer takes part in the frame only once it is made ready. */
    public AnimationData(int width, int height, boolean depth) {
        this.width = width;
        this.height = height;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBlend(float blend) {
        this.blend = blend;
    }

    public float getBlend() {
        return blend;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
