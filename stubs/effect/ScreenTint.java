package effect;

/**
 * Stand-in for a post-processing library tint layer; it takes the settings.
 */
public class ScreenTint {

    public void setEnabled(boolean enabled) {
    }

    public void setAlpha(float alpha) {
    }

    public void setColor(int red, int green, int blue) {
    }

    public void setSpeed(float speed) {
    }

    public void setGamma(float gamma) {
    }

    public void setOffsetX(float offsetX) {
    }

    public void setOffsetYAndScale(float offsetY, float scale) {
    }
}
