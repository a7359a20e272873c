package sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.media.Canvas2;

import java.io.DataInputStream;

/**
 * One image with its clip rectangles (a tile set or a sprite image group).
 * Layout: short n, n x (short x, short y, short w, short h), int length, length bytes of PNG.
 */
public class Track {
    private short[] clips;
    private Bitmap image;
    private final Paint paint = new Paint(0);

    public static Track read(DataInputStream in) throws Exception {
        Track track = new Track();
        // Unfiltered (a new Paint filters by default): scaled, a clip takes no colour of its neighbours.
        track.paint.setFilterBitmap(false);
        short n = in.readShort();
        track.clips = new short[n * 4];
        for (int i = 0; i < track.clips.length; i++) {
            track.clips[i] = in.readShort();
        }
        byte[] png = new byte[in.readInt()];
        in.readFully(png);
        track.image = BitmapFactory.decodeByteArray(png, 0, png.length);
        return track;
    }

    public int getClipCount() {
        return clips == null ? 0 : clips.length / 4;
    }

    public int getClipWidth(short clip) {
        return clips[clip * 4 + 2];
    }

    public int getClipHeight(short clip) {
        return clips[clip * 4 + 3];
    }

    /**
     * Draws one clip scaled by sx, sy. The anchor is Graphics-like (0 or 20 top-left, 1 h-centre,
     * 2 v-centre, 8 right, 32 bottom); transform bit 2 mirrors horizontally. alpha -1 is opaque.
     */
    public void draw(Canvas2 canvas, short clip, int x, int y, int anchor, short transform,
            float sx, float sy, float red, float green, float blue, byte alpha) {
        if (image == null || clip < 0 || clip >= getClipCount()) {
            return;
        }
        int i = clip * 4;
        int w = Math.round(clips[i + 2] * sx);
        int h = Math.round(clips[i + 3] * sy);
        if ((anchor & 1) != 0) {
            x -= w / 2;
        } else if ((anchor & 8) != 0) {
            x -= w;
        }
        if ((anchor & 2) != 0) {
            y -= h / 2;
        } else if ((anchor & 32) != 0) {
            y -= h;
        }
        Canvas target = canvas.getCanvas();
        int cw = canvas.getClipWidth();
        int ch = canvas.getClipHeight();
        if (target == null || cw <= 0 || ch <= 0) {
            return;
        }
        // Drawn like Canvas2's own shapes: translated, inside the clip.
        x += canvas.getOriginX();
        y += canvas.getOriginY();
        target.save();
        target.clipRect(canvas.getClipX(), canvas.getClipY(), canvas.getClipX() + cw, canvas.getClipY() + ch);
        if ((transform & 2) != 0) {
            target.scale(-1f, 1f, x + w / 2f, y);
        }
        paint.setAlpha(alpha & 0xFF);
        target.drawBitmap(image, new Rect(clips[i], clips[i + 1], clips[i] + clips[i + 2], clips[i + 1] + clips[i + 3]),
                new Rect(x, y, x + w, y + h), paint);
        target.restore();
    }

    public void release() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
