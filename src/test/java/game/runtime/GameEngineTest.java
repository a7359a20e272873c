package game.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.dialog.richtext.DialogTextPanel;
import app.media.AssetResources;
import app.media.Canvas2;
import app.render.overlay.GameScene;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timer.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
    private static final int SCENE = 2;

    @Test
    public void startedEngineWiresItsModulesAndRunsTheDialogStateFrame() throws Exception {
        EngineStart.tables();
        writeScene();
        FullscreenAdActivity host = EngineStart.start();
        GameEngine engine = GameEngine.getInstance();

        // Started: the timer module made its timer table, and GameScene holds the modules that
        // depend on it (slots 7, 3, 8, 5, 9, 12).
        assertNotNull(((TimerManager) engine.getLayer(15)).getTimers());
        GameScene scene = engine.getSceneAddin();
        assertSame(engine.getLayer(7), scene.getActorList());
        assertSame(engine.getLayer(3), scene.getPlayerData());
        assertSame(engine.getLayer(8), scene.getSceneConfig());
        assertSame(engine.getScriptAddin(), scene.getMapData());
        assertSame(engine.getLayer(9), scene.getSceneData());
        assertSame(engine.getLayer(12), scene.getSceneModel());
        assertTrue(engine.isInStateGameRun());

        engine.switchSceneLoad((short) SCENE, (short) 0, (short) 0, (byte) 0, (short) 0);
        engine.switchState(9);
        assertTrue(engine.getState(9) instanceof DialogTextPanel);
        assertFalse(engine.isInStateGameRun());
        assertEquals(1, engine.previousState);

        // One frame through the host's per-frame hook: the dialog state updates and draws its map,
        // whose margins around the one-cell map are filled as bars.
        int[] bars = {0};
        Canvas surface = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars[0]++;
            }
        };
        int frames = engine.frameCounter;
        host.resize(new Canvas2(surface, 1280, 720));
        assertEquals(frames + 1, engine.frameCounter);
        assertEquals(4, bars[0]);
        assertFalse(engine.isInStateGameRun());
    }

    /** A one-cell map whose cell draws nothing, and a level without sprites. */
    private static void writeScene() throws Exception {
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(map);
        m.writeInt(0);
        // tile size 16x16, 1x1 cells, one block, no attribute or flag layers, no tiles
        for (short s : new short[]{16, 16, 1, 1, 1, 1, 0, 0, 0, 0}) {
            m.writeShort(s);
        }
        m.writeInt(0);
        // one mapping entry whose tileset -1 draws nothing
        m.writeInt(3);
        for (short s : new short[]{-1, 0, 0}) {
            m.writeShort(s);
        }
        // the cell, no animated tiles, no placed tiles, the cell's tile id
        for (short s : new short[]{0, 0, 0, 0}) {
            m.writeShort(s);
        }
        EngineStart.write(AssetResources.appendIntF(new StringBuilder(), SCENE), map.toByteArray());

        ByteArrayOutputStream level = new ByteArrayOutputStream();
        DataOutputStream l = new DataOutputStream(level);
        l.writeBoolean(true);
        l.writeBoolean(true);
        // no sprites, no extra sprite types
        l.writeShort(0);
        l.writeShort(0);
        l.writeShort(0);
        EngineStart.write(AssetResources.appendIntC(new StringBuilder(), SCENE), level.toByteArray());
    }
}
