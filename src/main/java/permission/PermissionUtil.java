/*
 * Helpers that find which permissions a Context still lacks and forward a request for them to an
 * Activity.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PermissionUtil {
	public static String[] filterDeniedPermissions(Context caller, String[] permissions) {
		ArrayList<String> deniedPermissions = new ArrayList<>();
		
		for (String permission: permissions) {
			if (caller.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}
		
		// Returns null, not an empty array, when all permissions are granted, so callers must
		// check for null.
		if (deniedPermissions.size() > 0) {
			return deniedPermissions.toArray(new String[deniedPermissions.size()]);
		} else {
			return null;
		}
	}
	
	public static void requestPermissionsFrom(Activity caller, String[] permissions, int code) {
		caller.requestPermissions(permissions, code);
	}
}
