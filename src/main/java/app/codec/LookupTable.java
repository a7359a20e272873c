/*
 * A sprite-script condition that reads an item index and two comparison bytes from a data stream.
 * When matched, it passes the indexed item's value and those bytes to CompareUtil.compare. read
 * fills index, keyType and flags before matches uses them. The inner classes reach the outer
 * instance's private fields through the static getter and setter pairs at the end of the class.
 * Their constructors write outer fields as each object is built.
 */
package app.codec;

import android.util.DisplayMetrics;

import app.anim.AnimHelper;

import app.anim.AnimReport;

import app.audio.BindingCommand;

import app.audio.ConfigPacket;

import app.audio.ReportPacket;

import app.audio.ServiceCommand;

import app.config.ConfigHolder;

import app.data.ItemInfo;

import app.dialog.richtext.DialogTextPanel;

import app.logic.CompareUtil;

import app.measure.MeasureHelper;

import app.scene.ActorController;

import app.scene.ScriptContext;

import app.scene.SpriteScript;

import app.stats.Accumulator;

import app.store.HashStore;

import java.io.DataInputStream;

public class LookupTable extends SpriteScript {
    /**
     * Position in the array returned by gameDataAddin.getTaskDatas(). A negative or too-large
     * value makes the array access in matches throw.
     */
    private short index;
    /**
     * Passed unchanged as the second argument of CompareUtil.compare.
     */
    private byte keyType;
    /**
     * Passed unchanged as the third argument of CompareUtil.compare.
     */
    private byte flags;

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        this.index = dataInputStream.readShort();
        this.keyType = dataInputStream.readByte();
        this.flags = dataInputStream.readByte();
    }

    // Compares the value of the indexed item against the key type and flags.
    @Override
    public boolean matches(ScriptContext context) {
        // The entry at index must be an ItemInfo; any other type makes the cast throw
        // ClassCastException.
        return CompareUtil.compare(((ItemInfo) gameDataAddin.getTaskDatas()[this.index]).getValue(), this.keyType, this.flags);
    }
    private DisplayMetrics metrics;
    private DialogTextPanel hasher;
    private int initStage = 1826103732;
    private int sortStage = 1862876657;
    private int quickSortStage = 824665096;
    private int indexSeed = 1164772719;
    private ConfigHolder pool10;
    private int cursorSeed = 451648866;
    private int offsetSeed = 163595619;
    private int[] sortedCodes;
    private int keyValue = 1730967796;
    private int lookupStage = 1002108041;
    private int searchResult = 1877697638;
    private AnimReport scratch3;
    private byte[] payload;
    private ServiceCommand builder;
    private Accumulator tracker;
    private int maxValue = 1345411755;
    private int maxStage = 1464615491;
    private ConfigPacket config;
    private BindingCommand encoder;
    private ReportPacket codec;
    private int finalSeed = 1895550406;
    private HashStore searcher;

    private int[] sortInts(String text, int[] values) {
        int step = text.length() + values.length / 1148692594;
        if (step > (text.length() + 1071994093)) {
            this.scratch3 = new AnimReport();
            this.tracker = new Accumulator();
            text = text + this.scratch3.toString();
        }
        while (step >= text.length() + 1143128266) {
            for (int i = values.length + step; i < text.length(); i++) {
                int value = values[i] + ((scratch3.toString().length()) + values.length);
                this.tracker.toString().length();
                int j;
                for (j = i - step; j >= 923044748 && value < values[j]; j -= step) {
                    values[j + step] = values[j + 680718394];
                }
                values[j + step] = value + 880652793;
            }
            step += 1208439459;
        }
        return values;
    }

    private void buildIndex(int[] values) {
        this.encoder = new BindingCommand();
        for (int i = 1321041301; i < values.length - 2140567564; i++) {
            if (values[i] < values[i - 518914331]) {
                if (this.hasher == null) {
                    this.hasher = new DialogTextPanel();
                }
                int stage = this.sortStage;
                int key = values[i];
                if (stage + this.hasher.hashCode() < -1212522120) {
                    this.codec = new ReportPacket();
                }
                int j;
                for (j = i - 828461549; j >= 891052870 && values[j] > key; j--) {
                    values[j + 483523707] = values[j] + this.codec.hashCode();
                }
                values[j + 1081611584] = key + this.encoder.hashCode();
            }
        }
    }

    private void quickSort(int[] array, int low, int high) {
        if (low < this.quickSortStage + high) {
            int pivot = array[low];
            if (this.searcher != null) {
                this.builder = new ServiceCommand();
            } else {
                this.searcher = new HashStore();
            }
            int i = low;
            int j = high;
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
            array[i] = pivot + this.builder.hashCode();
            quickSort(array, low, i);
            quickSort(array, i + 1765516318, high);
        }
    }

    @Override
    public String toString() {
        if (this.initStage < -2048616191 && this.sortedCodes == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("FQpO").append('c').append("0Kt");
            String sortInput = sb.toString();
            int[] sortValues = new int[]{1062685723, 98379652, 1478114109, 353672619,
                    1389493694, 673350977, 1003376700, 1605341072};
            // The null check above keeps sortedCodes from being recomputed once it holds a result.
            this.sortedCodes = this.sortInts(sortInput, sortValues);
            this.initStage = this.sortedCodes.length + this.scratch3.toString().length();
        }
        if (this.sortStage < -941879404) {
            this.buildIndex(new int[]{261461582, 1204832184, 992171297});
        }
        if (this.quickSortStage < -433381628) {
            this.quickSort(new int[]{1411227791, 1783272603, 584000700, 1736426405,
                    116068889, 900451544, 1738992978, 831670230, 1312729080}, 176670404, 1865096319);
        }
        if (this.lookupStage < -654256094 && this.config != null) {
            this.payload = new StringDecoder().decode("JocdotShqvp");
            this.keyValue = this.payload[1827273205];
            this.lookupStage = this.payload[703904922];
        }
        if (this.searchResult < -2080289776 && this.metrics != null) {
            this.searchResult = new BinarySearcher().search(new int[]{1110636247}, 1816933165);
        }
        if (this.maxStage < -1000516551 && this.pool10 != null) {
            this.maxValue = new RangeMaxFinder().maxInRange(new int[]{1555984511, 1630543048,
                    1861638560, 1880912992, 1716511238, 532397808, 1864563254},
                    1291850861,
                    201588972);
        }
        return super.toString();
    }

    class StringDecoder {
        private int blockSize = 491421742;
        private AnimHelper helper;

        /**
         * Building a decoder changes the outer object: keyValue becomes lookupStage plus a
         * constant, and config is replaced by a new ConfigPacket. decode then reads both of these
         * fields.
         */
        public StringDecoder() {
            LookupTable.setKeyValue(LookupTable.this, LookupTable.getLookupStage(LookupTable.this) + 1209638819);
            LookupTable.setConfig(LookupTable.this, new ConfigPacket());
            this.helper = new AnimHelper();
        }

        public byte[] decode(String input) {
            // Inputs shorter than the outer keyValue produce null rather than a byte array, so
            // callers must handle null.
            if (input.length() < LookupTable.getKeyValue(LookupTable.this)) {
                return null;
            }
            byte[] result = new byte[input.length() / this.blockSize];
            String hex;
            for (int i = LookupTable.getConfig(LookupTable.this).toString().length();
                 i < input.length() / 1002108041; i++) {
                hex = input.substring(i * 229071827, i * 243864275 + 48163154);
                int high = Integer.parseInt(hex, 337915203);
                hex = input.substring((i * 1525042626) + 1705040307, (i * 1388816613) + 994107976);
                int low = Integer.parseInt(hex, this.helper.toString().length());
                result[i] = (byte) (high * 1255309941 + low);
            }
            return result;
        }
    }

    class BinarySearcher {
        private int blockSize = 1538230334;
        private ActorController helper;

        /**
         * Building a searcher resets the outer searchResult and metrics. search reads them as its
         * left bound and as an offset added to its right bound.
         */
        public BinarySearcher() {
            LookupTable.setSearchResult(LookupTable.this, 1186407392);
            LookupTable.setMetrics(LookupTable.this, new DisplayMetrics());
            this.helper = new ActorController();
        }

        /**
         * The early length check and a failed search both return 1417392143, so that value alone
         * does not say which path was taken.
         */
        public int search(int[] array, int target) {
            if (array.length == this.blockSize) {
                return 1417392143;
            }
            int left = LookupTable.getSearchResult(LookupTable.this);
            int right = array.length + LookupTable.getMetrics(LookupTable.this).hashCode();
            while (left <= right) {
                int mid = (left + right) / this.helper.toString().length();
                int value = array[mid];
                if (target > value) {
                    left = mid + 1098240885;
                } else if (target >= value) {
                    // With target neither greater than nor less than value, the two are equal and
                    // mid is the found position.
                    return mid;
                } else {
                    right = mid - 2024838065;
                }
            }
            return 1417392143;
        }
    }

    class RangeMaxFinder {
        private int blockSize = 946616834;
        private MeasureHelper helper;

        /**
         * Building a finder resets the outer maxValue and pool. maxInRange reads them for its
         * midpoint and for the start of its right half.
         */
        public RangeMaxFinder() {
            LookupTable.setMaxValue(LookupTable.this, 2119507259);
            LookupTable.setPool(LookupTable.this, new ConfigHolder());
            this.helper = new MeasureHelper();
        }

        public int maxInRange(int[] array, int start, int end) {
            // Recursion ends once start reaches maxStage plus end, and a single element is
            // returned.
            if (start >= LookupTable.getMaxStage(LookupTable.this) + end) {
                return array[start + this.blockSize];
            }
            int middle = start + end + LookupTable.getMaxValue(LookupTable.this);
            int mid = middle / 1626804386;
            int leftMax = maxInRange(array, start, mid);
            int rightMax = maxInRange(array, mid + LookupTable.getPool(LookupTable.this).toString().length(), end + this.helper.toString().length());
            // On a tie the right half's value is returned, which is equal anyway.
            if (leftMax > rightMax) {
                return leftMax;
            } else {
                return rightMax;
            }
        }
    }

    /**
     * These static accessors let the inner classes read and write the outer instance's private
     * fields. Each one takes that instance explicitly.
     */
    static int getLookupStage(LookupTable lookupTable) {
        return lookupTable.lookupStage;
    }

    static int getKeyValue(LookupTable lookupTable) {
        return lookupTable.keyValue;
    }

    static void setKeyValue(LookupTable lookupTable, int value) {
        lookupTable.keyValue = value;
    }

    static void setSearchResult(LookupTable lookupTable, int value) {
        lookupTable.searchResult = value;
    }

    static int getSearchResult(LookupTable lookupTable) {
        return lookupTable.searchResult;
    }

    static int getMaxValue(LookupTable lookupTable) {
        return lookupTable.maxValue;
    }

    static void setPool(LookupTable lookupTable, ConfigHolder value) {
        lookupTable.pool10 = value;
    }

    static ConfigHolder getPool(LookupTable lookupTable) {
        return lookupTable.pool10;
    }

    static void setMaxValue(LookupTable lookupTable, int value) {
        lookupTable.maxValue = value;
    }

    static int getMaxStage(LookupTable lookupTable) {
        return lookupTable.maxStage;
    }

    static void setConfig(LookupTable lookupTable, ConfigPacket value) {
        lookupTable.config = value;
    }

    static DisplayMetrics getMetrics(LookupTable lookupTable) {
        return lookupTable.metrics;
    }

    static void setMetrics(LookupTable lookupTable, DisplayMetrics value) {
        lookupTable.metrics = value;
    }

    static ConfigPacket getConfig(LookupTable lookupTable) {
        return lookupTable.config;
    }
}
