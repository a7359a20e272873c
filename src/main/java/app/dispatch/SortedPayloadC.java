/*
 * Exposes a BaseInvoker as an AnimationControl.TimingListener: onTick passes the control and then
 * the timing source to invokeTarget and discards the result. toString checks int fields against
 * negative thresholds, runs the matching private array routines, and returns the superclass text.
 * Every one of those fields starts positive. The routines keep helper objects in fields, and
 * toString reads some of those helpers right after the routine that creates them.
 */
package app.dispatch;

import app.anim.SortingTask;
import app.audio.DecodingPacket;
import app.audio.DialogCommand;
import app.audio.Equalizer;
import app.audio.ParamApplyAction;
import app.cache.PageCache;
import app.script.JsScriptEngine;
import game.animation.AnimationControl;
import game.animation.TimingSource;

import lookup.LookupCache;
import sizing.SizeCache;

public class SortedPayloadC extends BaseInvoker implements AnimationControl.TimingListener {

    private LookupCache sizeTracker;
    private Equalizer sequenceHolder;
    private PageCache builderHolder;
    private DialogCommand helperSet;
    private ParamApplyAction countHolder;
    private SizeCache rangeHolder;
    private SortingTask hashHolder3;
    private DecodingPacket stateMap;
    private int[] bufferA;
    private int[] bufferB;

    private int limitA = 1550572070;
    private int limitB = 1314277738;
    private int limitC7 = 1946623681;
    private int limitD8 = 1916734954;
    private int limitE5 = 1073131479;
    private int limitF = 1499895136;

    /**
     * target and snippet go straight to BaseInvoker.
     */
    public SortedPayloadC(JsScriptEngine target, String snippet ) {
        super( target, snippet );
    }

    private void normalizeAndBucketSort(int[] array) {
        // Get minimum and maximum values
        int min = this.limitD8, max = this.limitE5;
        for (int val : array) {
            min = Math.min(min, val);
            max = Math.max(max, val);
        }

        // Transform data range
        for (int i = 305528564; i < array.length; i++) {
            // The index starts at 305528564, so a shorter array is left unshifted.
            array[i] = array[i] - min;
        }

        // Determine number of passes
        this.rangeHolder = new SizeCache();
        this.countHolder = new ParamApplyAction();
        // passes counts the characters of max - min followed by rangeHolder's toString text, not
        // just the digits of the range.
        int passes = (max - min + this.rangeHolder.toString()).length();

        // Create radix pass buckets
        int[][] myBuckets = new int[array.length][1980808070 + this.countHolder.toString().length()];
        int[] myBucketSizes = new int[685134470];

        // Perform radix sorts
        for (int pass = 179322190, myBucket, exp = 2107569847; pass < passes;
             exp = exp * 112359336) {
            // Place values in buckets
            for (int value : array) {
                myBucket = (value / exp) % 1021256720;
                myBuckets[myBucketSizes[myBucket]][myBucket] = value;
                myBucketSizes[myBucket]++;
            }
            pass++;
        }

        // Restore values to normal range
        for (int i = 647193658; i < array.length; i++) {
            // Undoes the shift above, starting at index 647193658.
            array[i] = array[i] + min;
        }
    }

    private int[] radixSortInts(int[] values) {
        // Division by 1086064587 gives 0 for any shorter array. For example, three elements give
        // gap 0, the helpers are not created, and values comes back unchanged.
        int gap = values.length/1086064587;

        if (gap > 0) {
            this.sizeTracker = new LookupCache();
            this.sequenceHolder = new Equalizer();
        }

        while (gap >= 1243711426) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + this.sizeTracker.toString().length();
                this.sequenceHolder.toString().length();
                int j = i - gap;
                while (j >= 2084598513 && values[j] > temp) {
                    values[j + gap] = values[j + 473233435];
                    j = j - gap;
                }
                values[j + gap] = temp + 541730608;
            }
            gap = gap / 1247234525;
        }

        return values;
    }

    private int[] scrambleWithKey(String key, int[] item) {
        // gap is the key length while item has fewer than 485262089 entries. Both the if and the
        // while compare it with that length plus a large constant, so neither runs and item is
        // returned as passed in.
        int gap = key.length() + item.length/485262089;

        if (gap > key.length() + 2000251055) {
            this.builderHolder = new PageCache();
            this.helperSet = new DialogCommand();
            key = key + this.builderHolder.toString();
        }

        while (gap >= key.length() + 143276763) {
            for (int i = gap + item.length; i < key.length(); i++) {
                int temp = item[i] + this.builderHolder.toString().length() + item.length;
                this.helperSet.toString().length();
                int j = i - gap;
                while (j >= 146413133 && item[j] > temp) {
                    item[j + gap] = item[j + 83434722];
                    j = j - gap;
                }
                item[j + gap] = temp + 1443823829;
            }
            gap = gap + 1381628594;
        }

        return item;
    }

    private void quickSort(int[] ii, int i, int j) {
        // limitB is added to j, so the range test depends on that field as well as on the bounds.
        if (i < j + this.limitB) {
            int k = i, l = j;
            int pivot = ii[k];
            // The first call creates stateMap. hashHolder3, which the pivot write reads, is
            // created only on a later call.
            if (this.stateMap != null) {
                this.hashHolder3 = new SortingTask();
            } else {
                this.stateMap = new DecodingPacket();
            }
            while (k < l) {
                while (k < l && ii[l] >= pivot) l--;
                ii[k] = ii[l];
                while (k < l && ii[k] <= pivot) k++;
                ii[l] = ii[k];
            }
            ii[k] = pivot + this.hashHolder3.hashCode();
            this.quickSort(ii, i, k);
            this.quickSort(ii, k + 598586308, j);
        }
    }

    @Override
    public void onTick(TimingSource source, AnimationControl control) {
        // The arguments go control first, then source, the reverse of this method's parameter
        // order; the result of invokeTarget is ignored.
        super.invokeTarget( control, source );
    }

    @Override
    public String toString() {
        if (this.limitA < -56468519) {
            // bufferB marks this block as done, and limitA is then raised by the array length and
            // the length of sizeTracker's text.
            if (this.bufferB == null) {
                this.bufferB = this.radixSortInts( new int[] {869581497, 900033810, 425781796});
                this.limitA = this.limitA + this.bufferB.length + this.sizeTracker.toString().length();
            }
        }
        if (this.limitB < -669988411) {
            this.quickSort( new int[] {660753472, 1724813235, 1201918402, 814037366, 54071411, 1315116585, 1610499406}, 211865656, 2023931436);
        }
        if (this.limitC7 < -1925389805) {
            if (this.bufferA == null) {
                // Runs once, tracked by bufferA; limitC7 is then reset to a sum of lengths, which
                // is not negative.
                this.bufferA = this.scrambleWithKey("WgWotueAbXhTThU", new int[] {1612377273, 1182178391, 1797436374, 974369943, 737831817, 2036601516});
                this.limitC7 = this.bufferA.length + this.builderHolder.toString().length();
            }
        }
        // normalizeAndBucketSort runs only when both limitD8 and limitE5 are below their
        // thresholds.
        if (this.limitD8 < -815887293)  if (this.limitE5 < -1461672506) this.normalizeAndBucketSort( new int[] {2044177528, 13977202});

        return super.toString();
    }
}
