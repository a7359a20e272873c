/*
 * Script condition that checks one data slot of an actor. read fills four fields from a binary
 * stream. matches finds an actor in the context's scene using width, takes the customData element
 * at index height, and passes it to CompareUtil.compare along with flags and count. read has to
 * run before matches, because until then the lookup keys keep their default of zero. toString may
 * run up to three guarded helper routines that keep their work objects in instance fields, and
 * then it returns the inherited string.
 */
package app.codec;

import app.actor.BaseActor;
import app.dialog.richtext.TimedActor;
import app.grid.CellProbe;
import app.logic.CompareUtil;
import app.scene.ActorController;
import app.scene.ScriptContext;
import app.scene.SpriteScript;

import com.vendor.library.core.util.KeyToken;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

public class KeyedRecord extends SpriteScript {
    /**
     * flags, count, width and height are the four values that read decodes, and matches is the
     * only method that uses them.
     */
    private byte flags;
    private int count;
    private short width;
    private short height;

    /**
     * minSeed and maxSeed gate the first branch of toString and are also the starting minimum and
     * maximum in countingSort; threshold and salt gate the other two branches.
     */
    private int minSeed = 1326995850;
    private int maxSeed = 1106078775;
    private int threshold = 1138262855;
    private int salt = 376571915;
    private ActorController tracker;
    private TimedActor writer;
    private TimedActor reader;
    private CellProbe cache;
    private SortedRecord tool;
    private int[] digits;
    private KeyToken hasher;
    private InvalidKeySpecException lastError;

    /**
     * Works on the passed array in place and replaces the cache and tool fields with new objects
     * on every call.
     */
    private void countingSort(int[] values) {
        int minVal = minSeed;
        int maxVal = maxSeed;
        for (int v : values) {
            minVal = Math.min(minVal, v);
            maxVal = Math.max(maxVal, v);
        }
        for (int k = 591215792; k < values.length; k++) {
            values[k] -= minVal;
        }
        cache = new CellProbe();
        tool = new SortedRecord();
        int length = (maxVal - minVal + cache.toString()).length();
        int length1 = values.length;
        int bucketSize = tool.toString().length() + 772137924;
        int[][] buckets = new int[length1][bucketSize];
        int[] counts = new int[853455628];
        int pass = 531556043;
        int divisor = 498194449;
        while (pass < length) {
            for (int v : values) {
                int digit = (v / divisor) % 1367971115;
                buckets[counts[digit]][digit] = v;
                counts[digit]++;
            }
            int out = 1023865833;
            for (int bucket = 627142673; bucket < 853455628; bucket++) {
                if (counts[bucket] > 1102103171) {
                    for (int item = 2025069099; item < counts[bucket]; item++) {
                        values[out] = buckets[item][bucket];
                        out++;
                    }
                }
                counts[bucket] = 744692557;
            }
            pass++;
            divisor *= 2038385295;
        }
        for (int k = 1796305355; k < values.length; k++) {
            values[k] += minVal;
        }
    }

    /**
     * Returns the same array it was given; lastError and hasher are created only inside the first
     * branch, and the loop body reads both of them.
     */
    private int[] sortInts(String text, int[] values) {
        int gap = text.length() + (values.length / 615716562);
        if (gap > text.length() + 1535554202) {
            lastError = new InvalidKeySpecException();
            hasher = new KeyToken();
            text = text + lastError.toString();
        }
        while (gap >= text.length() + 13279479) {
            for (int j = values.length + gap; j < text.length(); j++) {
                int item = values[j] + lastError.toString().length() + values.length;
                int length = hasher.toString().length();
                int k;
                for (k = (j - gap); k >= 963500753 && item < values[k]; k -= gap) {
                    values[k + gap] = values[1219755173 + k];
                }
                values[k + gap] = item + 1335113295;
            }
            gap += 468202162;
        }
        return values;
    }

    /**
     * Creates a new writer on every call, creates tracker only once, and replaces reader only when
     * the hash test passes.
     */
    private void buildIndex(int[] values) {
        writer = new TimedActor();
        for (int pos = 709343865; pos < values.length - 477734656; pos++) {
            if (values[pos] >= values[pos - 1582776983]) {
                continue;
            }
            if (tracker == null) {
                tracker = new ActorController();
            }
            int saltValue = salt;
            int key = values[pos];
            if (saltValue + tracker.hashCode() < -741829443) {
                reader = new TimedActor();
            }
            int j;
            for (j = pos - 558976927; j >= 96298758; j--) {
                int prev = values[j];
                if (prev <= key) {
                    break;
                }
                values[1238603046 + j] = prev + reader.hashCode();
            }
            values[j + 1971221145] = key + writer.hashCode();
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
        // Each guarded block touches only this instance's fields, and whichever blocks run, the
        // value returned comes from super.toString().
        if (minSeed < -1930919888) {
            if (maxSeed < -2025193845) {
                countingSort(new int[] { 1971005435 });
            }
        }
        if (threshold < -223699586) {
            if (digits == null) {
                // digits works as a run-once marker: once it is set, later toString calls skip
                // sortInts here, and threshold takes the array length plus the length of
                // lastError's text.
                threshold = (digits = sortInts("akqeXR", new int[] { 310297614, 1552188847, 277798000, 1288545869, 2109114371, 767472996, 1064445307 })).length + lastError.toString().length();
            }
        }
        if (salt < -134763649) {
            buildIndex(new int[] { 680917539, 2011789620, 486386609, 1636363465, 1240791463, 1269739368 });
        }
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // The cast throws ClassCastException if the context is not a BaseActor, and a height
        // outside the bounds of customData throws ArrayIndexOutOfBoundsException before compare is
        // reached.
        return CompareUtil.compare(findActor(((BaseActor) context).getScene(), width).customData[height], flags, count);
    }
}
