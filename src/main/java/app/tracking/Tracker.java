package app.tracking;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class Tracker {
}
