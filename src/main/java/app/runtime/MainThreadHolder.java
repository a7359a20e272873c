package app.runtime;

/**
 * The thread that owns the GL context (set by the host when its renderer starts). Textures are
 * uploaded and freed on it; other threads post the work to it.
 */
public class MainThreadHolder {
    public static Thread mainThread;
}
