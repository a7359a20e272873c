package audio;

/**
 * Stand-in for a post-processing library effect layer with an on/off switch and low and high
 * gains; it keeps the settings.
 */
public class SoundChannel {
    private boolean enabled;
    private float lowGain;
    private float highGain;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLowGain(float gain) {
        lowGain = gain;
    }

    public void setHighGain(float gain) {
        highGain = gain;
    }
}
