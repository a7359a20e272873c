package app.index;

/**
 * Releases what the object holds so it can be dropped or used again. It is the one release
 * interface of the program (the lifecycle, core, common and state packages name it too).
 */
public interface Resettable {
    void reset();
}
