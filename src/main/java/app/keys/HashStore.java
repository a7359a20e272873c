package app.keys;

/**
 * Filler type that only dead helper code uses.
 */
public class HashStore {
}
