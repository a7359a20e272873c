package layers;

/**
 * Stand-in for the post-processing library's background layer.
 */
public class CellProbe {
    private float scale = 1.0f;

    public void setScale(float scale) {
        this.scale = scale;
    }
}
