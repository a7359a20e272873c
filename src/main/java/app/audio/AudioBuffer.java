package app.audio;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class AudioBuffer {
}
