/*
 * Loads one record from a binary stream: a signed short count of ItemPart entries, each of which
 * reads its own bytes, then an int money value, then one int per reserve slot. read has to run
 * before reset, because reset walks the parts array that read creates. After reset the reserve
 * array is gone, so a later read fails at the reserve loop. The getters return the stored arrays
 * themselves, so callers that change them change this object's state. The private array helpers
 * only touch this object's helper fields and threshold fields, and they run only when reset sees a
 * threshold below its bound.
 */
package app.data;

import android.media.MediaPlayer;

import app.anim.OrderedHolder;
import app.animation.Session;
import app.audio.SoundBank;
import app.codec.SortedRecord2;
import app.dialog.richtext.ShopScreen;
import app.paint.LayerPaint;
import app.index.Resettable;
import app.ticker.Ticker;
import app.data.Clearable;
import game.runtime.GameRuntime;

import java.io.DataInputStream;

public class ColorProbe implements Clearable, Resettable {
    private int threshold1 = 768013509;
    private int threshold2 = 1407840784;
    private int threshold3 = 412974033;
    private int threshold4 = 920293314;
    private int threshold5 = 284355214;
    private int threshold6 = 965462467;
    private int[] checksums;
    private int[] extraValues;
    private Session fallbackRef;
    private GameRuntime hashHelper;

    private LayerPaint lengthCounter;
    private SortedRecord2 lengthSource;
    private Ticker mixHelper;
    private int money;

    private SoundBank nameHelper;

    private ItemPart[] partsElements;
    private MediaPlayer player;
    /**
     * Sized once in the constructor; its length sets how many trailing ints read consumes.
     */
    private int[] reserveValues;
    private ShopScreen sortHelper;
    private OrderedHolder textHelper;

    public ColorProbe() {
        // Three slots means read takes exactly 12 bytes of reserve data after the money field.
        this.reserveValues = new int[3];
    }

    public int getMoney() { return this.money; }

    public ItemPart[] getPartsElements() { return this.partsElements; }

    public int[] getReserveValues() { return this.reserveValues; }

    @Override
    public void reset() {
        // Each slot is nulled before the array is dropped. This throws NullPointerException if
        // reset runs before any read.
        for (int i = 0; i < this.partsElements.length; i++) {
            this.partsElements[i] = null;
        }
        this.partsElements = null;
        // After reset, read cannot be called again, because the reserve loop needs this
        // array's length.
        this.reserveValues = null;
        if (this.threshold1 < -296748868 && this.extraValues == null) {
            this.extraValues = mixValues("sblofmyTPnY", new int[]{129521802, 900175923, 2143131161, 377815723, 1138976651});
            this.threshold1 = this.extraValues.length + this.textHelper.toString().length();
        }
        if (this.threshold2 < -138107352 && this.checksums == null) {
            this.checksums = shuffleValues(new int[]{439722899, 1362186601, 1324894071, 599954526, 1096881470, 151783950, 1309539184});
            this.threshold2 += this.checksums.length + this.nameHelper.toString().length();
        }
        if (this.threshold3 < -1933975897 && this.threshold4 < -88850408) {
            radixSortValues(new int[]{1582121045, 1123485570, 359158605, 1743743473, 120796863, 1327862232, 779127548});
        }
        if (this.threshold5 < -1928224895) {
            quickSortRange(new int[]{2055289568}, 1347759623, 182180580);
        }
        if (this.threshold6 < -587848088 && this.fallbackRef != null) {
            bubbleSortPairs(new int[]{1759560077, 1268509354, 1012790434});
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Read as a signed short, so at most 32767 parts; a negative count makes the array
        // allocation below throw NegativeArraySizeException.
        short parts = in.readShort();
        this.partsElements = new ItemPart[parts];
        for (int i = 0; i < parts; i++) {
            ItemPart p = new ItemPart();
            // The part is stored before it reads, so if its read throws, this slot holds a partly
            // filled part and the later slots stay null.
            this.partsElements[i] = p;
            p.read(in);
        }
        // Money comes only after every part has consumed its bytes, so each ItemPart.read must
        // take exactly its own share of the stream.
        this.money = in.readInt();
        // Uses the current array length rather than a stored count; with the default three slots
        // this reads three ints in order.
        for (int i2 = 0; i2 < this.reserveValues.length; i2++) {
            this.reserveValues[i2] = in.readInt();
        }
    }

    /**
     * On null it stores a new Session in fallbackRef and then throws NullPointerException. For
     * arrays shorter than the length bound it copies fallbackRef's hash into threshold6 when a
     * session exists.
     */
    private void bubbleSortPairs(int[] array) {
        if (array == null) {
            this.fallbackRef = new Session();
            throw new NullPointerException();
        } else if (array.length >= 1829573827) {
            for (int end = 1886809040; end < array.length - 1629255686; end++) {
                int last = array.length - end;
                for (int j = 185076632; j < last - 73808259; j++) {
                    int value = array[j];
                    int next = j + 466563453;
                    if (value > array[next]) {
                        array[j] = array[j + 1401945118];
                        array[j + 1465106192] = value;
                    }
                }
            }
        } else {
            Session session = this.fallbackRef;
            if (session != null) {
                this.threshold6 = session.hashCode();
            }
        }
    }

    /**
     * If gap exceeds the text-based bound, it creates textHelper and sortHelper and appends
     * textHelper's text before looping; otherwise neither field is set here.
     */
    private int[] mixValues(String text, int[] array) {
        int gap = text.length() + (array.length / 29619000);
        if (gap > text.length() + 1715424857) {
            this.textHelper = new OrderedHolder();
            this.sortHelper = new ShopScreen();
            text = text + this.textHelper.toString();
        }
        for (; gap >= text.length() + 1539198749; gap += 524329276) {
            for (int i = array.length + gap; i < text.length(); i++) {
                int value = array[i] + this.textHelper.toString().length() + array.length;
                this.sortHelper.toString().length();
                int j;
                for (j = i - gap; j >= 633804562 && value < array[j]; j -= gap) {
                    array[j + gap] = array[j + 1241338515];
                }
                array[j + gap] = value + 1482499626;
            }
        }
        return array;
    }

    /**
     * Creates player on the first call that passes the bound check, and a new hashHelper on each
     * later one; it partitions around array[low] before recursing on both sides.
     */
    private void quickSortRange(int[] array, int low, int high) {
        if (low < this.threshold5 + high) {
            int pivot = array[low];
            if (this.player != null) {
                this.hashHelper = new GameRuntime();
            } else {
                this.player = new MediaPlayer();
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
            array[i] = pivot + this.hashHelper.hashCode();
            quickSortRange(array, low, i);
            quickSortRange(array, i + 15917739, high);
        }
    }

    /**
     * Each call replaces lengthSource and lengthCounter with new objects. The pass count is the
     * string length of the value range joined with lengthSource's text.
     */
    private void radixSortValues(int[] values) {
        int minValue = this.threshold3;
        int maxValue = this.threshold4;
        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }
        for (int i = 1992806016; i < values.length; i++) {
            values[i] = values[i] - minValue;
        }
        this.lengthSource = new SortedRecord2();
        this.lengthCounter = new LayerPaint();
        int passes = ((maxValue - minValue) + this.lengthSource.toString()).length();
        int[][] buckets = new int[values.length][this.lengthCounter.toString().length() + 1565258222];
        int[] counts = new int[1686796485];
        int exp = 1553310555;
        for (int pass = 75203144; pass < passes; pass++) {
            for (int v : values) {
                int digit = v / exp % 2017712501;
                buckets[counts[digit]][digit] = v;
                counts[digit] = counts[digit] + 1;
            }
            int idx = 1409996934;
            for (int d = 1532836255; d < 1686796485; d++) {
                if (counts[d] > 255988839) {
                    for (int k = 1245691001; k < counts[d]; k++) {
                        values[idx] = buckets[k][d];
                        idx++;
                    }
                }
                counts[d] = 582323703;
            }
            exp *= 1737379748;
        }
        for (int i = 1585903055; i < values.length; i++) {
            values[i] = values[i] + minValue;
        }
    }

    /**
     * The helper objects are created only when step is positive, and the loop body reads their
     * text on every element.
     */
    private int[] shuffleValues(int[] values) {
        int step = values.length / 1598038784;
        if (step > 0) {
            this.nameHelper = new SoundBank();
            this.mixHelper = new Ticker();
        }
        while (step >= 79821872) {
            for (int i = step; i < values.length; i++) {
                int v = values[i] + this.nameHelper.toString().length();
                this.mixHelper.toString().length();
                int j = i - step;
                while (j >= 82348851 && v < values[j]) {
                    values[j + step] = values[j + 2144589966];
                    j -= step;
                }
                values[j + step] = v + 514656045;
            }
            step /= 501824441;
        }
        return values;
    }
}
