package layers;

/**
 * Stand-in for the post-processing library's background layer.
 */
public class CellProbe {

    public void setScale(float scale) {
    }
}
