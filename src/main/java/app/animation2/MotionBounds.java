package app.animation2;

import java.io.DataInputStream;

/**
 * The motion box of a frame: position and size, read as four shorts.
 */
public class MotionBounds {
    public static final MotionBounds EMPTY = new MotionBounds();

    public int x;
    public int y;
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void copyTo(MotionBounds other) {
        other.x = x;
        other.y = y;
        other.width = width;
        other.height = height;
    }

    public void read(DataInputStream in) throws Exception {
        x = in.readShort();
        y = in.readShort();
        width = in.readShort();
        height = in.readShort();
    }
}
