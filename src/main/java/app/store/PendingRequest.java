package app.store;

import app.callback.ResultHandler;

/**
 * The store request in progress: what was asked for and whom to tell.
 */
public class PendingRequest {
    public Object payload;
    public String key;
    public String title;
    public String message;
    public int type;
    public ResultHandler callback;
}
