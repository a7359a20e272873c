package app.sound;

/**
 * Filler type that only dead helper code uses.
 */
public class SoundChannel {
}
