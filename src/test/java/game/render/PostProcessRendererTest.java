package game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: the post-processing module started by the engine smooths the main buffer's blend toward its target. */
@RunWith(RobolectricTestRunner.class)
public class PostProcessRendererTest {

    @Test
    public void updatesMoveIntensityTowardTargetAndSetMainBlend() throws Exception {
        Launch.start(480, 320);
        PostProcessRenderer post = GameEngine.getInstance().getRenderer();
        assertNotNull(post.mainBuffer);
        assertTrue(post.isRunning());

        post.onUpdate(1 / 60f);
        assertEquals(1.0f, post.mainBuffer.getBlend(), 1e-6f);

        post.startMain(320, 200, 15f);
        assertTrue(post.mainBuffer.isReady());
        post.onUpdate(1 / 60f);
        // intensity = lerp(0 * 1.5, 15 / 1.5, 0.1) * 0.5 = 0.5 -> blend 1 + 4 * 0.5
        assertEquals(3.0f, post.mainBuffer.getBlend(), 1e-5f);
        for (int i = 0; i < 200; i++) {
            post.onUpdate(1 / 60f);
        }
        // fixed point c = 0.675 c + 0.5
        assertEquals(1f + 4f * (0.5f / 0.325f), post.mainBuffer.getBlend(), 1e-3f);

        post.onPause();
        assertFalse(post.isRunning());
        post.onResume();
        assertTrue(post.isRunning());
    }
}
