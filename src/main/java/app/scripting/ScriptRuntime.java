package app.scripting;

/**
 * A script host whose global functions are called by name.
 */
public interface ScriptRuntime extends ScriptHost {

    Object invokeFunction(String name, Object[] args) throws Exception;
}
