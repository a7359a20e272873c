package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.animation.AbstractDispatcher;
import app.animation.MouseState;
import app.animation.QuickSortTask;
import app.animation.Settings2;

import app.media.SoundEffect;
import app.script.EngineStart;
import app.ticker.TestFonts;

import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: a form read from a ".u" file the test writes, driven through DialogManager's input. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {
    @After
    public void stop() {
        GameEngine.getInstance().onDetach();
        SoundEffect.releaseAll();
    }

    /** One control's common properties (Control.readState), with no text and no handlers. */
    public static void control(DataOutputStream out, int id, String name, int x, int y, int w, int h) throws IOException {
        control(out, id, name, x, y, w, h, 0);
    }

    public static void control(DataOutputStream out, int id, String name, int x, int y, int w, int h, int backColor)
            throws IOException {
        out.writeInt(id);
        out.writeUTF(name);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(w);
        out.writeShort(h);
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeBoolean(false);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(0xFFFFFF);
        out.writeInt(backColor);
        out.writeShort(0);
        out.writeByte(0);
    }

    /** A 200x100 form at (100, 50) holding a check box at (10, 10) of size 40x20. */
    static byte[] checkForm() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        control(out, 1, "form", 100, 50, 200, 100);
        out.writeShort(1);
        out.writeByte(3);
        control(out, 2, "check", 10, 10, 40, 20);
        out.writeUTF("checkForm");
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    @Test
    public void clickFlipsCheckBoxOutsideClickAndDisposeFireTheirEvents() throws Exception {
        TestFonts.write();
        EngineStart.start();
        Launch.write("7.u", checkForm());
        DialogManager manager = DialogManager.getInstance();
        Form form = manager.createDialog("7.u");
        form.showDialog();
        assertEquals("checkForm", form.getFormName());
        CheckToggle check = (CheckToggle) form.getControl("check");
        assertFalse(check.isChecked());

        final List<MouseState> outside = new ArrayList<>();
        form.addFormOutsideMouseHandler(new AbstractDispatcher() {
            @Override
            public void onEvent(Object sender, MouseState state) {
                outside.add(state);
            }
        });
        final List<Object> closing = new ArrayList<>();
        form.addFormClosingHandler(new Settings2() {
            @Override
            public void onFormClosing(Object sender, QuickSortTask args) {
                closing.add(sender);
            }
        });

        // a click on the check box (screen 100+10+5, 50+10+5)
        assertTrue(manager.mouseDown(115, 65, 0));
        assertTrue(manager.mouseUp(115, 65, 0));
        assertTrue(check.isChecked());
        assertTrue(outside.isEmpty());

        // a click on the form but beside its controls
        manager.mouseDown(250, 120, 0);
        manager.mouseUp(250, 120, 0);
        assertTrue(check.isChecked());
        assertFalse(outside.isEmpty());

        manager.closeForm(form);
        assertTrue(form.isDisposed());
        assertEquals(1, closing.size());
        assertSame(form, closing.get(0));
        assertFalse(manager.getForms().contains(form));
    }

    @Test
    public void pressThatLeavesTheControlIsNoClick() throws Exception {
        TestFonts.write();
        EngineStart.start();
        Launch.write("8.u", checkForm());
        DialogManager manager = DialogManager.getInstance();
        Form form = manager.createDialog("8.u");
        form.showDialog();
        CheckToggle check = (CheckToggle) form.getControl("check");
        manager.mouseDown(115, 65, 0);
        manager.mouseMove(200, 65, 0);
        manager.mouseUp(200, 65, 0);
        assertFalse(check.isChecked());
        manager.closeForm(form);
    }
}
