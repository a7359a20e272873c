package app.io;

/**
 * Filler type that only dead helper code uses.
 */
public class Buffer {
}
