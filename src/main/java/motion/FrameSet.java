package motion;

/**
 * Per-frame x and y offsets of a text effect or an overlay page (app.naming.NameProbe holds the
 * lists).
 */
public class FrameSet {
    private short[] deltasX = new short[0];
    private short[] deltasY = new short[0];

    public short[] getDeltasX() {
        return deltasX;
    }

    public short[] getDeltasY() {
        return deltasY;
    }
}
