package app.session;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

/**
 * Stand-in for the purchase-session service of the store module (a billing service, not rebuilt).
 * No session is ever held on this device, so a query or a verification is answered on the main
 * thread as not valid.
 */
public class SessionManager {
    private Activity host;
    private SessionCallback callback;
    private Properties products;
    private Handler handler = new Handler(Looper.getMainLooper());

    public SessionManager(Activity host, SessionCallback callback, Properties products) {
        this.host = host;
        this.callback = callback;
        this.products = products;
    }

    public boolean query() {
        return answer();
    }

    public boolean verify(Object... params) {
        return answer();
    }

    public boolean isValid() {
        return false;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
        products = null;
        host = null;
    }

    private boolean answer() {
        final SessionCallback cb = callback;
        if (cb == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(isValid(), false);
            }
        });
        return true;
    }
}
