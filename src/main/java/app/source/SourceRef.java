package app.source;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class SourceRef {
}
