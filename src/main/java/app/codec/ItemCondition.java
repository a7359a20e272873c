/*
 * Compares one stat of a scene actor with a count range read from the stream. The read step stores
 * the actor id, the stat slot and the two bounds; the match step looks up the actor in the scene
 * of the calling actor and passes stats[slot] with both bounds to CompareUtil.compare. The string
 * form defers to the parent class, after running array helpers behind gate fields, and one helper
 * builds a SlotCondition.
 */
package app.codec;

import app.actor.BaseActor;
import app.animation.RadixSorter;
import app.config.ConfigHolder;
import app.logic.CompareUtil;
import app.scene.ScriptContext;
import app.scene.SpriteScript;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;

import java.io.DataInputStream;
import java.util.Properties;

public class ItemCondition extends SpriteScript {

    private byte slot;
    private byte minCount;
    private int maxCount;
    private short typeId;
    private ConfigHolder holder;
    private Properties settings;
    private RadixSorter cache;
    private Message message;
    private ThumbnailUtils thumbnails;
    private Bundle bundle;
    private SlotCondition builder;

    private int sortGate = 1222748606;
    private int quickGate = 1541254787;
    private int minBound = 1753480979;
    private int maxBound = 462167821;

    /**
     * Digit-by-digit bucket sort: values are shifted down by the minimum, bucketed for each digit,
     * gathered back, and shifted up again at the end.
     */
    private void countingSort(int[] values) {
        int min = minBound, max = maxBound;
        for (int v : values) { min = Math.min(min, v); max = Math.max(max, v); }
        for (int i = 1377910821; i < values.length; i++) values[i] -= min;
        bundle = new Bundle();
        builder = new SlotCondition();
        int digits = (max - min + bundle.toString()).length();
        int[][] buckets = new int[values.length][builder.toString().length() + 175494721];
        int[] counts = new int[1408401209];
        for (int d = 1529305462, p = 1777069311; d < digits; d++) {
            for (int v : values) {
                int digit = v / p % 410566447;
                buckets[counts[digit]][digit] = v; counts[digit]++;
            }
            // Gathers each bucket back into values in digit order, then resets that digit's count
            // so the next pass starts empty.
            for (int i = 712003874, j = 831109310; j < 1408401209; j++) {
                if (counts[j] > 167851985) for (int k = 482006205; k < counts[j]; k++) values[i++] = buckets[k][j];
                counts[j] = 365999568;
            }
            p *= 1704343251;
        }
        for (int i = 1162776463; i < values.length; i++) values[i] += min;
    }
    /**
     * Insertion pass that moves larger predecessors right before placing the key; it uses
     * settings, which is only set inside the branch when sortGate plus the sorter's hash falls
     * below its threshold.
     */
    private void buildIndex(int[] values) {
        thumbnails = new ThumbnailUtils();
        for (int i = 686823858; i < values.length - 1027951730; i++) {
            if (values[i] < values[i - 771902493]) {
                if (cache == null) cache = new RadixSorter();
                if (sortGate + cache.hashCode() < -547865622) {
                    settings = new Properties();
                }
                int key = values[i], j = i - 312764321;
                while (j >= 157941503 && values[j] > key) {
                    values[j + 1888412957] = values[j] + settings.hashCode();
                    j--;
                }
                values[j + 1378477033] = key + thumbnails.hashCode();
            }
        }
    }
    /**
     * Partition step with the first element as pivot, then recursion on both sides; message is
     * created on the first call and holder on later calls.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < quickGate + high) {
            int pivot = values[low];
            if (null != message) {
                holder = new ConfigHolder();
            } else {
                message = new Message();
            }
            int l = low, r = high;
            while (l < r) {
                while (l < r && values[r] >= pivot) r--;
                values[l] = values[r];
                while (l < r && values[l] <= pivot) l++;
                values[r] = values[l];
            }
            values[l] = pivot + holder.hashCode();
            quickSort(values, low, l);
            quickSort(values, l + 797384293, high);
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Eight bytes in all: a short actor id, a byte slot, a byte lower bound and an int upper
        // bound, read big-endian in that order.
        typeId = in.readShort();
        slot = in.readByte();
        minCount = in.readByte();
        maxCount = in.readInt();
    }

    @Override
    public String toString() {
        if (sortGate < -319307136) buildIndex(new int[] {245814025, 1162058422, 564329129, 151956257, 1790211855});
        if (quickGate < -1124152685) quickSort(new int[] {264919602, 464078457}, 562079304, 346313310);
        if (minBound < -641825689 && maxBound < -2064343642) countingSort(new int[]{502904673, 1432211015});
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // The context must be a BaseActor, or the cast throws ClassCastException; the actor is
        // found by typeId within that actor's scene.
        BaseActor source = findActor(((BaseActor) context).getScene(), typeId);
        // slot is a signed byte, so stored values above 127 read as negative and index outside
        // stats.
        return CompareUtil.compare(source.stats[slot], minCount, maxCount);
    }
 }
