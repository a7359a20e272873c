package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.media.AssetResources;
import app.media.GdxSupport;
import app.script.EngineStart;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;
import game.animation.AnimationControl;
import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A particle page loads through the engine's page cache, runs, and frees its shared texture once. */
@RunWith(RobolectricTestRunner.class)
public class PageCacheTest {

    /** Two emitters (libGDX's own format) that both use the image spark.png. */
    static String particles() throws Exception {
        StringWriter text = new StringWriter();
        for (int i = 0; i < 2; i++) {
            ParticleEmitter emitter = new ParticleEmitter();
            emitter.setName("e" + i);
            emitter.setImagePaths(new Array<String>(new String[]{"spark.png"}));
            if (i > 0) {
                text.write("\n\n");
            }
            emitter.save(text);
        }
        return text.toString();
    }

    @Test
    public void particlePageLoadsAndItsTexturesAreFreedOnceWhenTheLauncherCloses() throws Exception {
        EngineStart.tables();
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(index);
        out.writeInt(1);
        out.writeUTF("spark");
        Launch.write(AssetResources.appendSlot9(new StringBuilder()).toString(), index.toByteArray());
        String dir = AssetResources.appendPart(AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 12).toString();
        Launch.write(AssetResources.appendIntG(new StringBuilder(dir), 0).toString(), particles().getBytes("UTF-8"));
        Launch.write(dir + AssetResources.appendStrippedName(new StringBuilder(), "spark.png"), GdxSupport.png(4, 4));
        ActivityController<FullscreenAdActivity> launcher = Launch.start(480, 320);
        GdxSupport.install();
        launcher.get().renderFrame();

        // the engine's page cache, started with the engine, read the index
        PageCache cache = GameEngine.getInstance().getSceneAddin().getSceneModel();
        AnimationControl copy = cache.openPageByName("spark");
        assertNotNull(copy);
        AnimationControl page = cache.loadPage(0);
        assertNotSame(page, copy);
        assertTrue(copy.isSameAs(page));
        copy.start();
        assertFalse(copy.isPaused());

        // closing the launcher releases the engine's modules: the original frees the one texture
        // both emitters share; its open copy frees nothing
        int deleted = GdxSupport.deleted.get();
        launcher.pause().stop().destroy();
        assertEquals(deleted + 1, GdxSupport.deleted.get());
    }
}
