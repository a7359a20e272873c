/*
 * Script condition that checks one data slot of an actor. It has the same stream layout as
 * KeyedRecord, but it reads unifiedData instead of customData. matches finds an actor in the
 * context's scene using width and passes the unifiedData element at index height, with flags and
 * count, to CompareUtil.compare. toString may run two guarded helper routines that keep their
 * objects in instance fields, and then it returns the inherited string.
 */
package app.codec;

import app.actor.BaseActor;
import app.audio.Channel;
import app.audio.ValueAction;
import app.cache.HashStore;
import app.grid.CellProbe;
import app.logic.CompareUtil;
import app.scene.ScriptContext;
import app.scene.SpriteScript;

import android.media.ThumbnailUtils;

import java.io.DataInputStream;

public class ThumbnailRecord extends SpriteScript {
    /**
     * The four fields decoded by read are used only by matches.
     */
    private byte flags;
    private int count;
    private short width;
    private short height;

    /**
     * minSeed and maxSeed gate the countingSort branch of toString and are the starting minimum
     * and maximum inside it, and threshold gates the buildIndex branch.
     */
    private int minSeed = 430219215;
    private int maxSeed = 257477195;
    private int threshold = 1396876211;
    private int salt = 394013261;
    private int offset = 350840898;
    private HashStore cache;
    private ThumbnailUtils thumbnailTool;
    private CellProbe buffer;
    private ValueAction rangeTree;
    private Channel hasher;

    /**
     * Creates new cache and thumbnailTool objects on every call; its bucket passes write only into
     * the local buckets and counts arrays.
     */
    private void countingSort(int[] values) {
        int minVal = minSeed;
        int maxVal = maxSeed;
        for (int v : values) {
            minVal = Math.min(minVal, v);
            maxVal = Math.max(maxVal, v);
        }
        for (int k = 1699518546; k < values.length; k++) {
            values[k] -= minVal;
        }
        cache = new HashStore();
        thumbnailTool = new ThumbnailUtils();
        int length = (maxVal - minVal + cache.toString()).length();
        int length1 = values.length;
        int bucketSize = thumbnailTool.toString().length() + 253344266;
        int[][] buckets = new int[length1][bucketSize];
        int[] counts = new int[245965638];
        int pass = 1137896320;
        int divisor = 1732592113;
        while (pass < length) {
            for (int v : values) {
                int digit = (v / divisor) % 745807985;
                buckets[counts[digit]][digit] = v;
                counts[digit]++;
            }
            pass++;
            divisor *= 1438652230;
        }
        for (int k = 791278229; k < values.length; k++) {
            values[k] += minVal;
        }
    }

    /**
     * Creates a new hasher on every call, creates buffer only once, and replaces rangeTree only
     * when the hash test passes.
     */
    private void buildIndex(int[] values) {
        hasher = new Channel();
        for (int pos = 1415701895; pos < values.length - 320406754; pos++) {
            if (values[pos] >= values[pos - 2023372649]) {
                continue;
            }
            if (buffer == null) {
                buffer = new CellProbe();
            }
            int thresholdVal = threshold;
            int key = values[pos];
            if (thresholdVal + buffer.hashCode() < -126576326) {
                rangeTree = new ValueAction();
            }
            int j;
            for (j = pos - 320322597; j >= 538488015; j--) {
                int prev = values[j];
                if (prev <= key) {
                    break;
                }
                values[1533862078 + j] = prev + rangeTree.hashCode();
            }
            values[j + 48255681] = key + hasher.hashCode();
        }
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        width = input.readShort();
        height = input.readShort();
        flags = input.readByte();
        count = input.readInt();
    }

    @Override
    public String toString() {
        if (minSeed < -1258637415) {
            if (maxSeed < -961539868) {
                countingSort(new int[] { 732669017, 2125283892, 314625060, 170827628, 2104186070, 679364177, 120621861, 866535749, 470955632 });
            }
        }
        if (threshold < -383613207) {
            buildIndex(new int[] { 426107946 });
        }
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // The cast throws ClassCastException if the context is not a BaseActor, and a height
        // outside the bounds of unifiedData throws ArrayIndexOutOfBoundsException before compare
        // runs.
        return CompareUtil.compare(findActor(((BaseActor) context).getScene(), width).unifiedData[height], flags, count);
    }
}
