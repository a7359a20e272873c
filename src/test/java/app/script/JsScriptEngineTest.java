/*
 * Tests the engine's JavaScript host. setUp writes the tables, a main script, and a text table;
 * each test then starts the engine and calls script functions by name through its script engine.
 * The main script keeps a log of every call to record, which count and arg read back from Java.
 * The second test also writes a start script holding one script-call opcode, so starting the
 * engine calls record with the arguments that text 0 names. After each test the start scene is
 * removed.
 */
package app.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.data.TestBytes;
import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;

import game.runtime.GameEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JavaScript host and the script-call opcode of a level's script. */
@RunWith(RobolectricTestRunner.class)
public class JsScriptEngineTest {
    /**
     * record pushes a copy of its arguments, as one array, onto calls and returns the new length,
     * so calls[i][j] is argument j of the i-th call.
     */
    private static final String MAIN = "var calls = [];\n"
            + "function sumIsThree(a, b) { return a + b == 3; }\n"
            + "function record() { calls.push(Array.prototype.slice.call(arguments)); return calls.length; }\n"
            + "function count() { return calls.length; }\n"
            + "function arg(call, i) { return calls[call][i]; }\n";

    @Before
    public void setUp() throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), MAIN.getBytes("UTF-8"));
        // Text 0 for the opcode: the function record, then the arguments 3, this and key.
        EngineStart.writeTexts("record, 3, this, key");
    }

    /** The storage root outlives the test: later starts find no header and no level script. */
    @After
    public void removeStartScene() {
        TestBytes.removeStartScene();
    }

    @Test
    public void mainScriptIsEvaluatedAtModuleStartAndFunctionsAreCalledByName() throws Exception {
        // No start script is written here, so no opcode runs and the log stays empty.
        EngineStart.start();
        JsScriptEngine js = GameEngine.getInstance().getScriptEngine();
        // 1 + 2 == 3 gives true and 2 + 2 gives false, and both come back as Boolean.
        assertEquals(Boolean.TRUE, js.callFunction("sumIsThree", 1, 2));
        assertEquals(Boolean.FALSE, js.callFunction("sumIsThree", 2, 2));
        assertEquals(0, ((Number) js.callFunction("count")).intValue());
        // Any Exception type is accepted for an undefined name.
        try {
            js.callFunction("noSuchFunction");
            fail("an unknown function must throw");
        } catch (Exception expected) {
        }
    }

    /**
     * The start level's sprite 0 runs, once, one action group: the script-call opcode (script slot
     * 37) of text 0. The start's frames start the group and run it.
     */
    @Test
    public void scriptCallOpcodeCallsTheFunctionWithTheArgumentsItsTextNames() throws Exception {
        // The script is a short 37 for the script-call opcode, then an int 0 for the index of its
        // text.
        SpriteRendererTest.writeStartScript(TestBytes.bytes(out -> {
            out.writeShort(37);
            out.writeInt(0);
        }));
        EngineStart.start();
        JsScriptEngine js = GameEngine.getInstance().getScriptEngine();

        // Exactly one call is recorded: the group ran once by the time start returned.
        assertEquals(1, ((Number) js.callFunction("count")).intValue());
        // The text "3" arrives as a number.
        assertEquals(3, ((Number) js.callFunction("arg", 0, 0)).intValue());
        // "this" arrives as the active scene's sprite 0 itself, the same object.
        assertSame(GameEngine.getInstance().getSceneAddin().getActiveScene().getSpriteAt(0), js.callFunction("arg", 0, 1));
        assertEquals("key", js.callFunction("arg", 0, 2));
    }
}
