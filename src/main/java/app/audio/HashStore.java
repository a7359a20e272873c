package app.audio;

import app.scene.FrameScript;
import app.scene.ScriptContext;

import java.io.DataInputStream;

/**
 * Follow-up script of ComponentFactory's secondary table, slot 32. The first commit keeps only its
 * name, so it reads no bytes of its own and lets the sequence continue.
 */
public class HashStore extends FrameScript {

    @Override
    public void read(DataInputStream in) throws Exception {
    }

    @Override
    public byte step(ScriptContext script) {
        return 0;
    }
}
