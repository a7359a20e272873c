package app.panel;

/**
 * Helper named only by dead helper code; it holds nothing.
 */
public class ScriptPanel {
}
