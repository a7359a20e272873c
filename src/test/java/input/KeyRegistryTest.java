package input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import game.runtime.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyRegistryTest {
    private static final byte UP = 0;
    private static final byte ENTER = 4;
    private static final byte JUST_PRESSED = 0;
    private static final byte DOWN = 2;

    private GameEngine engine;

    @Before
    public void setUp() {
        engine = GameEngine.getInstance();
        // Attaching sets up the key transform and the key states, as the host does at start.
        engine.attach(null);
    }

    @Test
    public void keyPressedThroughTheEngineIsSeenUntilReleased() {
        engine.onKey(KeyEvent.KEYCODE_DPAD_UP);
        KeyRegistry.update();
        assertTrue(KeyRegistry.check(UP, JUST_PRESSED, true));
        assertTrue(KeyRegistry.check(UP, DOWN, true));
        assertTrue(KeyRegistry.check(ENTER, DOWN, false));

        KeyRegistry.update();
        assertFalse(KeyRegistry.check(UP, JUST_PRESSED, true));
        assertTrue(KeyRegistry.check(UP, DOWN, true));

        engine.onStateChange(KeyEvent.KEYCODE_DPAD_UP);
        KeyRegistry.update();
        assertTrue(KeyRegistry.check(UP, DOWN, false));
    }

    @Test
    public void scheduledKeyIsPressedThenReleasedOverTheFrames() {
        KeyRegistry.schedule(ENTER, (short) 2);
        KeyRegistry.update();
        KeyRegistry.update();
        assertTrue(KeyRegistry.check(ENTER, DOWN, true));
        KeyRegistry.update();
        assertTrue(KeyRegistry.check(ENTER, DOWN, true));
        KeyRegistry.update();
        assertTrue(KeyRegistry.check(ENTER, DOWN, false));
    }
}
