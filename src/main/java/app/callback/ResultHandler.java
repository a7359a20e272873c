package app.callback;

/**
 * Receives the outcome of a store request: status 0 success, 1 failure, 2 pending, with the type
 * and payload the request was made with.
 */
public interface ResultHandler {
    void dispatch(int status, int type, Object payload);
}
