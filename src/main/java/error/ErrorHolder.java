package error;

/**
 * Filler type that only dead helper code uses.
 */
public class ErrorHolder {
}
