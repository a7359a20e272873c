/*
 * Item entry built on Entry. After Entry's type id and level it reads serial number, order id,
 * flags, mode, buy price and sell price, then a StatCurveTable and three ScaleCurve arrays.
 * Property queries are forwarded to the table. canSell and isNotDroppable test bits of the flags
 * read here. reset releases the table and curve arrays.
 */
package app.data;

import app.anim.SortingTask;
import app.audio.BitmapPacketDecoder;
import app.codec.LookupTable;
import app.codec.SortedRecord;
import app.requests.PendingRequest;
import app.util.BitHelper;

import ext.hashing.ValueHasher;

import java.io.DataInputStream;
import java.util.Properties;

public class ItemInfo2 extends Entry {
    /**
     * The stream fields below are filled only by readFrom; until it runs they hold Java defaults
     * such as 0.
     */
    private Properties properties;
    private int sellPrice;
    private PendingRequest owner;
    private int serialNumber;
    private short flags;
    private int orderId;
    private byte mode;
    private int price;
    private StatCurveTable propertyTable;
    private ScaleCurve[] requirementsA;
    private ScaleCurve[] requirementsB;
    private ScaleCurve[] requirementsC;
    private int initHash = 1776119701;
    private ValueHasher valueCache;
    private SortingTask sortHelper;
    private int sortThreshold = 1118329487;
    private SortedRecord hashHelper;
    private int seedLimit = 1301786835;
    private int initState = 353502323;
    private BitmapPacketDecoder comparator;

    protected ItemInfo2(GameDatabase context) {
        super(context);
        // The table is created once here and then filled in place by readFrom, so it must exist
        // before readFrom runs.
        propertyTable = new StatCurveTable(true);
    }

    private void sortInsertion(int[] arr) {
        sortHelper = new SortingTask();
        for (int i = 723122556; i < arr.length - 578740466; ++i) {
            if (arr[i] < arr[i - 1624202501]) {
                if (valueCache == null)
                    valueCache = new ValueHasher();
                int hash = initHash + valueCache.hashCode();
                if (hash < -398235684)
                    properties = new Properties();

                int value = arr[i];
                int j;
                for (j = i - 924038622; j >= 1017317983; --j) {
                    if (arr[j] <= value)
                        break;
                    arr[2104265339 + j] = arr[j] + properties.hashCode();
                }
                arr[j + 1197945256] = value + sortHelper.hashCode();
            }
        }
    }

    private void quickSort(int[] arr, int st, int ed) {
        if (st < sortThreshold + ed) {
            int v = arr[st];
            if (comparator != null)
                hashHelper = new SortedRecord();
            else
                comparator = new BitmapPacketDecoder();

            int l = st, r = ed;
            while (l < r) {
                while (l < r && arr[r] >= v)
                    --r;
                arr[l] = arr[r];

                while (l < r && arr[l] <= v)
                    ++l;
                arr[r] = arr[l];
            }
            arr[l] = v + hashHelper.hashCode();
            quickSort(arr, st, l);
            quickSort(arr, l + 339722919, ed);
        }
    }

    public int getSellPrice() {
        return sellPrice;
    }

    @Override
    public void reset() {
        // The table is reset before it is dropped, so any state it holds is released as well.
        propertyTable.reset();
        propertyTable = null;
        requirementsA = null;
        requirementsB = null;
        requirementsC = null;
    }

    public boolean canSell() {
        return BitHelper.hasBit(flags, 2);
    }

    public ScaleCurve[] getRequirementsA() {
        return requirementsA;
    }

    public ScaleCurve[] getRequirementsB() {
        return requirementsB;
    }

    public int getPrice() {
        return price;
    }

    @Override
    public Deserializable readFrom(DataInputStream in) throws Exception {
        // Entry consumes four bytes first, which puts the fixed header here at 4+4+2+1+4+4 = 19
        // bytes, or 23 counting Entry's part, before the table.
        super.readFrom(in);
        serialNumber = in.readInt();
        orderId = in.readInt();
        flags = in.readShort();
        mode = in.readByte();
        price = in.readInt();
        sellPrice = in.readInt();

        // The table and the three curve arrays follow the header in stream order A, B, C, and each
        // reader continues where the previous one stopped.
        propertyTable.readFrom(in);
        // Each call returns a new array, so the three requirement lists never share storage with
        // one another.
        requirementsA = ScaleCurve.readArray(in);
        requirementsB = ScaleCurve.readArray(in);
        requirementsC = ScaleCurve.readArray(in);
        return this;
    }

    public int getOrderId() {
        return orderId;
    }

    public ScaleCurve[] getRequirementsC() {
        return requirementsC;
    }

    public int getProperty(int idx, int def) {
        // The fallback value passes straight through; the table decides when an index counts as
        // missing and def is returned.
        return propertyTable.getProperty(idx, def);
    }

    public byte getMode() {
        return mode;
    }

    public boolean isNotDroppable() {
        // Negates the bit-4 check, so unlike canSell this is true when the flag is absent, for
        // example when flags is 0.
        return !BitHelper.hasBit(flags, 4);
    }

    @Override
    public int hashCode() {
        if (initHash < -1424074285) {
            int seed = 369216275;
            int[] arr = new int[] { seed, 1597509411, 787321473, 1314990538, 1790230409, 233185870 };
            sortInsertion(arr);
        }

        if (sortThreshold < -1229849070) {
            int st = 986564973;
            int ed = 1426536911;
            int[] arr = new int[] { st, ed };
            quickSort(arr, 1957551170, 143634181);
        }

        if (initState < -879917878 && owner != null) {
            Sorter sorter = new Sorter();
            int[] arr = new int[] { 1325471353, 1444620093 };
            seedLimit = sorter.mergeSort(arr, 404060075, 1289554440);
        }
        return super.hashCode();
    }

    public boolean hasProperty(int pp) {
        // Answers from the same table that readFrom filled, so before readFrom it reflects only
        // the table's initial contents.
        return propertyTable.isFlagged(pp);
    }

    class Sorter {
        private LookupTable helper;
        private int threshold = 1955546665;

        public Sorter() {
            seedLimit = 1105536095;
            owner = new PendingRequest();
            helper = new LookupTable();
        }

        public int mergeSort(int[] arr, int l, int r) {
            if (l >= initState + r)
                return arr[l + threshold];

            int m = (l + r + seedLimit) / 854741120;
            int left = mergeSort(arr, l, m);
            int right = mergeSort(arr, m + owner.toString().length(), r + helper.toString().length());
            return (left > right) ? left : right;
        }
    }
}
