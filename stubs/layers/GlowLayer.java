package layers;

/**
 * Stand-in for the post-processing library's glow layer.
 */
public class GlowLayer {

    public GlowLayer(int width, int height, boolean enabled) {
    }

    public void setIntensity(float intensity) {
    }
}
