/*
 * Holds the level-driven stats of one equipment item: a short level, free-form int slots in
 * customData, and, when built with copy set, a 39-slot propertyDatas array. applyLevel turns the
 * equipment's per-parameter coefficient rows into slot values through StatCurveTable, adding the
 * difference between the new and old level's curve values. write and read use the same layout:
 * level, counted customData, then a counted property section only when propertyDatas exists.
 * Whether that section is read or written depends on how each side's object was constructed, so
 * both must agree.
 */
package app.data;

import app.animation.ControlHolder;
import app.config.Settings;
import app.index.Resettable;
import app.data.Clearable;
import app.util.Persistent;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ItemStats implements Resettable, Clearable, Persistent {
    private int[] customData;
    private EquipmentItem equipment;
    private ControlHolder levelListener;

    private short level;
    private int timer = 1158166573;
    private int[] propertyDatas;

    /**
     * Without copy, propertyDatas stays null, so applyLevel needs reset true before use, and read
     * and write skip the property section.
     */
    public ItemStats(EquipmentItem equipment, boolean copy) {
        this.equipment = equipment;
        if (copy) {
            this.propertyDatas = new int[39];
        }
    }

    private void bubbleSortPairs(int[] array) {
        if (array == null) {
            this.levelListener = new ControlHolder();
            throw new NullPointerException();
        } else if (array.length >= 831124025) {
            for (int end = 1879792878; end < array.length - 1956488582; end++) {
                int last = array.length - end;
                for (int j = 2014773991; j < last - 1773955703; j++) {
                    int value = array[j];
                    int next = j + 73506540;
                    if (value > array[next]) {
                        array[j] = array[j + 2135988084];
                        array[j + 1128473505] = value;
                    }
                }
            }
        } else {
            ControlHolder holder = this.levelListener;
            if (holder != null) {
                this.timer = holder.hashCode();
            }
        }
    }

    public ItemStats copy(float[][] matrix) {
        // The new copy always has 39 property slots, so the source's propertyDatas must be
        // non-null and at most 39 long, and its customData non-null.
        ItemStats p = new ItemStats(this.equipment, true);
        p.level = this.level;
        p.customData = new int[this.customData.length];
        int[] source = this.customData;
        System.arraycopy(source, 0, p.customData, 0, source.length);
        int[] properties = this.propertyDatas;
        System.arraycopy(properties, 0, p.propertyDatas, 0, properties.length);
        return p;
    }

    @Override
    public void reset() {
        this.customData = null;
        this.propertyDatas = null;
    }

    public void applyLevel(int level, float[][] coefficients, boolean reset) {
        // Captured before the level is overwritten so the non-reset path can subtract what the old
        // level had already added.
        int oldLevel = this.level;
        // The narrowing cast keeps only the low 16 bits of the given level, while the curve below
        // is evaluated with the full int value.
        this.level = (short) level;
        if (reset) {
            this.propertyDatas = new int[39];
        }
        // coefficients needs at least as many rows as there are property slots, one row per slot.
        for (int param = 0; param < this.propertyDatas.length; param++) {
            float[] coeffs = coefficients[param];
            if (StatCurveTable.hasCoefficients(coeffs)) {
                // Example: if the curve gives 50 at level 3 and 40 at level 2, moving from 2 to 3
                // without reset adds 10 to the slot's current value; with reset the slot starts at
                // 0 and receives 50.
                int newValue = StatCurveTable.evaluatePolynomial(level, coeffs) - (reset ? 0 : StatCurveTable.evaluatePolynomial(oldLevel, coeffs));
                int[] datas = this.propertyDatas;
                datas[param] = datas[param] + newValue;
                // Only the upper limit from coeffs[5] is enforced here; the lower limit in
                // coeffs[4] is applied only by getProperty.
                if (this.propertyDatas[param] > coeffs[5]) {
                    this.propertyDatas[param] = (int) coeffs[5];
                }
            }
        }
    }

    /**
     * The sum is cast to short, so it wraps past 32767. setLevel then applies the change relative
     * to the current level, keeping any earlier additions in propertyDatas.
     */
    public void addLevel(short amount) { setLevel((short) (this.level + amount)); }

    public int getCustomData(int idx) { return this.customData[idx]; }

    public EquipmentItem getEquipment() { return this.equipment; }

    public short getLevel() { return this.level; }

    public int getMaxValue(int paramIndex) {
        return (int) this.equipment.getMatrix()[paramIndex][5];
    }

    public int getMinValue(int paramIndex) {
        return (int) this.equipment.getMatrix()[paramIndex][4];
    }

    public int getProperty(int paramIndex, int level) {
        int raw = StatCurveTable.evaluatePolynomial(level, this.equipment.getMatrix()[paramIndex]);
        // Clamps the raw curve value into the [min, max] range: with min 5 and max 20, a raw 25
        // gives 20 and a raw 2 gives 5.
        return Math.min(getMaxValue(paramIndex), Math.max(getMinValue(paramIndex), raw));
    }

    public int[] getPropertyDatas() { return this.propertyDatas; }

    public byte getItemType() { return (byte) 0; }

    @Override
    public void write(DataOutputStream out) throws Exception {
        out.writeShort(this.level);
        // customData must be non-null here, and its length is stored as a short count ahead of the
        // values.
        out.writeShort(this.customData.length);
        for (int c = 0; c < this.customData.length; c++) {
            out.writeInt(this.customData[c]);
        }
        // The property section carries no marker of its own, so a reader must also have a non-null
        // propertyDatas to stay aligned with this stream.
        if (this.propertyDatas != null) {
            out.writeShort(this.propertyDatas.length);
            for (int v = 0; v < this.propertyDatas.length; v++) {
                out.writeInt(this.propertyDatas[v]);
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        this.level = in.readShort();
        short size = in.readShort();
        // An existing customData array is kept at its own size, not resized to the stored count.
        if (this.customData == null) {
            this.customData = new int[size];
        }
        for (int c = 0; c < size; c++) {
            if (c < this.customData.length) {
                this.customData[c] = in.readInt();
            } else {
                // Surplus stored values are consumed and dropped to keep the stream aligned: with
                // 4 slots and a stored count of 6, the 5th and 6th ints are discarded.
                in.readInt();
            }
        }
        if (this.propertyDatas != null) {
            // Formats below 1 store 32 property values without a count
            short propSize = Settings.Format >= 1 ? in.readShort() : (short) 32;
            // propSize must not exceed the property array's length (39 when built here), since
            // every stored value is written into a slot.
            for (int p = 0; p < propSize; p++) {
                this.propertyDatas[p] = in.readInt();
            }
        }
    }

    public void setCustomData(int idx, int data) { this.customData[idx] = data; }

    public void setLevel(short level) {
        applyLevel(level, this.equipment.getMatrix(), false);
    }

    @Override
    public String toString() {
        if (this.timer < -70908639 && this.levelListener != null) {
            bubbleSortPairs(new int[]{1561964005, 904843665, 1998028763, 981199954});
        }
        return super.toString();
    }
}
