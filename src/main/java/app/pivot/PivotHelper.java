package app.pivot;

/**
 * Filler type that only dead helper code uses.
 */
public class PivotHelper {
}
