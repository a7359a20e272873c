package app.util;

/**
 * Filler type that only dead helper code uses.
 */
public class BoundHelper {
}
