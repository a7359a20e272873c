package app.collection;

/**
 * Filler type that only dead helper code uses.
 */
public class BinaryHeap {
}
