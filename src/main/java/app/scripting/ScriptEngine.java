package app.scripting;

/**
 * A script host that evaluates script source.
 */
public interface ScriptEngine extends ScriptHost {

    Script load(String source);

    /** One loaded script source; run() evaluates it into the engine's global scope. */
    interface Script {
        Object run();
    }
}
