package postfx;

/**
 * Stand-in for the post-processing library's colour settings.
 */
public class ColorAdjustments {
    private float brightness;
    private float contrast = 1.0f;
    private float saturation;
    private float gamma = 1.0f;

    public void setBrightness(float v) {
        brightness = v;
    }

    public void setContrast(float v) {
        contrast = v;
    }

    public void setSaturation(float v) {
        saturation = v;
    }

    public void setGamma(float v) {
        gamma = v;
    }
}
