package support;

/**
 * Filler type that only dead helper code uses.
 */
public class TableHelper {
}
