package app.anim;

import app.animation.Control;
import app.animation.DrawContext;
import app.animation2.IndexEntry;
import app.graphics.DrawItem;
import app.media.Canvas2;

/**
 * A leaf control painted in two parts, background then content, which subclasses can clip.
 */
public abstract class BaseView extends Control {
    @Override
    protected void draw(Canvas2 c) {
        paintClipped(c);
    }

    protected void paintClipped(Canvas2 c) {
        paintBackground(c);
        paintContent(c);
    }

    protected void paintBackground(Canvas2 c) {
        if (hasBasePaint()) {
            paintBackColor(c);
        }
    }

    protected void paintContent(Canvas2 c) {
        if (hasBasePaint()) {
            paintText(c);
        }
        fireDraw(c);
    }

    /** Hook for a view that shows an animation entry; the plain view shows none. */
    protected void drawClipped(Canvas2 c, DrawContext context, IndexEntry entry, int x, int y, boolean flip,
            float scaleX, float scaleY, boolean clip) {
    }

    /** Hook for a view that shows a draw item; the plain view shows none. */
    protected void drawClippedWith(Canvas2 c, DrawContext context, DrawItem item, int x, int y, boolean flip,
            float scaleX, float scaleY, boolean clip) {
    }
}
