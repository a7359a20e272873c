package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.animation2.AnimationData;
import app.media.AssetResources;
import app.media.Canvas2;
import app.media.GdxSupport;
import com.jalvivan.ads.Launch;
import game.runtime.GameEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: a number is drawn with the digit glyphs of a glyph set of the game data's library. */
@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {

    /** Records which image clip is drawn where. */
    static class ClipCanvas extends Canvas {
        final List<Rect> src = new ArrayList<>();
        final List<Rect> dst = new ArrayList<>();

        ClipCanvas() {
            super(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect s, Rect d, Paint paint) {
            src.add(new Rect(s));
            dst.add(new Rect(d));
        }
    }

    /** Glyph set: ten actions (digits 0-9) of one 4 x 6 frame each, drawing clip d of image group 0. */
    static byte[] glyphs() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(10);
        for (int d = 0; d < 10; d++) {
            out.writeShort(1);
            for (int i = 0; i < 6; i++) {
                out.writeBoolean(true);
            }
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(100);
            out.writeShort(100);
            out.writeByte(0);
            out.writeShort(4);
            out.writeShort(6);
            out.writeShort(4);
            out.writeShort(6);
            out.writeShort(1);
            out.writeByte(0);
            out.writeShort(d);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0);
        }
        return bytes.toByteArray();
    }

    /** Image group: one image, clip d at (4 d, 0, 4, 6). */
    static byte[] digits() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] image = GdxSupport.png(40, 6);
        out.writeShort(10);
        for (int d = 0; d < 10; d++) {
            out.writeShort(4 * d);
            out.writeShort(0);
            out.writeShort(4);
            out.writeShort(6);
        }
        out.writeInt(image.length);
        out.write(image);
        return bytes.toByteArray();
    }

    @Test
    public void drawsANumberWithItsDigitGlyphs() throws Exception {
        Launch.start(480, 320);
        String dir = AssetResources.appendSeparator(AssetResources.appendPart(
                AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 10)).toString();
        Launch.write(dir + "f2", glyphs());
        Launch.write(dir + "f0.mlg", digits());
        AnimationData library = GameEngine.getInstance().getGameDataAddin().getAnimator();
        library.loadAnimation("f", (short) 2, true, true);

        TextRenderer text = new TextRenderer();
        text.setNumber(42, (short) 2);
        assertTrue(text.hasNumber());
        ClipCanvas surface = new ClipCanvas();
        text.drawGlyphs(new Canvas2(surface, 64, 64), 20, 30, 20, false, 1f, 1f);
        assertEquals(Arrays.asList(new Rect(16, 0, 20, 6), new Rect(8, 0, 12, 6)), surface.src);
        // anchor 20 (top left): the digits follow each other by their width
        assertEquals(Arrays.asList(new Rect(20, 30, 24, 36), new Rect(24, 30, 28, 36)), surface.dst);
    }
}
