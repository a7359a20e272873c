package app.timer;

/**
 * Stand-in for a post-processing library effect layer placed by offsets, scale, gain, flags and
 * depth; it takes the settings.
 */
public class TimerTarget {

    public void setActive(boolean active) {
    }

    public void setOffsetX(float v) {
    }

    public void setOffsetY(float v) {
    }

    public void setOffsetZ(float v) {
    }

    public void setScale(float v) {
    }

    public void setGain(float v) {
    }

    public void setFlags(int v) {
    }

    public void setDepth(float v) {
    }
}
