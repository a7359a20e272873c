package app.context;

/**
 * Filler type that only dead helper code uses.
 */
public class ScriptContext {
}
