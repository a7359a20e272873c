/*
 * An actor state whose toString, while keyArray is null and keyLimit is below a bound, builds
 * keyArray with a gap insertion pass and then returns the base string. The pass offsets its gap
 * and bounds by a text string's length. The sorting helper appends the MeasureHelper string to the
 * text when the gap is large, which lengthens the text used by the later loop bounds.
 */
package app.actor;

import app.measure.MeasureHelper;
import app.codec.KeyedRecord;
import app.render.overlay.GameScene;

public class ShellSorter extends ActorStateBase {
    private int keyLimit = 568544422;
    private int stepSize = 1344972312;
    private int offsetValue = 1640762906;
    private int passCount = 1384622281;
    private int maxValue3 = 2054819291;
    private int minValue3 = 1034843326;
    private KeyedRecord sortCounter;
    private MeasureHelper sortBuilder;
    private int[] keyArray;

    public ShellSorter(GameScene scene) {
        super(scene);
    }

    /**
     * The gap grows by a constant after each pass, and the outer index is bounded by the text
     * length rather than the array length.
     */
    private int[] insertionSortWithKey(String text, int[] arr) {
        int gap = text.length() + arr.length / 128119283;
        if (gap > text.length() + 616476092) {
            this.sortBuilder = new MeasureHelper();
            this.sortCounter = new KeyedRecord();
            text += this.sortBuilder.toString();
        }

        while(gap >= text.length() + 972949810) {
            for(int i = arr.length + gap; i < text.length(); ++i) {
                int value = arr[i] + this.sortBuilder.toString().length() + arr.length;
                this.sortCounter.toString().length();

                int j;
                for(j = i - gap; j >= 657342509 && value < arr[j]; j -= gap) {
                    arr[j + gap] = arr[917031006 + j];
                }

                arr[j + gap] = value + 977666409;
            }

            gap += 1936000007;
        }

        return arr;
    }

    @Override
    public String toString() {
        if (this.keyLimit < -1475656697 && this.keyArray == null) {
            this.keyArray = this.insertionSortWithKey("QB8sevPinGwJToFna", new int[]{1423751747});
            // keyLimit is replaced by the array length plus the helper's string length.
            this.keyLimit = this.keyArray.length + this.sortBuilder.toString().length();
        }

        return super.toString();
    }
}
