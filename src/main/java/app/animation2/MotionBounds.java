package app.animation2;

import app.geom.Bounds;

import java.io.DataInputStream;

/**
 * The motion box of a frame: a box read as four shorts (position and size).
 */
public class MotionBounds extends Bounds {
    public static final MotionBounds EMPTY = new MotionBounds();

    public void read(DataInputStream in) throws Exception {
        x = in.readShort();
        y = in.readShort();
        width = in.readShort();
        height = in.readShort();
    }
}
