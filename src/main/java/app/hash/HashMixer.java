package app.hash;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class HashMixer {
}
