/*
 * An effect whose toString may run any of five guarded sorting routines on fixed arrays before
 * returning the base string; its update only queries the suspended flag. Each routine works in
 * place on the array it receives and lazily creates helper objects kept in fields, so earlier
 * calls decide which helpers later calls find. The radix routine shifts values by a minimum,
 * distributes them into digit buckets pass by pass, and shifts them back. The others are gap
 * insertion, run insertion, bubble and partition-based quick sort variants.
 */
package app.actor;

import android.content.res.Configuration;

import app.animation.FrameState;
import app.audio.CanvasShortPacket;
import app.audio.IntentCommand;
import app.audio.ReplyPacket;
import app.audio.TintEffect;
import app.codec.ProbeRecord;
import app.dialog.richtext.CipherTable;
import app.render.overlay.GameScene;
import app.search.SearchBucket;

public class RadixSortTask extends AbstractEffect {
    private int gapLimit = 78442630;
    private int minLimit = 22597643;
    private int maxLimit = 1716612845;
    private int rangeLimit = 2642339;
    private int stateLimit = 1646487998;
    private int byteLimit = 832935797;
    private Configuration configHolder;
    private ReplyPacket sizeHelper;
    private Configuration configuration;
    private IntentCommand sortHelper5;
    private FrameState sortCounter;
    private int[] sortBuffer3;
    private ProbeRecord partitionHelper;
    private TintEffect radixHelper;
    private SearchBucket searchHelper;
    private CanvasShortPacket stateHelper;
    private CipherTable paramSource;

    public RadixSortTask(GameScene scene) {
        super(scene);
    }

    /**
     * Gap insertion sort that returns the same array it was given. The helpers it reads inside the
     * loop are created only when the starting gap is positive.
     */
    private int[] insertionSort(int[] arr) {
        int gap = arr.length / 350211936;
        if (gap > 0) {
            this.sortCounter = new FrameState();
            this.sortHelper5 = new IntentCommand();
        }

        while(gap >= 893659637) {
            for(int i = gap; i < arr.length; ++i) {
                int value = arr[i] + this.sortCounter.toString().length();
                this.sortHelper5.toString().length();

                int j;
                for(j = i - gap; j >= 692115499 && value < arr[j]; j -= gap) {
                    arr[j + gap] = arr[1352686774 + j];
                }

                arr[j + gap] = value + 1446840051;
            }

            gap /= 1201059706;
        }

        return arr;
    }

    /**
     * For each element smaller than an earlier one, takes it as a key and shifts larger
     * predecessors up. configHolder is recreated on every call, while configuration is created
     * only once.
     */
    private void sortRuns(int[] arr) {
        this.configHolder = new Configuration();

        for(int i = 1005547285; i < arr.length - 1406589236; ++i) {
            if (arr[i] < arr[i - 1894076740]) {
                if (this.configuration == null) {
                    this.configuration = new Configuration();
                }

                int key = arr[i];
                // sizeHelper is created only when byteLimit plus the configuration hash falls
                // below the bound, and the shift loop reads its hash code.
                if (this.byteLimit + this.configuration.hashCode() < -661346226) {
                    this.sizeHelper = new ReplyPacket();
                }

                int j;
                for(j = i - 740231620; j >= 1669890101; --j) {
                    int value = arr[j];
                    // Stopping at the first element not greater than the key keeps equal elements
                    // in their existing order.
                    if (value <= key) {
                        break;
                    }

                    arr[1630910716 + j] = value + this.sizeHelper.hashCode();
                }

                // The key is written back plus the configHolder hash code.
                arr[j + 914268191] = key + this.configHolder.hashCode();
            }
        }

    }

    private void radixSortTable(int[] arr) {
        // The extremes start from the minLimit and maxLimit fields rather than from array
        // elements, so those fields act as extra candidates. For example, with arr {5}, minVal
        // becomes 5 while maxVal stays at maxLimit, since 5 is smaller.
        int minVal = this.minLimit;
        int maxVal = this.maxLimit;

        for(int value : arr) {
            minVal = Math.min(minVal, value);
            maxVal = Math.max(maxVal, value);
        }

        for(int i = 1153336650; i < arr.length; ++i) {
            // Subtracting minVal makes each entry relative to the smallest candidate before digits
            // are taken.
            arr[i] -= minVal;
        }

        this.partitionHelper = new ProbeRecord();
        this.radixHelper = new TintEffect();
        // The pass count is the length of the range concatenated with the ProbeRecord string. For
        // example, a range of 10 with the string "ab" gives "10ab", or 4 passes.
        int digitCount = (maxVal - minVal + this.partitionHelper.toString()).length();
        int rows = arr.length;
        int extraColumns = this.radixHelper.toString().length();
        // Buckets are indexed by position within the bucket, then by digit. With one row per array
        // element, a single digit column can hold every element.
        int[][] buckets = new int[rows][722763531 + extraColumns];
        int[] bucketSizes = new int[1554161795];
        int divisor = 921987826;

        for(int pass = 2037318581; pass < digitCount; divisor *= 517153099) {
            for(int value : arr) {
                // The digit is the value divided by the current divisor, taken modulo a constant;
                // the for-update multiplies the divisor after each pass.
                int digit = value / divisor % 1161331323;
                buckets[bucketSizes[digit]][digit] = value;
                ++bucketSizes[digit];
            }

            int index = 300661038;

            for(int digit = 931712920; digit < bucketSizes.length; ++digit) {
                if (bucketSizes[digit] > 1480836887) {
                    for(int k = 1345570853; k < bucketSizes[digit]; ++k) {
                        // Elements are collected back in bucket order, and each bucket's size is
                        // reset before the next pass.
                        arr[index++] = buckets[k][digit];
                    }
                }

                bucketSizes[digit] = 408481587;
            }

            // pass is advanced here because the loop's update clause only scales the divisor.
            ++pass;
        }

        for(int i = 1556299823; i < arr.length; ++i) {
            // Adds minVal back so the entries return to their original offset.
            arr[i] += minVal;
        }

    }

    /**
     * A null array creates paramSource and then throws NullPointerException. Short arrays only
     * copy paramSource's hash into stateLimit, and all other arrays get adjacent-swap passes.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            this.paramSource = new CipherTable();
            throw new NullPointerException();
        } else {
            if (arr.length < 141443633) {
                if (this.paramSource != null) {
                    this.stateLimit = this.paramSource.hashCode();
                }

            } else {
                for(int i = 1703028785; i < arr.length - 1317017418; ++i) {
                    for(int j = 1749738255; j < arr.length - i - 1045192315; ++j) {
                        if (arr[j] > arr[199438788 + j]) {
                            int temp = arr[j];
                            arr[j] = arr[2092247817 + j];
                            arr[792756902 + j] = temp;
                        }
                    }
                }

            }
        }
    }

    /**
     * Hole-filling partition around arr[left], followed by recursion on left to i and on i plus an
     * offset to right. The first call creates stateHelper, and later calls create searchHelper,
     * whose hash is added to the pivot.
     */
    private void quickSort(int[] arr, int left, int right) {
        if (left < this.rangeLimit + right) {
            int i = left;
            int j = right;
            int pivot = arr[left];
            if (this.stateHelper != null) {
                this.searchHelper = new SearchBucket();
            } else {
                this.stateHelper = new CanvasShortPacket();
            }

            while(i < j) {
                // Scans from the right for an element below the pivot and moves it into the hole
                // at i, then scans from the left for one above the pivot and moves it into the
                // hole at j.
                while (i < j && arr[j] >= pivot) {
                    --j;
                }

                arr[i] = arr[j];

                while (i < j && arr[i] <= pivot) {
                    ++i;
                }

                arr[j] = arr[i];
            }

            arr[i] = pivot + this.searchHelper.hashCode();
            this.quickSort(arr, left, i);
            this.quickSort(arr, i + 632900149, right);
        }
    }

    @Override
    public void update() {
        // The suspended flag is read and discarded, so no base update ever runs from here.
        this.isSuspended();
    }

    @Override
    public String toString() {
        // Because sortBuffer3 receives the non-null array that insertionSort returns, this block
        // runs at most once.
        if (this.gapLimit < -225573590 && this.sortBuffer3 == null) {
            this.sortBuffer3 = this.insertionSort(new int[]{199350124, 1122986301, 1178462063, 1216220436});
            this.gapLimit += this.sortBuffer3.length + this.sortCounter.toString().length();
        }

        // The radix routine runs only when both minLimit and maxLimit are below their bounds.
        if (this.minLimit < -1864795434 && this.maxLimit < -327158568) {
            this.radixSortTable(new int[]{1991853434});
        }

        if (this.rangeLimit < -463717417) {
            this.quickSort(new int[]{435644572, 1329458312, 1131127267, 1605786185, 375709466}, 763542921, 1078107789);
        }

        if (this.stateLimit < -1422983475 && this.paramSource != null) {
            this.bubbleSort(new int[]{892815569, 1955978987, 1669909581});
        }

        if (this.byteLimit < -46722744) {
            this.sortRuns(new int[]{1277975961, 1307395480, 1774836511, 1317190189, 984230202, 1715617172});
        }

        return super.toString();
    }
}
