package app.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The game's drawing surface: a J2ME-Graphics-like API (colour, rectangles, arcs, strings with a
 * font, clip, translate) over an android.graphics Canvas of the game view. Translation moves what
 * is drawn; the clip is kept in untranslated (surface) coordinates. Anchors are the J2ME ones.
 */
public class Canvas2 {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;
    private int left, top;
    private int translateX, translateY;
    private int clipX, clipY, clipWidth, clipHeight;
    private int color = 0xFF000000;
    private Transform font;

    public Canvas2() {
    }

    /** Draws on the android canvas, the surface being the canvas's whole size. */
    public Canvas2(Canvas canvas) {
        this(canvas, canvas.getWidth(), canvas.getHeight());
    }

    public Canvas2(Canvas canvas, int width, int height) {
        setTarget(canvas, width, height);
    }

    /** Points drawing at another android canvas of the given size; translation and clip start over. */
    public void setTarget(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        translateX = translateY = 0;
        restore();
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public int getVirtualWidth() {
        return width;
    }

    public int getVirtualHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getHeight() {
        return height;
    }

    public int getOriginX() {
        return translateX;
    }

    public int getOriginY() {
        return translateY;
    }

    // ---- colour and style ----

    /** RGB colour, drawn opaque (the high byte is ignored, as in J2ME). */
    public void setColor(int rgb) {
        color = 0xFF000000 | rgb;
    }

    public void setColorArgb(int a, int r, int g, int b) {
        color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }

    /** ARGB colour, alpha kept. */
    public void fillColor(int argb) {
        color = argb;
    }

    /** ARGB colour of the next fill or frame. */
    public void setStyle(int argb) {
        color = argb;
    }

    /** Clears the clip area with the colour. */
    public void setBackgroundColor(int argb) {
        if (canvas == null) {
            return;
        }
        canvas.save();
        applyClip();
        canvas.drawColor(argb);
        canvas.restore();
    }

    /** Drawing goes straight to the android canvas in call order, so the layer is not kept. */
    public void setLayer(int layer) {
    }

    /** Same as {@link #setLayer(int)}: nothing reads the overlay back. */
    public void setOverlay(int overlay) {
    }

    /** Drawing goes straight to the android canvas, so nothing is pending. */
    public void flush() {
    }

    /** Same as {@link #flush()}. */
    public void digitalText() {
        flush();
    }

    public void setFont(Transform font) {
        this.font = font;
    }

    public void setTransform(Transform font) {
        setFont(font);
    }

    // ---- clip and translation ----

    public void translate(int dx, int dy) {
        translateX += dx;
        translateY += dy;
    }

    public void setClip(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipWidth = Math.max(0, w);
        clipHeight = Math.max(0, h);
    }

    public void clipRect(int x, int y, int w, int h) {
        int x2 = Math.min(clipX + clipWidth, x + w);
        int y2 = Math.min(clipY + clipHeight, y + h);
        clipX = Math.max(clipX, x);
        clipY = Math.max(clipY, y);
        clipWidth = Math.max(0, x2 - clipX);
        clipHeight = Math.max(0, y2 - clipY);
    }

    /** Same as {@link #clipRect(int, int, int, int)}. */
    public void setTransform(int x, int y, int w, int h) {
        clipRect(x, y, w, h);
    }

    /** Clip back to the whole surface. */
    public void restore() {
        setClip(0, 0, width, height);
    }

    /** Same as {@link #setClip(int, int, int, int)}; the four values come from the clip getters. */
    public void restoreState(int x, int y, int w, int h) {
        setClip(x, y, w, h);
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    // other names of the clip and origin getters
    public int saveState() {
        return clipX;
    }

    public int getAlpha() {
        return clipY;
    }

    public int getFilter() {
        return clipWidth;
    }

    public int getTint() {
        return clipHeight;
    }

    public int getMode() {
        return clipHeight;
    }

    public int textLines() {
        return clipX;
    }

    public int bottomGap() {
        return clipY;
    }

    public int topMargin() {
        return clipWidth;
    }

    public int clientRect() {
        return clipHeight;
    }

    public int hitMode() {
        return clipWidth;
    }

    public int responseInParent() {
        return clipHeight;
    }

    public int nameText() {
        return translateX;
    }

    public int mappedY() {
        return translateY;
    }

    public int drawCache() {
        return left;
    }

    public int mappedX() {
        return top;
    }

    // ---- shapes ----

    public void fillRect(int x, int y, int w, int h) {
        if (begin()) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(translateX + x, translateY + y, translateX + x + w, translateY + y + h, paint);
            canvas.restore();
        }
    }

    public void drawRect(int x, int y, int w, int h) {
        if (begin()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            canvas.drawRect(translateX + x, translateY + y, translateX + x + w, translateY + y + h, paint);
            canvas.restore();
        }
    }

    /** Same as {@link #fillRect(int, int, int, int)}. */
    public void drawSpriteA(int x, int y, int w, short h) {
        fillRect(x, y, w, h);
    }

    /** Same as {@link #drawRect(int, int, int, int)}. */
    public void drawSpriteB(int x, int y, short w, short h) {
        drawRect(x, y, w, h);
    }

    /** Filled sector around (cx, cy), from startAngle over sweep degrees. */
    public void drawArc(int cx, int cy, short radius, int startAngle, int sweep, boolean clockwise) {
        if (begin()) {
            paint.setStyle(Paint.Style.FILL);
            float x = translateX + cx, y = translateY + cy;
            RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
            canvas.drawArc(oval, -startAngle, clockwise ? sweep : -sweep, true, paint);
            canvas.restore();
        }
    }

    // ---- text ----

    public int stringWidth(String text) {
        if (font != null) {
            return font.stringWidth(text);
        }
        preparePaint();
        return (int) paint.measureText(text);
    }

    private int lineHeight() {
        if (font != null) {
            return font.getLineHeight();
        }
        preparePaint();
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        return m.descent - m.ascent;
    }

    public void drawString(String text, int x, int y, int anchor) {
        if (text == null || !begin()) {
            return;
        }
        preparePaint();
        paint.setStyle(Paint.Style.FILL);
        int w = stringWidth(text);
        int h = lineHeight();
        // The paint's own glyphs are stretched to the width the font measures.
        paint.setTextScaleX(1f);
        paint.setTextScaleX(font == null ? 1f : w / Math.max(1f, paint.measureText(text)));
        if ((anchor & HCENTER) != 0) {
            x -= w >> 1;
        } else if ((anchor & RIGHT) != 0) {
            x -= w;
        }
        if ((anchor & VCENTER) != 0) {
            y -= h >> 1;
        } else if ((anchor & BOTTOM) != 0) {
            y -= h;
        }
        float baseline = (anchor & BASELINE) != 0 ? y : y - paint.getFontMetrics().ascent;
        canvas.drawText(text, translateX + x, translateY + baseline, paint);
        canvas.restore();
    }

    /** The string with a one-pixel outline in outlineColor, then in textColor (both RGB). */
    public void drawString(String text, int x, int y, int anchor, int outlineColor, int textColor) {
        int keep = color;
        setColor(outlineColor);
        drawString(text, x - 1, y, anchor);
        drawString(text, x + 1, y, anchor);
        drawString(text, x, y - 1, anchor);
        drawString(text, x, y + 1, anchor);
        setColor(textColor);
        drawString(text, x, y, anchor);
        color = keep;
    }

    /**
     * The text broken into lines of at most w pixels, drawn from the anchor down, cut at h pixels;
     * with VCENTER the lines that fit are centred in h.
     */
    public void drawText(String text, int x, int y, int anchor, int w, int h) {
        if (text == null) {
            return;
        }
        int lh = Math.max(1, lineHeight());
        if ((anchor & VCENTER) != 0) {
            int lines = 0;
            for (int start = 0; start < text.length() && (lines + 1) * lh <= h; lines++) {
                start = lineEnd(text, start, w);
            }
            y += (h - lines * lh) >> 1;
            h = lines * lh;
            anchor = anchor & ~VCENTER | TOP;
        }
        int lineY = y;
        int start = 0;
        while (start < text.length() && lineY + lh <= y + h) {
            int end = lineEnd(text, start, w);
            String line = text.substring(start, end);
            if (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
            }
            drawString(line, x, lineY, anchor);
            lineY += lh;
            start = end;
        }
    }

    /** The end of the line that starts at start: just after a newline, or where one more character would pass w. */
    private int lineEnd(String text, int start, int w) {
        int end = start + 1;
        while (end < text.length() && text.charAt(end - 1) != '\n'
                && stringWidth(text.substring(start, end + 1)) <= w) {
            end++;
        }
        return end;
    }

    private void preparePaint() {
        paint.setColor(color);
        if (font != null) {
            paint.setTextSize(Math.max(1, font.getHeight()));
        }
    }

    private boolean begin() {
        if (canvas == null || clipWidth <= 0 || clipHeight <= 0) {
            return false;
        }
        paint.setColor(color);
        canvas.save();
        applyClip();
        return true;
    }

    private void applyClip() {
        canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
    }
}
