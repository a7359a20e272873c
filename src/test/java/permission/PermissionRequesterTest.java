package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private PermissionRequester requester;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        requester = new PermissionRequester(activity, new PermissionCallback() {
            public void onPermissionDenied(int requestCode, ArrayList<String> denied) {
                events.add("denied " + requestCode + " " + denied);
            }

            public void onPermissionGranted(int requestCode) {
                events.add("granted " + requestCode);
            }
        });
    }

    @Test
    public void cameraIsAskedWhileNotGranted() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        requester.requestPermissions(7, CAMERA);
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(events.isEmpty());
    }

    @Test
    public void alreadyGrantedReportsAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        requester.requestPermissions(7, CAMERA);
        assertEquals(List.of("granted 7"), events);
    }

    @Test
    public void grantedResultReachesTheCallback() {
        assertTrue(requester.onRequestPermissionsResult(7, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED}));
        assertEquals(List.of("granted 7"), events);
    }

    @Test
    public void deniedResultShowsTheRationaleAndReportsThePermission() {
        assertFalse(requester.onRequestPermissionsResult(7, CAMERA, new int[] {PackageManager.PERMISSION_DENIED}));
        assertEquals(List.of("denied 7 [" + Manifest.permission.CAMERA + "]"), events);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(dialog).getMessage().toString());
        assertEquals("permission needed (dialog title)", shadowOf(dialog).getTitle().toString());
    }
}
