package app.anim;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.media.AssetResources;
import app.script.EngineStart;
import app.ticker.TestFonts;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

/**
 * A form read from a ".u" file whose control and form declare their handlers by name; taps
 * and the back key on the game view run the game script's functions of those names.
 */
@RunWith(RobolectricTestRunner.class)
public class FormTest {
    private static final String SCRIPT = "var log = [];"
            + "function onCheck(check, mouse) { if (mouse.getMouseType() == 1) log.push('check ' + check.isChecked()); }"
            + "function onOutside(form, mouse) { if (mouse.getMouseType() == 0) log.push('outside'); }"
            + "function onBack(form, e) { form.close(); }"
            + "function onClosing(form, e) { log.push('closing ' + form.getFormName()); }"
            + "function events() { return log.join(); }";

    /** The game's main script (slot 7), under the names of the string table Launch writes. */
    private static String main() {
        EngineStart.tables();
        return AssetResources.appendSlot7(new StringBuilder()).toString();
    }

    @After
    public void remove() {
        new File(Launch.root(), main()).delete();
        new File(Launch.root(), "7.u").delete();
    }

    /** One control's common properties (Control.readState), with no text and no handlers. */
    public static void control(DataOutputStream out, int id, String name, int x, int y, int w, int h) throws IOException {
        control(out, id, name, x, y, w, h, 0);
    }

    public static void control(DataOutputStream out, int id, String name, int x, int y, int w, int h, int backColor)
            throws IOException {
        control(out, id, name, x, y, w, h, backColor, new String[0]);
    }

    /** The same, with the named mouse handlers (script functions). */
    public static void control(DataOutputStream out, int id, String name, int x, int y, int w, int h, int backColor,
            String... handlers) throws IOException {
        control(out, id, name, x, y, w, h, backColor, null, 0, handlers);
    }

    /** The same, with a text (or null for none) and its alignment bits. */
    static void control(DataOutputStream out, int id, String name, int x, int y, int w, int h, int backColor,
            String text, int textAlign, String... handlers) throws IOException {
        out.writeInt(id);
        out.writeUTF(name);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(w);
        out.writeShort(h);
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeBoolean(text != null);
        if (text != null) {
            out.writeUTF(text);
        }
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(0xFFFFFF);
        out.writeInt(backColor);
        out.writeShort(textAlign);
        out.writeByte(handlers.length);
        for (String handler : handlers) {
            out.writeUTF(handler);
        }
    }

    /**
     * A 200x100 form at (100, 50) holding a check box at (10, 10) of size 40x20 with mouse handler
     * onCheck; the form's handlers: back key onBack, closing onClosing, outside mouse onOutside.
     */
    static byte[] checkForm() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        control(out, 1, "form", 100, 50, 200, 100);
        out.writeShort(1);
        out.writeByte(3);
        control(out, 2, "check", 10, 10, 40, 20, 0, "onCheck");
        out.writeUTF("checkForm");
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeByte(3);
        out.writeByte(0);
        out.writeUTF("onBack");
        out.writeByte(1);
        out.writeUTF("onClosing");
        out.writeByte(2);
        out.writeUTF("onOutside");
        return bytes.toByteArray();
    }

    /**
     * On the 320x470 game view (1280x720 virtual, stretched) view x is virtual x / 4 and view y
     * virtual y * 470 / 720: (30, 45) is on the check box, (60, 45) on the form beside it.
     */
    @Test
    public void tapsAndBackKeyOnTheGameViewRunTheHandlersTheFormFileNames() throws Exception {
        Launch.write(main(), SCRIPT.getBytes("UTF-8"));
        Launch.write("7.u", checkForm());
        View view = EngineStart.start().getGameView();
        DialogManager.getInstance().createDialog("7.u").showDialog();

        touch(view, MotionEvent.ACTION_DOWN, 30, 45);
        touch(view, MotionEvent.ACTION_MOVE, 60, 45);
        touch(view, MotionEvent.ACTION_UP, 60, 45);
        touch(view, MotionEvent.ACTION_DOWN, 30, 45);
        touch(view, MotionEvent.ACTION_UP, 30, 45);
        touch(view, MotionEvent.ACTION_DOWN, 60, 45);
        touch(view, MotionEvent.ACTION_UP, 60, 45);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals("check true,outside,closing checkForm", GameEngine.getInstance().getScriptEngine().callFunction("events"));
    }

    /**
     * Two 200x100 labels read from a ".u" file, each with the text "A" in a font of line height 10:
     * the one whose text alignment has the vertical-centre bit (4096) draws it 45 down, in the
     * middle of its height; the other draws it at its top.
     */
    @Test
    public void aLabelWithTheVerticalCentreBitDrawsItsTextInTheMiddle() throws Exception {
        TestFonts.write();
        Launch.write(main(), SCRIPT.getBytes("UTF-8"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        control(out, 1, "form", 0, 0, 400, 100);
        out.writeShort(2);
        for (int align : new int[] {0, 4096}) {
            // a PlainView with the text "A" and no handlers
            out.writeByte(1);
            control(out, 2 + align, "label" + align, align == 0 ? 0 : 200, 0, 200, 100, 0, "A", align);
        }
        out.writeUTF("labels");
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeByte(0);
        Launch.write("7.u", bytes.toByteArray());
        FullscreenAdActivity host = EngineStart.start();
        DialogManager.getInstance().createDialog("7.u").showDialog();
        ShadowCanvas frame = Shadows.shadowOf(host.getFrameCanvas());
        int before = frame.getTextHistoryCount();
        host.renderFrame();

        assertEquals(before + 2, frame.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent top = frame.getDrawnTextEvent(before), centred = frame.getDrawnTextEvent(before + 1);
        assertEquals("A", centred.text);
        assertEquals(200, centred.x, 0f);
        assertEquals(top.y + 45, centred.y, 0f);
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
