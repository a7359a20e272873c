package app.sort;

/**
 * Filler type that only dead helper code uses.
 */
public class SortBuffer {
}
