package game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J26: the post-processing module started by the engine smooths the main buffer's blend toward its
 * target on the launcher's frames, and pauses and resumes with the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PostProcessRendererTest {

    @Test
    public void framesMoveTheBlendTowardTheTargetAndTheLauncherPausesAndResumesIt() throws Exception {
        ActivityController<FullscreenAdActivity> launcher = Launch.start(480, 320);
        PostProcessRenderer post = GameEngine.getInstance().getRenderer();
        assertTrue(post.isRunning());

        // The program calls startMain only from a skill filter, a fade state and an animation frame's tag,
        // none of which is reached from the start: the test starts the effect.
        post.startMain(320, 200, 15f);
        launcher.get().renderFrame();
        // intensity = lerp(0 * 1.5, 15 / 1.5, 0.1) * 0.5 = 0.5 -> blend 1 + 4 * 0.5
        assertEquals(3.0f, post.mainBuffer.getBlend(), 1e-5f);
        launcher.get().renderFrame();
        // intensity = 0.675 * 0.5 + 15 / 30 = 0.8375 -> blend 4.35
        assertEquals(4.35f, post.mainBuffer.getBlend(), 1e-5f);

        launcher.pause();
        assertFalse(post.isRunning());
        launcher.resume();
        assertTrue(post.isRunning());
    }
}
