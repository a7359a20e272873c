/*
 * Follows the up key from press to release. On the first frame after the event it reads as both
 * just pressed and down, on the next frame only as down, and after the release frame as not down.
 * A volume-up press sent first must set nothing.
 */
package input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keys through the launcher's game view into the engine's key states, read each frame. */
@RunWith(RobolectricTestRunner.class)
public class KeyRegistryTest {
    private static final byte UP = 0;
    private static final byte ENTER = 4;
    private static final byte KEY_1 = 6;
    private static final byte JUST_PRESSED = 0;
    private static final byte DOWN = 2;

    @Test
    public void pressedKeyIsSeenUntilReleasedAndAnUnmappedKeySetsNoBit() throws Exception {
        FullscreenAdActivity host = Launch.start(1280, 720).get();
        View view = host.getGameView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        host.renderFrame();
        assertTrue(KeyRegistry.check(UP, JUST_PRESSED, true));
        assertTrue(KeyRegistry.check(UP, DOWN, true));
        // These two checks pass false where the up key's checks pass true; both must hold, so the
        // volume-up event, dispatched first, left ENTER and KEY_1 unset.
        assertTrue(KeyRegistry.check(ENTER, DOWN, false));
        assertTrue(KeyRegistry.check(KEY_1, DOWN, false));

        // No new event comes before this frame, so the held key loses its just-pressed state but
        // is still down.
        host.renderFrame();
        assertFalse(KeyRegistry.check(UP, JUST_PRESSED, true));
        assertTrue(KeyRegistry.check(UP, DOWN, true));

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        host.renderFrame();
        assertTrue(KeyRegistry.check(UP, DOWN, false));
    }
}
