package app.lookup;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class LookupTask {
}
