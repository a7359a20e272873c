package app.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.media.Canvas2;
import app.media.SoundEffect;

import app.script.EngineStart;

import game.runtime.GameEngine;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: queued toasts are drawn, at most three stay on screen at once, and they expire. */
@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {
    @After
    public void stop() {
        GameEngine.getInstance().onDetach();
        SoundEffect.releaseAll();
    }

    @Test
    public void queuedToastsDrawAtMostThreeAndExpire() throws Exception {
        TestFonts.write();
        EngineStart.start();
        final Set<String> drawn = new HashSet<>();
        Canvas2 canvas = new Canvas2(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888))) {
            @Override
            public void drawString(String text, int x, int y, int anchor, int outline, int color) {
                drawn.add(text);
                super.drawString(text, x, y, anchor, outline, color);
            }
        };
        ToastManager toasts = ToastManager.getInstance();
        toasts.clearAll();
        for (int i = 0; i < 5; i++) {
            toasts.enqueue("A" + i, (byte) 0, 8, 0xFFFFFF, 0, 0x333333, 0xFFFFFF, 40, 6, 10, 200, 0, null, 0);
        }
        Field activeField = ToastManager.class.getDeclaredField("active");
        activeField.setAccessible(true);
        List<?> active = (List<?>) activeField.get(toasts);

        int frames = 0;
        int most = 0;
        do {
            toasts.draw(canvas);
            most = Math.max(most, active.size());
            frames++;
        } while (!active.isEmpty() && frames < 1000);

        assertEquals(5, drawn.size());
        assertEquals(3, most);
        assertTrue("every toast expired", active.isEmpty());
        drawn.clear();
        toasts.draw(canvas);
        assertTrue(drawn.isEmpty());
    }
}
