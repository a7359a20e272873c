package app.state;

/**
 * Receives the result of a host request (exit request, QR scan): one call with the result, or null.
 */
public interface StateListener {
    void onResult(Object result);
}
