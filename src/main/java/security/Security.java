package security;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * Keeps the credentials each activity registered at start.
 */
public class Security {
    private static final WeakHashMap<Activity, Credentials> registered = new WeakHashMap<>();

    public static void register(Activity activity, Credentials credentials) {
        registered.put(activity, credentials);
    }
}
