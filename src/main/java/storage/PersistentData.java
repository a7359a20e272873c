/*
 * Subclasses name a file with getStorageKey and supply the read and writeTo formats. The
 * constructor reads that file back if it exists, save writes a fresh copy, and reset deletes it.
 * When RecordStore.getDirectory() gives null, file() is null and all three do nothing. Because
 * load runs inside this constructor, read is called before any subclass field initializers run.
 */
package storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.media.RecordStore;

/**
 * Data kept across runs in one file of the record directory, named by getStorageKey(). It is read
 * back when the object is made, written by save(), and deleted by reset().
 */
public abstract class PersistentData {

    protected PersistentData() {
        // A missing file leaves the object with its defaults; read errors are only printed, so
        // fields keep whatever read set before failing.
        load();
    }

    protected abstract String getStorageKey();

    public abstract void writeTo(DataOutputStream os) throws Exception;

    public abstract void read(DataInputStream is) throws Exception;

    private File file() {
        String dir = RecordStore.getDirectory();
        return dir == null ? null : new File(dir, getStorageKey());
    }

    private void load() {
        File f = file();
        if (f == null || !f.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            read(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
        File f = file();
        if (f == null) {
            return;
        }
        f.getParentFile().mkdirs();
        File tmp = new File(f.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            writeTo(out);
        } catch (Exception e) {
            e.printStackTrace();
            // The write goes to the temporary file first, so a failed writeTo leaves the existing
            // saved file untouched.
            tmp.delete();
            return;
        }
        // If renaming over an existing file fails, the old file is deleted and the rename is tried
        // once more.
        if (!tmp.renameTo(f)) {
            f.delete();
            tmp.renameTo(f);
        }
    }

    public void reset() {
        File f = file();
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    public void release() {
    }
}
