package layers;

/**
 * Stand-in for the post-processing library's blur layer.
 */
public class BlurLayer {
    private final int width;
    private final int height;

    public BlurLayer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void clear() {
    }
}
