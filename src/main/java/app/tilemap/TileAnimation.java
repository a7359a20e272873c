package app.tilemap;

import app.media.Canvas2;
import game.runtime.GameEngine;
import sprite.Track;

import java.io.DataInputStream;
import java.util.BitSet;

/**
 * An animated tile pattern: tileset clips shown one after another, each for a number of frames.
 * Layout: short n, n x (short tileset, short clip, short transform, short frames).
 */
public class TileAnimation {
    private Track[] tilesets;
    private short[] frames;
    private int totalFrames;

    public TileAnimation(Track[] tilesets) {
        this.tilesets = tilesets;
    }

    public TileAnimation read(DataInputStream in) throws Exception {
        short n = in.readShort();
        frames = new short[n * 4];
        totalFrames = 0;
        for (int i = 0; i < frames.length; i++) {
            frames[i] = in.readShort();
            if (i % 4 == 3) {
                totalFrames += Math.max(1, (int) frames[i]);
            }
        }
        return this;
    }

    /** Index into the frame table of the frame shown at the given frame count. */
    private int frameAt(int tick) {
        if (totalFrames == 0) {
            return -1;
        }
        int t = Math.floorMod(tick, totalFrames);
        for (int i = 0; i < frames.length; i += 4) {
            t -= Math.max(1, (int) frames[i + 3]);
            if (t < 0) {
                return i;
            }
        }
        return 0;
    }

    public int getWidth() {
        return frames == null || frames.length == 0 || frames[0] < 0 || tilesets[frames[0]] == null ? 0 : tilesets[frames[0]].getClipWidth(frames[1]);
    }

    public int getHeight() {
        return frames == null || frames.length == 0 || frames[0] < 0 || tilesets[frames[0]] == null ? 0 : tilesets[frames[0]].getClipHeight(frames[1]);
    }

    public void draw(Canvas2 canvas, int x, int y) {
        int i = frameAt(GameEngine.getInstance().frameCounter);
        if (i < 0 || frames[i] < 0 || tilesets[frames[i]] == null) {
            return;
        }
        tilesets[frames[i]].draw(canvas, frames[i + 1], x, y, 0, frames[i + 2], 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, (byte) -1);
    }

    /** Adds the tilesets (image groups) that the frames draw from. */
    public void addTileSets(BitSet ids) {
        for (int i = 0; i < frames.length; i += 4) {
            if (frames[i] >= 0) {
                ids.set(frames[i]);
            }
        }
    }

    public void release() {
        tilesets = null;
        frames = null;
    }
}
