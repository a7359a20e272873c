package app.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.actor.PassiveActor;
import app.animation.MouseState;
import app.dispatch.SortedPayloadB;
import app.factory.ComponentFactory;
import app.media.AssetResources;
import app.media.SensorListener;
import app.scene.FrameScript;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the JavaScript host, the script-call opcode and the script handlers. */
@RunWith(RobolectricTestRunner.class)
public class JsScriptEngineTest {
    private static final String MAIN = "var calls = [];\n"
            + "function sumIsThree(a, b) { return a + b == 3; }\n"
            + "function record() { calls.push(Array.prototype.slice.call(arguments)); return calls.length; }\n"
            + "function count() { return calls.length; }\n"
            + "function arg(call, i) { return calls[call][i]; }\n";

    private JsScriptEngine js;

    @Before
    public void setUp() throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), MAIN.getBytes("UTF-8"));
        EngineStart.writeTexts("record, 3, this, key");
        EngineStart.start();
        js = GameEngine.getInstance().getScriptEngine();
    }

    private static DataInputStream textId(int id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(id);
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void mainScriptIsEvaluatedAtModuleStartAndFunctionsAreCalledByName() throws Exception {
        assertEquals(Boolean.TRUE, js.callFunction("sumIsThree", 1, 2));
        assertEquals(Boolean.FALSE, js.callFunction("sumIsThree", 2, 2));
        assertEquals(0, ((Number) js.callFunction("count")).intValue());
        try {
            js.callFunction("noSuchFunction");
            fail("an unknown function must throw");
        } catch (Exception expected) {
        }
    }

    @Test
    public void scriptCallOpcodeCallsTheFunctionWithTheArgumentsItsTextNames() throws Exception {
        FrameScript call = new ComponentFactory().getScript(37);
        call.read(textId(0));
        PassiveActor actor = new PassiveActor(null);
        assertEquals(0, call.step(actor));

        assertEquals(1, ((Number) js.callFunction("count")).intValue());
        assertEquals(3, ((Number) js.callFunction("arg", 0, 0)).intValue());
        assertSame(actor, js.callFunction("arg", 0, 1));
        assertEquals("key", js.callFunction("arg", 0, 2));
    }

    @Test
    public void handlersForwardTheirCallbacksAndConditionsReturnTheFunctionsBoolean() throws Exception {
        ScriptRegistry registry = new ScriptRegistry(js);
        Object sender = new Object();
        MouseState state = new MouseState(4, 5, MouseState.UP);
        registry.getMethod("record").onEvent(sender, state);
        SensorListener sensor = registry.getContext("record");
        float[] values = {1f, 2f, 3f};
        sensor.onSensorChanged(1, values);

        assertEquals(2, ((Number) js.callFunction("count")).intValue());
        assertSame(sender, js.callFunction("arg", 0, 0));
        assertSame(state, js.callFunction("arg", 0, 1));
        assertEquals(1, ((Number) js.callFunction("arg", 1, 0)).intValue());
        assertSame(values, js.callFunction("arg", 1, 1));

        SortedPayloadB condition = new SortedPayloadB(js, "sumIsThree");
        assertTrue(condition.test(1, 2));
        assertFalse(condition.test(2, 2));
    }
}
