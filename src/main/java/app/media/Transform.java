package app.media;

/**
 * A font that text is measured and drawn with (implemented by the font table, SoundEffect).
 */
public interface Transform {
    /** Width of the text in pixels at the current size and scale. */
    int stringWidth(String text);

    /** Glyph height in pixels. */
    int getHeight();

    /** Height of one line of text (glyphs plus spacing) in pixels. */
    int getLineHeight();

    /** Font size, in the size units of the data (the font's own size is full scale). */
    void setSize(int size);

    void setScale(float scaleX, float scaleY);

    /** Style and effect bits of the text style; a font without such variants ignores them. */
    default void setStyle(int style, int effect) {
    }

    /** Alpha of the drawn text; a font without its own colour ignores it. */
    default void setAlpha(byte alpha) {
    }

    void release();
}
