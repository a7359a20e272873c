package postfx;

/**
 * Stand-in for the post-processing library's colour settings.
 */
public class ColorAdjustments {

    public void setBrightness(float v) {
    }

    public void setContrast(float v) {
    }

    public void setSaturation(float v) {
    }

    public void setGamma(float v) {
    }
}
