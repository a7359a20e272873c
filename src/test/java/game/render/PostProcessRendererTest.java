package game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.animation2.AnimationControllerTest;
import app.media.AssetResources;
import app.overlay.OverlayManagerTest;
import app.render.overlay.GameScene;
import app.render.overlay.SpriteRendererTest;
import app.render.overlay.TileMapView;
import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An overlay piece whose animation frame is tagged 6 starts the post-processing module's main
 * effect; the launcher's frames smooth the main buffer's blend toward its target, and the launcher
 * pauses and resumes the module.
 */
@RunWith(RobolectricTestRunner.class)
public class PostProcessRendererTest {

    private final String[] files = new String[3];

    /** The storage root outlives the test: later starts find no header, page table or tagged frame. */
    @After
    public void removeStartData() {
        for (String file : files) {
            new File(Launch.root(), file).delete();
        }
    }

    @Test
    public void aPieceFrameTaggedSixStartsTheEffectAndTheLauncherDrivesIt() throws Exception {
        files[0] = SpriteRendererTest.writeStartLevel(400, 300, 300, 300);
        // the level's animation 4, which the page's piece plays: its first frame tagged 6, speed 100 / 10
        files[1] = SpriteRendererTest.library() + "4";
        Launch.write(files[1], AnimationControllerTest.animation(6, 100, 20, 30));
        files[2] = AssetResources.appendSuffixEnd(new StringBuilder()).toString();
        Launch.write(files[2], OverlayManagerTest.pages(new int[]{0, -1}));
        ActivityController<FullscreenAdActivity> launcher = Launch.start(480, 320);
        PostProcessRenderer post = GameEngine.getInstance().getRenderer();
        GameScene scene = GameEngine.getInstance().getSceneAddin();
        TileMapView view = scene.getActiveScene();

        // as the game's script spawns it
        OverlayManagerTest.spawn(scene.getSceneData(), view.getSpriteList().get(0), view.getSpriteList().get(1));
        // A frame updates the module before the scene: the piece starts the effect after this
        // frame's step.
        launcher.get().renderFrame();
        assertEquals(1.0f, post.mainBuffer.getBlend(), 1e-5f);
        launcher.get().renderFrame();
        // intensity = lerp(0 * 1.5, 10 / 1.5, 0.1) * 0.5 = 1 / 3 -> blend 1 + 4 / 3
        assertEquals(2.33333f, post.mainBuffer.getBlend(), 1e-5f);
        launcher.get().renderFrame();
        // intensity = 0.675 / 3 + 10 / 30 = 0.55833 -> blend 3.23333
        assertEquals(3.23333f, post.mainBuffer.getBlend(), 1e-5f);

        launcher.pause();
        assertFalse(post.isRunning());
        launcher.resume();
        assertTrue(post.isRunning());
    }
}
