package com.jalvivan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import actors.TrackedActor;
import app.ads2.AdPanelController;
import app.gameservices.GamesServiceHelper;
import app.media.AssetResources;
import app.state.StateListener;
import billing.BillingManager;
import game.runtime.GameEngine;
import input.KeyRegistry;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdActivityTest {

    /** J1: engine attached, the four modules made, the game view shown, orientation from the display config. */
    @Test
    public void startShowsTheGameViewWithModulesAndConfiguredOrientation() throws Exception {
        FullscreenAdActivity landscape = Launch.start(1280, 720).get();
        assertSame(landscape, GameEngine.getInstance().getApplication());
        for (Class<?> module : new Class<?>[]{AdPanelController.class, BillingManager.class,
                GamesServiceHelper.class, TrackedActor.class}) {
            assertNotNull(module.getSimpleName(), landscape.getModule(module));
        }
        ViewGroup holder = landscape.findViewById(core.ViewIds.gameView);
        assertSame(landscape.getGameView(), holder.getChildAt(0));
        assertEquals(0, landscape.getRequestedOrientation());

        FullscreenAdActivity portrait = Launch.start(720, 1280).get();
        assertEquals(1, portrait.getRequestedOrientation());
    }

    /** J1 error path: without a display config the game view is still shown, with no renderer behind it. */
    @Test
    public void startWithoutDisplayConfigStillShowsTheGameView() throws Exception {
        Launch.writeProducts();
        Launch.removeDisplayConfig();
        FullscreenAdActivity activity = Robolectric.buildActivity(FullscreenAdActivity.class).setup().get();
        ViewGroup holder = activity.findViewById(core.ViewIds.gameView);
        assertSame(activity.getGameView(), holder.getChildAt(0));
        assertEquals(-1, activity.getRequestedOrientation());
        assertNull(activity.getFrameCanvas());
    }

    /** J2: a touch, a key and the view size reach the engine, and the frame loop runs it. */
    @Test
    public void inputAndFramesReachTheEngine() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        GameEngine engine = GameEngine.getInstance();
        View view = activity.getGameView();

        int frames = engine.frameCounter;
        ShadowLooper.idleMainLooper(3 * AndroidApplication.FRAME_MS, TimeUnit.MILLISECONDS);
        assertTrue(engine.frameCounter > frames);
        assertEquals(activity.getFrameCanvas().getWidth(), engine.getDeviceWidth());
        assertEquals(1280, engine.getVirtualWidth());

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        assertEquals(100, engine.getMouse().getX());
        assertEquals(50, engine.getMouse().getY());

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.renderFrame();
        assertTrue(KeyRegistry.check(KeyRegistry.toByte(KeyEvent.KEYCODE_DPAD_UP), (byte) 2, true));
    }

    /** J4: granted camera -> the callback waits for a scan and gets its bytes; denied -> rationale, nothing attached. */
    @Test
    public void cameraPermissionAndQrVerification() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        final List<Object> scans = new ArrayList<>();
        StateListener callback = new StateListener() {
            @Override
            public void onResult(Object result) {
                scans.add(result);
            }
        };
        String[] camera = {Manifest.permission.CAMERA};

        activity.registerPlatform(callback);
        activity.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.handleBinary(new byte[]{1, 2}));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.registerPlatform(callback);
        byte[] scanned = {7, 8, 9};
        assertTrue(activity.handleBinary(scanned));
        assertSame(scanned, scans.get(0));
        assertFalse(activity.handleBinary(scanned));
    }

    /**
     * J5: "[rate]" goes to the review flow and "[billingBrowser]" to the modules (no browser), a URL
     * opens a view intent, share opens a chooser.
     */
    @Test
    public void linksAndShare() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        activity.openUrl("[rate]");
        activity.openUrl("[billingBrowser]");
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.openUrl("https://example.org/x");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/x", view.getDataString());

        activity.openUrl("[systemBrowser]https://example.org/y");
        assertEquals("https://example.org/y", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onAnalyticsPage("Level 3");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Level 3 \n"));
    }

    /** J6: reset asks first; confirming releases the shared objects and exits the host. */
    @Test
    public void resetAsksThenReleasesAndExits() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        activity.releaseAll();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        assertNotNull(AssetResources.segments);

        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(AssetResources.segments);
            assertTrue(activity.isFinishing());
        } finally {
            // The released tables are static: later tests in this JVM get empty ones again.
            AssetResources.pathParts = new String[16];
            AssetResources.prefixTable = new String[16];
            AssetResources.suffixTable = new String[16];
            AssetResources.segments = new String[17];
        }
    }
}
