package layers;

/**
 * Stand-in for the post-processing library's frame-buffer layer (main and overlay buffers): it
 * keeps its blend and whether it takes part in the frame.
 */
public class AnimationData {
    private boolean ready;
    private float blend = 1.0f;

    public AnimationData(int width, int height) {
        this(width, height, true);
    }

    /** A buffer takes part in the frame only once it is made ready. */
    public AnimationData(int width, int height, boolean depth) {
    }

    public void setOffset(float offset) {
    }

    public void setSize(int width, int height) {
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
