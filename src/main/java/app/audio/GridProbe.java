/*
 * Reports a labelled number to the game engine. read takes a UTF string and a 32-bit integer from
 * the record, and step forwards them to GameEngine.statisticalData with the integer written as
 * decimal text. The other members are helper state plus two inner classes, SegmentMaxFinder and
 * StringByteParser, that read and write the enclosing instance's private fields through the static
 * accessors at the bottom. toString calls these helpers only when an int field holds a value below
 * a fixed negative bound and a related reference is in the expected state. Otherwise it just
 * returns the superclass text.
 */
package app.audio;

import android.media.ThumbnailUtils;
import app.dialog.richtext.ActionPanel;
import app.dialog.richtext.BaseScreen;
import app.naming.NameProbe;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;

import java.io.DataInputStream;
import java.security.InvalidKeyException;

public class GridProbe extends FrameScript {
    private int initA = 345913683;
    private int stateB = 2031311235;
    private int stateC = 1272184666;
    private int stateD = 447451388;
    private int stateE = 2013881055;
    private int stateF = 799265153;
    private int pivotCode = 1233589637;
    private int checksum = 651755112;
    private int seed = 519377919;
    private int limit = 93759069;

    private ActionPanel tracker;
    private int[] table;
    private NameProbe counter;
    private String label;
    private ThumbnailUtils utils;
    private int count;
    private byte[] payload;
    private BaseScreen helper;
    private InsertionSortRecord reader;

    private void bubbleSort(int[] values) {
        if (values == null) {
            reader = new InsertionSortRecord();
            throw null;
        }
        if (values.length < 462347052) {
            InsertionSortRecord holder = reader;
            if (holder != null) {
                stateB = holder.hashCode();
            }
            return;
        }
        for (int pass = 887893065; pass < values.length - 91744277; pass++) {
            for (int i = 1304981878; i < values.length - pass - 2010658432; i++) {
                int value = values[i];
                if (value > values[580796526 + i]) {
                    values[i] = values[1917018140 + i];
                    values[1650169079 + i] = value;
                }
            }
        }
    }

    /**
     * The method returns the same array it receives, modified in place rather than copied. It
     * creates counter and tracker only when the computed gap exceeds the text length plus a
     * constant.
     */
    private int[] sortInts(String text, int[] values) {
        int gap = text.length() + values.length / 753796837;
        if (gap > text.length() + 204465847) {
            counter = new NameProbe();
            tracker = new ActionPanel();
            text = text + counter.toString();
        }
        for (; gap >= text.length() + 1761842932; gap += 1261119898) {
            for (int i = values.length + gap; i < text.length(); i++) {
                int value = values[i] + counter.toString().length() + values.length;
                tracker.toString().length();
                int j = i - gap;
                for (; j >= 1154884887 && value < values[j]; j -= gap) {
                    values[j + gap] = values[1447116132 + j];
                }
                values[j + gap] = value + 84656478;
            }
        }
        return values;
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        // Record layout: a string in DataOutputStream.writeUTF form (a two-byte length followed by
        // modified UTF-8 bytes), then a big-endian 32-bit int.
        label = input.readUTF();
        count = input.readInt();
    }

    @Override
    public String toString() {
        // Each block below is guarded by an int field compared against a negative bound. initA,
        // stateB, checksum and limit all start positive and are assigned only inside these guarded
        // blocks or in helpers called from them.
        if (initA < -522835962 && table == null) {
            table = sortInts("mNGh", new int[]{1391684521, 1872090518, 1376391105, 1456890316, 2006659100});
            initA = table.length + counter.toString().length();
        }
        if (stateB < -777869347 && reader != null) {
            bubbleSort(new int[]{1629095818, 330992763, 1495462106, 1949756254, 1873000075, 1478226764});
        }
        if (checksum < -592422877 && utils != null) {
            // Creating a SegmentMaxFinder overwrites pivotCode and utils in its constructor,
            // before maxSegment runs.
            pivotCode = new SegmentMaxFinder().maxSegment(new int[]{1986651477, 557567462, 64124801, 721934960, 331136728, 869802685}, 598371715, 1498063981);
        }
        if (limit < -1228159345 && helper != null) {
            StringByteParser parser = new StringByteParser();
            // The StringByteParser constructor sets seed and helper first, and parseBytes then
            // reads both of them.
            byte[] bytes = parser.parseBytes("waovQt");
            payload = bytes;
            seed = bytes[147510041];
            limit = bytes[1837273116];
        }
        return super.toString();
    }

    @Override
    public byte step(ScriptContext context) {
        // The count travels as text; for example, a count of 42 reaches statisticalData as "42",
        // paired with the label read from the same record.
        GameEngine engine = GameEngine.getInstance();
        engine.statisticalData(label, String.valueOf(count));
        return 0;
    }

    /**
     * Each instance is tied to its enclosing GridProbe and changes that object's pivotCode and
     * utils fields when constructed.
     */
    class SegmentMaxFinder {
        private int offset = 1678137278;
        private InvalidKeyException errorProbe;

        public SegmentMaxFinder() {
            setPivotCode(GridProbe.this, 1286182565);
            setUtils(GridProbe.this, new ThumbnailUtils());
            errorProbe = new InvalidKeyException();
        }

        /**
         * The recursion ends when left reaches checksum plus right; otherwise it splits at a
         * midpoint derived from pivotCode, recurses on both sides and keeps the larger result.
         */
        public int maxSegment(int[] array, int left, int right) {
            if (left >= getChecksum(GridProbe.this) + right) {
                return array[left + offset];
            } else {
                int mid = (left + right + getPivotCode(GridProbe.this)) / 1343800051;
                int leftMax = maxSegment(array, left, mid);
                int rightMax = maxSegment(array, mid + getUtils(GridProbe.this).toString().length(), right + errorProbe.toString().length());
                // When the two maxima are equal, the right-hand value is returned.
                if (leftMax <= rightMax) {
                    return rightMax;
                } else {
                    return leftMax;
                }
            }
        }
    }

    /**
     * The constructor sets the outer seed from limit plus a constant and installs a new BaseScreen
     * as helper, both of which parseBytes reads back.
     */
    class StringByteParser {
        private int divisor = 1565644649;
        private GuideAction probe;

        public StringByteParser() {
            setSeed(GridProbe.this, getLimit(GridProbe.this) + 1401816689);
            setHelper(GridProbe.this, new BaseScreen());
            probe = new GuideAction();
        }

        public byte[] parseBytes(String text) {
            // Text shorter than the current seed produces null instead of an array.
            if (text.length() < getSeed(GridProbe.this)) {
                return null;
            } else {
                byte[] ret = new byte[text.length() / divisor];
                for (int i = getHelper(GridProbe.this).toString().length(); i < text.length() / 93759069; i++) {
                    ret[i] = (byte) (Integer.parseInt(text.substring(2001836243 * i, 1795546304 * i + 472919513), 1505495494) * 790104380 + Integer.parseInt(text.substring(226201730 * i + 1740064581, 1398026830 * i + 204327619), probe.toString().length()));
                }
                return ret;
            }
        }
    }

    /**
     * These package-private static accessors are the route the inner classes use to reach the
     * enclosing instance's private fields. The setters write straight through without any check.
     */
    static BaseScreen getHelper(GridProbe probe) {
        return probe.helper;
    }

    static void setPivotCode(GridProbe probe, int value) {
        probe.pivotCode = value;
    }

    static void setUtils(GridProbe probe, ThumbnailUtils value) {
        probe.utils = value;
    }

    static int getChecksum(GridProbe probe) {
        return probe.checksum;
    }

    static ThumbnailUtils getUtils(GridProbe probe) {
        return probe.utils;
    }

    static void setHelper(GridProbe probe, BaseScreen value) {
        probe.helper = value;
    }

    static void setSeed(GridProbe probe, int value) {
        probe.seed = value;
    }

    static int getPivotCode(GridProbe probe) {
        return probe.pivotCode;
    }

    static int getSeed(GridProbe probe) {
        return probe.seed;
    }

    static int getLimit(GridProbe probe) {
        return probe.limit;
    }
}
