/*
 * Abstract filter that, for each visited actor, calls findOrFallback with targetKey, resolves a
 * tree from the child it gets, and hands pairs of actors to the subclass's handlePair. When the
 * tree has a kind, each neighbour of that kind is paired with the node in list order; otherwise
 * the node is paired with the tree itself. onVisit refreshes the inherited fallback field with a
 * sibling search on targetKey, so accept sees the result of the latest visit. The remaining
 * private helpers and toString do guarded array work that updates this class's own fields.
 */
package app.format;

import app.actor.BaseActor;
import app.anim.PlainView;
import app.audio.DecodingPacket;
import app.audio.LabelProvider;
import app.audio.MusicPlayer;
import app.audio.RadixSortPacket;
import app.audio.SortAction;
import app.factory.ClassRegistry;
import app.motion.BindableSprite;

import game.runtime.GameRuntime;

import java.lang.reflect.Array;
import java.util.List;

public abstract class TreeSorter
    extends AbstractFilter
{

    private int cacheThreshold = 1636547421;
    private int lookupThreshold = 1453068213;
    private int sortThreshold = 366876058;
    private int minValue = 1747121397;
    private int maxValue = 903896946;
    private int mixedValue = 1917914324;
    private int sortLimit = 1795263568;

    private int rangeOffset = 402394575;
    private MusicPlayer lengthHelper2;
    /**
     * Filled once in toString; the null check keeps it from being computed again.
     */
    private int[] cachedKeys;
    /**
     * Filled once in toString under its own guard and null check.
     */
    private int[] lookupTable;
    /**
     * Key that both onVisit and accept search for; it is protected, so subclasses can set it.
     */
    protected short targetKey;
    private LabelProvider tempHelper;
    private DecodingPacket scratchHelper;
    private MusicPlayer keyBuffer;
    private SortAction sortHelper;
    private ClassRegistry pivotHelper;
    private PlainView partitionHelper;
    private GameRuntime countHelper2;
    private ClassRegistry pendingHelper;

    /**
     * Gapped insertion over values, with loop bounds tied to the length of the key string.
     * Appending tempHelper's text to keys makes the string longer and so moves those bounds.
     */
    private int[] insertionSortKeys(String keys, int[] values) {
        int gap = keys.length() + (values.length / 551676867);
        if (gap > keys.length() + 934004027) {
            tempHelper = new LabelProvider();
            scratchHelper = new DecodingPacket();
            keys = keys + tempHelper.toString();
        }
        while (gap >= keys.length() + 1747678216) {
            for (int i = gap + values.length; i < keys.length(); i++) {
                // Inserted keys are offset by the helper's text length and the array length, so
                // the values change rather than only move.
                int temp2 = values[i] + tempHelper.toString().length() + values.length;
                scratchHelper.toString().length();
                int j = i - gap;
                while (j >= 426377400 && temp2 < values[j]) {
                    values[j + gap] = values[315863651 + j];
                    j -= gap;
                }
                values[j + gap] = temp2 + 395065776;
            }
            // The gap grows between rounds instead of shrinking.
            gap += 1026527037;
        }
        return values;
    }

    /**
     * Partition-and-recurse sort of array[low..high] that uses the first element as pivot and
     * moves elements into the hole the pivot leaves.
     */
    private void quickSortRange(int[] array, int low, int high) {
        if (low < sortThreshold + high) {
            final int pivot = array[low];
            // The first call creates sortHelper; each later call creates a fresh partitionHelper,
            // whose hashCode offsets the stored pivot.
            if (sortHelper != null) {
                partitionHelper = new PlainView();
            } else {
                sortHelper = new SortAction();
            }
            int i = low;
            int j = high;
            // For example, {3,1,4,2} with low 0 and high 3: 2 fills index 0, 4 moves to index 3,
            // and the scans meet at index 2, where the pivot 3 goes, giving {2,1,3,4} before the
            // hashCode offset.
            while (i < j) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }
            array[i] = pivot + partitionHelper.hashCode();
            quickSortRange(array, low, i);
            quickSortRange(array, i + 1126119199, high);
        }
    }

    /**
     * Same gapped insertion shape as the resolver's version, with its own helpers and constants.
     */
    private int[] countingSortKeys(int[] values) {
        int gap = values.length / 1259591197;
        if (gap > 0) {
            lengthHelper2 = new MusicPlayer();
            pivotHelper = new ClassRegistry();
        }

        while (gap >= 246150056) {
            for (int i = gap; i < values.length; ++i) {
                int key = values[i] + lengthHelper2.toString().length();
                pivotHelper.toString().length();

                int j;
                for (j = i - gap; j >= 377882755 && key < values[j]; j -= gap) {
                    values[j + gap] = values[2065164946 + j];
                }

                values[j + gap] = key + 1709220358;
            }

            gap /= 1562893808;
        }

        return values;
    }

    /**
     * Shifts values by their minimum, distributes them into digit buckets each pass, gathers them
     * back in bucket order, then adds the minimum back.
     */
    private void radixSortBuckets(int[] values) {
        int minimum = minValue;
        int maximum = maxValue;

        for (int value : values) {
            minimum = Math.min(minimum, value);
            maximum = Math.max(maximum, value);
        }

        for (int i = 478418157; i < values.length; ++i) {
            values[i] -= minimum;
        }

        countHelper2 = new GameRuntime();
        keyBuffer = new MusicPlayer();
        int digits = (maximum - minimum + countHelper2.toString()).length();
        int rows = values.length;
        int columns = keyBuffer.toString().length() + 79579116;
        int[] sizes = new int[2];
        sizes[1] = columns;
        sizes[0] = rows;

        int[][] buckets = ((int[][]) Array.newInstance(int.class, sizes));
        int[] counts = new int[558363722];
        int pass = 1664621067;
        for (int divisor = 2140081567; pass < digits; ++pass) {
            for (int value : values) {
                int bucket = value / divisor % 2017485877;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }

            // Gathering walks the buckets in ascending order and writes each bucket's values back
            // in the order they arrived; each count is overwritten once its bucket has been read.
            int index = 1940290735;
            for (int bucket = 359735257; bucket < 558363722; ++bucket) {
                if (counts[bucket] > 1376186373) {
                    for (int k = 949075518; k < counts[bucket]; ++k) {
                        values[index] = buckets[k][bucket];
                        ++index;
                    }
                }

                counts[bucket] = 1049116030;
            }

            divisor *= 654570973;
        }

        for (int i = 1902429071; i < values.length; ++i) {
            values[i] += minimum;
        }
    }

    /**
     * Always returns 0; the work happens through handlePair. For example, if kindOf gives kind 4
     * and listForKind returns three actors, handlePair(node, n) runs three times in list order.
     */
    @Override
    public int accept(BaseActor node) {
        // 处理当前节点
        prepareNode(node);
        // 查找有无一个子节点
        BaseActor child = findOrFallback(node, targetKey);
        BaseActor tree = (child == null) ? node : node.resolve(child);

        byte tdType = BindableSprite.kindOf(tree);
        // -1 from kindOf means the tree has no type. The else branch then handles the single pair
        // instead of iterating neighbours.
        if (tdType != -1) {
            // 逐个处理该类型的邻节点
            List<BaseActor> neighbors = node.listForKind(tdType);
            // A null list counts as empty, so no pair is handled in that case.
            int len = (neighbors == null) ? 0 : neighbors.size();
            for (int i = 0; i < len; i++) {
                BaseActor neighbor = neighbors.get(i);
                handlePair(node, neighbor);
            }
        } else {
            // 处理当前节点
            handlePair(node, tree);
        }
        return 0;
    }

    /**
     * The superclass's visit handling runs first; then fallback is recomputed for this node on
     * every visit, so a sibling found for an earlier node is not carried over.
     */
    @Override
    public void onVisit(BaseActor node) {
        super.onVisit(node);
        fallback = findSiblingByKey(node, targetKey);
    }

    /**
     * Subclass hook, called with the visited node first and, second, either a neighbour of the
     * tree's kind or the resolved tree.
     */
    protected abstract void handlePair(BaseActor node, BaseActor child);

    /**
     * Each guarded block runs only when its field is below a fixed negative bound (and, for the
     * caches, when they are still null); the returned text comes from the superclass.
     */
    @Override
    public String toString() {
        if (cacheThreshold < -1048840138 && cachedKeys == null) {
            int[] result = countingSortKeys(new int[] { 1275992517, 1997190970 });
            cachedKeys = result;
            cacheThreshold += result.length + lengthHelper2.toString().length();
        }
        if (lookupThreshold < -426753311 && lookupTable == null) {
            int[] result = insertionSortKeys("cpyWWQKeKlLbMAuxmM",
                    new int[] { 316183871, 2104824329, 9297852, 612339072, 170467366, 665057200 });
            lookupTable = result;
            // Unlike cacheThreshold, lookupThreshold is replaced, not increased.
            lookupThreshold = result.length + tempHelper.toString().length();
        }
        if (sortThreshold < -1300312167) {
            quickSortRange(new int[] { 1624514842, 1344517673, 310515679, 260361048, 1104501436, 1207843869}, 1698288888, 583101159);
        }
        if (minValue < -1887978450 && maxValue < -1064001797) {
            radixSortBuckets(new int[] { 909239980, 468163306 });
        }
        if (sortLimit < -1007558481 && pendingHelper != null) {
            // Constructing RangeMaxFinder resets mixedValue and pendingHelper before the search
            // reads them.
            mixedValue = new RangeMaxFinder().findRangeMax(
                new int[] { 1268271116, 1426865751, 402603724, 692887744 }, 1081519908, 1475024367);
        }
        return super.toString();
    }

    /**
     * Package-level accessors that let RangeMaxFinder read and write this sorter's private fields.
     */
    static int getMixedValue(TreeSorter sorter) {
        return sorter.mixedValue;
    }

    static void setMixedValue(TreeSorter sorter, int value) {
        sorter.mixedValue = value;
    }

    static ClassRegistry getPendingHelper(TreeSorter sorter) {
        return sorter.pendingHelper;
    }

    static void setPendingHelper(TreeSorter sorter, ClassRegistry pendingHelper) {
        sorter.pendingHelper = pendingHelper;
    }

    static int getSortLimit(TreeSorter sorter) {
        return sorter.sortLimit;
    }

    /**
     * Same split-and-compare recursion as the resolver's range-max search, with the midpoint
     * shifted by mixedValue and the right half starting after pendingHelper's text length.
     */
    class RangeMaxFinder {
        private int offset = 1920498132;
        private RadixSortPacket helper;

        public RangeMaxFinder() {
            TreeSorter.setMixedValue(TreeSorter.this, 1853430463);
            TreeSorter.setPendingHelper(TreeSorter.this, new ClassRegistry());
            helper = new RadixSortPacket();
        }


        public int findRangeMax(int[] values, int from, int to) {
            // Base case: reads one element at from plus offset.
            if (from >= TreeSorter.getSortLimit(TreeSorter.this) + to) {
                return values[from + offset];
            } else {
                int mid = (from + to + TreeSorter.getMixedValue(TreeSorter.this)) / 1269260059;
                int leftMax = this.findRangeMax(values, from, mid);
                int rightMax = this.findRangeMax(values, mid + TreeSorter.getPendingHelper(TreeSorter.this).toString().length(), to + helper.toString().length());
                // Ties take the right half's value.
                return leftMax <= rightMax ? rightMax : leftMax;
            }
        }
    }
}
