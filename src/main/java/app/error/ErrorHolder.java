package app.error;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class ErrorHolder {
}
