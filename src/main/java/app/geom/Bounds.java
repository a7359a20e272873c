/*
 * Keeps a mutable integer rectangle whose right and bottom edges lie just outside it, and tests
 * points and other rectangles against it.
 */
package app.geom;

/**
 * Rectangle with its left edge x, top edge y, width and height.
 */
public class Bounds {
    /** A box with no area; never change it. */
    public static final Bounds EMPTY = new Bounds();

    public int x;
    public int y;
    public int width;
    public int height;

    public Bounds() {
    }

    public Bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getMaxX() {
        return x + width;
    }

    public int getMaxY() {
        return y + height;
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public boolean contains(int px, int py) {
        // Half-open test: for the box (0, 0, 10, 5), the point (9, 4) is inside but (10, 4) is
        // not.
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public boolean intersects(int ox, int oy, int ow, int oh) {
        // Edges that only touch do not overlap: a box at x 10 against one at x 0 with width 10
        // gives 10 < 10, which is false.
        return ox < x + width && x < ox + ow && oy < y + height && y < oy + oh;
    }

    public boolean overlaps(Bounds other) {
        return intersects(other.x, other.y, other.width, other.height);
    }

    /** Horizontal range: left edge and width. */
    public void setRange(int left, int w) {
        this.x = left;
        this.width = w;
    }

    public void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    /**
     * Overwrites all four fields of other, so passing EMPTY as other would change the shared
     * constant.
     */
    public void copyTo(Bounds other) {
        other.x = x;
        other.y = y;
        other.width = width;
        other.height = height;
    }
}
