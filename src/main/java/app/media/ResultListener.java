/*
 * Callback taking a success flag and a string with the result's data.
 */
package app.media;

public interface ResultListener {
    void onResult(boolean success, String data);
}
