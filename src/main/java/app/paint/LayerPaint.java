package app.paint;

import app.media.Canvas2;

/**
 * The paint of one draw stage: while enabled (0) the stage is drawn with the overlay of its last
 * added layer index, as frames do with their overlay id; -1 disables it.
 */
public class LayerPaint {
    private int layer = -1;
    private int enabled = -1;

    public void addIndex(int layer) {
        this.layer = layer;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void begin(Canvas2 canvas) {
        if (enabled != -1 && layer != -1) {
            canvas.setOverlay(layer);
        }
    }

    public void end(Canvas2 canvas) {
        if (enabled != -1 && layer != -1) {
            canvas.setOverlay(-1);
        }
    }
}
