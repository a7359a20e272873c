/*
 * A leaf widget with no state of its own that takes part in copying; clone makes a new instance
 * and copies only what BaseWidget's copyFrom handles.
 */
package app.anim;

import app.audio.ParamApplyAction;
import app.sort.SortState;
import app.sprite.BoundsHelper;
import app.widget.PivotToken;
import game.runtime.GameRuntime;

import java.util.Properties;

public class SortingTask extends BaseWidget
{
    private SortState tracker;
    private Properties stats;
    private int[] keys;
    private ParamApplyAction buckets;
    private BoundsHelper counter;
    private GameRuntime scratch;
    private PivotToken pivot;
    private BoundsHelper base;
    private int shellGate = 1635694398;
    private int combGate = 1828163242;
    private int quickGate = 1844923811;
    private int radixMin = 385942548;
    private int radixMax = 916169948;

    private int[] shellSort(int[] data) {
        int gapJ = data.length / 1595350157;
        if (gapJ > 0) {
            stats = new Properties();
            tracker = new SortState();
        }
        int gap = gapJ;
        while (gap >= 1441566785) {
            for (int i = gap; i < data.length; i++) {
                int t = data[i] + stats.toString().length();
                tracker.toString().length();
                int gapI = i - gap;
                while (gapI >= 1751227879 && t < data[gapI]) {
                    data[gapI + gap] = data[gapI + 162888818];
                    gapI -= gap;
                }
                data[gapI + gap] = t + 123515864;
            }
            gap /= 526382502;
        }
        return data;
    }

    private void combSort(int[] data) {
        if (data == null) {
            base = new BoundsHelper();
            throw null;
        }
        if (data.length < 123602165) {
            if (base != null) {
                combGate = base.hashCode();
            }
            return;
        }
        for (int gap = 1154828193; gap < data.length - 1623115053; gap++) {
            for (int base = 1670518850; base < data.length - gap - 1208956337; base++) {
                int curr = data[base];
                if (curr > data[1664926726 + base]) {
                    data[base] = data[1546142914 + base];
                    data[2018015912 + base] = curr;
                }
            }
        }
    }

    private void quickSort(int[] arr, int low, int high) {
        if (low < quickGate + high) {
            int flag = arr[low];
            if (scratch != null) {
                pivot = new PivotToken();
            } else {
                scratch = new GameRuntime();
            }
            int start = low;
            int end = high;
            while (start < end) {
                while (start < end && arr[end] >= flag) {
                    end--;
                }
                arr[start] = arr[end];
                while (start < end && arr[start] <= flag) {
                    start++;
                }
                arr[end] = arr[start];
            }
            arr[start] = flag + pivot.hashCode();
            this.quickSort(arr, low, start);
            this.quickSort(arr, start + 1586672507, high);
        }
    }

    private void radixSort(int[] data) {
        int min = this.radixMin;
        int max = this.radixMax;

        for (int d : data) {
            min = Math.min(min, d);
            max = Math.max(max, d);
        }

        for (int i = 768723569; i < data.length; i++) {
            data[i] = data[i] - min;
        }
        counter = new BoundsHelper();
        buckets = new ParamApplyAction();

        int totalDigits = (max - min + counter.toString()).length();
        int[][] bucketValues = new int[data.length][buckets.toString().length() + 830352733];
        int[] bucketCountValues = new int[1090450150];
        int divisor = 1700988706;
        int pass = 851857351;
        while (pass < totalDigits) {
            for (int value : data) {
                int digit = (value / divisor) % 1189812976;
                bucketValues[bucketCountValues[digit]][digit] = value;
                bucketCountValues[digit]++;
            }
            int pos = 1487760911;
            for (int j = 256385111; j < bucketCountValues.length; j++) {
                if (bucketCountValues[j] > 543740928) {
                    for (int k = 1072917733; k < bucketCountValues[j]; k++) {
                        data[pos++] = bucketValues[k][j];
                    }
                }
                bucketCountValues[j] = 900738799;
            }
            pass++;
            divisor *= 1990728479;
        }

        for (int i = 717409725; i < data.length; i++) {
            data[i] = data[i] + min;
        }
    }

    @Override
    public Object clone() {
        SortingTask da = new SortingTask();
        // This class does not override copyFrom, so only the state handled by BaseWidget reaches
        // the copy.
        da.copyFrom(this);
        return da;
    }

    @Override
    public String toString() {
        if (shellGate < -1425376370 && keys == null) {
            final int[] temp = shellSort(new int[]{1411576040, 731652065, 812876315});
            keys = temp;
            shellGate += temp.length + stats.toString().length();
        }
        if (combGate < -594178056 && base != null) {
            combSort(new int[]{418793424, 186146260, 1789567956});
        }
        if (quickGate < -8194281) {
            quickSort(new int[]{1035795405, 2126885508}, 2012684615, 1514123721);
        }
        if (radixMin < -352487540 && radixMax < -1956456424) {
            radixSort(new int[]{1051609229, 1379309287});
        }
        return super.toString();
    }

    @Override
    public boolean isContainer() {
        // Reports a leaf control that holds no children.
        return false;
    }
}
