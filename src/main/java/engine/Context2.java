package engine;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Static holder of the running host's services (the libGDX Gdx role): the application, the
 * device and the login service. attach(Activity) fills it when the host activity is created.
 */
public final class Context2 {
    public static Host host;
    public static Device device = new Device();
    public static LoginService loginService = new LoginService();

    private Context2() {
    }

    /** Makes the activity the running host: exit finishes it, posted tasks run on the main looper. */
    public static void attach(final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        host = new Host() {
            @Override
            public HostType getType() {
                return HostType.Android;
            }

            @Override
            public void exit() {
                activity.finish();
            }

            @Override
            public void postRunnable(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    public static class Device {
        public int getVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    /** There is no account server: every login is reported as failed. */
    public static class LoginService {
        public void login(HolderProbe.LoginListener listener, String account, String password, Object extra) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
