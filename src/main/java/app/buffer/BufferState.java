package app.buffer;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class BufferState {
}
