package app.stats;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class Accumulator {
}
