package app.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.data.TestBytes;
import app.render.overlay.SpriteRendererTest;
import app.render.overlay.TileMapView;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import game.runtime.GameEngine;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sprites of the scene the engine opens at start. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseActorTest {
    private FullscreenAdActivity host;
    private BaseActor sprite;
    private BaseActor unit;

    /**
     * Game data: one unit record (value up to 1000, maximum value 100, defence 50). Start scene:
     * sprite 0 at (0, 0); sprite 1 a unit (type 1, record 0) at (100, 100) with attribute 12 = 101.
     * Sprite 0 runs two groups, each once, whose one step is the base-info opcode (script slot 39):
     * sprite 1's attribute 12, add (1) 5; the first always, the second when the pointer is over
     * sprite 1. The sprites' animation boxes its frame where its image is drawn.
     */
    @Before
    public void setUp() throws Exception {
        final float[][] rows = new float[39][];
        rows[0] = new float[] {0, 0, 0, 0, 0, 1000};
        rows[1] = new float[] {0, 0, 0, 100, 0, 1000};
        rows[8] = new float[] {0, 0, 0, 50, 0, 1000};
        TestBytes.Writer[] tables = new TestBytes.Writer[16];
        tables[10] = out -> TestBytes.itemRecord(out, (short) 0, rows);
        TestBytes.gameData(tables);
        SpriteRendererTest.writeStartLevel(SpriteRendererTest.level(4, new int[][] {{}, {0, 1, 12, 101}}, 4, 0, 0, 100, 100),
                TestBytes.bytes(out -> {
                    // one list of two groups: combine, result flag, trigger 0; runs 1; no conditions, then
                    // the pointer over sprite 1 (condition slot 13); one step
                    out.writeShort(1);
                    out.writeShort(2);
                    for (int hover = 0; hover < 2; hover++) {
                        out.write(new byte[] {0, 0, 0});
                        out.writeShort(1);
                        out.writeShort(hover);
                        for (int c = 0; c < hover; c++) {
                            out.writeShort(13);
                            out.writeShort(1);
                            out.writeBoolean(true);
                        }
                        out.writeShort(1);
                        out.writeShort(39);
                        out.writeShort(1);
                        out.writeByte(12);
                        out.writeByte(1);
                        out.writeInt(5);
                        out.writeInt(5);
                    }
                }));
        // animation 4 of the level: version 0, one action of one frame, boxed (2, 0, 8, 8); no other
        // boxes, size key 7, duration 1, scale 100 %; no frame block, sizes 4; one part: image 0 at dx 2
        Launch.write(SpriteRendererTest.library() + "4", TestBytes.bytes(out -> {
            out.write(new byte[] {0, 1, 1, 0, 1, 0, 1, 0, 0, 2, 0, 0, 0, 8, 0, 8, 1, 1, 1, 1, 1});
            out.write(new byte[] {0, 7, 0, 1, 0, 100, 0, 100, 0, 0, 4, 0, 4, 0, 4, 0, 4, 0, 1, 0, 0, 0, 0, 2, 0, 0, 0});
        }));
        host = EngineStart.start();
        TileMapView view = GameEngine.getInstance().getSceneAddin().getActiveScene();
        sprite = view.getSpriteAt(0);
        unit = view.getSpriteAt(1);
    }

    @After
    public void tearDown() {
        TestBytes.removeStartScene();
        new File(Launch.root(), SpriteRendererTest.library() + "4").delete();
    }

    @Test
    public void baseInfoOpcodeOfASpriteScriptChangesTheNamedAttribute() {
        host.renderFrame();
        assertEquals(106, unit.attrs[12]);
    }

    /**
     * The 640 x 480 map is centred in the 1280 x 720 virtual screen (320, 120 in): a touch on
     * sprite 1, drawn at virtual (422, 220) to (430, 228), fires its hover group.
     */
    @Test
    public void aTouchOnASpriteOfTheCentredMapFiresItsHoverGroup() {
        host.getGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 106.5f, 146.5f, 0));
        host.renderFrame();
        host.renderFrame();
        assertEquals(111, unit.attrs[12]);
    }

    @Test
    public void hitsTakeDefenceButAtLeastOneAndRestoresStopAtTheMaximum() {
        assertEquals(100, unit.stats[0]);
        // physical hit of 40 against defence 50: 1 is still taken
        assertTrue(unit.applyHit(null, null, null, 40, 100, (byte) 0, false, false, false, true, false, false, false,
                false, false, false, true, true, false, false, null, null));
        assertEquals(99, unit.stats[0]);
        // type 2 restores, up to stats[1]
        assertTrue(unit.applyHit(null, null, null, 30, 100, (byte) 2, false, false, false, false, false, false, false,
                false, false, false, true, true, false, false, null, null));
        assertEquals(100, unit.stats[0]);
        // a hit that empties the value marks the actor (flag 8192)
        unit.applyHit(null, null, null, 500, 100, (byte) 0, false, false, false, false, false, false, false,
                false, false, false, true, true, true, false, null, null);
        assertEquals(0, unit.stats[0]);
        assertTrue(unit.checkFlag(8192));
    }

    @Test
    public void moveToStepsTowardTheTargetAndSnapsOnIt() {
        sprite.setMoveDistanceValue((short) 3);
        assertTrue(sprite.moveTo(false, true, (short) 7, (short) 0));
        assertEquals(3, sprite.getX());
        assertEquals(3, sprite.attrs[14]);
        assertTrue(sprite.moveTo(false, true, (short) 7, (short) 0));
        assertTrue(sprite.moveTo(false, true, (short) 7, (short) 0));
        assertEquals(7, sprite.getX());
        assertFalse(sprite.moveTo(false, true, (short) 7, (short) 0));
        assertTrue(sprite.isMoveFinished());
    }
}
