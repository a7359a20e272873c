package game.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.dialog.richtext.DialogTextPanel;
import app.media.AssetResources;
import app.render.overlay.GameScene;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import timer.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
    private static final int SCENE = 2;

    /** The storage root outlives the test: later launches must not open this scene. */
    @After
    public void removeHeader() {
        new File(Launch.root(), AssetResources.appendSlot6(new StringBuilder()).toString()).delete();
    }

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

        assertEquals(SCENE, scene.getCurSceneId());
        engine.switchState(9);
        assertTrue(engine.getState(9) instanceof DialogTextPanel);
        assertFalse(engine.isInStateGameRun());
        assertEquals(1, engine.previousState);

        // One frame: the dialog state updates and draws its map, whose margins around the one-cell
        // map are filled as bars.
        ShadowCanvas frame = shadowOf(host.getFrameCanvas());
        int frames = engine.frameCounter, rects = frame.getRectPaintHistoryCount();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(frames + 1, engine.frameCounter);
        assertEquals(4, frame.getRectPaintHistoryCount() - rects);
        assertFalse(engine.isInStateGameRun());
    }

    /** A header naming level SCENE, its one-cell map whose cell draws nothing, and a level without sprites. */
    private static void writeScene() throws Exception {
        EngineStart.write(AssetResources.appendSlot6(new StringBuilder()), SpriteRendererTest.header(SCENE));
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
