package verification;

import android.app.Activity;

import java.util.WeakHashMap;

import app.state.StateListener;

/**
 * QR verification: attachCallback leaves the game's callback waiting for a scan on the activity
 * (after the camera permission is granted); checkBytes hands the scanned bytes to it, once.
 */
public class HashStore {
    private static final WeakHashMap<Activity, StateListener> waiting = new WeakHashMap<>();

    public static void attachCallback(Activity activity, StateListener callback) {
        if (callback != null) {
            waiting.put(activity, callback);
        }
    }

    /** False when there are no bytes or no callback waits for them. */
    public static boolean checkBytes(Activity activity, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        StateListener callback = waiting.remove(activity);
        if (callback == null) {
            return false;
        }
        callback.onResult(bytes);
        return true;
    }
}
