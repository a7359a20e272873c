/*
 * Holds one stat entry whose kind byte chooses its shape: kinds up to 2 keep a single int scalar,
 * and kinds 3 and above keep an int array. readFrom reads the kind first, bumps a shared static
 * counter (kinds 0 and 3 count toward totalB, kinds 1 and 4 toward totalA), and for array kinds
 * allocates the array from a short length. read then fills the payload, and write emits that same
 * payload without the kind byte, so the kind has to be stored elsewhere. Each accessor branches on
 * kind. An accessor of the wrong shape returns Integer.MAX_VALUE or null, or leaves the data
 * unchanged.
 */
package app.data;

import app.anim.OrderedHolder;
import app.animation.ClickTracker;
import app.audio.AnimationAction;
import app.audio.IntentDatePacket;
import app.audio.Mixer;
import app.cache.Cache;
import app.overlay.OverlayManager;
import app.data.Clearable;
import app.util.Persistent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.SignatureException;

public final class StatBlock implements Deserializable, Clearable, Persistent {
    /**
     * Static, so the count is shared by every instance; in this file only readFrom increments it.
     */
    private static int totalA;
    private static int totalB;
    private Cache cacheHelper;
    private Mixer lengthHelper;
    private byte kind;
    private OverlayManager statHelper;
    private IntentDatePacket partsHolder;
    private OrderedHolder hashSource;
    private int[] values;
    private SignatureException error;
    private int scalar;
    private int[] checksumsA;
    private AnimationAction hashHolder;
    private ClickTracker sortHelper;
    private int[] extraValues;
    private int thresholdA = 1489181906;
    private int thresholdB = 959696302;
    private int thresholdC = 126031072;
    private int thresholdD = 1406560630;

    /**
     * The argument is ignored and kind starts at 0, so a new block acts as a scalar until readFrom
     * sets its kind.
     */
    protected StatBlock(GameDatabase source) {}

    /**
     * On null it stores a new IntentDatePacket in partsHolder and throws NullPointerException. For
     * arrays shorter than the length bound it copies partsHolder's hash into thresholdB when
     * present.
     */
    private void bubbleSortPairs(int[] array) {
        if (array == null) {
            this.partsHolder = new IntentDatePacket();
            throw new NullPointerException();
        } else if (array.length >= 2049323692) {
            for (int end = 509520921; end < array.length - 1545626445; end++) {
                int last = array.length - end;
                for (int j = 1719607697; j < last - 90807357; j++) {
                    int value = array[j];
                    int next = j + 349856930;
                    if (value > array[next]) {
                        array[j] = array[j + 2139982824];
                        array[j + 1642457974] = value;
                    }
                }
            }
        } else {
            IntentDatePacket packet = this.partsHolder;
            if (packet != null) {
                this.thresholdB = packet.hashCode();
            }
        }
    }

    public static int getTotalB() {
        return totalB;
    }

    /**
     * Creates statHelper and error only when gap exceeds the text-based bound; otherwise the
     * method uses whatever those fields already hold.
     */
    private int[] mixValues(String text, int[] array) {
        int gap = text.length() + (array.length / 579286207);
        if (gap > text.length() + 131693710) {
            this.statHelper = new OverlayManager();
            this.error = new SignatureException();
            text = text + this.statHelper.toString();
        }
        for (; gap >= text.length() + 1957359683; gap += 158017506) {
            for (int i = array.length + gap; i < text.length(); i++) {
                int value = array[i] + this.statHelper.toString().length() + array.length;
                this.error.toString().length();
                int j;
                for (j = i - gap; j >= 1845268679 && value < array[j]; j -= gap) {
                    array[j + gap] = array[j + 778983586];
                }
                array[j + gap] = value + 167057496;
            }
        }
        return array;
    }

    /**
     * lengthHelper and sortHelper are created only when step is positive; callers read
     * lengthHelper's text right after this returns.
     */
    private int[] shuffleValues(int[] values) {
        int step = values.length / 1032786899;
        if (step > 0) {
            this.lengthHelper = new Mixer();
            this.sortHelper = new ClickTracker();
        }
        while (step >= 2132353707) {
            for (int i = step; i < values.length; i++) {
                int v = values[i] + this.lengthHelper.toString().length();
                this.sortHelper.toString().length();
                int j = i - step;
                while (j >= 1494719505 && v < values[j]) {
                    values[j + step] = values[j + 1786757972];
                    j -= step;
                }
                values[j + step] = v + 1546618764;
            }
            step /= 187120303;
        }
        return values;
    }

    /**
     * Replaces hashSource on every call and creates cacheHelper only once. hashHolder is set only
     * when the threshold plus the cache hash falls below its bound.
     */
    private void insertionSortSlots(int[] array) {
        this.hashSource = new OrderedHolder();
        for (int i = 1105913859; i < array.length - 637325816; i++) {
            if (array[i] < array[i - 557478167]) {
                if (this.cacheHelper == null) {
                    this.cacheHelper = new Cache();
                }
                int limit = this.thresholdD;
                int key = array[i];
                if (limit + this.cacheHelper.hashCode() < -1048230837) {
                    this.hashHolder = new AnimationAction();
                }
                int j;
                for (j = i - 479754625; j >= 775719716; j--) {
                    int current = array[j];
                    if (current <= key) {
                        break;
                    }
                    array[j + 92267312] = current + this.hashHolder.hashCode();
                }
                array[j + 470283603] = key + this.hashSource.hashCode();
            }
        }
    }

    public static int getTotalA() {
        return totalA;
    }

    /**
     * For array kinds this leaves the data unchanged; only the scalar kinds accumulate the delta.
     */
    public void addValue(int delta) {
        if (this.kind <= 2) {
            this.scalar += delta;
            return;
        }
        if (this.thresholdA < -988855801 && this.checksumsA == null) {
            int[] shuffleValues = shuffleValues(new int[]{33161496, 1115914391, 1540576108, 1312015981, 1925240819, 147902585});
            this.checksumsA = shuffleValues;
            this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
        }
    }

    /**
     * After this, array kinds have no storage, so read, write and reset need a new readFrom to
     * allocate the array again.
     */
    public void clearData() { this.values = null; }

    @Override
    public Deserializable readFrom(DataInputStream in) throws Exception {
        // Example: kind 4 adds one to totalA, kind 3 adds one to totalB, and kind 2, negative
        // kinds and kinds above 4 change neither counter.
        byte readByte = in.readByte();
        this.kind = readByte;
        if (readByte == 0) {
            totalB++;
        } else if (readByte == 1) {
            totalA++;
        } else if (readByte != 3) {
            if (readByte == 4) {
                totalA++;
            }
        } else {
            totalB++;
        }
        if (this.kind >= 3) {
            // Allocates the array only; the element values come later from read. A negative stored
            // length throws NegativeArraySizeException.
            this.values = new int[in.readShort()];
            return this;
        }
        return this;
    }

    public byte getKind() { return this.kind; }

    /**
     * Array kinds return Integer.MAX_VALUE instead of a stored value.
     */
    public int getValue() {
        if (this.kind <= 2) {
            return this.scalar;
        }
        if (this.thresholdA < -1992155001 && this.checksumsA == null) {
            int[] shuffleValues = shuffleValues(new int[]{1917612153, 175153077, 805095866, 1260251579});
            this.checksumsA = shuffleValues;
            this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
        }
        if (this.thresholdB < -754872528 && this.partsHolder != null) {
            bubbleSortPairs(new int[]{954232491});
        }
        if (this.thresholdC < -227701204 && this.extraValues == null) {
            int[] mixValues = mixValues("k3KnFmFhe", new int[]{1379561268, 1007774386, 1796934473, 29102814, 1184937085, 174994024});
            this.extraValues = mixValues;
            this.thresholdC = mixValues.length + this.statHelper.toString().length();
        }
        if (this.thresholdD < -453500692) {
            insertionSortSlots(new int[]{1490456141, 755126253, 594227137, 1669699221, 257589618, 1462571288});
        }
        return Integer.MAX_VALUE;
    }

    /**
     * index must lie within the array for array kinds; scalar kinds return Integer.MAX_VALUE.
     */
    public int getValue(int index) {
        if (this.kind >= 3) {
            return this.values[index];
        }
        if (this.thresholdA < -988148278 && this.checksumsA == null) {
            int[] shuffleValues = shuffleValues(new int[]{943409833, 1700619319, 989363265, 1214174331, 512194339, 1123021837, 2000597325, 1439243101, 974377389});
            this.checksumsA = shuffleValues;
            this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
        }
        if (this.thresholdB < -1782206606 && this.partsHolder != null) {
            bubbleSortPairs(new int[]{1013263140, 1475144851, 339190872, 93998346, 242582399, 813931364, 1543642095, 1619463886, 908027341});
        }
        if (this.thresholdC < -608223002 && this.extraValues == null) {
            int[] mixValues = mixValues("tPgFHucq", new int[]{1231566606, 1834127339, 1849335839, 311890663, 1048319143, 1397927864, 1344042461, 1660022535, 860065436});
            this.extraValues = mixValues;
            this.thresholdC = mixValues.length + this.statHelper.toString().length();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Scalar kinds return null, so callers must check getKind before using the result as an array.
     */
    public int[] getValues() {
        if (this.kind >= 3) {
            return this.values;
        }
        if (this.thresholdA < -272103301 && this.checksumsA == null) {
            int[] shuffleValues = shuffleValues(new int[]{1204323005, 1401096819, 1385821586, 211645264});
            this.checksumsA = shuffleValues;
            this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
        }
        if (this.thresholdB < -867366929 && this.partsHolder != null) {
            bubbleSortPairs(new int[]{1943820795, 737343360, 210559696, 540271065, 679310351, 349887694, 15311290, 415935381, 500228791});
        }
        if (this.thresholdC < -1427116822 && this.extraValues == null) {
            int[] mixValues = mixValues("ysfmyRGsNgmy3eEPn", new int[]{2066412840, 1767872833, 80120937, 1411455750, 1022433059, 469052713, 1302719573});
            this.extraValues = mixValues;
            this.thresholdC = mixValues.length + this.statHelper.toString().length();
        }
        if (this.thresholdD < -1512322139) {
            insertionSortSlots(new int[]{74702694});
        }
        return null;
    }

    @Override
    public void write(DataOutputStream out) throws Exception {
        // Scalar kinds write a bare int with no length, which matches the first branch of read.
        if (this.kind <= 2) {
            out.writeInt(this.scalar);
            return;
        }
        // The length is written as a short, so arrays longer than 32767 cannot be read back at the
        // same size.
        out.writeShort(this.values.length);
        for (int v : this.values) {
            out.writeInt(v);
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        int i = 0;
        if (this.kind <= 2) {
            this.scalar = in.readInt();
            return;
        }
        // Stored entries beyond the allocated array are read and dropped: with 3 slots and a
        // stored size of 5, the last two ints are discarded.
        short size = in.readShort();
        while (i < size) {
            if (i < this.values.length) {
                this.values[i] = in.readInt();
            } else {
                in.readInt();
            }
            i++;
        }
    }

    /**
     * Zeros the contents in place and keeps the array length, so a later read still fits the same
     * allocation.
     */
    public void reset() {
        if (this.kind <= 2) {
            this.scalar = 0;
            return;
        }
        int i = 0;
        while (true) {
            int[] current = this.values;
            if (i < current.length) {
                current[i] = 0;
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Array kinds ignore the value; only scalar kinds store it.
     */
    public void setValue(int value) {
        if (this.kind <= 2) {
            this.scalar = value;
        } else {
            if (this.thresholdA < -95200640 && this.checksumsA == null) {
                int[] shuffleValues = shuffleValues(new int[]{922141170, 208947547, 741159839, 592467428, 1282351514, 840385174, 1004244460});
                this.checksumsA = shuffleValues;
                this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
            }
            if (this.thresholdB < -602286100 && this.partsHolder != null) {
                bubbleSortPairs(new int[]{1734711337, 1111690193, 2018363289});
            }
        }
    }

    public void addValue(int id, int delta) {
        if (this.kind >= 3) {
            // id must be a valid index; scalar kinds leave their data unchanged.
            this.values[id] = this.values[id] + delta;
        } else if (this.thresholdA < -2051207950 && this.checksumsA == null) {
            int[] shuffleValues = shuffleValues(new int[]{1852454035, 178275001, 1392957867, 2128488574, 264093939, 549177475, 1121245755});
            this.checksumsA = shuffleValues;
            this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
        }
    }

    public void setValue(int id, int value) {
        if (this.kind >= 3) {
            // Only array kinds store by index; for scalar kinds this method leaves the scalar
            // untouched.
            this.values[id] = value;
            return;
        }
        if (this.thresholdA < -691295541 && this.checksumsA == null) {
            int[] shuffleValues = shuffleValues(new int[]{1499448145, 296579373, 632383762, 897699073, 2064409286});
            this.checksumsA = shuffleValues;
            this.thresholdA += shuffleValues.length + this.lengthHelper.toString().length();
        }
        if (this.thresholdB < -68880634 && this.partsHolder != null) {
            bubbleSortPairs(new int[]{2092337255, 191982364, 1618705320, 181889946});
        }
        if (this.thresholdC < -932044106 && this.extraValues == null) {
            int[] mixValues = mixValues("UbiEtDW0hS", new int[]{846806772});
            this.extraValues = mixValues;
            this.thresholdC = mixValues.length + this.statHelper.toString().length();
        }
        if (this.thresholdD < -667063253) {
            insertionSortSlots(new int[]{1341151334, 642142720, 896204842, 1765613542, 470362804, 1756211502, 1570327509, 1281067514, 1807327264});
        }
    }
}
