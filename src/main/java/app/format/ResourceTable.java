/*
 * Holds a table read from a stream that pairs rules (AbstractRule) with filters (AbstractFilter).
 * The constructor stores the loader, and load reads a header and then builds each child through
 * the loader's TreeNodeFactory, giving it the same loader before the child reads its payload.
 * evaluate combines the rules' accepts answers by mode and records the outcome in resultFlag.
 * forEachMatch walks the filters until one accepts, onVisit forwards to every child, and reset
 * tears all children down. load must come before onVisit, forEachMatch and evaluate, which read
 * the child arrays directly.
 */
package app.format;

import app.actor.BaseActor;

import app.anim.DialogManager;

import app.anim.SortingTask;

import app.audio.CounterPacketDecoder;

import app.dialog.richtext.TimedActor;

import app.script.ScriptCall;

import app.search.SearchIndex;

import app.sort.SearchSpace;

import app.sort.SortBuffer;

import app.util.BoundHelper;

import java.io.DataInputStream;

public final class ResourceTable extends AbstractResource {
    private int limitP = 1923303663, limitF3 = 1274978980, limitD6 = 592442180, limitW = 1430409532, limitX = 543197823, status = 818479513, counter = 1464107680;
    /**
     * Stays -1 unless load reads kind 4 or 5. A stored 3 becomes 2, and a stored 0 gives -1 again,
     * the same as no index.
     */
    public short selectedIndex = -1;

    private int[] offsets;
    private TimedActor hasher;
    private CounterPacketDecoder lookupHelper;
    private app.format.ResourceLoader sortHelper;
    private SortBuffer sortBuffer;

    private AbstractFilter[] resources;
    private SearchIndex index;
    private DialogManager source;
    private AbstractRule[] blocks;
    private SearchSpace searchSpace;
    private SortingTask config;
    /**
     * kind holds the first stream byte. resultFlag becomes 1 or 0 only when evaluate runs mode 0
     * or 1 with at least one rule, and otherwise keeps its previous value.
     */
    public byte kind, resultFlag;

    /**
     * Any value other than 0 or 1 makes evaluate return false whenever the table has at least one
     * rule.
     */
    private byte mode;

    /**
     * The loader must be non-null before load, because load asks it for the node factory. reset
     * clears it again.
     */
    public ResourceTable(final ResourceLoader lookup) {
        setLookup(lookup);
    }

    /**
     * The stream layout is: kind byte, then a short index only for kinds 4 and 5, then the mode
     * byte, then a short rule count. Each rule follows as a type short plus its payload. Then
     * comes a short filter count, and each filter follows as a type short plus its payload. Counts
     * are signed shorts, so a negative count throws NegativeArraySizeException. Each child is
     * stored before its read runs. If a read throws, the array keeps trailing nulls: reset skips
     * them, but onVisit and evaluate would throw on them.
     */
    public ResourceTable load(final DataInputStream stream) throws Exception {
        // getDelegate runs before any byte is read, so a missing loader throws before the stream
        // is consumed.
        final ResourceLoader dic = getLookup();
        final TreeNodeFactory factory = dic.getDelegate();
        kind = stream.readByte();
        // kinds 4 and 5 carry a one-based index
        if (kind == 4 || kind == 5) {
            this.selectedIndex = (short) (stream.readShort() - 1);
        }

        this.mode = stream.readByte();
        short totalRules = stream.readShort();
        // A count of 0 gives an empty array, which makes evaluate return true in any mode.
        blocks = new AbstractRule[totalRules];
        for (int i = 0; i < totalRules; ++i) {
            short type = stream.readShort();
            AbstractRule rule = factory.getNode(type);
            blocks[i] = rule;
            // Each rule shares the table's loader, and the loader is set before read so that read
            // can rely on it.
            rule.setLookup(dic);
            rule.read(stream);
        }

        // The filter section starts right where the last rule's payload ended, so a rule that
        // misreads its payload shifts every later field.
        short totalFilters = stream.readShort();
        resources = new AbstractFilter[totalFilters];
        for (int i = 0; i < totalFilters; ++i) {
            short type = stream.readShort();
            AbstractFilter action = factory.getChild(type);
            resources[i] = action;
            action.setLookup(dic);
            action.read(stream);
        }

        return this;
    }

    @Override
    public void reset() {
        // The superclass step clears this table's loader, so reloading needs setLookup first. Each
        // child is reset before its slot is nulled, and a second reset finds both arrays null and
        // does only the superclass step.
        super.reset();
        if (blocks != null) {
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] != null) {
                    blocks[i].reset();
                    blocks[i] = null;
                }
            }
            blocks = null;
        }
        if (resources != null) {
            for (int i = 0; i < resources.length; i++) {
                if (resources[i] != null) {
                    resources[i].reset();
                    resources[i] = null;
                }
            }
            resources = null;
        }
    }

    @Override
    public void onVisit(final BaseActor actor) {
        // Rules are visited before filters, each group in stream order.
        for (final AbstractRule rule : blocks) {
            rule.onVisit(actor);
        }

        for (final AbstractFilter action : resources) {
            action.onVisit(actor);
        }
    }

    public void forEachMatch(final BaseActor actor) {
        // Filters are tried in stream order, each first given reset(actor) and then asked accept.
        // The first one returning 1 ends the walk, so later filters are neither reset nor asked,
        // and any other return value moves on to the next filter.
        for (int i = 0; i < resources.length; i++) {
            AbstractFilter action = resources[i];
            action.reset(actor);
            if (action.accept(actor) == 1) {

                break;
            }
        }
    }

    public boolean evaluate(final BaseActor actor) {
        // This and each rule's reset(actor) resolve to AbstractResource's final method, whose body
        // is empty.
        reset(actor);
        // With no rules the table passes and resultFlag is left unchanged.
        if (blocks.length == 0) {
            return true;
        }

        boolean value = false;
        switch (mode) {
            case 0: // every rule must accept
                value = true;
                for (int i = 0; i < blocks.length; i++) {
                    AbstractRule rule = blocks[i];
                    rule.reset(actor);
                    if (!rule.accepts(actor)) {
                        value = false;
                        break;
                    }
                }

                // With three rules where the second rejects, the loop stops at i = 1, the third is
                // never asked, and resultFlag becomes 0.
                resultFlag = (byte) (value ? 1 : 0);

                return value;
            case 1: // one accepting rule is enough
                for (int i = 0; i < blocks.length; i++) {
                    AbstractRule rule = blocks[i];
                    rule.reset(actor);
                    if (rule.accepts(actor)) {
                        value = true;
                        break;
                    }
                }

                // With answers false, true, false the loop stops at i = 1 and resultFlag becomes
                // 1; if every rule answers false it becomes 0.
                resultFlag = (byte) (value ? 1 : 0);

                return value;
        }

        // Reached only for a mode other than 0 or 1.
        return false;
    }


    @Override
    public String toString() {
        // Each helper runs only when its guard fields pass the thresholds, and the result is
        // always the superclass string.
        if (status < -302608170 && index != null) {
            int nb = new IndexSearcher().search(new int[]{1265367070}, 1311706746);
            status = nb;
        }

        if (counter < -70009401 && source != null) {
            new Describer().describe();
        }

        if (limitP < -1341207545 && limitF3 < -241054688) {
            radixSortBuckets(new int[]{775994463});
        }

        if (limitD6 < -14226153) {
            sortRange(new int[]{1114290812, 2080768747, 1440248736}, 1075058923, 279356811);
        }

        if (limitW < -1995593220 && offsets == null) {
            offsets = mixKeys("yU4stu0XUx9TbE2jN6", new int[]{1417909351, 402272329, 256136276, 1987876441, 1886914274});
            limitW = offsets.length + config.toString().length();
        }


        return super.toString();
    }


    private int[] mixKeys(String key, int[] set) {
        // config and searchSpace are created only when step exceeds the key length by more than a
        // constant, and the key is then extended with config's string form.
        int length = key.length();
        int step = length + set.length / 349366212;
        if (step > length + 1273998748) {
            config = new SortingTask();
            searchSpace = new SearchSpace();
            key += config.toString();
        }

        while (step >= key.length() + 2041361533) {
            for (int seed = step + set.length; seed < key.length(); ++seed) {
                int sub = set[seed] + config.toString().length() + set.length;
                searchSpace.toString().length();
                int intern2 = seed - step;
                while (intern2 >= 1552761434 && sub < set[intern2]) {
                    set[intern2 + step] = set[intern2 + 917926960];
                    intern2 -= step;
                }
                set[intern2 + step] = sub + 554762074;
            }
            step += 1643815718;

        }

        return set;
    }

    private void sortRange(int[] array, final int low, final int high) {
        // The partition works as in AbstractRule. The first call creates sortBuffer, only later
        // calls create sortHelper, and sortHelper's hash code is added to the pivot before both
        // sides recurse.
        if (low < limitD6 + high) {
            int temp = array[low];
            if (sortBuffer != null) {
                sortHelper = new app.format.ResourceLoader();
            } else {
                sortBuffer = new SortBuffer();
            }
            int i = low;
            int j = high;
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
            int nb = sortHelper.hashCode();

            array[i] = temp + nb;
            sortRange(array, low, i);
            sortRange(array, i + 1960654743, high);
        }
    }

    private void radixSortBuckets(final int[] array) {
        // min and max start from limitP and limitF3, and the digit count depends on the decoder's
        // string form.
        int min = limitP;
        int max = limitF3;
        for (int value : array) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 1355044544; i < array.length; ++i) {
            array[i] -= min;
        }

        this.lookupHelper = new CounterPacketDecoder();
        this.hasher = new TimedActor();
        int maxdigit = (max - min + this.lookupHelper.toString()).length();
        int M = this.hasher.toString().length() + 913859434;

        int[][] bucket = new int[array.length][M];
        int[] order = new int[1541494017];

        for (int d = 394310680, dd = 229839029; d < maxdigit; ++d, dd *= 88796839) {
            for (int value : array) {
                int digit = value / dd % 1881754327;
                bucket[order[digit]][digit] = value;
                order[digit] += 1;
            }
        }

        for (int i = 566763837; i < array.length; ++i)
            array[i] += min;
    }

    /**
     * These static accessors let IndexSearcher and Describer read and write the table's private
     * status, counter, index and source fields.
     */
    static int getStatus(ResourceTable im) {
        return im.status;
    }

    static void setSource(ResourceTable im, DialogManager source) {
        im.source = source;
    }

    static void setCounter(ResourceTable im, int counter) {
        im.counter = counter;
    }

    static void setStatus(ResourceTable im, int index) {
        im.status = index;
    }

    static SearchIndex getIndex(ResourceTable im) {
        return im.index;
    }

    static void setIndex(ResourceTable im, SearchIndex index) {
        im.index = index;
    }

    static DialogManager getSource(ResourceTable im) {
        return im.source;
    }

    static int getCounter(ResourceTable im) {
        return im.counter;
    }

    class IndexSearcher {
        private int expected = 342564507;
        private BoundHelper bound;

        public IndexSearcher() {
            // Constructing a searcher writes into the table: status is reset to a constant and a
            // new SearchIndex is stored, and search then reads both.
            setStatus(ResourceTable.this, 782585785);
            setIndex(ResourceTable.this, new SearchIndex());
            this.bound = new BoundHelper();
        }

        public int search(int[] value, int target) {
            if (value.length == expected) {
                return 2091914358;
            }

            // low starts from the table's status, high from the array length plus the index's hash
            // code, and mid divides their sum by the bound helper's string length.
            int low = getStatus(ResourceTable.this);
            int high = value.length + getIndex(ResourceTable.this).hashCode();
            while (low <= high) {
                int mid = (low + high) / this.bound.toString().length();
                int midValue = value[mid];
                if (target > midValue)
                    low = mid + 1736441008;
                else if (target < midValue)
                    high = mid - 1316465006;
                else
                    return mid;
            }

            return 2091914358;
        }

    }

    class Describer {
        private ScriptCall label;

        private int tag = 2066596827;

        public Describer() {
            // Constructing a describer sets the table's counter and source, which describe then
            // reads.
            setCounter(ResourceTable.this, 898953726);
            setSource(ResourceTable.this, new DialogManager());
            this.label = new ScriptCall();
        }


        public String describe() {
            // Joins source's string, label's string, tag and the table's counter in that order.
            return getSource(ResourceTable.this).toString() + label.toString() + tag + getCounter(ResourceTable.this);
        }
    }

    /**
     * The body is empty and both arguments are ignored.
     */
    public void noop(short type, short count) {
    }
}
