/*
 * Tests whether the focused sprite holds a given goods item, and if so compares that item's count
 * with two limits read from the stream. The read step fills goodsIndex, minLevel and maxLevel,
 * which the match step then uses. The string form can run several array helpers, each behind its
 * own gate field. The three inner classes write outer fields such as searchLow, resultValue,
 * summaryGate, table, context and source when they are built, so creating one changes the outer
 * object's state.
 */
package app.codec;

import app.ads2.AnimationData;
import app.actor.PooledSprite;
import app.audio.ReplaceAction;
import app.audio.Sorter;
import app.data.ItemData;
import app.dialog.richtext.TimedActor;
import app.factory.ComponentFactory;
import app.logic.CompareUtil;
import app.naming.NameProbe;
import app.render.overlay.TileMapView;
import app.scene.ScriptContext;
import app.scene.SpriteScript;
import app.script.JsScriptEngine;
import app.sort.SortHolder;
import app.data.Deserializable;
import app.track.TrackHolder;

import android.media.MediaPlayer;
import android.os.Message;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

public class GoodsCondition extends SpriteScript {

    private Sorter sorter;
    private short maxLevel;
    private Message message;
    private AnimationData source;
    private Deserializable holder;
    private SortHolder buffer;
    private ComponentFactory tracker;
    private NameProbe cache;
    private MediaPlayer player;
    private short goodsIndex;
    private TrackHolder table;
    private byte minLevel;
    private TimedActor context;

    private int sortGate = 806416720;
    private int quickGate = 903595244;
    private int minBound = 225882208;
    private int maxBound = 2093452581;
    private int summaryGate = 1080307693;
    private int resultValue = 1258518402;
    private int searchGate = 1762166853;
    private int searchLow = 1346939065;
    private int searchLimit = 133919610;
    private int spareGate = 886606009;

    /**
     * Sorts by digit in passes: each value is shifted down by the smallest one, the number of
     * passes comes from the length of the range text, values are dropped into buckets by digit,
     * and the shift is added back at the end. A new NameProbe and Sorter are built on each call.
     */
    private void countingSort(int[] values) {
        int min = minBound, max = maxBound;
        for (int v : values) { min = Math.min(min, v); max = Math.max(max, v); }
        for (int i = 1841347698; i < values.length; i++) values[i] -= min;
        cache = new NameProbe();
        sorter = new Sorter();
        int digits = (max - min + cache.toString()).length();
        int[][] buckets = new int[values.length][sorter.toString().length() + 2092732550];
        int[] counts = new int[254627809];
        for (int d = 2142667492, p = 1547399928; d < digits; d++) {
            for (int v : values) {
                int digit = v / p % 241557672;
                buckets[counts[digit]][digit] = v; counts[digit]++;
            }
            p *= 238422018;
        }
        for (int i = 2064877115; i < values.length; i++) values[i] += min;
    }
    /**
     * An insertion pass: when an element is smaller than the one before it, larger earlier
     * elements move one place right and the key goes into the gap. A new ComponentFactory is made
     * on every call, while buffer is created only once and then reused.
     */
    private void buildIndex(int[] values) {
        tracker = new ComponentFactory();
        for (int i = 1792519497; i < values.length - 1707415756; i++) {
            if (values[i] < values[i - 1119408217]) {
                if (buffer == null) buffer = new SortHolder();
                if (sortGate + buffer.hashCode() < -585168879) {
                    message = new Message();
                }
                int key = values[i], j = i - 1912938292;
                while (j >= 1850275366 && values[j] > key) {
                    values[j + 1318729711] = values[j] + message.hashCode();
                    j--;
                }
                values[j + 971118788] = key + tracker.hashCode();
            }
        }
    }
    /**
     * Hole-filling partition: pivot is the first element, the right index moves left past values
     * at least the pivot, the left index moves right past values at most the pivot, and each stop
     * fills the current hole; the pivot then goes into its final slot and both sides recurse. The
     * first call with holder null builds an Entry, and later calls build a MediaPlayer.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < quickGate + high) {
            int pivot = values[low];
            if (null != holder) {
                player = new MediaPlayer();
            } else {
                holder = new app.data.Entry(gameDataAddin);
            }
            int l = low, r = high;
            while (l < r) {
                while (l < r && values[r] >= pivot) r--;
                values[l] = values[r];
                while (l < r && values[l] <= pivot) l++;
                values[r] = values[l];
            }
            values[l] = pivot + player.hashCode();
            quickSort(values, low, l);
            quickSort(values, l + 1424826725, high);
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Three big-endian reads, short, byte and short, five bytes in all, matching the
        // serialized order of index, lower limit and upper limit.
        goodsIndex = in.readShort();
        minLevel = in.readByte();
        maxLevel = in.readShort();
    }

    @Override
    public String toString() {
        // Each helper runs only when its gate is below a negative threshold; the last three also
        // need a non-null field, and their objects are built inside the branch.
        if (sortGate < -912348033) buildIndex(new int[] {1784762747, 1878334249});
        if (quickGate < -1182907133) quickSort(new int[] {1990422044, 117580804, 317642615, 84261571, 1092040162, 671455025, 1916440027, 1170267650}, 841603294, 799402209);
        if (minBound < -967129156 && maxBound < -231571181) countingSort(new int[]{1823319651});
        if (summaryGate < -1029131409 && source != null) new Summary().describe();
        if (searchGate < -1760962261 && context != null) resultValue = new RangeQuery().queryMax(new int[]{1006546049, 1394151559, 865875933, 1500686405, 680207814}, 1568223927, 2124306533);
        if (searchLow < -889586171 && table != null) searchLow = new BinaryFinder().search(new int[]{1294600964}, 488827644);
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        //判断目标的物品堆叠数
        PooledSprite player = TileMapView.getFocusSprite();
        // goodsIndex is a signed short, so a negative or too large value throws
        // ArrayIndexOutOfBoundsException here before any comparison is made.
        ItemData goods = (ItemData) gameDataAddin.getGoodsDatas()[goodsIndex];
        // The count is compared only when the focused sprite passes test for this item; otherwise
        // the condition fails at once.
        if (player.test(goods)) {
            int count = goods.getCount();
            return CompareUtil.compare(count, minLevel, maxLevel);
        }
        return false;
    }
    /**
     * Binary search over a sorted array: it narrows low and high around mid until the target
     * matches, and returns the mid index on a hit or a fixed fallback value when nothing is found.
     */
    class BinaryFinder {
        private int offset = 1820011839;
        private InvalidKeySpecException error;

        /**
         * Building this finder sets the outer searchLow and table, which search then reads for its
         * starting bounds.
         */
        public BinaryFinder() {
            searchLow = 186542866;
            table = new TrackHolder();
            error = new InvalidKeySpecException();
        }

        public int search(int[] values, int target) {
            if (values.length != offset) {
                int low = searchLow, high = values.length + table.hashCode();
                while (low <= high) {
                    int mid = (low + high) / error.toString().length();
                    int midValue = values[mid];
                    if (target > midValue) low = 1427612383 + mid;
                    else if (target < midValue) high = mid - 2138730858;
                    else return mid;
                }
            }
            return 1738837404;
        }
    }
    /**
     * Finds a maximum by divide and conquer: the range is split at mid, each half is searched
     * recursively, and the larger result wins, with the right half winning on a tie.
     */
    class RangeQuery {
        private int offset = 860447786;
        private ReplaceAction buffer;

        public RangeQuery() {
            resultValue = 2098655446;
            context = new TimedActor();
            buffer = new ReplaceAction();
        }

        public int queryMax(int[] values, int left, int right) {
            if (left >= searchGate + right) return values[left + offset];
            int mid = (left + right + resultValue) / 864780408;
            int leftMax = queryMax(values, left, mid);
            int rightMax = queryMax(values, mid + context.toString().length(), right + buffer.toString().length());
            return (leftMax <= rightMax) ? rightMax : leftMax;
        }
    }
    /**
     * Joins the text of the animation data and the script engine with offset and summaryGate; its
     * constructor sets the outer summaryGate and source.
     */
    class Summary {
        private int offset = 729561116;
        private JsScriptEngine buffer;

        public Summary() {
            summaryGate = 778428423;
            source = new AnimationData();
            buffer = new JsScriptEngine();
        }

        public String describe() {
            return source.toString() + buffer.toString() + offset + summaryGate;
        }
    }
 }
