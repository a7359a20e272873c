package app.task;

import app.media.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

/**
 * A piece of saved state kept in the record store under the name getLabel() gives:
 * reset() loads it through read, refresh() saves it through write.
 */
public abstract class BaseTask {

    private static final int RECORD_ID = 0;

    public BaseTask() {
    }

    public abstract void write(DataOutputStream dos) throws Exception;

    public abstract void read(DataInputStream dis) throws Exception;

    protected abstract String getLabel();

    /**
     * Loads the saved record, when there is one.
     */
    public void reset() {
        if (RecordStore.getDirectory() == null) {
            return;
        }
        try {
            RecordStore store = RecordStore.getInstance(getLabel());
            if (store.hasRecord(RECORD_ID)) {
                read(new DataInputStream(new ByteArrayInputStream(store.readRecord(RECORD_ID))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current state.
     */
    public void refresh() {
        if (RecordStore.getDirectory() == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            write(out);
            out.close();
            byte[] data = bytes.toByteArray();
            new File(RecordStore.getDirectory()).mkdirs();
            RecordStore.getInstance(getLabel()).writeRecord(RECORD_ID, data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
    }
}
