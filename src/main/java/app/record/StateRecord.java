package app.record;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class StateRecord {
}
