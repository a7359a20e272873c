package geom;

/**
 * Rectangle helpers.
 */
public class RectUtils {
    /** True when the point (x, y) lies inside the rectangle (rx, ry, rw, rh). */
    public static boolean intersects(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && y >= ry && x < rx + rw && y < ry + rh;
    }
}
