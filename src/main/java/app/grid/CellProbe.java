package app.grid;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class CellProbe {
}
