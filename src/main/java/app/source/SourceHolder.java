package app.source;

/**
 * Filler type that only dead helper code uses.
 */
public class SourceHolder {
}
