package app.codec;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class CodecState {
}
