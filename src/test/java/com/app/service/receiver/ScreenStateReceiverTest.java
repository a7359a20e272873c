/*
 * Checks the screen-state receiver that the display registers at run time, by sending broadcasts
 * from a launcher started at 1280x720. Screen off and screen on both leave the receiver
 * non-interactive. Only ACTION_USER_PRESENT makes it interactive and runs the sync, which shows as
 * a rise in the engine's frameCounter. The second test pauses the launcher first and expects the
 * counter not to change.
 */
package com.app.service.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.display.DisplayState;
import game.runtime.GameEngine;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {

    /**
     * The display registers the receiver at run time; off and on leave the device
     * non-interactive until unlock, and unlock runs the sync task, which draws a fresh frame.
     */
    @Test
    public void screenBroadcastsSetTheInteractiveStateAndUnlockSyncs() throws Exception {
        FullscreenAdActivity activity = Launch.start(1280, 720).get();
        ScreenStateReceiver receiver = DisplayState.getCurrent().getScreenReceiver();
        assertTrue(DisplayState.getCurrent().isEnabled());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is handled on the main looper, so it is drained before the state is read.
        ShadowLooper.idleMainLooper();
        assertFalse(receiver.isInteractive());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertFalse(receiver.isInteractive());

        // The count is taken before the unlock, so any rise comes after it.
        int frames = GameEngine.getInstance().frameCounter;
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertTrue(receiver.isInteractive());
        // The loop polls for up to five seconds, sleeping and draining the looper each turn, so a
        // frame drawn later still counts. The assertion fails if none arrived in time.
        long end = System.currentTimeMillis() + 5000;
        while (GameEngine.getInstance().frameCounter == frames && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(GameEngine.getInstance().frameCounter > frames);
    }

    /** While the display is paused an unlock does not sync: no fresh frame is drawn. */
    @Test
    public void unlockWhilePausedDoesNotSync() throws Exception {
        // pause() moves the launcher to paused before the unlock is sent.
        FullscreenAdActivity activity = Launch.start(1280, 720).pause().get();
        int frames = GameEngine.getInstance().frameCounter;
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Twenty turns of about 10 ms each give a sync time to show, yet the counter must stay the
        // same.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(frames, GameEngine.getInstance().frameCounter);
    }
}
