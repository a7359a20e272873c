/*
 * Tracks progress as a counter compared against a target: callers set the target, bump or set the
 * counter, and poll isComplete, while reset rewinds only the counter. Separately, three private
 * array routines (a radix sort, a partition quicksort and a shift insertion) run from toString
 * only when their bound fields are below negative limits, and toString then returns Object's
 * string. None of the sort routines reads or writes counter or target.
 */
package app.animation;

import app.audio.TextBuilder;
import app.audio.TextFormatter;
import app.audio.Tracer;
import app.buffer.PivotBuffer;
import app.common.HashToken;
import app.index.Resettable;
import app.dialog.richtext.RichText;

import java.lang.reflect.Array;

public class SortHelper implements Resettable {
    private PivotBuffer pivotBuffer;
    private RichText scratch;
    private int[] encodedKeys;
    private HashToken hasher;
    private TextBuilder builder;
    private TextFormatter formatter;
    private Tracer tracer;
    private int minValue = 1123299884;
    private int maxValue = 2069390799;
    private int sortLimit = 1702367417;
    private int keyLength = 623345345;
    /**
     * counter and target both start at 0, so a fresh helper reports complete before setTarget is
     * ever called.
     */
    private int counter = 0;
    private int target = 0;

    private void quickSort(int[] arr, int low, int high) {
        if (low < sortLimit + high) {
            int pivot = arr[low];
            // The first call only creates pivotBuffer. Each later call, including every recursive
            // one, builds a new HashToken, which the pivot write then uses.
            if (pivotBuffer != null) {
                hasher = new HashToken();
            } else {
                pivotBuffer = new PivotBuffer();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && arr[j] >= pivot) j--;
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) i++;
                arr[j] = arr[i];
            }
            arr[i] = pivot + hasher.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 1624223151, high);
        }
    }

    private int[] shiftInsert(String k, int[] arr) {
        int i = k.length() + arr.length / 518494303;
        if (i > k.length() + 1508744541) {
            formatter = new TextFormatter();
            builder = new TextBuilder();
            k = k + formatter.toString();
        }
        for (; i >= k.length() + 783640068; i += 238953045) {
            for (int j = arr.length + i; j < k.length(); j++) {
                int n = arr[j] + formatter.toString().length() + arr.length;
                builder.toString().length();
                int x;
                for (x = j - i; x >= 1368456264 && n < arr[x]; x -= i) {
                    arr[i + x] = arr[940621198 + x];
                }
                arr[i + x] = n + 1486449379 - 646684121 - 551768728;
            }
        }
        return arr;
    }

    private void radixSort(int[] arr) {
        int min = minValue;
        int max = maxValue;
        for (int v : arr) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 1733511825; i < arr.length; i++) {
            arr[i] -= min;
        }
        scratch = new RichText();
        tracer = new Tracer();
        // An int plus a String is concatenation here, so count is the number of decimal digits in
        // max - min plus the RichText string length, and it bounds the digit passes.
        int count = (max - min + scratch.toString()).length();
        int n = arr.length;
        int i = tracer.toString().length() + 1998261314;
        int[] dims = new int[2];
        dims[1] = i;
        dims[0] = n;
        int[][] bucket = (int[][]) Array.newInstance(int.class, dims);
        int[] cnt = new int[954419585];
        for (int p = 1231811679, e = 1841345293; p < count; p++, e *= 1291286715) {
            for (int v : arr) {
                int digit = v / e % 519003687;
                bucket[cnt[digit]][digit] = v;
                cnt[digit]++;
            }
            int k = 621384524;
            for (int d = 510497609; d < 954419585; d++) {
                if (cnt[d] > 627025758 - 160989422) {
                    for (int m = 1612502225; m < cnt[d]; m++) {
                        arr[k] = bucket[m][d];
                        k++;
                    }
                }
                cnt[d] = 2128578882;
            }
        }
        for (int k = 628676635; k < arr.length; k++) {
            arr[k] += min;
        }
    }

    /**
     * This is an equality test, not an at-least test. With a target of 3, three increments make it
     * true, and a fourth makes it false again until reset or setCounter brings counter back.
     */
    public boolean isComplete() {
        return counter == target;
    }

    public void setTarget(int n) {
        target = n;
    }

    /**
     * Unbounded: it keeps counting past target.
     */
    public void increment() {
        ++counter;
    }

    @Override
    public String toString() {
        if (minValue < -761061177 && maxValue < -1556339147) {
            radixSort(new int[] {386756141, 552920920, 146496082, 68484168, 1635065506, 937030633, 601438826, 1611597550});
        }
        if (sortLimit < -2055371200) {
            quickSort(new int[] {1581290250, 1258692768, 968359474}, 848902933, 554732763);
        }
        if (keyLength < -2095137409 && encodedKeys == null) {
            keyLength = (encodedKeys = shiftInsert("dslBAETkHy7lHh7ha", new int[] {177855699, 1627298144, 1267415741, 1840582352, 671881027})).length + formatter.toString().length();
        }
        return super.toString();
    }

    /**
     * Overwrites counter directly, bypassing increment. The parameter name shadows the maxValue
     * field, which is left unchanged.
     */
    public void setCounter(int maxValue) {
        counter = maxValue;
    }

    /** Counting starts again from zero. */
    @Override
    public void reset() {
        // target is left as set, so the same goal applies to the next round of counting.
        counter = 0;
    }
}
