package effect;

/**
 * Stand-in for a post-processing library tint layer; it keeps the settings.
 */
public class ScreenTint {
    private boolean enabled;
    private float alpha;
    private int red;
    private int green;
    private int blue;
    private float speed;
    private float gamma;
    private float offsetX;
    private float offsetY;
    private float scale;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetYAndScale(float offsetY, float scale) {
        this.offsetY = offsetY;
        this.scale = scale;
    }
}
