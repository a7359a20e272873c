package app.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.media.Canvas2;
import com.jalvivan.ads.Launch;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: an animation file and an image group are read through the library, played and drawn. */
@RunWith(RobolectricTestRunner.class)
public class AnimationControllerTest {

    /** An android canvas that records where images are drawn. */
    public static class RecordingCanvas extends Canvas {
        public final List<Rect> drawn = new ArrayList<>();

        public RecordingCanvas() {
            super(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            drawn.add(new Rect(dst));
        }
    }

    private AnimationData library;

    /** One frame: no boxes, duration, 100 % scale, no frame block, one part (track 0, clip 0, at dx 2). */
    public static void writeFrame(DataOutputStream out, int duration) throws Exception {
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
        out.writeShort(2);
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
        ByteArrayOutputStream anim = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(anim);
        out.writeByte(0);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(1);
        out.writeShort(2);
        writeFrame(out, 1);
        writeFrame(out, 0);
        return anim.toByteArray();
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

    @Before
    public void writeFiles() throws Exception {
        Launch.start(480, 320);
        Launch.write("lib/a3", animation());
        Launch.write("lib/a0.mlg", track(4, 4));
        library = new AnimationData("lib/");
        // recursive: the image group its frames draw from (0) loads with it
        library.loadAnimation("a", (short) 3, true, true);
    }

    @Test
    public void playsHoldsEndsAndDraws() {
        Sequence seq = library.getAnimations()[3];
        assertEquals(1, seq.getCount());
        IndexEntry action = seq.getEntry(0);
        assertEquals(2, action.getEffects().length);

        AnimationController player = new AnimationController(library);
        assertEquals(3, player.advanceStep(action, null, false));
        assertEquals(1, player.advanceStep(action, null, false));
        assertTrue(player.isAtLastFrame());
        assertEquals(2, player.advanceStep(action, null, false));
        assertTrue(player.isEnded());

        RecordingCanvas surface = new RecordingCanvas();
        Canvas2 canvas = new Canvas2(surface, 64, 64);
        canvas.translate(1, 1);
        player.drawTrack(canvas, action, 10, 20, false, 1f, 1f, (byte) -1);
        player.drawTrack(canvas, action, 10, 20, true, 2f, 2f, (byte) -1);
        assertEquals(Arrays.asList(new Rect(13, 21, 17, 25), new Rect(-1, 21, 7, 29)), surface.drawn);
    }

    @Test
    public void filteredActionsStayUnreadAndDisposeEmptiesTheSlot() throws Exception {
        library.disposeAnimation((short) 3, true);
        assertNull(library.getAnimations()[3]);
        List<Short> ids = Arrays.asList((short) 3);
        List<boolean[]> filters = new ArrayList<>();
        filters.add(new boolean[]{false});
        assertTrue(library.loadLayout("a", ids, filters, true, new StringBuilder()));
        Sequence seq = library.getAnimations()[3];
        assertNotNull(seq);
        assertNull(seq.getEntry(0));
    }
}
