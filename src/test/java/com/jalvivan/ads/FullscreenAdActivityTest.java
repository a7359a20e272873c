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
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import actors.TrackedActor;
import com.hssoft.JalviVanFinal.R;

import app.ads2.AdPanelController;
import app.anim.DialogManager;
import app.anim.FormTest;
import app.gameservices.GamesServiceHelper;
import app.media.AssetResources;
import app.state.StateListener;
import billing.BillingManager;
import game.runtime.GameEngine;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullscreenAdActivityTest {

    /** Engine attached, the four modules made, the game view shown, orientation from the display config. */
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

    /** Error path: without a display config the game view is still shown, with no renderer behind it. */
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

    /** The view size reaches the engine, and the frame loop runs it. */
    @Test
    public void framesReachTheEngine() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        GameEngine engine = GameEngine.getInstance();

        int frames = engine.frameCounter;
        ShadowLooper.idleMainLooper(3 * AndroidApplication.FRAME_MS, TimeUnit.MILLISECONDS);
        assertTrue(engine.frameCounter > frames);
        assertEquals(activity.getFrameCanvas().getWidth(), engine.getDeviceWidth());
        assertEquals(1280, engine.getVirtualWidth());
    }

    /**
     * The tests run Robolectric's legacy graphics (its native graphics has no Linux Arm build), whose canvas
     * keeps no matrix: this one keeps the matrix set on it, so a drawn rectangle can be mapped onto the view.
     */
    @Implements(Canvas.class)
    public static class MatrixCanvas extends ShadowLegacyCanvas {
        private final Matrix matrix = new Matrix();

        @Implementation
        protected void setMatrix(Matrix m) {
            matrix.set(m);
        }

        @Implementation
        protected void getMatrix(Matrix ctm) {
            ctm.set(matrix);
        }
    }

    /**
     * On the README's start (320x470 view, 1280x720 virtual, fill mode 0 stretches): a form painted
     * at virtual (640, 360) to the bottom-right corner lands on the view's bottom-right quarter, and a
     * touch on the view reaches the engine in virtual coordinates.
     */
    @Test
    @Config(shadows = MatrixCanvas.class)
    public void framesAreScaledToTheViewAndTouchesBackToVirtual() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        FormTest.control(out, 1, "form", 640, 360, 640, 360, 0xFFFF0000);
        out.writeShort(0);
        out.writeUTF("red");
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeByte(0);
        Launch.write("9.u", bytes.toByteArray());
        DialogManager.getInstance().createDialog("9.u").showDialog();
        activity.renderFrame();

        Canvas frame = activity.getFrameCanvas();
        assertEquals(320, frame.getWidth());
        assertEquals(470, frame.getHeight());
        ShadowCanvas.RectPaintHistoryEvent fill = shadowOf(frame).getLastDrawnRect();
        assertEquals(0xFFFF0000, fill.paint.getColor());
        RectF shown = new RectF(fill.rect);
        frame.getMatrix().mapRect(shown);
        assertEquals(new RectF(160, 235, 320, 470), shown);

        activity.getGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 235, 0));
        assertEquals(400, GameEngine.getInstance().getMouse().getX());
        assertEquals(360, GameEngine.getInstance().getMouse().getY());
    }

    /** Granted camera -> the callback waits for a scan and gets its bytes; denied -> rationale, nothing attached. */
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
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("permission needed (dialog title)", shadowOf(rationale).getTitle().toString());
        assertEquals(Manifest.permission.CAMERA, shadowOf(rationale).getMessage().toString());
        assertFalse(activity.handleBinary(new byte[]{1, 2}));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.registerPlatform(callback);
        byte[] scanned = {7, 8, 9};
        assertTrue(activity.handleBinary(scanned));
        assertSame(scanned, scans.get(0));
        assertFalse(activity.handleBinary(scanned));
    }

    /**
     * "[rate]" goes to the review flow and "[billingBrowser]" to the modules (no browser), a URL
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

    /** Reset asks first; confirming releases the shared objects and exits the host. */
    @Test
    public void resetAsksThenReleasesAndExits() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        activity.releaseAll();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.prompt), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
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
