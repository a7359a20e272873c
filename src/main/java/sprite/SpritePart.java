package sprite;

import app.media.Canvas2;

import java.io.DataInputStream;

/**
 * One image piece of a frame: a clip of one bound Track at an offset.
 * Layout: byte track, short clip, short dx, short dy, byte transform.
 */
public class SpritePart {
    private static Track[] bound;

    private byte track;
    private short clip;
    private short dx;
    private short dy;
    private byte transform;

    public static SpritePart read(DataInputStream in) throws Exception {
        SpritePart part = new SpritePart();
        part.track = in.readByte();
        part.clip = in.readShort();
        part.dx = in.readShort();
        part.dy = in.readShort();
        part.transform = in.readByte();
        return part;
    }

    /** The image group (library slot) this piece takes its clip from. */
    public byte getTrack() {
        return track;
    }

    /** Sets the images that the following draws take their clips from. */
    public static void bindTracks(Track[] tracks) {
        bound = tracks;
    }

    public void draw(Canvas2 canvas, int x, int y, boolean flipX, float sx, float sy, byte alpha) {
        drawTinted(canvas, x, y, flipX, sx, sy, 0f, 0f, 0f, alpha);
    }

    public void drawTinted(Canvas2 canvas, int x, int y, boolean flipX, float sx, float sy,
            float red, float green, float blue, byte alpha) {
        Track image = bound == null || track < 0 || track >= bound.length ? null : bound[track];
        if (image == null) {
            return;
        }
        int px = Math.round(dx * sx);
        short t = transform;
        if (flipX) {
            px = -px - Math.round(image.getClipWidth(clip) * sx);
            t ^= 2;
        }
        image.draw(canvas, clip, x + px, y + Math.round(dy * sy), 0, t, sx, sy, red, green, blue, alpha);
    }
}
