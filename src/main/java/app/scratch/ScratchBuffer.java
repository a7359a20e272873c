package app.scratch;

/**
 * Filler type that only dead helper code uses.
 */
public class ScratchBuffer {
}
