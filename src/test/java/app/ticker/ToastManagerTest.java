package app.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;

import app.media.SoundEffect;

import app.script.EngineStart;

import game.runtime.GameEngine;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

/**
 * Queued toasts are drawn by the frames, each inside its box, at most three stay on screen at
 * once, and they expire.
 */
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
        ShadowCanvas frame = shadowOf(EngineStart.start().getFrameCanvas());
        ToastManager toasts = ToastManager.getInstance();
        for (int i = 0; i < 5; i++) {
            toasts.enqueue("A" + i, (byte) 0, 8, 0xFFFFFF, 0, 0x333333, 0xFFFFFF, 40, 6, 10, 200, 0, null, 0);
        }

        // The first frame draws the first toast (font 0 at its own size 8): its text as wide as the
        // font measures it, inside its box (a line height, 10, over text of the font's height, 6).
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        ShadowCanvas.TextHistoryEvent text = frame.getDrawnTextEvent(frame.getTextHistoryCount() - 1);
        RectF box = frame.getLastDrawnRect().rect;
        assertEquals("A0", text.text);
        assertEquals(SoundEffect.getInstance(0).stringWidth("A0"), text.paint.measureText("A0"), 0f);
        assertTrue(box.top < text.y && text.y + text.paint.getTextSize() < box.bottom);

        Set<String> drawn = new HashSet<>();
        Set<String> shown = new HashSet<>();
        int most = 0;
        for (int frames = 0; frames < 1000 && (drawn.size() < 5 || !shown.isEmpty()); frames++) {
            int before = frame.getTextHistoryCount();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Set<String> previous = new HashSet<>(shown);
            shown.clear();
            for (int i = before; i < frame.getTextHistoryCount(); i++) {
                shown.add(frame.getDrawnTextEvent(i).text.toString());
            }
            // The oldest toast is drawn once more in the frame it is hidden: count those that stay.
            previous.retainAll(shown);
            most = Math.max(most, previous.size());
            drawn.addAll(shown);
        }

        assertEquals(5, drawn.size());
        assertEquals(3, most);
        assertTrue("every toast expired", shown.isEmpty());
    }
}
