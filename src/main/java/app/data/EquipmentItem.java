/*
 * Holds one equipment record read from a stream. After the base record it reads a type byte, a
 * level limit, a score, a 39×6 float table and an ItemStats block, and it applies that block at
 * level 0 using the table. create() returns copies of the stats built against the same table. The
 * entries list holds ItemStats instances registered through addEntry, which refuses duplicates.
 * reset() resets and nulls the table, the stats and the list, so the object cannot be used after
 * it; clearEntries() empties the list and leaves it usable.
 */
package app.data;

import app.audio.ValuePacket;
import support.LengthHelper;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EquipmentItem extends ItemBase {

    private byte type;
    private short limitLevel;
    private int score;
    private int packedKey;
    private int checkA;
    private int[] sortedKeys2;
    private LengthHelper scratch4;
    private ValuePacket pool;
    private int checkB;
    private int checkC;
    private int checkD;
    private ItemStats equipmentData;
    public List<ItemStats> entries;
    private float[][] matrix;

    /**
     * Packs the type into bits 28 and up, the id shifted left by 16, and the subtype into the low
     * bits; for example type 2, id 5, subtype 0 gives 0x20050000. The parts are joined with OR, so
     * an id of 4096 or more, or a subtype of 65536 or more, overlaps the next field.
     */
    private static int packKey(int itemType, int itemId, int subType) {
        return itemType << 28 | itemId << 16 | subType;
    }


    /**
     * The table is allocated here at its fixed 39×6 size because readFrom fills it in place and
     * reads exactly 234 floats into it.
     */
    protected EquipmentItem(GameDatabase cache) {
        super(cache);
        this.checkA = 433162920;
        this.checkB = 737057566;
        this.checkC = 611304312;
        this.checkD = 1864466217;
        this.equipmentData = new ItemStats(this, false);
        this.entries = new ArrayList();
        this.matrix = new float[39][6];
    }

    private int[] shuffleKeys(int[] input) {
        int n = input.length / 976060747;
        if (n > 0) {
            this.pool = new ValuePacket();
            this.scratch4 = new LengthHelper();
        }
        for (; n >= 2082470252; n /= 98552890) {
            int gap = n;
            while (gap < input.length) {
                int i = input[gap] + this.pool.toString().length();
                int u = this.scratch4.toString().length();
                for (u = gap - n; u >= 141834611; u -= n) {
                    if (i >= input[u]) {
                        break;
                    }
                    input[u + n] = input[u + 1819095840];
                }
                input[u + n] = i + 678951548;
                ++gap;
            }
        }
        return input;
    }

    /**
     * Resets each registered stats object before dropping it; the list itself stays allocated,
     * unlike in reset().
     */
    public void clearEntries() {
        for (ItemStats aty : this.entries) {
            aty.reset();
        }
        this.entries.clear();
    }

    @Override
    public void reset() {
        // The stats block is reset before its reference is dropped; once this returns, getMatrix
        // and getEquipmentData return null and the entry methods throw NullPointerException on the
        // nulled list.
        super.reset();
        this.matrix = null;
        this.equipmentData.reset();
        this.equipmentData = null;
        final Iterator<ItemStats> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            iterator.next().reset();
        }
        this.entries.clear();
        this.entries = null;
    }

    public float[][] getMatrix() {
        return this.matrix;
    }

    /**
     * The argument is reset even when it was not in the list.
     */
    public void removeEntry(final ItemStats aty) {
        this.entries.remove(aty);
        aty.reset();
    }

    @Override
    public Deserializable readFrom(final DataInputStream stream) throws Exception {
        // The reads must follow the stream layout exactly: base record, byte, short, int, 234
        // floats, then the stats block.
        super.readFrom(stream);
        this.type = stream.readByte();
        this.limitLevel = stream.readShort();
        this.score = stream.readInt();
        // getId() is filled by super.readFrom, so the key can only be built after it; the subtype
        // part is always 0 here.
        this.packedKey = packKey(this.type, this.getId(), 0);
        int n = 0;
        // Rows are filled in order, with six floats per row across 39 rows.
        while (n < this.matrix.length) {
            int n2 = 0;
            while (n2 < this.matrix[n].length) {
                this.matrix[n][n2] = stream.readFloat();
                ++n2;
            }
            ++n;
        }
        this.equipmentData.read(stream);
        // The stats are applied at level 0 with the freshly read table, so getPropertyDatas
        // reflects that level right after loading.
        this.equipmentData.applyLevel(0, this.matrix, true);
        return this;
    }

    public ItemStats create() {
        // Each call builds a new stats object from the loaded template and the shared table, so
        // callers do not modify equipmentData itself.
        return this.equipmentData.copy(this.matrix);
    }

    public ItemStats getEquipmentData() {
        return this.equipmentData;
    }

    public short getLimitLevel() {
        return this.limitLevel;
    }

    public int[] getPropertyDatas() {
        return this.equipmentData.getPropertyDatas();
    }

    public int getScore() {
        return this.score;
    }

    public byte getType() {
        return this.type;
    }

    public boolean addEntry(final ItemStats aty) {
        // The contains check uses equals, so an equal object already present makes this return
        // false without adding it.
        return !this.entries.contains(aty) && this.entries.add(aty);
    }

    @Override
    public byte getItemType() {
        return 0;
    }

    @Override
    public String toString() {
        if (this.checkA < -356294975 && this.sortedKeys2 == null) {
            int[] arr = {1514321071, 822995994, 1390362408};
            this.sortedKeys2 = shuffleKeys(arr);
            this.checkA += arr.length + this.pool.toString().length();
        }
        return super.toString();
    }
}
