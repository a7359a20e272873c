package app.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.actor.BaseActor;
import app.data.TestBytes;
import app.render.overlay.SpriteRendererTest;
import app.script.EngineStart;
import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's start reads the start level's animation and image group through the library,
 * and the launcher's frames play and draw it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationControllerTest {

    /** One frame: no boxes, duration, 100 % scale, no frame block, one part (track 0, clip 0, at dx). */
    public static void writeFrame(DataOutputStream out, int duration, int dx) throws Exception {
        for (int i = 0; i < 6; i++) {
            out.writeBoolean(true);
        }
        out.writeShort(7);
        out.writeShort(duration);
        out.writeShort(100);
        out.writeShort(100);
        out.writeByte(0);
        for (int i = 0; i < 4; i++) {
            out.writeShort(4);
        }
        out.writeShort(1);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(dx);
        out.writeShort(0);
        out.writeByte(0);
    }

    public static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        return bytes.toByteArray();
    }

    /** An image group of one image with one clip (0, 0, w, h). */
    public static byte[] track(int w, int h) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(bytes);
        byte[] image = png(8, 8);
        t.writeShort(1);
        t.writeShort(0);
        t.writeShort(0);
        t.writeShort(w);
        t.writeShort(h);
        t.writeInt(image.length);
        t.write(image);
        return bytes.toByteArray();
    }

    /** An animation file (version 0) with one action of two frames lasting 1 + 1 and 0 + 1 steps. */
    public static byte[] animation() throws Exception {
        return animation(1, 1, 2);
    }

    /**
     * An animation file (version 0) with the given number of actions, each of two frames: the first
     * (its part at dx 2) lasting hold + 1 steps, the second (its part at dx) 1 step.
     */
    public static byte[] animation(int actions, int hold, int dx) throws Exception {
        return TestBytes.bytes(out -> {
            out.writeByte(0);
            out.writeBoolean(true);
            out.writeBoolean(true);
            out.writeShort(actions);
            for (int a = 0; a < actions; a++) {
                out.writeShort(2);
                writeFrame(out, hold, 2);
                writeFrame(out, 0, dx);
            }
        });
    }

    /**
     * The same file, its first frame with the frame block: the tag value, frame count, shadow offset
     * and hit count, no sound, overlay or color.
     */
    public static byte[] animation(int tag, int frameCount, int shadowOffset, int hitCount) throws Exception {
        byte[] plain = animation();
        ByteArrayOutputStream anim = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(anim);
        // the file's head (7 bytes) and the first frame up to its frame-block byte (14 bytes)
        out.write(plain, 0, 21);
        out.writeByte(1);
        // loop mode, four empty key pools, hit delay, origin, pivot
        out.writeByte(0);
        for (int i = 0; i < 8; i++) {
            out.writeShort(0);
        }
        out.writeByte(frameCount);
        out.writeShort(shadowOffset);
        out.writeShort(hitCount);
        out.writeShort(0);
        out.writeByte(tag);
        // layer index, flip mode, layer count, overlay, color, priority
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeByte(0);
        out.write(plain, 22, plain.length - 22);
        return anim.toByteArray();
    }

    /**
     * SpriteRendererTest's level of one sprite at (x, y) playing animation 4, but keeping behaviour
     * lists: the sprite's list reads action 0 of its animation and leaves action 1 unread.
     */
    private static byte[] levelReadingAction0(int x, int y) throws Exception {
        byte[] plain = SpriteRendererTest.level(4, new int[0][], 4, x, y);
        return TestBytes.bytes(out -> {
            out.writeByte(plain[0]);
            out.writeBoolean(false);
            // the sprite, up to its last field (true: no behaviour list)
            out.write(plain, 2, plain.length - 5);
            out.writeBoolean(false);
            out.writeShort(2);
            out.writeBoolean(true);
            out.writeBoolean(false);
            out.writeShort(0);
        });
    }

    @After
    public void tearDown() {
        TestBytes.removeStartScene();
        new File(Launch.root(), SpriteRendererTest.library() + "4").delete();
    }

    /**
     * The start level's sprite (at 400, 300 on the map centred 320, 120 in) plays action 0 over and
     * over: frame 0 (at dx 2) is held, frame 1 (at dx 6, no hold) is drawn one frame and ends the
     * action, which the same step starts again on frame 0. The start's two frames held frame 0.
     */
    @Test
    public void theStartLevelsSpritePlaysItsActionOnTheFrames() throws Exception {
        SpriteRendererTest.writeStartLevel(levelReadingAction0(400, 300), null);
        Launch.write(SpriteRendererTest.library() + "4", animation(2, 2, 6));
        FullscreenAdActivity host = EngineStart.start();
        BaseActor sprite = GameEngine.getInstance().getSceneAddin().getActiveScene().getSpriteAt(0);
        assertEquals(2, sprite.getReader().getCount());
        assertNull(sprite.getReader().getEntry(1));

        assertEquals(Arrays.asList("726,420 Rect(0, 0 - 8, 8)"), SpriteRendererTest.nextFrame(host, 8, 8));
        assertFalse(sprite.isActionFinished());
        assertEquals(Arrays.asList("722,420 Rect(0, 0 - 8, 8)"), SpriteRendererTest.nextFrame(host, 8, 8));
        assertTrue(sprite.isActionFinished());
        assertEquals(Arrays.asList("722,420 Rect(0, 0 - 8, 8)"), SpriteRendererTest.nextFrame(host, 8, 8));
        assertEquals(Arrays.asList("726,420 Rect(0, 0 - 8, 8)"), SpriteRendererTest.nextFrame(host, 8, 8));
    }
}
