package app.scripting;

/**
 * A script engine made by {@link ScriptFactory#getEngineByName(String)}.
 */
public interface ScriptHost {

    void dispose();
}
