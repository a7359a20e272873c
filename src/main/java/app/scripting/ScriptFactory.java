/*
 * Returns a new RhinoEngine for the name "javascript" or "js" in any letter case, and records each
 * one in a list that dispose empties.
 */
package app.scripting;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes script engines by language name (JavaScript over Mozilla Rhino).
 */
public class ScriptFactory {

    private List<ScriptHost> engines = new ArrayList<ScriptHost>();

    public ScriptHost getEngineByName(String name) {
        // A null name or any other name returns null and records nothing.
        if (name == null || !(name.equalsIgnoreCase("javascript") || name.equalsIgnoreCase("js"))) {
            return null;
        }
        ScriptHost engine = new RhinoEngine();
        this.engines.add(engine);
        return engine;
    }

    public void dispose() {
        this.engines.clear();
    }
}
