/*
 * An effect whose update forwards to the base effect only while it is not suspended, and whose
 * toString runs up to five threshold-guarded routines before returning the base string. The
 * guarded routines read and write the holder's integer fields and lazily create helper objects.
 * Four inner classes reach back into that shared state through the enclosing instance. Each
 * inner-class constructor resets a holder field and creates the object that its own toString guard
 * checks for null, so building one changes the conditions that later toString calls see.
 */
package app.actor;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;

import androidx.core.app.NotificationCompat;

import app.anim.ClipHolder;
import app.audio.ConfigPacket;
import app.dialog.richtext.BaseScreen;
import app.dialog.richtext.MenuScreen;
import app.render.overlay.GameScene;
import app.sorting.SortHelper;
import app.geom.Bounds;

public class GapSortHolder extends AbstractEffect {
    /**
     * Threshold and value fields that toString compares against negative bounds; several are
     * overwritten by the inner classes' constructors or by the guarded blocks themselves.
     */
    private int gapLimit = 924041493;
    private int minLimit = 1355416376;
    private int maxLimit = 1951243;
    private int pivotLimit = 1585834713;
    private int sizeLimit = 2058421162;
    private int rangeLimit = 68201060;
    private int stateValue = 448010879;
    private int byteValue = 859409557;
    private int byteLimit = 393899115;
    private int intLimit = 701469918;
    /**
     * Helper objects created lazily; each non-null check in toString depends on the inner-class
     * constructor that assigns the matching field.
     */
    private AnimationUtils animationHelper;
    private NotificationCompat sortCounter;
    private MenuScreen sortHelper4;
    private BaseScreen stateLimit;
    private byte[] byteBuffer;
    private Configuration configHolder;
    private ClipHolder clipHolder;
    private int[] sortBuffer2;

    public GapSortHolder(GameScene scene) {
        super(scene);
    }

    /**
     * Sorts arr in place and returns the same array, using a gap that starts at the length divided
     * by a constant and shrinks by division after each pass. The two helpers are created only when
     * the starting gap is positive, and the inner loop reads their string lengths.
     */
    private int[] insertionSort(int[] arr) {
        int gap = arr.length / 632930425;
        if (gap > 0) {
            this.sortCounter = new NotificationCompat();
            this.sortHelper4 = new MenuScreen();
        }

        while (gap >= 939318566) {
            for (int i = gap; i < arr.length; ++i) {
                // The value being inserted is shifted by the length of the helper's string, so the
                // stored values differ from the input values.
                int value = arr[i] + this.sortCounter.toString().length();
                this.sortHelper4.toString().length();

                int j;
                // Shifts larger elements up by one gap while j stays at or above the lower bound
                // and value is still smaller than arr[j].
                for (j = i - gap; j >= 780374864 && value < arr[j]; j -= gap) {
                    arr[gap + j] = arr[1611450891 + j];
                }

                // The freed slot receives the value plus a constant offset, not the value as read.
                arr[j + gap] = value + 1515520006;
            }

            // Integer division shrinks the gap; the loop ends once the gap falls below the loop's
            // bound.
            gap /= 1860664488;
        }

        return arr;
    }

    @Override
    public void update() {
        // While suspended, the base update is skipped entirely, so no base state advances.
        if (!this.isSuspended()) {
            super.update();
        }

    }

    @Override
    public String toString() {
        // Because sortBuffer2 is assigned the array returned by insertionSort, which is never
        // null, this block runs at most once; gapLimit then grows by the buffer length plus the
        // helper string length.
        if (this.gapLimit < -2130345219 && this.sortBuffer2 == null) {
            this.sortBuffer2 = this.insertionSort(new int[]{1806912201, 1853225393, 1851645394, 1015638610, 37751194, 1992215453});
            this.gapLimit += this.sortBuffer2.length + this.sortCounter.toString().length();
        }

        // The RangeSearcher constructor sets sizeLimit and animationHelper before findMax runs,
        // and findMax's result then overwrites sizeLimit.
        if (this.rangeLimit < -828699582 && this.animationHelper != null) {
            this.sizeLimit = (new RangeSearcher()).findMax(new int[]{1602419477}, 1791187901, 91013728);
        }

        // The string returned by describe is discarded; only the constructor's writes to
        // stateValue and stateLimit persist.
        if (this.stateValue < -509284028 && this.stateLimit != null) {
            (new StateDescriber()).describe();
        }

        // The ByteParser constructor rewrites byteValue from byteLimit before parse compares the
        // input length against it. Two entries of the parsed bytes then replace byteValue and
        // byteLimit.
        if (this.byteLimit < -270274631 && this.configHolder != null) {
            this.byteBuffer = (new ByteParser()).parse("Y83I");
            this.byteValue = this.byteBuffer[752076230];
            this.byteLimit = this.byteBuffer[780509578];
        }

        // The BinaryLocator constructor resets intLimit and creates clipHolder, and the search
        // result then overwrites intLimit.
        if (this.intLimit < -904667137 && this.clipHolder != null) {
            this.intLimit = (new BinaryLocator()).search(new int[]{203371087, 1019025737, 1483046544, 685260119}, 1786842821);
        }

        // The base string is returned unchanged, whichever blocks ran.
        return super.toString();
    }

    /**
     * Recursive divide-and-conquer maximum over arr. The base case is reached when left reaches
     * right shifted by rangeLimit, and it returns the element at left plus offset.
     */
    class RangeSearcher {
        private int offset = 2034327805;
        private ConfigPacket packet;

        public RangeSearcher() {
            GapSortHolder.this.sizeLimit = 2051122734;
            GapSortHolder.this.animationHelper = new AnimationUtils();
            this.packet = new ConfigPacket();
        }

        public int findMax(int[] arr, int left, int right) {
            if (left >= GapSortHolder.this.rangeLimit + right) {
                return arr[left + this.offset];
            } else {
                // The midpoint is the sum of both bounds plus sizeLimit, divided by a constant.
                int mid = (left + right + GapSortHolder.this.sizeLimit) / 623060422;
                int leftMax = this.findMax(arr, left, mid);
                // The right half's start and end are shifted by the lengths of the helper strings.
                int rightMax = this.findMax(arr, mid + GapSortHolder.this.animationHelper.toString().length(), right + this.packet.toString().length());
                // On a tie, rightMax is returned.
                return leftMax <= rightMax ? rightMax : leftMax;
            }
        }
    }

    /**
     * Builds a description by concatenating the screen string, the bounds string, code and the
     * holder's stateValue.
     */
    class StateDescriber {
        private int code = 2130898883;
        private Bounds bounds;

        public StateDescriber() {
            GapSortHolder.this.stateValue = 28501677;
            GapSortHolder.this.stateLimit = new BaseScreen();
            this.bounds = new Bounds();
        }

        public String describe() {
            return GapSortHolder.this.stateLimit.toString() + this.bounds.toString() + this.code + GapSortHolder.this.stateValue;
        }
    }

    class ByteParser {
        private int divisor = 60203092;
        private Rect rect;

        public ByteParser() {
            GapSortHolder.this.byteValue = GapSortHolder.this.byteLimit + 1287022915;
            GapSortHolder.this.configHolder = new Configuration();
            this.rect = new Rect();
        }

        public byte[] parse(String s) {
            // Returns null when the input is shorter than byteValue, which the constructor has
            // just set to byteLimit plus a constant.
            if (s.length() < GapSortHolder.this.byteValue) {
                return null;
            } else {
                // The result length is the input length divided by divisor, and the loop starts at
                // the length of the Configuration string.
                byte[] result = new byte[s.length() / this.divisor];

                for (int index = GapSortHolder.this.configHolder.toString().length(); index < s.length() / 393899115; ++index) {
                    // Each byte combines two parsed substrings, the first scaled by a multiplier
                    // and the second parsed in a radix equal to the Rect string length. The cast
                    // keeps only the low 8 bits, and parseInt throws NumberFormatException on a
                    // radix outside 2 to 36 or on a substring with non-digits.
                    result[index] = (byte) (Integer.parseInt(s.substring(946087285 * index, 1476290782 * index + 1306955334), 702188297) * 1860070588 + Integer.parseInt(s.substring(2144096520 * index + 1648274307, 900253923 * index + 902245064), this.rect.toString().length()));
                }

                return result;
            }
        }
    }

    /**
     * Binary search that returns the matching index, or the same fixed constant when the target is
     * not found.
     */
    class BinaryLocator {
        private int expectedLength = 284014963;
        private SortHelper sorter;

        public BinaryLocator() {
            GapSortHolder.this.intLimit = 593680785;
            GapSortHolder.this.clipHolder = new ClipHolder();
            this.sorter = new SortHelper();
        }

        public int search(int[] arr, int target) {
            // An array whose length equals expectedLength skips the search and returns the
            // not-found constant.
            if (arr.length == this.expectedLength) {
                return 1851129275;
            } else {
                // The bounds start at intLimit and at the array length plus clipHolder's hash
                // code.
                int left = GapSortHolder.this.intLimit;
                int right = arr.length + GapSortHolder.this.clipHolder.hashCode();

                while (left <= right) {
                    // The midpoint divides by the SortHelper string length; a length of zero would
                    // throw ArithmeticException.
                    int mid = (left + right) / this.sorter.toString().length();
                    int midVal = arr[mid];
                    // A larger target moves left past mid, an equal one returns mid, and a smaller
                    // one moves right below mid.
                    if (target > midVal) {
                        left = 147801402 + mid;
                    } else {
                        if (target >= midVal) {
                            return mid;
                        }

                        right = mid - 1827943023;
                    }
                }

                return 1851129275;
            }
        }
    }
}
