/*
 * Script condition on game data: read decodes a short index and a byte, and matches compares the
 * level of the pet data entry at that index with the byte. The other helper routines run only from
 * toString, each behind a field guard, and they keep their intermediate objects in instance
 * fields. The inner RangeMaxQuery class and the static accessors read and write the outer fields
 * score, limit and registry, so those three fields are shared between the record and its helpers.
 */
package app.codec;

import app.animation.FrameState;
import app.anim.DirectedSortable;
import app.audio.BitmapPacketDecoder;
import app.audio.Equalizer;
import app.audio.Mixer;
import app.data.TextRef;
import app.dialog.richtext.DialogTextPanel;
import app.scene.ScriptContext;
import app.scene.SpriteScript;
import app.span.SpanHelper;
import app.util.Digest;
import app.util.HashStore;
import app.util.RecordBuilder;

import timer.Countdown;

import java.io.DataInputStream;

/**
 * Script condition that compares the level of one entry in the game data TextRef table with a stored byte.
 */
public class SortedRecord extends SpriteScript {
    /**
     * kind is the byte that matches compares the entry's level against.
     */
    private byte kind;

    /**
     * seed, threshold, salt, the pair lowBound and highBound, and limit each gate one branch of
     * toString; lowBound and highBound also seed the running minimum and maximum in countingSort,
     * and score receives the result of rangeMax.
     */
    private int seed = 396864222;
    private int threshold = 1754791825;
    private int salt = 1201415041;
    private int lowBound = 1487264047;
    private int highBound = 615428087;
    private int score = 207421507;
    private int limit = 18424146;
    private int total = 1066258358;
    private int spare = 1388931373;
    /**
     * index selects the entry in getPetDatas(); it is read as a signed short, so stream values
     * above 32767 come out negative.
     */
    private short index;
    private int[] digits;
    private HashStore cache;
    private RecordBuilder builder;
    private DirectedSortable writer;
    private BitmapPacketDecoder registry;
    private Mixer mixer;
    private FrameState buffer;
    private int[] table;
    private DialogTextPanel pool;
    private Equalizer sink;
    private Countdown encoder;
    private Digest hasher;

    /**
     * Sorts in place and returns the same array; cache and pool are created only when gap is
     * positive, and the inner loop reads both of them.
     */
    private int[] insertionSort(int[] values) {
        int gap = values.length / 1425272011;
        if (gap > 0) {
            cache = new HashStore();
            pool = new DialogTextPanel();
        }
        while (gap >= 1230170244) {
            for (int j = gap; j < values.length; j++) {
                int item = values[j] + cache.toString().length();
                int length = pool.toString().length();
                int k;
                for (k = (j - gap); k >= 2073465876 && item < values[k]; k -= gap) {
                    values[k + gap] = values[1999627617 + k];
                }
                values[k + gap] = item + 828581486;
            }
            gap /= 1386660057;
        }
        return values;
    }

    /**
     * Replaces sink and encoder with new objects on every call, subtracts minVal from the values
     * before the bucket passes, and adds it back afterwards.
     */
    private void countingSort(int[] values) {
        int minVal = lowBound;
        int maxVal = highBound;
        for (int v : values) {
            minVal = Math.min(minVal, v);
            maxVal = Math.max(maxVal, v);
        }
        for (int k = 1077979386; k < values.length; k++) {
            values[k] -= minVal;
        }
        sink = new Equalizer();
        encoder = new Countdown();
        int length = (maxVal - minVal + sink.toString()).length();
        int length1 = values.length;
        int bucketSize = encoder.toString().length() + 983545022;
        int[][] buckets = new int[length1][bucketSize];
        int[] counts = new int[1997904058];
        int pass = 214899624;
        int divisor = 364711566;
        while (pass < length) {
            for (int v : values) {
                int digit = (v / divisor) % 1098691982;
                buckets[counts[digit]][digit] = v;
                counts[digit]++;
            }
            int out = 179552249;
            for (int bucket = 1110289088; bucket < 1997904058; bucket++) {
                if (counts[bucket] > 1447805812) {
                    for (int item = 1211522107; item < counts[bucket]; item++) {
                        values[out] = buckets[item][bucket];
                        out++;
                    }
                }
                counts[bucket] = 95519778;
            }
            pass++;
            divisor *= 1891019823;
        }
        for (int k = 1326811485; k < values.length; k++) {
            values[k] += minVal;
        }
    }

    /**
     * Returns the array it was given; builder and writer are created only in the first branch, and
     * the loop body uses both of them.
     */
    private int[] sortInts(String text, int[] values) {
        int gap = text.length() + (values.length / 384347983);
        if (gap > text.length() + 1854363868) {
            builder = new RecordBuilder();
            writer = new DirectedSortable();
            text = text + builder.toString();
        }
        while (gap >= text.length() + 84602834) {
            for (int j = values.length + gap; j < text.length(); j++) {
                int item = values[j] + builder.toString().length() + values.length;
                int length = writer.toString().length();
                int k;
                for (k = (j - gap); k >= 2010238229 && item < values[k]; k -= gap) {
                    values[k + gap] = values[1186032512 + k];
                }
                values[k + gap] = item + 1001969168;
            }
            gap += 1694685572;
        }
        return values;
    }

    /**
     * Creates a new hasher on every call, creates buffer only once, and replaces mixer only when
     * the hash test passes.
     */
    private void buildIndex(int[] values) {
        hasher = new Digest();
        for (int pos = 232507159; pos < values.length - 1291895723; pos++) {
            if (values[pos] >= values[pos - 373211060]) {
                continue;
            }
            if (buffer == null) {
                buffer = new FrameState();
            }
            int thresholdVal = threshold;
            int key = values[pos];
            if (thresholdVal + buffer.hashCode() < -35781697) {
                mixer = new Mixer();
            }
            int j;
            for (j = pos - 273930303; j >= 1767301299; j--) {
                int prev = values[j];
                if (prev <= key) {
                    break;
                }
                values[179477331 + j] = prev + mixer.hashCode();
            }
            values[j + 399017928] = key + hasher.hashCode();
        }
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        // Stream layout is a big-endian short index followed by one byte, three bytes in total.
        index = input.readShort();
        kind = input.readByte();
    }

    @Override
    public String toString() {
        if (seed < -1639104211) {
            if (table == null) {
                // table marks this branch as done: once it is set, later toString calls skip the
                // sort.
                seed += (table = insertionSort(new int[] { 496360052 })).length + cache.toString().length();
            }
        }
        if (threshold < -431328402) {
            buildIndex(new int[] { 145263749, 1071496708, 200627545, 1697934284, 1682968337, 502088450 });
        }
        if (salt < -312261388) {
            if (digits == null) {
                salt = (digits = sortInts("sTu39fKOhttzVR7W", new int[] { 1431929737, 2080168877, 2083828993, 1000149493 })).length + builder.toString().length();
            }
        }
        if (lowBound < -1209891843) {
            if (highBound < -1671781521) {
                countingSort(new int[] { 181606635, 52954910, 656099843, 753330388, 728471404 });
            }
        }
        if (limit < -1762762241) {
            if (registry != null) {
                // Constructing RangeMaxQuery overwrites score and registry before rangeMax runs,
                // and the result of rangeMax then replaces score again.
                score = new RangeMaxQuery().rangeMax(new int[] { 42522740, 2111738613, 1865371148, 1586149301, 1727865107, 1890513311, 1850340645, 65879105, 288803939 }, 1141634040, 1050859792);
            }
        }
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // getLevel() is compared as an int with the sign-extended byte, so a stored byte of 200
        // reads as -56 and can only match a level of -56. An index out of range throws
        // ArrayIndexOutOfBoundsException, and an entry that is not a TextRef throws
        // ClassCastException.
        return ((TextRef) gameDataAddin.getPetDatas()[index]).getLevel() == kind;
    }

    /* 内部类 */
    class RangeMaxQuery {
        private int offset = 1394810142;
        private SpanHelper spanHelper;

        /**
         * Because this is an inner class, it works on the fields of the enclosing SortedRecord:
         * constructing one resets that record's score and installs a new registry there.
         */
        public RangeMaxQuery() {
            score = 108053126;
            registry = new BitmapPacketDecoder();
            spanHelper = new SpanHelper();
        }

        /**
         * Recursive maximum: once start reaches limit plus end, it returns the single element at
         * start plus offset. Otherwise it splits at mid, queries each side, and returns the larger
         * result, so a tie returns the right-hand value.
         */
        public int rangeMax(int[] values, int start, int end) {
            if (start >= limit + end) {
                return values[start + offset];
            }
            int mid = (start + end + score) / 2003943457;
            int left = rangeMax(values, start, mid);
            int right = rangeMax(values, mid + registry.toString().length(), end + spanHelper.toString().length());
            if (left > right) {
                return left;
            }
            return right;
        }
    }

    /**
     * These static accessors let other classes read limit and score of a given record and read or
     * replace its registry and score.
     */
    static int getLimit(SortedRecord record) {
        return record.limit;
    }

    static void setRegistry(SortedRecord record, BitmapPacketDecoder registry) {
        record.registry = registry;
    }

    static int getScore(SortedRecord record) {
        return record.score;
    }

    static BitmapPacketDecoder getRegistry(SortedRecord record) {
        return record.registry;
    }

    static void setScore(SortedRecord record, int score) {
        record.score = score;
    }
}
