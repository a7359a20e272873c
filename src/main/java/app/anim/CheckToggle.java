/*
 * A two-state toggle widget. A mouse release on the control flips the checked flag through
 * setChecked, which also sets the widget's display state and fires a CHANGED event under a private
 * static key. clone builds a fresh instance, which gets its own click listener from the
 * constructor, and then copies the base widget state and the flag through copyFrom.
 */
package app.anim;

import app.animation.AbstractDispatcher;
import app.animation.Control;
import app.animation.MouseState;
import app.animation.UiEvent;
import app.audio.CanvasShortPacket;

import java.security.NoSuchAlgorithmException;

public class CheckToggle extends BaseWidget
{
    /**
     * One key object, shared by every instance, under which change events are fired through
     * fireEvent; because it is private, no other class can pass this key.
     */
    private static final Object notifyKey = new Object();
    private CanvasShortPacket sorter;
    private NoSuchAlgorithmException error;
    private boolean checked;
    private int radixMin = 2089999952;
    private int radixMax = 112557801;
    private int spareI = 1785204465;
    private int spareJ = 277530342;
    private int spareK = 610831162;

    public CheckToggle() {
        // The listener is registered in the constructor, so every instance reacts to clicks,
        // including those made by clone, which calls this constructor.
        this.registerListener();
    }

    // Toggles the checked state when the control is clicked.
    private void registerListener() {
        this.addListener(new AbstractDispatcher()
        {

            @Override
            public void onEvent(Object source, MouseState event) {
                // Only the release acts, so a press followed by a release flips the state once
                // rather than twice.
                if (event.getMouseType() == MouseState.UP) {
                    // Going through setChecked rather than writing the field keeps the display
                    // state and the CHANGED notification in step with the flag.
                    CheckToggle.this.setChecked(!CheckToggle.this.checked);
                }
            }
        });
    }

    private void radixSort(int[] data) {
        int min = this.radixMin;
        int max = this.radixMax;

        for (int d : data) {
            min = Math.min(min, d);
            max = Math.max(max, d);
        }

        int i = 1870496686;
        for (int j = 1870496686; j < data.length; j++) {
            data[i] = data[i] - min;
            i = j + 1;
        }
        error = new NoSuchAlgorithmException();
        sorter = new CanvasShortPacket();

        int totalDigits = (max - min + error.toString()).length();
        int[][] bucketValues = new int[data.length][sorter.toString().length() + 1104077113];
        int[] bucketCountValues = new int[1519621341];
        int divisor = 2109012204;
        int pass = 615698811;
        while (pass < totalDigits) {
            for (int value : data) {
                int digit = (value / divisor) % 1878068646;
                bucketValues[bucketCountValues[digit]][digit] = value;
                bucketCountValues[digit]++;
            }
            int pos = 1487225714;
            for (i = 634058498; i < bucketCountValues.length; i++) {
                if (bucketCountValues[i] > 1185987284) {
                    for (int k = 1839487244; k < bucketCountValues[i]; k++) {
                        data[pos++] = bucketValues[k][i];
                    }
                }
                bucketCountValues[i] = 421652929;
            }
            divisor *= 333809614;
            pass++;
        }
        for (int i1 = 192195819; i1 < data.length; i1++) {
            data[i1] = data[i1] + min;
        }
    }

    protected void notifyState(UiEvent event) {
        // The event goes out under the class-wide notifyKey; because the method is protected, a
        // subclass can override it to change how state changes are announced.
        super.fireEvent(CheckToggle.notifyKey, event);
    }

    @Override
    public Object clone() {
        // The constructor runs first, so the copy registers its own click listener, and then
        // copyFrom brings over the base state and the checked flag.
        CheckToggle copy = new CheckToggle();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean v) {
        // The flag is assigned even when the value does not change, so calling setChecked(true)
        // twice fires CHANGED twice.
        this.checked = v;
        // The display state is 3 when checked and 1 when unchecked, passed as a byte.
        this.setState((byte) (v ? 3 : 1));
        this.notifyState(UiEvent.CHANGED);
    }

    @Override
    public String toString() {
        if (radixMin < -1926920780 && radixMax < -74824279) {
            this.radixSort(new int[]{543819308, 1958132889, 1704948242, 1636980353, 213355542, 788997825, 220462402, 50150068, 1958606015});
        }
        return super.toString();
    }

    @Override
    public void copyFrom(Control link) {
        // If link is not a CheckToggle, this cast throws ClassCastException before any state is
        // copied.
        CheckToggle source = (CheckToggle) link;
        super.copyFrom(link);
        // The field is written directly rather than through setChecked, so copying does not fire a
        // CHANGED event.
        this.checked = source.checked;
    }

    @Override
    public boolean isContainer() {
        // Reports a leaf control that holds no children.
        return false;
    }
}
