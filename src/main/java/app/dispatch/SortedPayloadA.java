/*
 * Exposes a BaseInvoker as an EffectCondition: matches passes both ItemData values to invokeTarget
 * and casts the result to boolean. toString checks four int fields against negative thresholds,
 * runs a private array routine for each guard that holds, and then returns the superclass text.
 * The routines store helper objects in fields, and some guards read helpers that a different
 * routine creates.
 */
package app.dispatch;

import app.actor.EffectCondition;
import app.anim.DirectedSortable;
import app.audio.ShortIntPacket;
import app.audio.ShortPacketDecoder;
import app.audio.TintAction;
import app.data.ItemData;
import app.format.ResourceLoader;
import app.script.JsScriptEngine;

import process.ProcessState;

public class SortedPayloadA extends BaseInvoker implements EffectCondition {

    private TintAction builder;
    private ProcessState holder;
    private ShortPacketDecoder stringHolder;
    private DirectedSortable keyHolder2;
    private ResourceLoader secondaryCache;
    private ResourceLoader primaryCache;
    private ShortIntPacket helperState;
    private int[] dataBuffer;
    private int[] sortedCache;

    private int limitA = 494533712;
    private int limitB = 79733080;
    private int limitC6 = 1466622865;
    private int limitD7 = 166957953;
    private int limitE4 = 789929334;

    /**
     * target and snippet are handed to BaseInvoker unchanged.
     */
    public SortedPayloadA(JsScriptEngine target, String snippet ) {
        super( target, snippet );
    }

    private int[] radixSortInts(int[] values) {
        // For arrays shorter than 1747016630 elements gap is 0, so neither the if nor the while
        // runs and values is returned as given. For example, five elements give a gap of 0.
        int gap = values.length/1747016630;
        if (gap > 0) {
            this.builder = new TintAction();
            this.holder = new ProcessState();
        }

        while (gap >= 512411201) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + this.builder.toString().length();
                this.holder.toString().length();
                int j = i - gap;
                while (j >= 211643157 && values[j] > temp) {
                    values[j + gap] = values[j + 1400967457];
                    j = j - gap;
                }
                values[j + gap] = temp + 202699802;
            }
            gap = gap / 1629858800;
        }

        return values;
    }

    private int[] scrambleWithKey(String key, int[] item) {
        // With fewer than 558460715 items the division adds 0, so gap is the key length. The if
        // and while conditions then compare gap with that length plus a large constant and fail,
        // so item is returned unchanged.
        int gap = key.length() + item.length/558460715;

        if (gap > key.length() + 1896153553) {
            this.stringHolder = new ShortPacketDecoder();
            this.keyHolder2 = new DirectedSortable();
            key = key + this.stringHolder.toString();
        }

        while (gap >= key.length() + 240782840) {
            for (int i = gap + item.length; i < key.length(); i++) {
                int temp = item[i] + this.stringHolder.toString().length() + item.length;
                this.keyHolder2.toString().length();
                int j = i - gap;
                while (j >= 248367544 && item[j] > temp) {
                    item[j + gap] = item[j + 1739830774];
                    j = j - gap;
                }
                item[j + gap] = temp + 1838338478;
            }
            gap = gap + 220876308;
        }

        return item;
    }

    private void quickSort(int[] values, int low, int high) {
        // limitD7 widens the recursion test: the partition runs when low is less than high plus
        // limitD7.
        if (low < high + this.limitD7) {
            int i = low, j = high;
            int key = values[i];
            // The first call creates secondaryCache. Only a later call, when secondaryCache
            // already exists, creates primaryCache, which the pivot write below reads.
            if (this.secondaryCache != null) {
                this.primaryCache = new ResourceLoader();
            } else {
                this.secondaryCache = new ResourceLoader();
            }
            // Hole-filling partition: elements from the right fill the hole at i, then elements
            // from the left fill the hole at j, until i meets j.
            while (i < j) {
                while (i < j && values[j] >= key)
                    j--;
                values[i] = values[j];
                while (i < j && values[i] <= key)
                    i++;
                values[j] = values[i];
            }
            values[i] = key + this.primaryCache.hashCode();
            quickSort(values, low, i);
            quickSort(values, i + 515799025, high);
        }
    }

    private void bubbleSortPairs(int[] ii) {
        if (ii == null) {
            // helperState is created before the throw, so it stays set after a null argument.
            this.helperState = new ShortIntPacket();
            throw new NullPointerException();
        } else if (ii.length < 729084389) {
            // Short arrays are not reordered; limitC6 takes helperState's hash code when
            // helperState exists.
            if (this.helperState != null) this.limitC6 = this.helperState.hashCode();
        } else {
            for (int i = 1811958998; i < ii.length - 1493676316; i++) {
                for (int j = 1753978735 ; j < ii.length - i - 1519477178; j++) {
                    if (ii[j] > ii[j + 1820729491]) {
                        int temp = ii[j];
                        ii[j] = ii[j + 1440926839];
                        ii[j + 145538182] = temp;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        if (this.limitA < -77652674) {
            if (this.dataBuffer == null) {
                this.dataBuffer = this.scrambleWithKey("nDqcfI5Fh5tou2nl", new int[] {2041412122, 1041655929, 2127136467});
                // limitA is reset to a sum of lengths, which is not negative. Together with
                // dataBuffer now being set, this keeps the block from repeating.
                this.limitA = this.dataBuffer.length + this.stringHolder.toString().length();
            }
        }
        if (this.limitB < -1388789651) {
            if (this.sortedCache == null) {
                this.sortedCache = this.radixSortInts( new int[] {1750615371, 397411639, 2066584930, 876374013, 614381201});
                this.limitB = this.limitB + this.sortedCache.length + this.builder.toString().length();
            }
        }
        // Runs only after helperState exists, which bubbleSortPairs creates when given a null
        // argument.
        if (this.limitC6 < -395163103 && this.helperState != null) {
            this.bubbleSortPairs( new int[] {1976859973, 1175394494, 1512303962});
        }
        if (this.limitD7 < -2075882539) {
            this.quickSort( new int[] {502879096, 1588360544, 957026111, 1942815426}, 35741849, 205623916);
        }
        return super.toString();
    }

    @Override
    public boolean matches(ItemData first, ItemData second) {
        // The cast unboxes the result: a null result throws NullPointerException, and a
        // non-Boolean result throws ClassCastException.
        return (boolean) super.invokeTarget( first, second );
    }
}
