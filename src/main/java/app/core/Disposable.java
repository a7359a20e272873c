package app.core;

/**
 * Something that frees what it holds when it is no longer used.
 */
public interface Disposable {
    void dispose();
}
