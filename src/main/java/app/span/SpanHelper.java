package app.span;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class SpanHelper {
}
