package app.dialog.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.anim.DialogManager;
import app.anim.Form;
import app.anim.RadixSortView;
import app.anim.TrackerHandle;
import app.animation.Control;
import app.animation2.AnimationControllerTest;
import app.data.TextRef;
import app.media.AssetResources;
import app.render.overlay.SpriteRendererTest;
import app.data.TestBytes;
import app.script.EngineStart;
import app.ticker.TestFonts;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.FullscreenAdActivityTest;
import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The screens the engine switches to, opened by the opcodes of a level's script and set up by
 * the game's script, with data the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    private FullscreenAdActivity host;
    private String header;
    private GameEngine engine;
    private DialogManager dialogs;

    static byte[] bytes(Writer w) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        w.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** One control's common properties (Control.readState): no text, no handlers. */
    static void control(DataOutputStream out, String name, int x, int y, int w, int h) throws IOException {
        app.anim.FormTest.control(out, 0, name, x, y, w, h);
    }

    /** A list (kind 8) at (x, y) holding `items` items 20 high, with a template item or none. */
    static void list(DataOutputStream out, String name, int x, int y, int items, boolean template) throws IOException {
        out.writeByte(8);
        control(out, name, x, y, 200, 100);
        out.writeShort(items);
        for (int i = 0; i < items; i++) {
            out.writeByte(5);
            control(out, name + i, 0, i * 20, 200, 20);
        }
        out.writeBoolean(template);
        if (template) {
            out.writeByte(5);
            control(out, "item", 0, 0, 200, 20);
        }
    }

    /**
     * A ".u" form covering the screen with the given children, then its name, flags and one handler:
     * the back key calls the game script's close.
     */
    static byte[] form(int children, Writer body) throws IOException {
        return bytes(out -> {
            control(out, "form", 0, 0, 480, 320);
            out.writeShort(children);
            body.write(out);
            out.writeUTF("f");
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeByte(1);
            out.writeByte(0);
            out.writeUTF("close");
        });
    }

    /**
     * The game's script: at its start it shows the game's own form ("9.u", which leaving the game
     * state hides); its functions take the top form and hand its controls to the screen that the
     * level's opcode opened; its close is the forms' back-key handler.
     */
    private static final String GAME_SCRIPT = "var engine = Packages.game.runtime.GameEngine.getInstance();\n"
            + "Packages.app.anim.DialogManager.getInstance().createDialog('9.u').showDialog();\n"
            + "function top() { var f = Packages.app.anim.DialogManager.getInstance().getForms(); return f.get(f.size() - 1); }\n"
            + "function talk() { var f = top(); engine.getState(9).setupDialog(0, f, f.getControl('text'), f.getControl('back'), null, null); }\n"
            + "function shop() { var f = top(); engine.getState(11).fillGrids(f.getControl('up'), f.getControl('down'), 0, 0); }\n"
            + "function close(form, e) { form.close(); }\n"
            + "function pick() { var f = top(); engine.getState(10).setupDialog(f, f.getControl('title'), f.getControl('list')); }\n";

    @Before
    public void write() throws Exception {
        TestFonts.write();
        EngineStart.writeTexts("AAA\nAAA\nAAA\nAAA\nAAA", "Potion", "Sword", "yes", "no", "talk");
        EngineStart.write(AssetResources.appendSlot7(new StringBuilder()), GAME_SCRIPT.getBytes("UTF-8"));
        Launch.write("5.u", form(2, out -> {
            out.writeByte(2);
            control(out, "text", 10, 200, 460, 100);
            out.writeByte(1);
            control(out, "back", 0, 190, 480, 130);
        }));
        Launch.write("6.u", form(2, out -> {
            out.writeByte(1);
            control(out, "title", 0, 0, 200, 20);
            list(out, "list", 0, 40, 0, true);
        }));
        Launch.write("12.u", form(2, out -> {
            list(out, "up", 0, 0, 2, false);
            list(out, "down", 240, 0, 1, false);
        }));
        Launch.write("9.u", form(0, out -> { }));
        gameData();
    }

    /**
     * Starts the engine on the level whose sprite 0 runs, once, one action group of these
     * follow-ups; the first frame starts the group, and the next frame runs it.
     */
    private void start(byte[]... followUps) throws Exception {
        header = SpriteRendererTest.writeStartScript(followUps);
        host = EngineStart.start();
        engine = GameEngine.getInstance();
        dialogs = DialogManager.getInstance();
    }

    /** The dialog text opcode with the given speaker (colour 0xFF0000), then the call of the game's script. */
    private static byte[][] dialogText(int speaker) throws IOException {
        return new byte[][] {opcode(18, out -> {
            out.writeShort(2 | 8);
            out.writeShort(speaker);
            out.writeInt(0xFF0000);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(5);
            out.writeShort(-1);
            out.writeShort(-1);
            out.writeInt(0);
            out.writeShort(0);
            out.writeShort(0);
        }), opcode(37, out -> out.writeInt(5))};
    }

    /** A follow-up: its ComponentFactory script type, then its fields. */
    private static byte[] opcode(int type, Writer fields) throws IOException {
        return bytes(out -> {
            out.writeShort(type);
            fields.write(out);
        });
    }

    /** The storage root outlives the test: later starts find no header, level script or game script. */
    @After
    public void removeFiles() {
        new File(Launch.root(), header).delete();
        new File(Launch.root(), AssetResources.appendIntD(new StringBuilder(), SpriteRendererTest.SCENE).toString()).delete();
        new File(Launch.root(), AssetResources.appendSlot7(new StringBuilder()).toString()).delete();
    }

    private Form topForm() {
        List<Form> forms = dialogs.getForms();
        return forms.get(forms.size() - 1);
    }

    /**
     * The game data file the engine reads at start: header, then 16 tables, here one record each
     * in the pet (3), equipment (5), goods (6) and shop (11) tables.
     */
    private static void gameData() throws Exception {
        TestBytes.gameData(null, null, null, ScreensTest::pet, null, ScreensTest::equipment, ScreensTest::goods,
                null, null, null, null, ScreensTest::shop);
    }

    /** Entry head, then ItemBase: id, name text, order, brief, detail, price, no parts. */
    private static void item(DataOutputStream out, int id, int nameText, int price) throws IOException {
        out.writeShort(-1);
        out.writeShort(-1);
        out.writeShort(id);
        out.writeInt(nameText);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(price);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
    }

    /** Shop 0: goods 0 and equipment 0 on sale. */
    private static void shop(DataOutputStream out) throws IOException {
        out.writeInt(0);
        out.writeInt(0);
        out.writeByte(0);
        out.writeShort(0);
        out.writeByte(0);
        out.writeByte(2);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(1);
        out.writeShort(0);
    }

    /** Goods 0: "Potion" (text 1), price 50. */
    private static void goods(DataOutputStream out) throws IOException {
        item(out, 0, 1, 50);
        for (int i = 0; i < 39; i++) {
            out.writeInt(0);
        }
        out.writeShort(0);
        out.writeShort(-1);
        out.writeShort(-1);
        out.writeByte(0);
        out.writeShort(0);
    }

    /** Equipment 0: "Sword" (text 2), price 300. */
    private static void equipment(DataOutputStream out) throws IOException {
        item(out, 0, 2, 300);
        out.writeByte(0);
        out.writeShort(1);
        out.writeInt(0);
        for (int i = 0; i < 39 * 6; i++) {
            out.writeFloat(0f);
        }
        // stats: level 1, no custom data (an equipment's own stats hold no property section)
        out.writeShort(1);
        out.writeShort(0);
    }

    /** Pet 0: level 0, options "yes" and "no" (texts 3, 4). */
    private static void pet(DataOutputStream out) throws IOException {
        out.writeInt(0);
        out.writeByte(2);
        out.writeInt(3);
        out.writeInt(4);
    }

    @Test
    public void dialogTextIsDrawnAtItsControlAndPagesOnTheKey() throws Exception {
        // The dialog text opcode (flags 2 | 8: the map is left as it is and the level's script goes
        // on; no speaker, no icon, dialog "5.u", text 0), then the game's script sets the dialog up.
        start(dialogText(-1));
        ShadowCanvas frame = shadowOf(host.getFrameCanvas());
        int before = frame.getTextHistoryCount();
        host.renderFrame();
        assertFalse(engine.isInStateGameRun());
        Form form = topForm();

        // the same frame draws the first page at the text control (10, 200), its lines a line
        // height (10) apart, more than the text's size
        assertEquals(before + 2, frame.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent first = frame.getDrawnTextEvent(before), second = frame.getDrawnTextEvent(before + 1);
        assertEquals("AAA", first.text);
        assertEquals(10, first.x, 0f);
        assertEquals(200, first.y, 0f);
        assertEquals(210, second.y, 0f);
        assertTrue(second.y - first.y > second.paint.getTextSize());

        // five lines, two a page: the third press closes the dialog, and the close ends the
        // script's wait mode
        for (int page = 1; page <= 2; page++) {
            pressEnter();
            assertFalse(form.isDisposed());
        }
        pressEnter();
        assertTrue(form.isDisposed());
        assertEquals(0, engine.getScriptAddin().getMode());
    }

    @Test
    @Config(shadows = TextCanvas.class)
    public void speakerNameIsDrawnInItsColourBeforeTheText() throws Exception {
        // actor record 0 names the speaker "AA" (text 6); the opcode's colour 0xFF0000 has no high byte
        EngineStart.writeTexts("AAA\nAAA\nAAA\nAAA\nAAA", "Potion", "Sword", "yes", "no", "talk", "AA");
        TestBytes.gameData(null, null, out -> {
            out.writeInt(6);
            out.writeInt(0);
        });
        // the dialog text opcode of the test above, with speaker 0
        start(dialogText(0));
        TextCanvas.drawn.clear();
        host.renderFrame();

        // the first line: "AA:" in the speaker's colour at the text control, then the text
        assertEquals("ffff0000 AA: 10", TextCanvas.drawn.get(0));
        assertTrue(TextCanvas.drawn.get(1).startsWith("ffffffff AAA "));
    }

    /** The legacy canvas keeps each text's Paint, which Canvas2 reuses: this one keeps the colour it was drawn in. */
    @Implements(Canvas.class)
    public static class TextCanvas extends FullscreenAdActivityTest.MatrixCanvas {
        static final List<String> drawn = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            drawn.add(Integer.toHexString(paint.getColor()) + " " + text + " " + (int) x);
            super.drawText(text, x, y, paint);
        }
    }

    /** ENTER through the launcher's game view, a frame, then its release and a frame. */
    private void pressEnter() {
        host.getGameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.renderFrame();
        host.getGameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.renderFrame();
    }

    /** The back key through the launcher's game view: the top form's handler closes it. */
    private void pressBack() {
        host.getGameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A tap through the launcher's game view at virtual (x, y) of the 1280 x 720 screen, stretched on the view. */
    private void tap(int x, int y) {
        View view = host.getGameView();
        float vx = (x + 0.5f) * view.getWidth() / 1280, vy = (y + 0.5f) * view.getHeight() / 720;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, vx, vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, vx, vy, 0));
    }

    @Test
    public void shopListsGoodsAndEquipment() throws Exception {
        // the shop opcode: title record 0, dialog "12.u"; the game's script fills its lists
        start(opcode(23, out -> {
            out.writeShort(0);
            out.writeShort(12);
        }));
        host.renderFrame();
        engine.getScriptEngine().callFunction("shop");

        Form form = topForm();
        List<Control> goods = ((TrackerHandle) form.getControl("up")).getControls();
        assertEquals("Potion\n50", goods.get(0).getText());
        assertEquals("Potion\n50", goods.get(1).getText());
        assertSame(engine.getGameDataAddin().getGoodsDatas()[0], goods.get(0).getTag());
        Control sword = ((TrackerHandle) form.getControl("down")).getControls().get(0);
        assertEquals("Sword\n300", sword.getText());
        assertSame(engine.getGameDataAddin().getEquipments()[0], sword.getTag());
        pressBack();
        assertTrue(form.isDisposed());
        assertTrue(engine.isInStateGameRun());
    }

    /**
     * The map behind the open shop goes on as behind the other dialogs: the start level's sprite
     * plays its action (frame 0 at dx 2 held three steps, frame 1 at dx 6 one step) on the frames
     * the shop is open.
     */
    @Test
    public void theMapGoesOnBehindTheShop() throws Exception {
        header = SpriteRendererTest.writeStartScript(opcode(23, out -> {
            out.writeShort(0);
            out.writeShort(12);
        }));
        Launch.write(SpriteRendererTest.library() + "4", AnimationControllerTest.animation(1, 2, 6));
        try {
            host = EngineStart.start();
            engine = GameEngine.getInstance();
            List<String> drawn = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                drawn.addAll(SpriteRendererTest.nextFrame(host, 8, 8));
                assertFalse(engine.isInStateGameRun());
            }
            assertTrue(drawn.toString(), drawn.contains("722,420 Rect(0, 0 - 8, 8)"));
            assertTrue(drawn.toString(), drawn.contains("726,420 Rect(0, 0 - 8, 8)"));
        } finally {
            new File(Launch.root(), SpriteRendererTest.library() + "4").delete();
        }
    }

    @Test
    public void pickerStoresTheTappedIndex() throws Exception {
        // the picker opcode: pet record 0, dialog "6.u"; the game's script fills its list
        start(opcode(19, out -> {
            out.writeShort(0);
            out.writeShort(6);
            out.writeBoolean(false);
        }));
        host.renderFrame();
        engine.getScriptEngine().callFunction("pick");
        Form form = topForm();
        TrackerHandle list = (TrackerHandle) form.getControl("list");
        assertEquals("yes", list.getControls().get(0).getText());
        RadixSortView second = (RadixSortView) list.getControls().get(1);
        assertEquals("no", second.getText());

        tap(second.getLeftToScreen() + 5, second.getTopToScreen() + 5);
        assertEquals(1, ((TextRef) engine.getGameDataAddin().getPetDatas()[0]).getLevel());
        assertTrue(form.isDisposed());
    }

    @Test
    public void closingTheGenericDialogReturnsToTheGame() throws Exception {
        // the dialog opcode, mode 0: the dialog state takes the dialog "9.u"
        start(opcode(28, out -> {
            out.writeByte(0);
            out.writeShort(9);
        }));
        host.renderFrame();
        assertFalse(engine.isInStateGameRun());
        pressBack();
        assertTrue(engine.isInStateGameRun());
    }
}
