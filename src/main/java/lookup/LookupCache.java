package lookup;

/**
 * Filler type that only dead helper code uses.
 */
public class LookupCache {
}
