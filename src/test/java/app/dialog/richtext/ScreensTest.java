package app.dialog.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.actor.BaseActor;
import app.anim.DialogManager;
import app.anim.Form;
import app.anim.OrderedHolder;
import app.anim.PlainView;
import app.anim.RadixSortView;
import app.anim.TrackerHandle;
import app.animation.Control;
import app.audio.DialogCommand;
import app.audio.FlagPacket;
import app.audio.IntRadixPacket;
import app.audio.ReplyPacket;
import app.audio.ReportPacket;
import app.audio.TextRecord;
import app.data.GameDatabase;
import app.data.ItemBase;
import app.data.TextRef;
import app.render.overlay.SpriteRendererTest;
import app.scene.FrameScript;
import app.data.TestBytes;
import app.script.EngineStart;
import app.ticker.TestFonts;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: the screens the engine switches to, opened by their script opcodes with data the test writes. */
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

    static DataInputStream in(Writer w) throws IOException {
        return new DataInputStream(new ByteArrayInputStream(bytes(w)));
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

    /** A ".u" form covering the screen with the given children, then its name, flags and no handlers. */
    static byte[] form(int children, Writer body) throws IOException {
        return bytes(out -> {
            control(out, "form", 0, 0, 480, 320);
            out.writeShort(children);
            body.write(out);
            out.writeUTF("f");
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeByte(0);
        });
    }

    @Before
    public void start() throws Exception {
        TestFonts.write();
        EngineStart.writeTexts("AAA\nAAA\nAAA\nAAA\nAAA", "Potion", "Sword", "yes", "no");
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
        header = SpriteRendererTest.writeStartLevel(400, 300);
        host = EngineStart.start();
        engine = GameEngine.getInstance();
        dialogs = DialogManager.getInstance();
        // the game's own form comes first (the menu, which leaving the game state hides)
        dialogs.createDialog("9.u").showDialog();
    }

    /** The storage root outlives the test: later starts find no header. */
    @After
    public void removeHeader() {
        new File(Launch.root(), header).delete();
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
    public void dialogTextOpensAndPagesOnTheKey() throws Exception {
        // flags 2 keeps the map untouched; no speaker, no icon, dialog "5.u", text 0
        TextRecord config = new TextRecord();
        config.read(in(out -> {
            out.writeShort(2);
            out.writeShort(-1);
            out.writeInt(0xFF0000);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(5);
            out.writeShort(-1);
            out.writeShort(-1);
            out.writeInt(0);
            out.writeShort(0);
            out.writeShort(0);
        }));
        assertEquals(1, config.step(null));
        DialogTextPanel panel = (DialogTextPanel) engine.getState(9);
        assertFalse(engine.isInStateGameRun());
        Form form = topForm();
        panel.setupDialog(0, form, (OrderedHolder) form.getControl("text"), (PlainView) form.getControl("back"), null, null);

        // five lines, two a page: the third press closes the dialog
        host.renderFrame();
        for (int page = 1; page <= 2; page++) {
            pressEnter();
            assertFalse(form.isDisposed());
        }
        pressEnter();
        assertTrue(form.isDisposed());
        assertTrue(engine.isInStateGameRun());
    }

    /** ENTER through the launcher's game view, a frame, then its release and a frame. */
    private void pressEnter() {
        host.getGameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.renderFrame();
        host.getGameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.renderFrame();
    }

    @Test
    public void shopListsGoodsAndEquipment() throws Exception {
        GameDatabase db = engine.getGameDataAddin();
        ReportPacket open = new ReportPacket();
        open.read(in(out -> {
            out.writeShort(0);
            out.writeShort(12);
        }));
        open.step(null);
        ShopScreen shop = (ShopScreen) engine.getState(11);
        Form form = topForm();
        TrackerHandle up = (TrackerHandle) form.getControl("up");
        TrackerHandle down = (TrackerHandle) form.getControl("down");
        shop.fillGrids(up, down, 0, 0);

        List<Control> goods = up.getControls();
        assertEquals("Potion\n50", goods.get(0).getText());
        assertEquals("Potion\n50", goods.get(1).getText());
        assertSame(db.getGoodsDatas()[0], goods.get(0).getTag());
        assertEquals("Sword\n300", down.getControls().get(0).getText());
        assertTrue(down.getControls().get(0).getTag() instanceof ItemBase);
        form.close();
        assertTrue(engine.isInStateGameRun());
    }

    @Test
    public void pickerStoresTheClickedIndex() throws Exception {
        TextRef pet = (TextRef) engine.getGameDataAddin().getPetDatas()[0];
        ReplyPacket reply = new ReplyPacket();
        reply.read(in(out -> {
            out.writeShort(0);
            out.writeShort(6);
            out.writeBoolean(false);
        }));
        reply.step(null);
        EquipPickerDialog picker = (EquipPickerDialog) engine.getState(10);
        Form form = topForm();
        TrackerHandle list = (TrackerHandle) form.getControl("list");
        picker.setupDialog(form, (PlainView) form.getControl("title"), list);
        assertEquals(2, list.getControls().size());
        assertEquals("yes", list.getControls().get(0).getText());
        RadixSortView second = (RadixSortView) list.getControls().get(1);
        assertEquals("no", second.getText());

        int x = second.getLeftToScreen() + 5, y = second.getTopToScreen() + 5;
        assertTrue(dialogs.mouseDown(x, y, 0));
        dialogs.mouseUp(x, y, 0);
        assertEquals(1, list.getSelectedIndex());
        assertEquals(1, pet.getLevel());
        assertTrue(form.isDisposed());
    }

    @Test
    public void closingTheGenericDialogReturnsToTheGame() throws Exception {
        // mode 0: the dialog state takes the dialog "9.u"
        DialogCommand open = new DialogCommand();
        open.read(in(out -> {
            out.writeByte(0);
            out.writeShort(9);
        }));
        assertEquals(1, open.step(null));
        Form form = topForm();
        assertFalse(engine.isInStateGameRun());
        form.close();
        assertTrue(engine.isInStateGameRun());
    }

    @Test
    public void frameWaitEndsAndResumesTheScript() throws Exception {
        // on the sprite of the level the engine opened: wait 3 frames, then hide it (actor 0)
        BaseActor sprite = engine.getSceneAddin().getActiveScene().getSpriteAt(0);
        IntRadixPacket wait = new IntRadixPacket();
        wait.read(in(out -> out.writeInt(3)));
        FlagPacket hide = new FlagPacket();
        hide.read(in(out -> {
            out.writeShort(0);
            out.writeBoolean(false);
        }));
        sprite.setFollowUps(new FrameScript[] {wait, hide});
        engine.getScriptAddin().begin(sprite);
        assertFalse(engine.getScriptAddin().advance());
        assertFalse(engine.isInStateGameRun());
        for (int frame = 0; frame < 3; frame++) {
            host.renderFrame();
            assertTrue(sprite.checkFlag(2));
        }
        host.renderFrame();
        assertFalse(sprite.checkFlag(2));
        assertTrue(engine.isInStateGameRun());
    }
}
