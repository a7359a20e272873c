package app.index;

/**
 * Although named Resettable, the only operation it declares is dispose.
 */
public interface Resettable {
    void dispose();
}
