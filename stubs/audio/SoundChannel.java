package audio;

/**
 * Stand-in for a post-processing library effect layer with an on/off switch and low and high
 * gains; it takes the settings.
 */
public class SoundChannel {

    public void setEnabled(boolean enabled) {
    }

    public void setLowGain(float gain) {
    }

    public void setHighGain(float gain) {
    }
}
