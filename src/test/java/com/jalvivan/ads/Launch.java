package com.jalvivan.ads;


import app.records.RecordIndex;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the real launcher under Robolectric. It first writes, under the storage root (files
 * there override the packaged assets), the billing product table, a string table of its own
 * whose segment 0 names a display-config file, and that file (short width, short height, byte
 * fill mode, long timestamp).
 */
public final class Launch {
    public static final String DISPLAY = "display.cfg";

    private Launch() {
    }

    /** The storage root that AssetResources reads overriding files from (kept from an earlier launch in this JVM). */
    public static File root() {
        return app.store.ModuleHost.root();
    }

    public static File write(String name, byte[] data) throws IOException {
        return app.store.ModuleHost.write(name, data);
    }

    public static void writeDisplayConfig(int width, int height) throws IOException {
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(table);
        for (int i = 0; i < 16; i++) {
            t.writeUTF("p" + i + "/");
        }
        for (int i = 0; i < 16; i++) {
            t.writeUTF("pre" + i);
            t.writeUTF("suf" + i);
        }
        for (int i = 0; i < 17; i++) {
            t.writeUTF(i == 0 ? DISPLAY : "seg" + i);
        }
        RecordIndex.init(RuntimeEnvironment.getApplication().getPackageName());
        write(RecordIndex.resourceKey.substring(8, 24), table.toByteArray());

        ByteArrayOutputStream cfg = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(cfg);
        c.writeShort(width);
        c.writeShort(height);
        c.writeByte(0);
        c.writeLong(1234L);
        write(DISPLAY, cfg.toByteArray());
    }

    /** The billing module's product table (a Properties text), which it reads at start. */
    public static void writeProducts() throws IOException {
        write("nhyo6aF.A1", "coins=sku.coins\n".getBytes("ISO-8859-1"));
    }

    /**
     * Drops an engine a previous test left running, writes what the launcher's modules and the
     * engine's first frame read (line table, product table, fonts, display config), then creates,
     * starts and resumes the launcher.
     */
    public static ActivityController<FullscreenAdActivity> start(int width, int height) throws IOException {
        app.store.ModuleHost.dropEngine();
        app.resource.LineTable.lines = app.store.ModuleHost.lines();
        writeProducts();
        try {
            app.ticker.TestFonts.write();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        writeDisplayConfig(width, height);
        return Robolectric.buildActivity(FullscreenAdActivity.class).setup();
    }

    /** Removes the display config, so the next launch has none. */
    public static void removeDisplayConfig() {
        new File(root(), DISPLAY).delete();
    }
}
