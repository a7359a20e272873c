package app.cache;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class HashStore {
}
