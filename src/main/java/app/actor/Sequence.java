package app.actor;

/**
 * Render settings of the current scene, taken from the scene header: the frame cap and the
 * audio level. Nothing in the program reads them back yet.
 */
public final class Sequence {
    private static final Sequence INSTANCE = new Sequence();

    private int frameCap;
    private int audioLevel;

    private Sequence() {
    }

    public static Sequence getInstance() {
        return INSTANCE;
    }

    public void setFrameCap(int frameCap) {
        this.frameCap = frameCap;
    }

    public void setAudioLevel(int audioLevel) {
        this.audioLevel = audioLevel;
    }
}
