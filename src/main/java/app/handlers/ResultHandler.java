package app.handlers;

/**
 * Frame listener of the display: one update per frame with the elapsed seconds, and the pause and
 * resume of the host.
 */
public interface ResultHandler {
    void onUpdate(float dt);

    void onPause();

    void onResume();
}
