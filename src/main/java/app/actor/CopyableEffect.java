/*
 * CopyableEffect is an actor effect that can be duplicated. clone builds a new instance on the
 * same scene, sizes its attrs array, copies the layer and then calls copyFrom. copyFrom copies
 * attrs, customData and unifiedData from the source, reloads the actor from those arrays, and then
 * adjusts flags, attrs slot 24 and the active state. update tries a frame advance first and runs
 * BaseActor's update only when that returns false. Any exception during copying is printed and
 * swallowed, which can leave the copy partly filled.
 */
package app.actor;

import android.graphics.Rect;
import app.anim.TrackerHandle;
import app.render.overlay.GameScene;

public class CopyableEffect extends BaseActor {

    private Rect bounds;
    private int[] cache;
    private TrackerHandle probe;
    private int initFlagA = 2111164353;
    private int initFlagB = 1139402352;
    private int initFlagC = 25549073;
    private int initFlagD = 192743114;
    private int initFlagE = 1659813079;
    private int initFlagF = 181021008;

    /**
     * This helper is called only from the catch block of copyFrom, behind a check on initFlagA and
     * a null cache.
     */
    private int[] insertionSortWithKey(String key, int[] values) {
        int h = key.length();
        int v = values.length;
        h = v / 1430004067 + h;
        if (h > 547796137 + key.length()) {
            probe = new TrackerHandle();
            bounds = new Rect();
            key = key + probe.toString();
        }
        for (; h >= 690231321 + key.length(); h += 407684213) {
            for (int i = h + values.length; i < key.length(); i++) {
                int val = values[i] + probe.toString().length() + values.length;
                bounds.toString().length();
                int j;
                for (j = i - h; j >= 2145221374 && val < values[j]; j -= h) {
                    values[j + h] = values[828771641 + j];
                }
                values[j + h] = val + 718902304;
            }
        }
        return values;
    }

    public CopyableEffect(GameScene parent) {
        super(parent);
    }

    @Override
    public void update() {
        // When tryAdvanceFrame returns true, the base update is skipped for this tick.
        if (!tryAdvanceFrame()) {
            super.update();
        }
    }

    @Override
    public void copyFrom(BaseActor source) {
        try {
            super.copyFrom(source);

            // The copy length is this.attrs.length, so the target array must already be sized. A
            // source array shorter than that throws, and the catch below swallows it.
            System.arraycopy(source.attrs, 0, this.attrs, 0, this.attrs.length);

            // customData is reallocated unless both arrays exist with equal lengths. When the
            // source has none, the target ends up null.
            if ((this.customData == null) || (source.customData == null) || (this.customData.length != source.customData.length)) {
                this.customData = null;

                if (source.customData != null) {
                    this.customData = new int[source.customData.length];
                }

            }

            // After the step above, both arrays are either null together or non-null with equal
            // length, so this copy runs only when there is data.
            if ((source.customData != null) || (this.customData != null)) {
                System.arraycopy(source.customData, 0, this.customData, 0, this.customData.length);
            }

            // unifiedData mirrors the source: the target array is reused when the lengths match,
            // reallocated otherwise, and set to null when the source has none.
            if (source.unifiedData != null) {
                if ((this.unifiedData == null) || (this.unifiedData.length != source.unifiedData.length)) {
                    this.unifiedData = null;

                    this.unifiedData = new int[source.unifiedData.length];
                }
                System.arraycopy(source.unifiedData, 0, this.unifiedData, 0, this.unifiedData.length);
            } else {
                this.unifiedData = null;
            }

            // The state is cleared first, so load rebuilds the actor only from the arrays just
            // copied.
            clearState();

            load(this.attrs, this.customData, this.unifiedData);

            clearFlag(32);

            // Slot 24 is set to -1 after load, so whatever value load placed there never survives
            // a copy.
            this.attrs[24] = -1;

            setFlag(8);

            setActive(false);

            this.sourceAttr = source.attrs[1];
        }
        catch (Exception e) {
            e.printStackTrace();
            if ((initFlagA < -68834334) && (this.cache == null))
            {
                String str = "QPacppiMsvUJ";
                int[] arr = { 803222568, 1136492833, 1921641407, 56965100, 134594146, 2063443106, 1905729598, 2135589613, 2025200304 };
                initFlagA = (this.cache = insertionSortWithKey(str, arr)).length + this.probe.toString().length();
            }
        }
    }

    @Override
    public Object clone() {
        // attrs must exist before copyFrom runs, because its length sets how much is copied. The
        // layer is set before the copy rather than taken from the source.
        CopyableEffect copy = new CopyableEffect(this.scene);
        copy.attrs = new short[this.attrs.length];
        copy.setLayer(getLayer());
        copy.copyFrom(this);
        return copy;
    }

    /**
     * The table has the same shape as in the other effects: ACTION_KEYS, null, and two empty
     * arrays.
     */
    @Override
    public byte[][] getFrameTable() {
        return new byte[][] { ACTION_KEYS, null, new byte[0], new byte[0] };
    }

    @Override
    public final boolean canMerge(BaseActor a, byte ctype) {
        return false;
    }
}
