package app.store;

import android.content.pm.PackageInfo;
import android.os.Environment;

import app.media.AssetResources;
import app.resource.LineTable;

import com.jalvivan.ads.FullscreenAdActivity;

import game.runtime.GameRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity with its registered modules, after writing the data files the
 * service modules read under the storage root (files there override the packaged assets) and a
 * line table of plain test strings ("line0" .. "line61", changed where a test needs a value).
 */
public final class ModuleHost {
    private ModuleHost() {
    }

    public static String[] lines() {
        String[] lines = new String[62];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "line" + i;
        }
        return lines;
    }

    /** The storage root that AssetResources reads overriding files from. */
    public static File root() {
        String base;
        try {
            base = AssetResources.getBasePath();
        } catch (NullPointerException noHostYet) {
            base = Environment.getExternalStorageDirectory() + "/appvendor/bin/"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/";
        }
        File root = new File(base);
        root.mkdirs();
        return root;
    }

    public static File write(String name, byte[] data) throws IOException {
        File file = new File(root(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Drops an engine a previous test left running, and its toast queue (a toast keeps the engine
     * it was made with): in the program a new host is a new process.
     */
    public static void dropEngine() throws IOException {
        app.ticker.ToastManager.getInstance().reset();
        try {
            Field instance = GameRuntime.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /**
     * Starts the launcher with the given line table and billing product table, after dropping a
     * previous test's engine.
     */
    public static FullscreenAdActivity start(String[] lines, String products) throws IOException {
        dropEngine();
        LineTable.lines = lines;
        write("nhyo6aF.A1", products.getBytes("ISO-8859-1"));
        return Robolectric.buildActivity(FullscreenAdActivity.class).setup().get();
    }
}
