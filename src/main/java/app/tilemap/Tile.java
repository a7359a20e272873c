package app.tilemap;

import app.media.Canvas2;

import java.io.DataInputStream;

/**
 * A placed tile pattern of the map, drawn in the sprite draw order.
 * Layout: short animation index, short x, short y, short priority.
 */
public class Tile {
    private TileAnimation[] animations;
    private short animation;
    private short x;
    private short y;
    private short priority;
    /** Draw-order pass in which this tile was last collected. */
    public int stamp;

    public Tile(TileAnimation[] animations) {
        this.animations = animations;
    }

    public Tile read(DataInputStream in) throws Exception {
        animation = in.readShort();
        x = in.readShort();
        y = in.readShort();
        priority = in.readShort();
        return this;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public short getPriority() {
        return priority;
    }

    public boolean overlapsBounds(int left, int top, int width, int height) {
        TileAnimation anim = animations[animation];
        return x < left + width && left < x + anim.getWidth() && y < top + height && top < y + anim.getHeight();
    }

    /** Draws at the map position minus the camera. */
    public void draw(Canvas2 canvas, int camX, int camY) {
        animations[animation].draw(canvas, x - camX, y - camY);
    }

    public void release() {
        animations = null;
    }
}
