package app.bounds;

/**
 * Filler type that only dead helper code uses.
 */
public class BoundsTracker {
}
