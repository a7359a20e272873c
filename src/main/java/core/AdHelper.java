package core;

/**
 * The analytics helper a launcher creates for its host (createAdHelper): events, lifecycle and
 * value look-ups.
 */
public interface AdHelper {
    /** Source tag of events the host reports on its own behalf (share, opened links). */
    String DEFAULT_SOURCE = "host";

    void logEvent(String name, Object... params);

    void onPause();

    void onResume();

    void release();

    Object transform(Object source, Object oldValue);
}
