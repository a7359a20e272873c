package app.timer;

/**
 * Stand-in for a post-processing library effect layer placed by offsets, scale, gain, flags and
 * depth; it keeps the settings.
 */
public class TimerTarget {
    private boolean active;
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    private float scale;
    private float gain;
    private int flags;
    private float depth;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOffsetX(float v) {
        offsetX = v;
    }

    public void setOffsetY(float v) {
        offsetY = v;
    }

    public void setOffsetZ(float v) {
        offsetZ = v;
    }

    public void setScale(float v) {
        scale = v;
    }

    public void setGain(float v) {
        gain = v;
    }

    public void setFlags(int v) {
        flags = v;
    }

    public void setDepth(float v) {
        depth = v;
    }
}
