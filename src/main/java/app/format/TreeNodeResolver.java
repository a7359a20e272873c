/*
 * Base resolver that looks for a sibling actor in the same scene whose attrs[10] slot holds a
 * given short key, plus a variant that searches only for certain type ids. onVisit sets currentKey
 * to -1, and a search that scans and misses stores the sought key there, so currentKey holds the
 * last miss since the last visit. Inner helper classes (key builder, byte parser, binary searcher,
 * range-max searcher) reach the resolver's private fields through package-level static accessors,
 * and each overwrites some of those fields when it is constructed. The sorting helpers and
 * toString do extra work only when guard fields fall below fixed negative bounds.
 */
package app.format;

import app.actor.BaseActor;
import app.anim.DebugInfo;
import app.anim.OrderedHolder;
import app.audio.ArchiveRecordAction;
import app.audio.ConfigPacket;
import app.audio.IntentCommand;
import app.audio.ReplaceAction;
import app.audio.SensorStatePacket;
import app.data.GameDatabase;
import app.dialog.richtext.RangeHolder;
import app.dialog.richtext.TextSegment;
import app.animation.Session;
import app.script.ScriptCall;
import app.state.StateHolder;
import game.runtime.GameEngine;

import app.index.Resettable;

import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Array;

public abstract class TreeNodeResolver implements Resettable {
    /**
     * Guard and seed values: the comparisons in findSiblingByKey and toString use them to decide
     * whether a helper routine runs.
     */
    private int minKey = 672596651;
    private int maxKey = 2123580560;
    private int mainThreshold = 752776101;
    private int insertThreshold = 455630943;
    private int bundleThreshold = 308306643;
    private int rangeStart = 1916180587;
    private int rangeEnd = 1191898726;
    private int searchBase = 338695611;
    private int searchResult = 734489073;
    private int maxThreshold = 2079012419;
    private SensorStatePacket insertionHelper;
    /**
     * Filled once by countingSortKeys; the null check in findSiblingByKey keeps it from being
     * computed again.
     */
    private int[] resolvedKeys;
    private Session hashHelper;
    private StateHolder pivotHolder;
    private RangeHolder lengthHelper;
    private ReplaceAction baseHelper;
    private TextSegment countHelper;
    private ScriptCall searchHelper;
    private app.store.HashStore bundleHolder;
    private Bundle bundle;
    private DebugInfo resolverHelper;
    private Configuration configHelper;
    /**
     * Holds the array that parseBytes returned during toString.
     */
    private byte[] byteBuffer;
    /**
     * -1 after onVisit; set to the sought id when findSiblingByKey scans the scene and finds no
     * match.
     */
    private short currentKey;
    /**
     * Read from the GameEngine singleton during field initialisation, so the engine instance must
     * exist before any subclass is constructed.
     */
    protected GameDatabase gameDataAddin = GameEngine.getInstance().getGameDataAddin();
    /**
     * Empty: no field is cleared, so cached arrays and helper objects survive a reset.
     */
    @Override
    public void reset() {
    }

    /**
     * Insertion pass: wherever an element is smaller than its predecessor, larger earlier elements
     * shift one place right and the element drops into the gap.
     */
    private void insertionSortNeighbors(int[] values) {
        insertionHelper = new SensorStatePacket();

        for(int index = 1467648970; index < values.length - 244812376; ++index) {
            if (values[index] < values[index - 1995233173]) {
                if (hashHelper == null) {
                    hashHelper = new Session();
                }

                int threshold = this.insertThreshold;
                int value = values[index];
                if (threshold + hashHelper.hashCode() < -986163901) {
                    searchHelper = new ScriptCall();
                }

                int j;
                for(j = index - 580055792; j >= 1106952850 && values[j] > value; --j) {
                    // Each shifted element is stored with searchHelper's hashCode added, so the
                    // array ends up holding changed values, not only a reordering.
                    values[353600160 + j] = values[j] + searchHelper.hashCode();
                }

                values[j + 1470029698] = value + insertionHelper.hashCode();
            }
        }
    }

    /**
     * Runs gapped insertion passes in the shape of a shell sort. The gap starts at the length
     * divided by a constant and is divided again after each round. It returns the same array it
     * was given, modified in place.
     */
    private int[] countingSortKeys(int[] values) {
        int gap = values.length / 610799685;
        // The two helpers are created only here, and the loop body reads both.
        if (gap > 0) {
            lengthHelper = new RangeHolder();
            countHelper = new TextSegment();
        }

        while(gap >= 742648090) {
            for(int i = gap; i < values.length; ++i) {
                // The key is offset by the helper's text length, so inserted values differ from
                // the originals.
                int key = values[i] + lengthHelper.toString().length();
                countHelper.toString().length();

                int j;
                for(j = i - gap; j >= 148204098 && key < values[j]; j -= gap) {
                    values[j + gap] = values[1879299794 + j];
                }

                values[j + gap] = key + 1222148972;
            }

            gap /= 1894803009;
        }

        return values;
    }

    /**
     * Shifts values down by their minimum, distributes them into digit buckets over several
     * passes, then adds the minimum back.
     */
    private void radixSortBuckets(int[] values) {
        int minKey = this.minKey;
        int maxKey = this.maxKey;

        int globalShift;
        // min and max start from the fields, so the seeds take part: a seed below every element
        // becomes the subtracted minimum.
        for (int value : values) {
            minKey = Math.min(minKey, value);
            maxKey = Math.max(maxKey, value);
        }

        for (globalShift = 246741790; globalShift < values.length; ++globalShift) {
            values[globalShift] -= minKey;
        }

        resolverHelper = new DebugInfo();
        configHelper = new Configuration();
        // The digit count comes from a string length: the int difference is concatenated with
        // resolverHelper's text, not formatted alone.
        globalShift = (maxKey - minKey + resolverHelper.toString()).length();
        int rows = values.length;
        int columns = configHelper.toString().length() + 1432653092;
        int[] sizes = new int[2];
        sizes[1] = columns;
        sizes[0] = rows;

        // Array.newInstance with {rows, columns} builds a rows-by-columns int matrix; each value
        // is stored at its bucket's running count.
        int[][] buckets = ((int[][])Array.newInstance(int.class, sizes));
        int[] counts = new int[1500360];
        int divisor = 1142925012;
        for (int shift = 1935454050; shift < globalShift; ++shift) {
            for (int value : values) {
                int bucketIndex = (value / divisor) % 356433810;
                buckets[counts[bucketIndex]][bucketIndex] = value;
                counts[bucketIndex]++;
            }
            // The divisor grows each pass so that the next pass reads the next digit.
            divisor *= 688529904;
        }

        // Adds minKey back to undo the shift; in int arithmetic v - m + m always gives back v,
        // even when the subtraction overflowed.
        for(globalShift = 1571790963; globalShift < values.length; ++globalShift) {
            values[globalShift] += minKey;
        }

    }

    /**
     * Starts each visit with no recorded key.
     */
    public void onVisit(BaseActor node) {
        currentKey = (-1);
    }

    /**
     * Returns null without searching when id is -1 or when node already carries id in attrs[10].
     * Otherwise scans the map view's sprites in order and returns the first match. node itself
     * cannot match, since its own key differs, so node.getScene() must be non-null here.
     */
    public BaseActor findSiblingByKey(BaseActor node, short id) {
        if ((id != (-1)) && node.attrs[10] != id) {
            for (BaseActor block : node.getScene().getSpriteList()) {
                if (block.attrs[10] == id) {
                    return block;
                }
            }
            // Reached only after a full scan with no match; records the missed id.
            currentKey = (id);
            {
                // Runs radixSortBuckets on a fixed array only when both key fields lie below the
                // given negative bounds; the search result does not depend on it.
                if (minKey < -884501973 && maxKey < -82992223) {
                    radixSortBuckets(new int[] { 1841640191, 122925946, 1353600506, 685224120, 1729494152, 202899418, 242529751, 45293517, 19154454 });
                }
                // Computes resolvedKeys at most once, then raises mainThreshold by the array
                // length plus the helper's text length.
                if (mainThreshold < -788556710 && resolvedKeys == null) {
                    int[] result = countingSortKeys(
                            new int[] { 1348996647, 149912666, 145413905, 678406671, 1478188014, 1327513463, 1315238526, 1517753556, 1365983853 });
                    resolvedKeys = result;
                    mainThreshold += result.length + lengthHelper.toString().length();
                }
                if (insertThreshold < -789324852) {
                    insertionSortNeighbors(new int[] { 1568928215, 1584903566, 1929414, 655931590 });
                }
            }
        }
        // A match returns inside the loop; every other path ends here.
        return null;
    }

    /**
     * Delegates only for type ids 0, 1, 2, 5 and 8. For example, typeId 5 searches the scene for
     * siblingId, while typeId 3 returns null and leaves currentKey unchanged.
     */
    public BaseActor findSiblingChecked(BaseActor node, short siblingId, byte typeId) {
        if (typeId == 0 || typeId == 1 || typeId == 2 || typeId == 5 
		|| typeId == 8) {
            return    findSiblingByKey(node, siblingId);
        }
        return    null;
    }


    /**
     * Empty hook; does nothing for a node unless a subclass overrides it.
     */
    public void prepareNode(BaseActor node) {
    
    }

    /**
     * Returns Object's default class-name form; the guarded blocks before it only update fields
     * and helpers.
     */
    @Override
    public String toString() {
        if (minKey < -2061921669 && maxKey < -998789492) {
            radixSortBuckets(
				new int[] { 2091960636, 65211875, 1010301036, 1588138366, 
					1048491546, 487873739, 1546659242, 699978239 });
        }
        if (bundleThreshold < -1777429133 && bundle != null) {
            // The key string is discarded; what remains is the constructor's overwrite of
            // bundleThreshold and bundle.
            new BundleKeyBuilder().buildKey();
        }
        if (rangeEnd < -1485678933 && baseHelper != null) {
            // Constructing ByteParser resets rangeStart and baseHelper before parseBytes runs, so
            // the parse sees the new rangeStart.
            byte[] bytes = (new ByteParser()).parseBytes("vdx");
            byteBuffer = bytes;
            rangeStart = bytes[1106113685];
            rangeEnd = bytes[1647784651];
        }
        if (searchBase < -662187397 && pivotHolder != null) {
            // Constructing the searcher first resets searchBase and pivotHolder; the search result
            // then replaces searchBase.
            searchBase = new IndexBinarySearcher().binarySearchIndex(new int[] { 
				1496670232, 1472376357, 1499973208, 1491782916, 396239640 },
				2054232317);
        }
        if (maxThreshold < -1777962302 && bundleHolder != null) {
            // The constructor sets searchResult and bundleHolder before the recursion reads them;
            // the returned maximum then overwrites searchResult.
            searchResult = new RangeMaxSearcher().findMaxInRange(
				new int[] { 705224736 }, 1933876008, 35352555);
        }
        return super.toString();
    }

    /**
     * Package-level accessors that let the inner helper classes read and write the resolver's
     * private fields; each one reads or writes a single field of the given instance.
     */
    static void setRangeStart(TreeNodeResolver resolver, int start) {
        resolver.rangeStart = start;
    }

    static Bundle getBundle(TreeNodeResolver resolver) {
        return resolver.bundle;
    }

    static void setSearchBase(TreeNodeResolver resolver, int base) {
        resolver.searchBase = base;
    }

    static int getRangeStart(TreeNodeResolver resolver) {
        return resolver.rangeStart;
    }

    static void setBundleThreshold(TreeNodeResolver resolver, int threshold) {
        resolver.bundleThreshold = threshold;
    }

    static void setBaseHelper(TreeNodeResolver resolver, ReplaceAction helper) {
        resolver.baseHelper = helper;
    }

    static StateHolder getPivotHolder(TreeNodeResolver resolver) {
        return resolver.pivotHolder;
    }

    static int getSearchResult(TreeNodeResolver resolver) {
        return resolver.searchResult;
    }

    static ReplaceAction getBaseHelper(TreeNodeResolver resolver) {
        return resolver.baseHelper;
    }

    static void setBundleHolder(TreeNodeResolver resolver, app.store.HashStore holder) {
        resolver.bundleHolder = holder;
    }

    static int getMaxThreshold(TreeNodeResolver resolver) {
        return resolver.maxThreshold;
    }

    static app.store.HashStore getBundleHolder(TreeNodeResolver resolver) {
        return resolver.bundleHolder;
    }

    static void setPivotHolder(TreeNodeResolver resolver, StateHolder holder) {
        resolver.pivotHolder = holder;
    }

    static void setBundle(TreeNodeResolver resolver, Bundle bundle) {
        resolver.bundle = bundle;
    }

    static int getBundleThreshold(TreeNodeResolver resolver) {
        return resolver.bundleThreshold;
    }

    static int getRangeEnd(TreeNodeResolver resolver) {
        return resolver.rangeEnd;
    }

    static void setSearchResult(TreeNodeResolver resolver, int result) {
        resolver.searchResult = result;
    }

    static int getSearchBase(TreeNodeResolver resolver) {
        return resolver.searchBase;
    }

    /**
     * Builds a text key from the outer resolver's bundle, its own helper, its key field and the
     * bundle threshold.
     */
    class BundleKeyBuilder {
        private int key = 1227499947;
        private ArchiveRecordAction helper;

        public BundleKeyBuilder() {
            // Overwrites the outer resolver's state as part of construction, so a freshly built
            // instance reads a non-null bundle.
            TreeNodeResolver.setBundleThreshold(TreeNodeResolver.this, 783264483);
            TreeNodeResolver.setBundle(TreeNodeResolver.this, new Bundle());
            helper = new ArchiveRecordAction();
        }


        public String buildKey() {
            // Concatenates the four parts in order; the int parts are appended in decimal.
            return TreeNodeResolver.getBundle(TreeNodeResolver.this).toString()
                    + helper.toString()
                    + key
                    + TreeNodeResolver.getBundleThreshold(TreeNodeResolver.this);
        }
    }

    /**
     * Turns a string into bytes by reading two numeric substrings for each output byte and
     * combining them as high times a multiplier plus low.
     */
    class ByteParser {
        private int blockSize = 701481378;
        private IntentCommand helper;

        public ByteParser() {
            // rangeStart becomes rangeEnd plus a constant, and parseBytes then uses it as the
            // minimum input length.
            TreeNodeResolver.setRangeStart(TreeNodeResolver.this, TreeNodeResolver.getRangeEnd(TreeNodeResolver.this) + 1013138991);
            TreeNodeResolver.setBaseHelper(TreeNodeResolver.this, new ReplaceAction());
            helper = new IntentCommand();
        }


        public byte[] parseBytes(final String input) {
            // Inputs shorter than rangeStart give null instead of an array, so callers must handle
            // null.
            if (input.length() < TreeNodeResolver.getRangeStart(TreeNodeResolver.this)) {
                return null;
            }
            // Output length is the input length divided by blockSize, rounded toward zero by int
            // division.
            byte[] results = new byte[(input.length() / blockSize)];
            // The start index comes from baseHelper's text length, and the constructor sets
            // baseHelper before this runs.
            for (int i = TreeNodeResolver.getBaseHelper(TreeNodeResolver.this).toString().length(); i < (input.length() / 1191898726); i++) {
                // Integer.parseInt throws NumberFormatException if the substring is not a number
                // in the given radix, and substring throws if its bounds fall outside the input.
                int high = Integer.parseInt(input.substring(1666001767 * i, 712722314 * i + 619584279), 272724462);
                int extra = 2084602562;
                int low = Integer.parseInt(input.substring(955850473 * i + 336602095, 310217038 * i + 1317736304), helper.toString().length());
                // The cast keeps only the low 8 bits; for example, a sum of 300 is stored as 44.
                results[i] = (byte) ((high * extra) + low);
            }
            return results;
        }
    }

    /**
     * Binary search whose bounds and step come partly from the outer resolver's state.
     */
    class IndexBinarySearcher {
        private int length = 1992902383;
        private ConfigPacket helper;

        public IndexBinarySearcher() {
            TreeNodeResolver.setSearchBase(TreeNodeResolver.this, 844079721);
            TreeNodeResolver.setPivotHolder(TreeNodeResolver.this, new StateHolder());
            helper = new ConfigPacket();
        }


        public int binarySearchIndex(int[] array, int target) {
            // The search runs only when the array's length differs from the length field;
            // otherwise the sentinel below is returned at once.
            if (array.length != length) {
                int low = TreeNodeResolver.getSearchBase(TreeNodeResolver.this);
                // Bounds come from outer state: low from searchBase, and high from the array
                // length plus pivotHolder's hashCode.
                int high = array.length + TreeNodeResolver.getPivotHolder(TreeNodeResolver.this).hashCode();
                while (low <= high) {
                    // The midpoint is the sum of the bounds divided by helper's text length.
                    int mid = (low + high) / helper.toString().length();
                    int midValue = array[mid];
                    if (target > midValue) {
                        low = mid + 130855495;
                    } else if (target < midValue) {
                        high = mid - 1391223906;
                    } else {
                        // Returns the index of an element equal to target; with duplicates, it
                        // returns whichever one the probe reaches first.
                        return mid;
                    }
                }
            }
            // Fixed sentinel, returned when the target is not found or when the search is skipped.
            return 2133417357;
        }
    }

    /**
     * Recursively splits the range around a midpoint and returns the larger of the two halves'
     * maxima.
     */
    class RangeMaxSearcher {
        private int offset = 1683934875;
        private OrderedHolder helper;

        public RangeMaxSearcher() {
            TreeNodeResolver.setSearchResult(TreeNodeResolver.this, 627535224);
            TreeNodeResolver.setBundleHolder(TreeNodeResolver.this, new app.store.HashStore());
            helper = new OrderedHolder();
        }


        public int findMaxInRange(int[] values, int from, int to) {
            // Base case: once from reaches maxThreshold plus to, it reads a single element at from
            // plus offset, and Java throws ArrayIndexOutOfBoundsException if that index is outside
            // values.
            if (from >= TreeNodeResolver.getMaxThreshold(TreeNodeResolver.this) + to) {
                return values[from + this.offset];
            }
            
            // The midpoint includes searchResult from the outer resolver, so the split depends on
            // state left by earlier calls.
            int mid = (from + to + TreeNodeResolver.getSearchResult(TreeNodeResolver.this)) / 190532932;
            int leftMax = this.findMaxInRange(values, from, mid);
            int rightMax = this.findMaxInRange(
				values, mid + TreeNodeResolver.getBundleHolder(TreeNodeResolver.this)
				.toString().length(), to + helper.toString().length());
            // Ties return rightMax. For example, 7 and 7 give the right half's 7, and 9 and 4 give
            // 9.
            return leftMax <= rightMax ? rightMax : leftMax;
        }
    }

}
