package updater;

import static org.junit.Assert.assertEquals;

import app.script.EngineStart;
import app.store.ModuleHost;

import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the engine's updater module reads its three URLs at start (none when the config is missing) and keeps status and log. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /** The config file's name: segment 1 of the string table that Launch writes. */
    private static final String CONFIG = "seg1";

    private static AppUpdater started() throws Exception {
        EngineStart.start();
        return (AppUpdater) GameEngine.getInstance().getLayer(11);
    }

    @Test
    public void startReadsTheConfigAndKeepsStatusAndLog() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("http://127.0.0.1:9/files/");
        out.writeUTF("http://127.0.0.1:9/upload");
        out.writeUTF("http://127.0.0.1:9/update.txt");
        ModuleHost.write(CONFIG, bytes.toByteArray());

        AppUpdater updater = started();

        updater.setStatus("checking");
        updater.setStatus("done");
        assertEquals("done", updater.getStatusText());
        assertEquals("checking\ndone\n", updater.getLog());
    }

    @Test
    public void missingConfigStillStartsAndKeepsStatus() throws Exception {
        new File(ModuleHost.root(), CONFIG).delete();

        AppUpdater updater = started();
        updater.setStatus("offline");
        assertEquals("offline", updater.getStatusText());
    }
}
