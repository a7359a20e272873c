package app.cell;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class CellProbe {
}
