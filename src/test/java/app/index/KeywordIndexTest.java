package app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.anim.Form;
import app.animation.Control;
import app.animation.MouseState;
import app.media.AssetResources;
import app.script.EngineStart;
import app.script.JsScriptEngine;

import game.runtime.GameEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the guide — a step starts on its form, completes on a click on its control, and the finished group is saved. */
@RunWith(RobolectricTestRunner.class)
public class KeywordIndexTest {
    private static final int GROUP_ID = 31;
    private static final String MAIN = "var done = [];\n"
            + "function canStart(control, n) { return n == 5; }\n"
            + "function finished(id) { done.push(id); }\n"
            + "function doneCount() { return done.length; }\n"
            + "function doneId(i) { return done[i]; }\n";

    private KeywordIndex guide;
    private JsScriptEngine js;

    /** One group of one step: highlight control "ok" of form "shop" when canStart(control, 5) holds. */
    private static byte[] group(boolean withId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (withId) {
            out.writeInt(1);
            out.writeInt(GROUP_ID);
        }
        out.writeBoolean(true);
        out.writeUTF("finished");
        out.writeInt(1);
        out.writeUTF("shop");
        out.writeShort(1);
        out.writeUTF("ok");
        out.writeShort(-1);
        out.writeShort(-1);
        out.writeUTF("canStart, 5");
        out.writeInt(0);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    /** The properties every control reads (id, name, bounds, visible, state, no text, font, colours, align, no handlers). */
    private static void control(DataOutputStream out, String name, int w, int h) throws IOException {
        out.writeInt(1);
        out.writeUTF(name);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(w);
        out.writeShort(h);
        out.writeBoolean(true);
        out.writeByte(0);
        out.writeBoolean(false);
        out.write(new byte[]{0, 0, 0, 0});
        out.writeInt(0);
        out.writeInt(0);
        out.writeShort(0);
        out.writeByte(0);
    }

    /** A form named formName holding one plain view named "ok". */
    private static Form form(String formName) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        control(out, "form", 200, 100);
        out.writeShort(1);
        out.writeByte(1);
        control(out, "ok", 50, 20);
        out.writeUTF(formName);
        out.writeBoolean(false);
        out.writeBoolean(false);
        Form form = new Form();
        form.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return form;
    }

    private static void click(Control control) {
        control.onMouseDown(new MouseState(1, 1, MouseState.DOWN));
        control.onMouseUp(new MouseState(1, 1, MouseState.UP), true);
    }

    @Before
    public void setUp() throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), MAIN.getBytes("UTF-8"));
        EngineStart.write(AssetResources.appendSlot11(new StringBuilder()), group(true));
        EngineStart.start();
        guide = (KeywordIndex) GameEngine.getInstance().getLayer(13);
        js = GameEngine.getInstance().getScriptEngine();
    }

    @Test
    public void stepCompletesOnAClickOnItsControlAndTheFinishedGroupIsSavedAndReadBack() throws Exception {
        Form other = form("menu");
        other.showDialog();
        click(other.getControl("ok"));
        assertEquals(0, ((Number) js.callFunction("doneCount")).intValue());

        Form shop = form("shop");
        shop.showDialog();
        Control ok = shop.getControl("ok");
        click(ok);
        assertEquals(1, ((Number) js.callFunction("doneCount")).intValue());
        assertEquals(GROUP_ID, ((Number) js.callFunction("doneId", 0)).intValue());

        // A second click does nothing: the group is complete.
        click(ok);
        assertEquals(1, ((Number) js.callFunction("doneCount")).intValue());

        ActionGroup saved = new ActionGroup(guide, GROUP_ID);
        saved.read(new DataInputStream(new ByteArrayInputStream(group(false))));
        assertFalse(saved.isComplete());
        new SortTask(new ActionGroup[]{saved});
        assertTrue(saved.isComplete());
    }
}
