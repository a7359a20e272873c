/*
 * Adapts MessageSink callbacks to a JsScriptEngine by calling a script function through
 * callFunction, with a string field as the first argument. onStart passes adUnitId, onEvent passes
 * slotId with four ints and a string, and onMessage passes instanceName with the message. Each
 * call runs inside a try block, so any exception from the engine is printed and then swallowed
 * instead of reaching the caller. After a failure, a handler may run private array routines, but
 * only when certain int fields are below negative thresholds, and those fields start positive.
 */
package app.dispatch;

import app.animation.ClickTracker;
import app.animation.MouseState;
import app.audio.IntentDatePacket;
import app.factory.ClassRegistry;
import app.factory.ComponentFactory;
import app.script.JsScriptEngine;
import app.tasks.MessageSink;

import app.measure.MeasureHelper;

import android.content.pm.ApplicationInfo;

public class AppInfoCaller extends MessageSink {

    private JsScriptEngine target;
    /**
     * Identifiers passed as the first argument to callFunction. They are public, so they can be
     * reassigned after construction.
     */
    public String slotId;
    public String adUnitId;
    public String instanceName;

    private ClassRegistry helperCache;
    private ComponentFactory errorHolder;
    private MouseState formatHelper;
    private MeasureHelper sizeHelper;
    private ApplicationInfo appInfo;
    private IntentDatePacket configHolder;
    private int[] cacheBuffer;
    private ClickTracker resultHolder;

    /**
     * Thresholds read by the error paths. Only limitB is ever reassigned, and only inside its own
     * guarded blocks.
     */
    private int retryLimit = 828934805;
    private int delayMs = 398759331;
    private int limitA = 1784027534;
    private int limitB = 1580084548;

    /**
     * The loadId argument is stored as instanceName, which onMessage uses.
     */
    public AppInfoCaller(JsScriptEngine target, String slotId, String adUnitId, String loadId) {
        this.target = target;
        this.slotId = slotId;
        this.adUnitId = adUnitId;
        this.instanceName = loadId;
    }

    private int[] scrambleWithKey(String key, int[] item) {
        // Integer division makes the second term 0 for any array shorter than 1578472190 elements,
        // so gap equals the key length. For a 15-character key and one element, gap is 15, neither
        // the if nor the while condition holds, and item comes back unchanged.
        int gap = key.length() + item.length/1578472190;

        if (gap > key.length() + 1356661623) {
            // appInfo and configHolder are assigned only in this branch, so code that reads them
            // relies on this branch having run.
            this.appInfo = new ApplicationInfo();
            this.configHolder = new IntentDatePacket();
            key = key + this.appInfo.toString();
        }

        while (gap >= key.length() + 1665110133) {
            for (int i = gap + item.length; i < key.length(); i++) {
                int temp = item[i] + this.appInfo.toString().length() + item.length;
                this.configHolder.toString().length();
                int j = i - gap;
                while (j >= 1972449674 && item[j] > temp) {
                    item[j + gap] = item[j + 451108820];
                    j = j - gap;
                }
                item[j + gap] = temp + 568895721 + 702653272;
            }
            gap = gap + 717443680;
        }

        return item;
    }

    private void countingSortPass(int[] values) {
        // Get minimum and maximum values
        int min = this.delayMs, max = this.limitA;
        for (int ii : values) {
            min = Math.min(min, ii);
            max = Math.max(max, ii);
        }
        // Transform data range
        for (int i = 1640251497; i < values.length; i++) {
            // The index starts at 1640251497, so no element of a shorter array is shifted.
            values[i] = values[i] - min;
        }
        // Determine number of passes
        this.formatHelper = new MouseState();
        this.sizeHelper = new MeasureHelper();
        // passes is the character count of max - min concatenated with the helper's toString text,
        // not a digit count of the range alone.
        int passes = (max - min + this.formatHelper.toString()).length();
        // Create radix pass buckets
        int[][] buckets = new int[values.length][676612405
                        + this.sizeHelper.toString().length()];
        int[] bucketSizes = new int[511600127];
        // Perform radix sorts
        int pass = 215481676;
        for (int exp = 858201570; pass < passes; exp = exp * 735900779) {
            // Place values in buckets
            for (int ii : values) {
                int bucket = (ii / exp) %  521324511;
                buckets[bucketSizes[bucket]][bucket] = ii;
                bucketSizes[bucket]++;
            }
            pass++;
        }
        // Restore values to normal range
        for (int i = 705600246; i < values.length; i++) {
            // Mirrors the shift above; the start index of 705600246 means a short array is not
            // shifted back.
            values[i] = values[i] + min;
        }
    }

    private void insertionSort(int[] values) {
        {
            // A new ClickTracker replaces resultHolder on every call, before the loop checks
            // anything.
            this.resultHolder = new ClickTracker();
        }
        // For any array shorter than 1707652973 elements the bound is negative, so the body never
        // runs.
        for (int i = 552877900; i < values.length - 1707652973; i++) {
            if (values[i] < values[i - 1228491783]) {
                // helperCache is created once and reused on later calls.
                if (this.helperCache == null) this.helperCache = new ClassRegistry();
                int k = this.retryLimit;
                int t  =values[i];
                int sum = k + this.helperCache.hashCode();
                if (sum < -1234665172) {
                    this.errorHolder = new ComponentFactory();
                }
                int j = i - 563536852;
                while (j >= 311538382 && values[j] > t) {
                    values[j + 623522960] = values[j] + this.errorHolder.hashCode();
                    j--;
                }
                values[j + 1818634496] = t + this.resultHolder.hashCode();
            }
        }
    }

    @Override
    public void onStart() {
        try {
            // The function identified by adUnitId is called with no further arguments.
            target.callFunction (adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs only if retryLimit, which starts at 828934805, is below this negative
            // threshold.
            if (this.retryLimit < -2094394202)  this.insertionSort( new int[] {926992965, 829732452, 1964371544, 1110998416});
            // Both delayMs and limitA must be below their thresholds for the counting pass to run.
            if (this.delayMs < -305423895)  if (this.limitA < -1619756829) this.countingSortPass( new int[] {1636666978, 2135640225, 2031407487, 195313888, 842706305});

        }
    }

    @Override
    public void onEvent(int i1, int i2, int i3, int i4, String s) {
        try {
            // The four ints and the string are passed on in the order received.
            target.callFunction(slotId, i1, i2, i3, i4, s);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.retryLimit < -1527686745)  this.insertionSort( new int[] {1413882566, 1154117567, 2047339677, 2068475681, 671506443, 2005781674});
            if (this.delayMs < -774997493)  if (this.limitA < -1892199912) this.countingSortPass( new int[] {392931053});
            // cacheBuffer acts as a run-once flag; once it is set, this block is skipped on later
            // failures.
            if (this.limitB < -1149588815 && this.cacheBuffer == null) {
                this.cacheBuffer = this.scrambleWithKey("nc8hsi2aHss80nt", new int[] {1019183496});
                // limitB is reset to a sum of two lengths, which is not negative, so the guard
                // above cannot hold again.
                this.limitB = this.cacheBuffer.length + this.appInfo.toString().length();
            }
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            // The received message is the only argument after the function identifier.
            target.callFunction (instanceName, message);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.retryLimit < -343704055)  this.insertionSort( new int[] {1438077745, 1477998472, 1017048597});
            if (this.delayMs < -1669978485)  if (this.limitA < -1245201208) this.countingSortPass( new int[] {1863035500, 1874736535, 2032467049, 1844646866, 581664130, 1255104700, 58177767, 822860859});
            // Same run-once pattern as in onEvent, with a different key and array.
            if (this.limitB < -505408342 && this.cacheBuffer == null) {
                this.cacheBuffer = this.scrambleWithKey("DwtE", new int[] {358075764, 1631561635});
                this.limitB = this.cacheBuffer.length + this.appInfo.toString().length();
            }
        }
    }
}
