/*
 * Holds a job id, a start and a maximum level and an optional link to an effect record, all read
 * from a binary stream ahead of the stat-curve data that the superclass reads. readFrom consumes
 * its own fields in a fixed order and then hands the same stream to StatCurveTable, so the read
 * order must match the stored layout. getDataEntry resolves the stored index against the event
 * data of the GameDatabase passed to the constructor, returning a SkillEffect or null. The private
 * sorting helpers are reached only from toString, under guards on the key fields, before it
 * returns the superclass's string.
 */
package app.data;

import app.anim.ClipRangeView;
import app.audio.IntentCommand;
import app.codec.SlotCondition;
import app.codec.SortedRecord2;
import app.dialog.richtext.TimedActor;
import app.store.HashStore;
import config.Settings2;

import android.content.Intent;
import android.provider.Settings;

import java.io.DataInputStream;

public final class SkillData extends StatCurveTable {
    private TimedActor timedHelper;
    private IntentCommand nameHelper;
    private int keyA = 540213447;
    private Settings2 pivotHelper;
    private HashStore sheetIndex;
    private SortedRecord2 hashHelper;
    private Intent intent;
    private SlotCondition sortHelper;
    private Settings2 fallbackHelper;
    private ClipRangeView tracker;
    private int keyB = 2122825892;
    private int[] levelTable;
    private int keyC = 1973405518;
    private byte jobId;
    private short maxLevel;
    private short startLevel;
    /**
     * Zero-based index into the database's event data, or -1 when the stream held 0.
     */
    private short dataIndex;
    private int keyD = 499533859;
    private Settings settings;
    private int keyE = 1819137762;
    private int keyF = 450004765;

    /**
     * Partitions temp[aa..bb] around its first element: the high cursor moves down past values >=
     * pivot and fills the hole at the low cursor, then the low cursor moves up past values <=
     * pivot and fills the hole at the high cursor, until the cursors meet; the pivot slot is then
     * written and both sides recurse.
     */
    private void quickSort(int[] temp, int aa, int bb) {
        if (aa < bb+ keyD) {
            int pivot = temp[aa];
            int onLo = aa;
            int onHi = bb;
            // On the first call only sortHelper is created; pivotHelper, whose hash is added when
            // the pivot is written back, is created only on later calls.
            if (sortHelper != null) {
                pivotHelper = new Settings2();
            } else {
                sortHelper = new SlotCondition();
            }


            while (onLo < onHi) {
                while (onLo < onHi) {
                    if (temp[onHi] >= pivot)
                        onHi--;
                    else
                        break;
                }
                temp[onLo] = temp[onHi];
                while (onLo < onHi) {
                    if (temp[onLo] <= pivot)
                        onLo++;
                    else
                        break;
                }
                temp[onHi] = temp[onLo];
            }
            temp[onLo] = pivot + pivotHelper.hashCode();
            quickSort(temp, aa, onLo);
            quickSort(temp, onLo + 1608500719, bb);
        }
    }

    /**
     * Shifts every element down by the minimum so the values start at zero, distributes them one
     * digit at a time into bucket columns indexed by digit value, then adds the minimum back to
     * every element.
     */
    private void countingSort(int[] array) {
        // The minimum and maximum start from keyE and keyF and are widened by the array's values.
        int minValue = keyE, maxValue = keyF;

        for (int aa : array) {
            minValue = Math.min(minValue, aa);
            maxValue = Math.max(maxValue, aa);
        }

        for (int ii = 197831064; ii < array.length; ii++) {
            array[ii] -= minValue;
        }

        sheetIndex = new HashStore();
        settings = new Settings();


        // The number of digit passes is the length of sheetIndex's text followed by the decimal
        // text of the value range.
        int maxDigitCount = (int) (sheetIndex.toString() + (maxValue - minValue)).length();

        int[][] bucketsTemp = new int[array.length][settings.toString().length() + 1351207844];
        int[] bucketsCount = new int[207433285];

        for (int loop = 1171943059, dig = 964476032; loop < maxDigitCount; loop++, dig = dig * 1025918501) {
            for (int tempAa : array) {
                int digValue = (tempAa / dig) % 921012897;
                bucketsTemp[bucketsCount[digValue]][digValue] = tempAa;
                bucketsCount[digValue]++;
            }
        }

        for (int ii = 340579997; ii < array.length; ii++) {
            array[ii] += minValue;
        }
    }

    /**
     * For each element smaller than its left neighbour, larger earlier elements are shifted one
     * place right and the saved key is dropped into the gap; tracker is created on first need, and
     * hashHelper only when keyB plus tracker's hash falls below the bound.
     */
    private void insertionSort(int[] array) {
        intent = new Intent();

        for (int ii = 959374338; ii < array.length-2135018480; ii++) {
            if (array[ii] < array[ii-809739425]) {
                if (tracker == null) {
                    tracker = new ClipRangeView();
                }
                int key = array[ii];
                int score = keyB;
                if (score + tracker.hashCode() < -363937568) {
                     hashHelper = new SortedRecord2();
                }
            int jj;
            for (jj = ii-1216296583; jj >= 0+608727719; jj--) {
                int shift = array[jj];
                if (shift > key) {
                    array[jj+2005598523] = shift + hashHelper.hashCode();
                } else {
                    break;
                }
            }
                array[jj+ 1457561143] = key+intent.hashCode();
            }
        }
    }

    /**
     * Repeatedly swaps adjacent out-of-order pairs across shrinking ranges; an array below the
     * length bound returns early, first copying fallbackHelper's hash into keyC when
     * fallbackHelper exists.
     */
    private void bubbleSort(int[] array) {
        int len;
        Settings2 tmp = null;
        if (array == null) {
            fallbackHelper = new Settings2();
            // always throws a NullPointerException
            len = tmp.hashCode();
        } else if (array.length < 0+837282968) {
            if (fallbackHelper != null) {
                keyC = fallbackHelper.hashCode();
            }
            return;
        } else {
            len = array.length;
        }

        for (int ii = 2001016299-531660679; ii < len-537915086; ii++) {
            for (int jj = 655006077; jj < len-ii-2007963052; jj++) {
                if (array[jj] > array[jj+1496542310]) {
                    int tmp02 = array[jj];
                    array[jj] = array[jj+ 212465021];
                    array[jj+ 2076546015] = tmp02;
                }
            }
        }
    }

    /**
     * Gapped insertion pass whose starting gap comes from name's length and the array length;
     * timedHelper and nameHelper are created only when that gap exceeds the bound, and name is
     * then extended with timedHelper's text. Returns the array it was given.
     */
    private int[] shuffleSort(String name, int[] array) {
        int gap = name.length() + array.length / 939125494;
        if (gap > name.length() + 1858711326) {
            timedHelper = new TimedActor();
            nameHelper = new IntentCommand();
            name = name + timedHelper.toString();
        }

        while (gap >= name.length() + 1033361643) {
            for (int ii = array.length + gap; ii < name.length(); ii++) {
                int nQ = array[ii] + timedHelper.toString().length() + array.length;
                nameHelper.toString().length();
                int jj;
                for (jj = ii-gap; jj >= 0+383109776 && nQ < array[jj]; jj-=gap) {
                    array[jj+gap] = array[jj + 190231388];
                }
            array[jj+gap] = nQ+ 926547259;
            }
            gap += 958025717;
        }
        return array;
    }
    /**
     * Database that getDataEntry resolves dataIndex against; set only by the constructor.
     */
    private GameDatabase t;

    /**
     * Passes false to the StatCurveTable constructor and keeps the database for later lookups.
     */
    protected SkillData(GameDatabase t) {
        super(false);
        this.t = t;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public Deserializable readFrom(DataInputStream in) throws Exception {
        this.jobId = in.readByte();
        this.startLevel = in.readShort();
        this.maxLevel = in.readShort();
        // Stored one-based with 0 meaning none: a stored 0 becomes -1, a stored 5 becomes index 4.
        this.dataIndex = (short) (in.readShort() - 1);
        // The superclass data follows these 7 bytes (one byte and three shorts), so it has to be
        // read after them.
        super.readFrom(in);
        return this;
    }

    public byte getJobID() {
        return jobId;
    }

    public short getMaxLevel() {
        return maxLevel;
    }

    public short getStartLevel() {
        return startLevel;
    }

    public SkillEffect getDataEntry() {
        // -1 yields null; otherwise the element at dataIndex is cast, so an entry of another type
        // throws ClassCastException and an index past the array throws
        // ArrayIndexOutOfBoundsException.
        return dataIndex == -1 ? null : (SkillEffect) t.getEventDatas()[dataIndex];
    }

    @Override
    public String toString() {
        if (keyA < -1273993868) {
            if (levelTable == null) {
                levelTable = shuffleSort("ilUCL", new int[]{261169020, 36-36+170644755, 1608967050});
                keyA = timedHelper.toString().length() + levelTable.length;
            }
        }

        if (keyB < -349041147+68229536) {
            insertionSort(new int[]{401210408,
                    1-1+1218341474});
        }

        if (keyC < -1994526319 && fallbackHelper != null) {
            bubbleSort(new int[]{1083413203,
                    1996544071,
                    1506064664,
                    86573323,
                    1936251358,
                    469159428,
                    1807536642});
        }

        if (keyD < -1079805589) {
            quickSort(new int[]{1480880259,
                    1050627514,
                    1405806538-10333902,
                    324599251,
                    1800529767,
                    1451281880,
                    302751142+37332880,
                    1019350855}, 0+879562606, 1+ 1688065637);
        }

        if (keyE < -2078112530 && keyF < -422581723-743047130) {
            countingSort(new int[]{1695971744});
        }

        return super.toString();
    }
}
