package game.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.data.TestBytes;
import app.dialog.richtext.DialogTextPanel;
import app.render.overlay.GameScene;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;

import com.jalvivan.ads.FullscreenAdActivity;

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
    /** The storage root outlives the test: later launches must not open this scene. */
    @After
    public void removeHeader() {
        TestBytes.removeStartScene();
    }

    @Test
    public void startedEngineWiresItsModulesAndRunsTheDialogStateFrame() throws Exception {
        SpriteRendererTest.writeStartLevel();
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

        engine.switchState(9);
        assertTrue(engine.getState(9) instanceof DialogTextPanel);
        assertFalse(engine.isInStateGameRun());
        assertEquals(1, engine.previousState);

        // One frame: the dialog state updates and draws its map, whose margins around the map
        // (centred in the virtual screen) are filled as bars.
        ShadowCanvas frame = shadowOf(host.getFrameCanvas());
        int frames = engine.frameCounter, rects = frame.getRectPaintHistoryCount();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        assertEquals(frames + 1, engine.frameCounter);
        assertEquals(4, frame.getRectPaintHistoryCount() - rects);
        assertFalse(engine.isInStateGameRun());
    }
}
