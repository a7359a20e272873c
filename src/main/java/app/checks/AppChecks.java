package app.checks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Checks of the device: external storage, installed packages, the Play Store and Play services.
 */
public final class AppChecks {
    private AppChecks() {
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasStoreApp(Context context) {
        return isInstalled(context, "com.android.vending");
    }

    /**
     * Whether Play services, which the game services need, is installed.
     */
    public static boolean check(Activity activity) {
        return isInstalled(activity, "com.google.android.gms");
    }
}
