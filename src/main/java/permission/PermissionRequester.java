/*
 * Runs runtime permission requests for one Activity and reports the outcomes to a
 * PermissionCallback. requestPermissions asks the system only for permissions not yet granted, and
 * it reports success at once when none are left. The Activity must pass its permission result on
 * to onRequestPermissionsResult, which collects the denied permissions. On any denial it shows a
 * dialog listing them, whose positive button opens the app's system settings page, and it reports
 * the denial through the callback.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

public class PermissionRequester {
	private Activity activity;
	private PermissionCallback callback;
	
	public PermissionRequester(Activity activity, PermissionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	private void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		// Request code 123 comes back to the Activity's onActivityResult, and nothing in this
		// class handles that result.
		activity.startActivityForResult(intent, 123);
	}
	
	private void showRationale(ArrayList<String> deniedPermissions) {
		Resources resources = activity.getBaseContext().getResources();
		String pkgName = activity.getBaseContext().getPackageName();
		
		String need_permission = "need Permission";
		try {
			// getIdentifier returns 0 for a missing string resource, which makes getString throw,
			// so the catch keeps the English default; the two lookups below work the same way.
			need_permission = resources.getString(resources.getIdentifier("need_permission", "string", pkgName));
		} catch (Exception e) {
		
		}
		
		String allow_permission = "allow Permission";
		try {
			allow_permission = resources.getString(resources.getIdentifier("allow_permission", "string", pkgName));
		} catch (Exception e) {
		
		}
		
		String cancel = "Cancel";
		try {
			cancel = resources.getString(resources.getIdentifier("cancel", "string", pkgName));
		} catch (Exception e) {
		
		}
		
		StringBuilder totalRationale = new StringBuilder();
		
		// Joins the raw permission names one per line with no trailing newline, so [A, B] becomes
		// A, newline, B.
		for (int i = 0; i < deniedPermissions.size(); i++) {
			totalRationale.append(deniedPermissions.get(i));
			if (i != deniedPermissions.size() - 1)
				totalRationale.append("\n");
		}
		
		AlertDialog alertDialog = new AlertDialog.Builder(activity)
											.setTitle(need_permission)
											.setMessage(totalRationale.toString())
											.setPositiveButton(allow_permission, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													openAppSettings();
												}
											}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
													}
												}).create();
		alertDialog.show();
	}
	
	public void requestPermissions(int requestCode, String[] permissions) {
		// This returns null rather than an empty array when everything is already granted, hence
		// the null check below.
		String[] realQueryPermissions = PermissionUtil.filterDeniedPermissions(activity, permissions);
		
		if (realQueryPermissions != null && realQueryPermissions.length > 0) {
			PermissionUtil.requestPermissionsFrom(activity, realQueryPermissions, requestCode);
		} else {
			// With nothing left to ask for, success is reported synchronously and no system dialog
			// appears.
			callback.onPermissionGranted(requestCode);
		}
	}
	
	public boolean onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		ArrayList<String> deniedPermissions = new ArrayList<>();
		
		// permissions and grantResults are parallel arrays. An empty grantResults means the request
		// was interrupted and is reported as denied.
		if (grantResults.length == 0) {
			callback.onPermissionDenied(requestCode, deniedPermissions);
			
			return false;
		}
		// Index i pairs each grant result with permissions[i], and every denied entry is collected
		// by name.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				deniedPermissions.add(permissions[i]);
			}
		}
		
		if (deniedPermissions.size() == 0) {
			callback.onPermissionGranted(requestCode);
			
			return true;
		} else {
			// The rationale dialog is shown before the callback runs, and the method returns true
			// only when every requested permission was granted.
			showRationale(deniedPermissions);
			
			callback.onPermissionDenied(requestCode, deniedPermissions);
			
			return false;
		}
	}
}
