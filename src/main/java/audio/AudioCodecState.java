package audio;

/**
 * Filler type that only dead helper code uses.
 */
public class AudioCodecState {
}
