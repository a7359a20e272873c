package updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import animation.core.AnimationEngine;

import app.factory.TrackHolder;
import app.media.AssetResources;
import app.store.ModuleHost;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private AppUpdater updater;

    @Before
    public void setUp() throws Exception {
        ModuleHost.start(ModuleHost.lines(), "coins=sku.coins\n");
        // The updater as the engine's module table builds it.
        for (AnimationEngine module : new TrackHolder().getAnimations()) {
            if (module instanceof AppUpdater) {
                updater = (AppUpdater) module;
            }
        }
    }

    private String url(String name) throws Exception {
        Field f = AppUpdater.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(updater);
    }

    @Test
    public void startReadsTheThreeUrlsAndKeepsStatusAndLog() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("http://127.0.0.1:9/files/");
        out.writeUTF("http://127.0.0.1:9/upload");
        out.writeUTF("http://127.0.0.1:9/update.txt");
        ModuleHost.write("updater.cfg", bytes.toByteArray());
        AssetResources.segments[1] = "updater.cfg";

        updater.applyAnimation(GameEngine.getInstance());
        assertEquals("http://127.0.0.1:9/files/", url("downloadURL"));
        assertEquals("http://127.0.0.1:9/upload", url("uploadURL"));
        assertEquals("http://127.0.0.1:9/update.txt", url("updateURL"));

        updater.setStatus("checking");
        updater.setStatus("done");
        assertEquals("done", updater.getStatusText());
        assertEquals("checking\ndone\n", updater.getLog());
    }

    @Test
    public void missingConfigLeavesNoUrlsButStatusStillWorks() throws Exception {
        AssetResources.segments[1] = "absent.cfg";

        updater.applyAnimation(GameEngine.getInstance());
        assertNull(url("updateURL"));
        updater.setStatus("offline");
        assertEquals("offline", updater.getStatusText());
    }
}
