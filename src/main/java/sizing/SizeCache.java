package sizing;

/**
 * Filler type that only dead helper code uses.
 */
public class SizeCache {
}
