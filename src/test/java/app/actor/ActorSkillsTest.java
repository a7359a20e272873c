package app.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.RectF;

import app.data.TestBytes;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;

import game.runtime.GameEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/** Skills, unit stats and the gauge of a unit of the scene the engine opens at start. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActorSkillsTest {
    private FullscreenAdActivity host;
    private BaseActor unit;

    /**
     * Game data: skill 0 (duration 2, property 5 (the type-0 base amount) 30 at every level, a
     * curve adding 7 to unifiedData[2]); unit record 0 (value up to 1000, maximum 10 per level +
     * 100, property 5 2 per level + 10 up to 50, level up to 20, gauge item 1); gauge item 0 (a bar
     * 20 x 3, 4 above the unit, green in black). Start scene: sprite 0, and the unit (type 1,
     * record 0) at (50, 60).
     */
    @Before
    public void setUp() throws Exception {
        final float[][] skillRows = new float[39][];
        skillRows[5] = new float[] {0, 0, 0, 30, 0, 1000};
        final float[][] unitRows = new float[39][];
        unitRows[0] = new float[] {0, 0, 0, 0, 0, 1000};
        unitRows[1] = new float[] {0, 0, 10, 100, 0, 1000};
        unitRows[5] = new float[] {0, 0, 2, 10, 0, 50};
        unitRows[13] = new float[] {0, 0, 0, 0, 1, 20};
        TestBytes.Writer[] tables = new TestBytes.Writer[16];
        tables[4] = out -> TestBytes.skill(out, (short) 1, (short) 0, (short) 2, 2, skillRows, (short) 2, 7f);
        tables[10] = out -> TestBytes.itemRecord(out, (short) 1, unitRows);
        tables[13] = out -> TestBytes.bar(out, (short) 4, 0xff00ff00, 0xff000000, (short) 20, (short) 3);
        TestBytes.gameData(tables);
        SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, new int[][] {{}, {0, 1}}, 4, 0, 0, 50, 60), null);
        host = EngineStart.start();
        unit = GameEngine.getInstance().getSceneAddin().getActiveScene().getSpriteAt(1);
    }

    @After
    public void tearDown() {
        TestBytes.removeStartScene();
    }

    @Test
    public void skillOfTheBattlePathChangesTheUnitAndIsReusedOnceItsTimeIsUp() throws Exception {
        // the skill takes the free instance and holds it for the skill's duration
        SkillInstance free = SkillInstance.obtain(0, (short) 1);
        TestBytes.battleSkill().accept(unit);
        assertEquals(70, unit.stats[0]);
        assertEquals(7, unit.unifiedData[2]);
        assertTrue(unit.checkFlag(131072));
        assertEquals(2, free.timeLeft);
        SkillInstance other = SkillInstance.obtain(0, (short) 1);
        assertNotSame(free, other);
        other.start(9, unit, (byte) 0, 100, (short) -32768);
        host.renderFrame();
        host.renderFrame();
        assertTrue(free.isExpired());
        assertSame(free, SkillInstance.obtain(0, (short) 1));
    }

    @Test
    public void unitTakesStatsFromItsRecordAndCapsTheLevel() throws Exception {
        assertEquals(100, unit.stats[1]);
        assertEquals(100, unit.stats[0]);
        assertEquals(10, unit.stats[5]);

        unit.setProperty(13, 5);
        assertEquals(150, unit.stats[0]);
        assertEquals(20, unit.stats[5]);

        unit.setProperty(13, 99);
        assertEquals(20, unit.stats[13]);
        assertEquals(50, unit.stats[5]);
    }

    @Test
    public void gaugeOfTheUnitIsDrawnWithTheFrame() throws Exception {
        unit.setProperty(0, 50);
        host.renderFrame();
        // the frame's last two rectangles: the fill (50 of 100: half of 20), then the frame over it,
        // centred on the unit's x (50) and 4 above its y (60), on the map centred 320, 120 in
        ShadowCanvas frame = shadowOf(host.getFrameCanvas());
        int n = frame.getRectPaintHistoryCount();
        ShadowCanvas.RectPaintHistoryEvent fill = frame.getDrawnRect(n - 2);
        ShadowCanvas.RectPaintHistoryEvent box = frame.getDrawnRect(n - 1);
        assertEquals(0xff00ff00, fill.paint.getColor());
        assertEquals(Paint.Style.FILL, fill.paint.getStyle());
        assertEquals(new RectF(360, 176, 370, 179), fill.rect);
        assertEquals(0xff000000, box.paint.getColor());
        assertEquals(Paint.Style.STROKE, box.paint.getStyle());
        assertEquals(new RectF(360, 176, 380, 179), box.rect);
    }
}
