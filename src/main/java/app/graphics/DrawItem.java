package app.graphics;

/** Parameter type of the clipped-draw hook of BaseView; no member of it is used. */
public class DrawItem {
}
