package app.util;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class Digest {
}
