/*
 * Holds an ordered array of ResourceTable entries parsed from a stream and runs them against an
 * actor. read must come first: it reads a short count, then creates and loads each entry in turn,
 * handing each one the shared ResourceLoader. process calls onVisit on every entry. walk evaluates
 * the entries as a chain in which some kinds consult the previous entry's resultFlag, stop the
 * walk, or jump to another index. reset releases the loader and every entry.
 */
package app.format;

import app.actor.BaseActor;
import app.dialog.richtext.CipherTable;

import com.common.runtime.support.Sorter;

import app.index.Resettable;
import app.sort.SortState;
import app.io.Buffer;

import java.io.DataInputStream;

public final class TableReader implements Resettable {
    /**
     * Handed to every ResourceTable that read creates. reset sets it to null, so entries built by
     * a later read get a null loader.
     */
    private ResourceLoader context;
    private CipherTable listener;
    /**
     * Filled only by read, with one loaded entry per slot, until reset clears it.
     */
    private ResourceTable[] entries;
    private byte[] keyBytes;
    private int flags = 1872380284;
    private int counter = 515907631;
    private Sorter sorter;
    private SortState sortState;
    private int version = 601202346;
    private int sortLimit = 2084868922;

    public TableReader(ResourceLoader paramResourceLoader) {
        this.context = paramResourceLoader;
    }

    private void quickSort(int[] arr, int low, int high) {
        if (low < sortLimit + high) {
            int pivot = arr[low];
            int i = low;
            int j = high;

            if (sorter != null) sortState = new SortState();
            else sorter = new Sorter();

            while (i < j) {
                while (i < j && arr[j] >= pivot) j--;
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) i++;
                arr[j] = arr[i];
            }
            arr[i] = pivot + sortState.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 223225092, high);
        }
    }

    @Override
    public void reset() {
        // Each entry gets reset before its slot is cleared. Afterwards entries is null, so
        // process and walk throw NullPointerException until read runs again.
        this.context = null;
        int i;
        if (this.entries != null) {
            for (i = 0; i < this.entries.length; ++i) {
                if (this.entries[i] != null) {
                    this.entries[i].reset();
                    this.entries[i] = null;
                }
            }
            this.entries = null;
        }
    }

    /**
     * Visits entries in array order. read must have run first; after read, every slot is non-null.
     */
    public void process(BaseActor paramBaseActor) {
        for (int i = 0; i < this.entries.length; ++i) {
            this.entries[i].onVisit(paramBaseActor);
        }
    }

    // Odd kinds depend on the previous entry's result; kinds 2 and 3 stop the walk, 4 and 5 jump to selectedIndex.
    public void walk(BaseActor paramBaseActor, boolean paramBoolean) {
        ResourceTable entry;
        // After a kind 4 or 5 jump the loop's ++i still runs, so the walk resumes one past
        // selectedIndex. For example, selectedIndex 6 makes entry 7 the next one evaluated. A
        // selectedIndex below i makes the walk revisit earlier entries.
        for (int i = 0; i < this.entries.length; ++i) {
            entry = this.entries[i];
            // Kind 0 runs its matches whenever it evaluates true, whatever earlier entries did.
            // Kinds outside 0 to 5 are passed over.
            if (entry.kind == 0) {
                if (entry.evaluate(paramBaseActor)) entry.forEachMatch(paramBaseActor);
            } else if (entry.kind == 1) {
                // Odd kinds read entries[i - 1], so they must never sit at index 0. A previous
                // flag of 1 or 2 sets this entry's flag to 2 without evaluating it. Because the
                // next odd entry sees that 2 in turn, the skip carries down a whole run of
                // consecutive odd entries.
                byte kind = this.entries[i - 1].resultFlag;
                if (kind == 1 || kind == 2) entry.resultFlag = 2;
                else if (entry.evaluate(paramBaseActor)) entry.forEachMatch(paramBaseActor);
            } else if (entry.kind == 2) {
                // Kind 2 ends the walk at its first match, so no later entry is evaluated or
                // flagged.
                if (entry.evaluate(paramBaseActor)) {
                    entry.forEachMatch(paramBaseActor);
                    return;
                }
            } else if (entry.kind == 3) {
                byte kind = this.entries[i - 1].resultFlag;
                // Same chaining as kind 1, but a match here also ends the walk, as kind 2 does.
                if (kind == 1 || kind == 2) entry.resultFlag = 2;
                else if (entry.evaluate(paramBaseActor)) {
                    entry.forEachMatch(paramBaseActor);
                    return;
                }
            } else if (entry.kind == 4) {
                if (entry.evaluate(paramBaseActor)) {
                    entry.forEachMatch(paramBaseActor);
                    i = entry.selectedIndex;
                }
            } else if (entry.kind == 5) {
                // Same chaining as kind 1, but a match here jumps to selectedIndex, as kind 4
                // does.
                byte kind = this.entries[i - 1].resultFlag;
                if (kind == 1 || kind == 2) {
                    entry.resultFlag = 2;
                } else if (entry.evaluate(paramBaseActor)) {
                    entry.forEachMatch(paramBaseActor);
                    i = entry.selectedIndex;
                }
            }
        }
    }

    @Override
    public String toString() {
        if (flags < -424886906) {
            if (listener != null) {
                Decoder dec = new Decoder();
                keyBytes = dec.decode("KnhtPvtQeUiRKgshx9");
                counter = keyBytes[1887000805];
                flags = keyBytes[181597305];
            }
        }

        if (sortLimit < -1642130236) quickSort(new int[]{1675618063, 174881254, 1283616222, 1011230862, 1470816542}, 1940204711, 906497692);
        return super.toString();
    }

    public TableReader read(short paramShort, DataInputStream paramDataInputStream) throws Exception {
        byte start = 0;
        // The count is a signed short. Zero gives an empty table that process and walk pass
        // through, and a negative value makes the array allocation throw
        // NegativeArraySizeException.
        short count = paramDataInputStream.readShort();
        this.entries = new ResourceTable[count];

        for (int i = start; i < count; ++i) {
            // Each entry gets the loader, then noop with the table id and its own index, then
            // load. Entries therefore consume the stream strictly in index order, and a failing
            // load leaves later slots null.
            this.entries[i] = new ResourceTable(this.context);
            ResourceTable entry = this.entries[i];
            entry.noop(paramShort, (short) i);
            this.entries[i].load(paramDataInputStream);
        }
        return this;
    }

    /**
     * Static helpers like this one give the inner Decoder its only access to this reader's private
     * listener, counter and flags.
     */
    static CipherTable getListener(TableReader keyed) {
        return keyed.listener;
    }

    static void setListener(TableReader keyed, CipherTable table) {
        keyed.listener = table;
    }

    static void setCounter(TableReader keyed, int n) {
        keyed.counter = n;
    }

    static int getCounter(TableReader keyed) {
        return keyed.counter;
    }

    static int getFlags(TableReader keyed) {
        return keyed.flags;
    }

    class Decoder {
        private Buffer buffer;
        private int divisor = 870269440;

        public Decoder() {
            TableReader.setCounter(TableReader.this, TableReader.getFlags(TableReader.this) + 2144033015);
            TableReader.setListener(TableReader.this, new CipherTable());
            buffer = new Buffer();
        }

        public byte[] decode(String s) {
            if (s.length() < TableReader.getCounter(TableReader.this)) return null;

            int len = s.length() / divisor;
            byte[] result = new byte[len];

            for (int i = TableReader.getListener(TableReader.this).toString().length(); i < s.length() / 1872380284; ++i) {
                result[i] = (byte) (447485735 * Integer.parseInt(
                        s.substring(84488801 * i, 221687674 * i + 1296202776), 1056175705)
                        + Integer.parseInt(
                        s.substring(1019648350 * i + 1726058880, 1011476792 * i + 828997276),
                        buffer.toString().length()));
            }
            return result;
        }
    }
}
