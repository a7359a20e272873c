/*
 * Gates device vibration: init fetches the system Vibrator, and vibrate forwards a duration in
 * milliseconds only when enabled, not on API level 27, and after init found a vibrator.
 */
package app.media;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.game.launcher.activity.GameActivity;

public final class VibratorHelper {
	
	private static Vibrator vibrator;
	private static boolean enabled = true;

	/**
	 * Vibrations are ignored on Android 8.1 (API 27) or when disabled.
	 */
	private static boolean canVibrate() {
		// Android 8.1
		if (Build.VERSION.SDK_INT == 27) {
			return false;
		} else {
			return enabled;
		}
	}
	
	public static void setEnabled(boolean enabled) {
		VibratorHelper.enabled  = enabled;
	}
	
	/**
	 * If vibration is off when this runs, vibrator stays null and vibrate does nothing even after
	 * setEnabled(true).
	 */
	public static void init(GameActivity context) {
		if (canVibrate()) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}
	
	public static void vibrate(int miliseconds) {
		if (canVibrate() && vibrator != null) {
			vibrator.vibrate(miliseconds);
		}
	}
}
