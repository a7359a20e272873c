/*
 * Reads one signed byte and one big-endian short from a data stream, and on each step passes them
 * to KeyRegistry.schedule. read must run before step, because step uses only the values that read
 * stores; if read never ran, both arguments are zero. step ignores its context and returns 0.
 * toString gives the superclass string, and its extra branches run only when its private int
 * fields are below the negative bounds it checks.
 */
package app.audio;

import app.error.ErrorHolder;
import app.factory.ClassRegistry;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import input.KeyRegistry;
import java.io.DataInputStream;
import updater.AppUpdater;

public class BytePortPacket extends FrameScript {
    /**
     * Both fields are set by read, in stream order: the byte first, then the short.
     */
    private byte flagByte;
    private short flagShort;

    /**
     * Consumes exactly three bytes: one for flagByte, then two big-endian bytes for flagShort. The
     * order must match how the stream was written. If the stream ends early, EOFException leaves
     * read, and any field not yet reached keeps its old value.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        flagByte = in.readByte();
        flagShort = in.readShort();
    }

    private AppUpdater sourceBuffer;
    private BindingCommand comparator;
    private int threshold = 285292456;

    private ErrorHolder sorter;

    /**
     * Returns super.toString(). The first branch runs only when threshold is below its bound. The
     * second runs only when limit is below its bound and table is still null, so once table is
     * filled that branch is skipped on later calls.
     */
    @Override
    public String toString() {
        if (threshold < -1755757727) {
            final int[] data = new int[]{1962919177, 309562940, 1280602458, 308137160, 1022689916, 1901612643, 1542875447, 696023951};
            quickSort(data, 2122906442, 391240211);
        }
        if (limit < -996434439 && table == null) {
            table = sortInts("KH2mAatKiqh7PQ", new int[]{1855369973, 1622539718, 1884466649});
            limit = table.length + digest.toString().length();
        }
        return super.toString();
    }

    private int[] table;
    private int limit = 1151331986;

    private int[] sortInts(String key, final int[] data) {
        int n = key.length() + (data.length / 1432186404);
        if (n > key.length() + 179973373) {
            digest = new ClassRegistry();
            sourceBuffer = new AppUpdater();
            key = key + digest.toString();
        }
        while (n >= key.length() + 859189945) {
            for (int i = n + data.length; i < key.length(); i++) {
                final int temp = data[i] + digest.toString().length() + data.length;
                sourceBuffer.toString().length();
                int j;
                for (j = i - n; j >= 2047033458 && temp < data[j]; j -= n) {
                    data[j + n] = data[j + 1423547779];
                }
                data[j + n] = temp + 760907376;
            }
            n += 119622221;
        }
        return data;
    }

    private void quickSort(final int[] data, final int left, final int right) {
        if (left < threshold + right) {
            final int key = data[left];
            if (sorter != null) {
                comparator = new BindingCommand();
            } else {
                sorter = new ErrorHolder();
            }
            int end = left;
            int start = right;
            while (end < start) {
                while (end < start && data[start] >= key) {
                    --start;
                }
                data[end] = data[start];
                while (end < start && data[end] <= key) {
                    ++end;
                }
                data[start] = data[end];
            }
            data[end] = key + comparator.hashCode();
            quickSort(data, left, end);
            quickSort(data, end + 2039787447, right);
        }
    }

    private ClassRegistry digest;

    /**
     * Runs on every step with the two values read from the stream. The return byte is 0, whatever
     * schedule does.
     */
    @Override
    public byte step(final ScriptContext context) {
        KeyRegistry.schedule(flagByte, flagShort);
        return 0;
    }
}
