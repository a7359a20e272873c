package app.data;

import static org.junit.Assert.assertEquals;

import app.actor.BaseActor;
import app.media.AssetResources;
import app.media.GdxSupport;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;
import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A unit's lost value floats over it as a number, drawn with the digit glyphs of a glyph set
 * that the game data names and its library reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {
    /** Where the game data's library keeps glyph set N (+ N) and image group N (+ N + ".mlg"). */
    private static String library() {
        String dir = AssetResources.appendPart(AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 10).toString();
        return AssetResources.appendSeparator(new StringBuilder(dir)) + dir;
    }

    /** Glyph set: ten actions (digits 0-9) of one 4 x 6 frame each, held one step, drawing clip d of image group 0. */
    static void glyphs(DataOutputStream out) throws Exception {
        out.writeByte(0);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(10);
        for (int d = 0; d < 10; d++) {
            out.writeShort(1);
            for (int i = 0; i < 6; i++) {
                out.writeBoolean(true);
            }
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(100);
            out.writeShort(100);
            out.writeByte(0);
            out.writeShort(4);
            out.writeShort(6);
            out.writeShort(4);
            out.writeShort(6);
            out.writeShort(1);
            out.writeByte(0);
            out.writeShort(d);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0);
        }
    }

    /** Image group: one image, clip d at (4 d, 0, 4, 6). */
    static void digits(DataOutputStream out) throws Exception {
        byte[] image = GdxSupport.png(40, 6);
        out.writeShort(10);
        for (int d = 0; d < 10; d++) {
            out.writeShort(4 * d);
            out.writeShort(0);
            out.writeShort(4);
            out.writeShort(6);
        }
        out.writeInt(image.length);
        out.write(image);
    }

    @After
    public void tearDown() {
        TestBytes.removeStartScene();
        new File(Launch.root(), AssetResources.appendSlot10(new StringBuilder()).toString()).delete();
        new File(Launch.root(), library() + "2").delete();
        new File(Launch.root(), library() + "0.mlg").delete();
    }

    /**
     * Game data: skill 0 takes 30 (ActorSkillsTest's battle path); unit record 0 (value 100); number
     * group 0, whose decrease (slot 0) is drawn with glyph set 2 (stored + 1). Start scene: the
     * unit (type 1, record 0, flag 64: shows numbers of group 0) at (50, 60), on the map centred
     * 320, 120 in. The skill's hit shows "-30" centred on the unit, for the two steps of the glyph
     * frame, and then no more.
     */
    @Test
    public void aHitsNumberIsDrawnOverTheUnitUntilItsGlyphsRunOut() throws Exception {
        final float[][] skillRows = new float[39][];
        skillRows[5] = new float[] {0, 0, 0, 30, 0, 1000};
        final float[][] unitRows = new float[39][];
        unitRows[0] = new float[] {0, 0, 0, 0, 0, 1000};
        unitRows[1] = new float[] {0, 0, 0, 100, 0, 1000};
        TestBytes.Writer[] tables = new TestBytes.Writer[16];
        tables[4] = out -> TestBytes.skill(out, (short) 1, (short) 0, (short) 2, 2, skillRows, (short) 2, 7f);
        tables[10] = out -> TestBytes.itemRecord(out, (short) 0, unitRows);
        tables[15] = out -> {
            for (int slot = 0; slot < 8; slot++) {
                out.writeShort(slot == 0 ? 3 : 0);
                out.write(new byte[] {0, 0, 0, 0, -1, -1, -1, -1});
            }
        };
        TestBytes.gameData(tables);
        SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, new int[][] {{}, {0, 1, 2, 2 | 4 | 8 | 16 | 64}},
                4, 0, 0, 50, 60), null);
        Launch.write(library() + "2", TestBytes.bytes(TextRendererTest::glyphs));
        Launch.write(library() + "0.mlg", TestBytes.bytes(TextRendererTest::digits));
        FullscreenAdActivity host = EngineStart.start();
        BaseActor unit = GameEngine.getInstance().getSceneAddin().getActiveScene().getSpriteAt(1);

        TestBytes.battleSkill().accept(unit);
        // "3" then "0", 8 wide in all, centred on x 370; their tops at y 180
        List<String> number = Arrays.asList("366,180 Rect(12, 0 - 16, 6)", "370,180 Rect(0, 0 - 4, 6)");
        assertEquals(number, SpriteRendererTest.nextFrame(host, 4, 6));
        assertEquals(number, SpriteRendererTest.nextFrame(host, 4, 6));
        assertEquals(Collections.emptyList(), SpriteRendererTest.nextFrame(host, 4, 6));
    }
}
