package app.codec;

import app.scene.ScriptContext;
import app.scene.SpriteScript;

import java.io.DataInputStream;

/**
 * Condition of ComponentFactory's primary table, slot 11. The first commit keeps only its name, so
 * it reads no bytes of its own and never matches.
 */
public class SizeCondition extends SpriteScript {

    @Override
    public void read(DataInputStream in) throws Exception {
    }

    @Override
    public boolean matches(ScriptContext context) {
        return false;
    }
}
