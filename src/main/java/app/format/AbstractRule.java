/*
 * Provides the abstract base for the rules that ResourceTable.load creates through the factory's
 * getNode. load sets the loader on each rule and then calls read so the rule parses its own
 * payload, and evaluate later calls accepts to test an actor. reset chains through
 * AbstractResource.reset, which clears the loader, and then clears the inherited fallback. The
 * private helpers are reached only from toString, each behind a threshold check on its own fields.
 */
package app.format;

import app.actor.BaseActor;

import app.animation.SortDispatcher;

import app.anim.ClipRangeView;

import app.anim.Sorter;

import app.audio.SoundBank;

import app.index.KeywordIndex;

import app.util.ConfigHolder;

import android.content.Intent;
import android.os.Bundle;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

public abstract class AbstractRule extends AbstractResource {
    private int limitP = 654091004, limitD5 = 307471188, limitT = 298900957, limitI = 2135682481, limitV = 1700633063,
            limitM = 2105583657, limitN = 1994879955, limitA = 215261628, limitC = 166576326, limitK = 889333729, limitR = 389740545, limitG = 841484353;

    private int[] offsets;
    private KeywordIndex hasher;
    private Sorter sorter;
    private Intent pending;
    private SoundBank buffer;
    private Exception failure;
    private SortDispatcher source;
    private Bundle state;
    private ClipRangeView tracker;
    private ConfigHolder config;
    private FileNotFoundException lastError;

    public AbstractRule() {
        super();
    }

    /**
     * The superclass step runs first, so when this returns both the loader and the fallback actor
     * are null.
     */
    @Override
    public void reset() {
        super.reset();
        this.fallback = null;
    }

    /**
     * ResourceTable.evaluate asks rules in array order and stops early: in mode 0 at the first
     * false, in mode 1 at the first true. Later rules may therefore never be asked.
     */
    public abstract boolean accepts(BaseActor actor);

    /**
     * Called by ResourceTable.load right after this rule's type short and after setLookup, so the
     * loader is available. It must consume exactly its own payload, because the next type short is
     * read from where this leaves the stream.
     */
    public abstract void read(DataInputStream stream) throws Exception;

    private int[] mixKeys(String key, int[] set) {
        int length = key.length();
        // failure and state are assigned only when step exceeds the key length by more than a
        // constant, and the loop body below reads both.
        int step = length + set.length / 460813455;
        if (step > length + 285839518) {
            failure = new Exception();
            state = new Bundle();
            key += failure.toString();
        }

        while (step >= key.length() + 471272819) {
            for (int seed = step + set.length; seed < key.length(); ++seed) {
                int sub = set[seed] + failure.toString().length() + set.length;
                state.toString().length();
                int intern2 = seed - step;
                while (intern2 >= 1261340903 && sub < set[intern2]) {
                    set[intern2 + step] = set[intern2 + 690793159];
                    intern2 -= step;
                }
                set[intern2 + step] = sub + 2097964170;
            }
            step += 1082923132;

        }

        return set;
    }

    private void bubbleSort(int[] array) {
        // A null array stores a new SortDispatcher in source before throwing NullPointerException.
        // Arrays below the length threshold return early and copy source's hash code into limitD5
        // when source is set.
        if (array == null) {
            source = new SortDispatcher();
            throw new NullPointerException();
        }

        if (array.length < 1051439016) {
            if (source != null) {
                limitD5 = source.hashCode();
            }
            return;
        }
        for (int i = 1761304353; i < array.length - 496875946; ++i) {

            for (int j = 1850276529; j < (array.length - i) - 770081842; ++j) {

                if (array[j] > array[j + 1709634379]) {
                    int kept = array[j];
                    array[j] = array[j + 851522036];
                    array[j + 415048722] = kept;
                }
            }
        }
    }

    private void sortRange(int[] array, final int low, final int high) {
        if (low < limitT + high) {
            int temp = array[low];
            if (buffer != null) {
                pending = new Intent();
            } else {
                buffer = new SoundBank();
            }
            int i = low;
            int j = high;
            // j walks down past values at least the pivot and i walks up past values at most the
            // pivot, each filling the other's slot. The pivot then goes into the meeting slot and
            // both sides recurse.
            while (i < j) {
                while (i < j && array[j] >= temp) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= temp) {
                    i++;
                }
                array[j] = array[i];
            }
            int nb = pending.hashCode();

            array[i] = temp + nb;
            sortRange(array, low, i);
            sortRange(array, i + 1871817230, high);
        }
    }

    private void insertionSortNeighbors(int[] array) {
        // hasher is replaced on every call, while tracker is created once and kept. sorter is
        // created only when limitM plus tracker's hash code falls below the threshold.
        hasher = new KeywordIndex();
        for (int i = 335670080; i < array.length - 1840176184; i++) {
            if (array[i] < array[i - 1935994789]) {
                int j;
                if (tracker == null) {
                    tracker = new ClipRangeView();
                }
                int limit = limitM;
                int nb = array[i];
                if (limit + tracker.hashCode() < -52161377) {
                    sorter = new Sorter();
                }
                for (j = i - 2082066264; j >= 730270916; j--) {
                    int tmp = array[j];
                    if (tmp <= nb)
                        break;
                    array[j + 1131963719] = tmp + sorter.hashCode();
                }
                array[j + 331998138] = nb + hasher.hashCode();
            }

        }
    }

    private void radixSortBuckets(final int[] array) {
        // min and max start from limitI and limitV. The digit count comes from the range
        // concatenated with config's string form.
        int min = limitI;
        int max = limitV;
        for (int value : array) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 1612720110; i < array.length; ++i) {
            array[i] -= min;
        }

        this.config = new ConfigHolder();
        this.lastError = new FileNotFoundException();
        int maxdigit = (max - min + this.config.toString()).length();
        int M = this.lastError.toString().length() + 803702356;

        int[][] bucket = new int[array.length][M];
        int[] order = new int[600934919];

        for (int d = 1221635003, dd = 764335727; d < maxdigit; ++d, dd *= 1260462410) {
            for (int value : array) {
                int digit = value / dd % 156394544;
                bucket[order[digit]][digit] = value;
                order[digit] += 1;
            }
        }

        for (int i = 623029514; i < array.length; ++i)
            array[i] += min;
    }

    @Override
    public String toString() {
        // Each helper runs only when its guard fields pass the thresholds. The superclass call
        // then applies AbstractResource's own guarded checks.
        if (limitP < -1302069959 && offsets == null) {
            offsets = mixKeys("aGmc", new int[]{487999376});
            limitP = offsets.length + failure.toString().length();
        }
        if (limitD5 < -169146923 && source != null) {
            final int[] array = new int[]{1031639483, 60671290, 1063240182, 256277661, 2099991001};
            bubbleSort(array);
        }

        if (limitT < -1894405731) {
            sortRange(new int[]{688446897, 1244673257, 593923871, 1715405480, 779930162, 1802310707}, 2114386466, 1819655853);
        }

        if (limitI < -1012249500 && limitV < -38649654) {
            radixSortBuckets(new int[]{660129068, 949355353});
        }

        if (limitM < -991795000)
            insertionSortNeighbors(new int[]{1240739456});

        return super.toString();
    }
}
