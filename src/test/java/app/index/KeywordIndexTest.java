package app.index;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import app.anim.FormTest;
import app.data.TestBytes;
import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;

import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide. The game's script opens its own form (21, "menu") when it loads, the start
 * level's script opens form 20 ("shop"); the guide's first open group points at the shop's control
 * "ok", a tap on it finishes the group, and the finished group stays finished at the next start,
 * where the next group takes its place.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordIndexTest {
    private static final String MAIN = "Packages.app.anim.DialogManager.getInstance().createDialog('21.u').showDialog();"
            + "var done = [];"
            + "function canStart(control, n) { return n == 5; }"
            + "function finished(id) { done.push(id); }"
            + "function doneIds() { return done.join(); }";

    /** One group of one step: highlight control "ok" of form "shop" (flag 1: by name) when canStart(control, 5) holds. */
    private static void group(DataOutputStream out, int id) throws IOException {
        out.writeInt(id);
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
    }

    /** A form covering the 1280x720 virtual screen, holding a plain view "ok" at (600, 340) 80x40 or nothing. */
    private static void form(String file, String name, boolean ok) throws Exception {
        Launch.write(file, TestBytes.bytes(out -> {
            FormTest.control(out, 1, "form", 0, 0, 1280, 720);
            out.writeShort(ok ? 1 : 0);
            if (ok) {
                out.writeByte(1);
                FormTest.control(out, 2, "ok", 600, 340, 80, 40);
            }
            out.writeUTF(name);
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeByte(0);
        }));
    }

    @After
    public void remove() {
        TestBytes.removeStartScene();
        new File(Launch.root(), AssetResources.appendSlot7(new StringBuilder()).toString()).delete();
        new File(Launch.root(), AssetResources.appendSlot11(new StringBuilder()).toString()).delete();
        new File(Launch.root(), "20.u").delete();
        new File(Launch.root(), "21.u").delete();
    }

    @Test
    public void aTapOnTheStepsControlFinishesItsGroupWhichStaysFinishedAtTheNextStart() throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), MAIN.getBytes("UTF-8"));
        EngineStart.write(AssetResources.appendSlot11(new StringBuilder()), TestBytes.bytes(out -> {
            out.writeInt(2);
            group(out, 31);
            group(out, 32);
        }));
        form("20.u", "shop", true);
        form("21.u", "menu", false);
        // Sprite 0 runs one group, always and once: the dialog opcode (script slot 28), mode 0, form 20.
        SpriteRendererTest.writeStartScript(TestBytes.bytes(out -> {
            out.writeShort(28);
            out.writeByte(0);
            out.writeShort(20);
        }));

        // The view is 320x470: (10, 10) is beside "ok", (160, 235) on it (virtual 640, 360).
        View view = EngineStart.start().getGameView();
        tap(view, 10, 10);
        assertEquals("", doneIds());
        tap(view, 160, 235);
        tap(view, 160, 235);
        assertEquals("31", doneIds());

        view = EngineStart.start().getGameView();
        tap(view, 160, 235);
        assertEquals("32", doneIds());
    }

    @Test
    public void aGuideFileAnnouncingMoreGroupsThanItHoldsLeavesFormsOpening() throws Exception {
        EngineStart.tables();
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), ("function open() {"
                + " Packages.app.anim.DialogManager.getInstance().createDialog('21.u').showDialog(); return 1; }")
                .getBytes("UTF-8"));
        // Two groups announced, one written: reading the second group's id meets the end of the file.
        EngineStart.write(AssetResources.appendSlot11(new StringBuilder()), TestBytes.bytes(out -> {
            out.writeInt(2);
            group(out, 31);
        }));
        form("21.u", "menu", false);
        SpriteRendererTest.writeStartLevel();

        EngineStart.start();
        assertEquals(1, ((Number) GameEngine.getInstance().getScriptEngine().callFunction("open")).intValue());
    }

    private static void tap(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Object doneIds() throws Exception {
        return GameEngine.getInstance().getScriptEngine().callFunction("doneIds");
    }
}
