package app.session;

/**
 * Outcome of a session query or verification.
 */
public interface SessionCallback {
    void onResult(boolean status, boolean injected);

    void onPending();
}
