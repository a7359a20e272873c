/*
 * Callback that receives the outcome of a permission request, keyed by its request code.
 */
package permission;

import java.util.ArrayList;

public interface PermissionCallback {
  void onPermissionDenied(int requestCode, ArrayList<String> deniedPermissions);

  void onPermissionGranted(int requestCode);
}
