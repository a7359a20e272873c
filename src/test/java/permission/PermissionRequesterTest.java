package permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import app.state.StateListener;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private FullscreenAdActivity activity;
    private final List<Object> scans = new ArrayList<>();
    private ShadowActivity.PermissionsRequest asked;

    /** The launcher starts, the game registers its scan listener, and the camera request is taken. */
    @Before
    public void setUp() throws Exception {
        activity = Launch.start(1280, 720).get();
        activity.registerPlatform(new StateListener() {
            @Override
            public void onResult(Object result) {
                scans.add(result);
            }
        });
        asked = shadowOf(activity).getLastRequestedPermission();
    }

    /** The system grants the launcher's camera request: the game's callback then waits for a scan and gets its bytes. */
    @Test
    public void grantedAnswerToTheCameraRequestAttachesTheScanCallback() throws Exception {
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        byte[] scanned = {7, 8, 9};
        assertTrue(activity.handleBinary(scanned));
        assertSame(scanned, scans.get(0));
    }

    /** An interrupted camera request comes back with empty arrays: that is no grant, so no scan callback waits. */
    @Test
    public void interruptedCameraRequestDoesNotAttachTheScanCallback() throws Exception {
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);

        assertFalse(activity.handleBinary(new byte[]{7, 8, 9}));
        assertTrue(scans.isEmpty());
    }
}
