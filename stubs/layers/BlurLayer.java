package layers;

/**
 * Stand-in for the post-processing library's blur layer.
 */
public class BlurLayer {
    public BlurLayer(int width, int height) {
    }

    public void clear() {
    }
}
