/*
 * Draws a number or a line of text with a sprite font, where each character is one action of the
 * font, and advances that font's frame animation on every draw. The setters choose the font and
 * content, an anchor, extra offsets and an optional motion path. drawText then resolves the
 * position and lays glyphs out left to right through the shared static buffer, or in right-to-left
 * mode draws the digits backwards, and finally advances the frame counters. Integer.MAX_VALUE and
 * Short.MIN_VALUE mark fields not yet set, and isFinished reports what the last drawText call saw.
 */
package com.CalriNix.KFAF_3okCaFaJQvW.SYud.text;

public class TextRenderer implements com.game.util.lifecycle.Releasable {

    /**
     * Number of frames queued in glyphBuffer during the current left-to-right draw; it is static,
     * so it is shared by every instance and only holds meaning within one drawText call.
     */
    private static int glyphCount;

    // Shared buffer of the frames queued for one left-to-right draw call.
    private static com.game.engine.sprite.data.Frame[] glyphBuffer =
            new com.game.engine.sprite.data.Frame[128];

    /**
     * Together with offsetX this is the current motion-path position; both at Integer.MAX_VALUE
     * means not started, and the first wobbling draw seeds them with the resolved x and y.
     */
    private int offsetY;

    /**
     * Both anchor coordinates at Short.MIN_VALUE means no anchor yet; setLayout or the first
     * drawText fills them, and neither overwrites an anchor already set.
     */
    private short anchorX;

    private boolean finished;

    private short shiftY;

    /**
     * Element 0 is added to x when drawing reversed and subtracted otherwise, and element 1 is
     * always added to y.
     */
    private short[] offsets;

    private boolean effectDone;

    private boolean anchored;

    private int offsetX;

    private com.game.engine.sprite.data.Sprite fontSet;

    /**
     * Integer.MAX_VALUE means no number; when one is set, text holds its decimal form and
     * characters map to the digit actions.
     */
    private int numericValue;

    private short shiftX;

    private String text;

    private short anchorY;

    private com.game.engine.sprite.motion.MotionPath wobble;

    /**
     * Element 0 is the frame of the font's last action, used only when the font has more than 11
     * actions; element 1 counts the draws shown on that frame.
     */
    private short[] glyphIndex;

    /**
     * Element 0 is the frame index used for every character and element 1 counts the draws shown
     * on it; wrapping element 0 back to 0 marks finished.
     */
    private short[] charIndex;

    // 0 = not chosen yet, 2 or 3 = right to left, 4 = left to right.
    private byte alignMode;

    /**
     * Index into the wobble path; only reset clears it.
     */
    private int effectStep;

    private com.game.engine.image.Image[] images;

    private com.game.engine.sprite.data.Sprite[] fontTable;

    /**
     * GameContext must already hold the add-in data, because the images and the font table are
     * taken from its sprite library here.
     */
    public TextRenderer() {
        reset();

        glyphIndex = new short[2];
        charIndex = new short[2];

        alignMode = 0;
        effectStep = 0;

        com.game.engine.sprite.data.SpriteLibrary addinData =
                com.game.engine.core.GameContext.getInstance().getGameDataAddin().getSpriteLibrary();
        images = addinData.getImages();
        fontTable = addinData.getSprites();
    }

    /**
     * Only the first number sticks: once numericValue leaves its sentinel, later calls are ignored
     * until reset. A font of -1 leaves no font, which disables drawing.
     */
    public void setNumber(int value, short font) {
        if (numericValue == Integer.MAX_VALUE) {
            numericValue = value;
            text = String.valueOf(numericValue);

            fontSet = fontAt(font);
        }
    }

    public void setText(String text, short font) {

        // Lengths up to 127 leave room in the 128-slot buffer for every character plus the
        // optional leading frame; longer text keeps the old text and font.
        if (text == null || text.length() < glyphBuffer.length) {
            this.text = text;
            fontSet = fontAt(font);
        } else {
            System.out.println("error:text is too long");
        }
    }

    public void setLayout(int value, short font, short x, short y) {
        setNumber(value, font);
        // Only the pair (Short.MIN_VALUE, Short.MIN_VALUE) turns anchoring off; any other pair
        // anchors, even when just one coordinate is the sentinel.
        if (x == Short.MIN_VALUE && y == Short.MIN_VALUE) {
            anchored = false;
        } else {
            anchored = true;
        }

        if (anchorX == Short.MIN_VALUE && anchorY == Short.MIN_VALUE) {
            anchorX = x;
            anchorY = y;
        }

        // Clearing the wobble origin makes the next wobbling draw start again from the resolved
        // position.
        offsetY = Integer.MAX_VALUE;
        offsetX = Integer.MAX_VALUE;
    }

    public void setWobble(short index, short sub) {
        if (index > -1 && sub > -1) {
            // Data slot 8 is cast to a MotionTable, and sub must lie within the returned array.
            // effectStep is not cleared, so the path continues from its current step until reset.
            wobble =
                    ((com.game.engine.sprite.motion.MotionTable)
                                    com.game.engine.core.GameContext.getInstance()
                                            .getData(8))
                            .getPaths(index)[sub];
        } else {
            wobble = null;
        }
        effectDone = false;
    }

    public void setOffsets(short[] offsetValues) {
        offsets = offsetValues;
    }

    /**
     * Frame counters and the anchored flag are kept; resetIndices clears the counters.
     */
    public void reset() {
        wobble = null;
        effectStep = 0;
        offsets = null;
        anchorX = Short.MIN_VALUE;
        anchorY = Short.MIN_VALUE;
        text = null;
        numericValue = Integer.MAX_VALUE;
        alignMode = 0;
        fontSet = null;
        shiftY = 0;
        shiftX = 0;
        offsetY = Integer.MAX_VALUE;
        offsetX = Integer.MAX_VALUE;
    }

    public void resetIfFont(short index) {
        // Compares by identity with the table entry, so a different Sprite with equal content does
        // not match.
        if (fontTable[index] == fontSet) {
            reset();
        }
    }

    public boolean usesFont(short index) {
        com.game.engine.sprite.data.Sprite font = fontTable[index];
        return fontSet == font;
    }

    public boolean hasNumber() {
        return (numericValue != Integer.MAX_VALUE);
    }

    public void setAlignMode(byte mode) {
        alignMode = mode;
    }

    public void drawText(
            com.game.platform.graphics.GraphicsContext context,
            int x,
            int y,
            int flags,
            boolean reverse,
            float scaleX,
            float scaleY) {
        // Both flags are cleared on each call, so isFinished reflects only this draw.
        finished = false;
        effectDone = false;

        // setNumber also fills text, so text is non-null whenever this check passes.
        if (fontSet != null && (numericValue != Integer.MAX_VALUE || text != null)) {
            int absValue = Math.abs(numericValue);
            if (offsets != null) {
                x += (reverse ? offsets[0] : -offsets[0]);
                y += offsets[1];
            }

            // The anchor is captured after the offsets are applied, on the first draw that finds
            // no anchor.
            if (anchorX == Short.MIN_VALUE && anchorY == Short.MIN_VALUE) {
                anchorX = (short) x;
                anchorY = (short) y;
            }

            if (anchored) {
                x = anchorX;
                y = anchorY;
            }

            int textLength = text.length();
            com.game.engine.sprite.data.Action[] fonts = fontSet.getActions();

            if (fonts.length == 0) {
                return;
            }

            com.game.engine.sprite.data.Frame[] glyphs = fonts[0].getFrames();

            com.game.engine.sprite.data.Frame[] lastGlyphs = null;
            com.game.engine.sprite.data.Frame lastGlyph = null;
            // A font with more than 11 actions uses its last action as an extra animated frame.
            // The early returns here and below stop the draw before any counter advances whenever
            // an index falls outside the font.
            if (fonts.length > 11) {
                lastGlyphs = fonts[fonts.length - 1].getFrames();

                if (glyphIndex[0] >= lastGlyphs.length) {
                    return;
                }
                lastGlyph = lastGlyphs[glyphIndex[0]];
            }

            short index = charIndex[0];
            if (index >= glyphs.length) {
                return;
            }
            com.game.engine.sprite.data.Frame firstGlyph = glyphs[index];

            com.game.engine.image.ImageBank.select(images);

            boolean reversed;
            // Mode 0 is replaced on the first draw by 3 or 4 taken from reverse, which fixes the
            // direction for later draws until reset; any other nonzero value besides 2, 3 and 4
            // follows reverse on each call.
            if (alignMode != 0) {
                if (alignMode == 2 || alignMode == 3) {
                    reversed = true;
                } else if (alignMode == 4) {
                    reversed = false;
                } else {
                    reversed = reverse;
                }
            } else {
                alignMode = reverse ? (byte) 3 : (byte) 4;
                reversed = reverse;
            }

            if (wobble != null) {
                if (offsetX == Integer.MAX_VALUE && offsetY == Integer.MAX_VALUE) {
                    offsetX = x;
                    offsetY = y;
                }
                short[] wobbleX = wobble.getOffsetsX();
                short[] wobbleY = wobble.getOffsetsY();
                // The step advances before it is read, so entry 0 is never applied. Once the step
                // reaches the path length, the call draws nothing and marks the effect done; with
                // a 5-entry path, draws 1 to 4 apply entries 1 to 4 and the fifth draw ends it.
                effectStep++;
                if (effectStep >= wobbleX.length) {
                    effectDone = true;
                    return;
                }

                // Horizontal motion is mirrored in reversed mode, while vertical motion is the
                // same in both directions.
                if (reversed) {
                    offsetX -= wobbleX[effectStep];
                    offsetY += wobbleY[effectStep];
                } else {
                    offsetX += wobbleX[effectStep];
                    offsetY += wobbleY[effectStep];
                }
                x = offsetX;
                y = offsetY;
            }

            // The offsets are applied again here, on top of the anchor or wobble position, after
            // the shift is subtracted.
            if (anchored) {
                x -= shiftX;
                y -= shiftY;
                if (offsets != null) {
                    x += (reverse ? offsets[0] : -offsets[0]);
                    y += offsets[1];
                }
            }

            glyphCount = 0;
            if (reversed) {
                int totalW = 0;
                short maxH = 0;
                for (int k = 0; k < textLength; k++) {
                    int glyph = charToIndex(text.charAt(k));

                    if (glyph > -1) {
                        if (glyph >= fonts.length) {
                            return;
                        }
                        com.game.engine.sprite.data.Frame[] charGlyphs = fonts[glyph].getFrames();
                        if (index >= charGlyphs.length) {
                            return;
                        }
                        com.game.engine.sprite.data.Frame charGlyph = charGlyphs[index];
                        totalW += charGlyph.getWidth();

                        short glyphH = charGlyph.getHeight();
                        if (maxH < glyphH) {
                            maxH = glyphH;
                        }
                    }
                }

                if (fonts.length > 11) {
                    lastGlyph.draw(context, x, y, false, scaleX, scaleY);

                    // For totalW 40 over 4 glyphs, x moves by 20 - 5 = 15; an empty text moves
                    // it by 0.
                    x += (totalW >> 1) - ((textLength > 0 ? totalW / textLength : 0) >> 1);
                }

                // Digits are drawn from the last one backwards.
                for (int k = textLength - 1; k >= 0; k--) {
                    int digit = text.charAt(k) - 48;

                    // Non-digit characters, such as a minus sign, are skipped without moving x.
                    if (digit > -1 && digit < 10) {
                        if (digit >= fonts.length) {
                            return;
                        }
                        com.game.engine.sprite.data.Frame[] digitGlyphs = fonts[digit].getFrames();
                        if (index >= digitGlyphs.length) {
                            return;
                        }
                        com.game.engine.sprite.data.Frame digitGlyph = digitGlyphs[index];
                        digitGlyph.draw(context, x, y, true, scaleX, scaleY);

                        x -= digitGlyph.getWidth();
                    }
                }
            } else {
                // For a number, the last action's frame leads the buffer; text leaves absValue at
                // Integer.MAX_VALUE and gets no leading frame.
                if (absValue != Integer.MAX_VALUE && fonts.length > 11) {
                    glyphBuffer[glyphCount] = lastGlyph;
                    glyphCount++;
                }

                short maxH = 0;
                int totalW = 0;
                for (int k = 0; k < textLength; k++) {
                    int glyph = charToIndex(text.charAt(k));

                    if (glyph > -1) {
                        if (glyph >= fonts.length) {
                            return;
                        }
                        com.game.engine.sprite.data.Frame[] charGlyphs = fonts[glyph].getFrames();
                        if (index >= charGlyphs.length) {
                            return;
                        }
                        com.game.engine.sprite.data.Frame charGlyph = charGlyphs[index];
                        totalW += charGlyph.getWidth();

                        short glyphH = charGlyph.getHeight();

                        if (maxH < glyphH) {
                            maxH = glyphH;
                        }
                        glyphBuffer[glyphCount] = charGlyph;
                        glyphCount++;
                    }
                }

                // Flag 2 centres vertically and flag 32 aligns the bottom, otherwise y is the top;
                // flag 1 centres horizontally and flag 8 right-aligns. For example, maxH 20 with
                // flag 2 raises y by 10.
                if ((flags & 2) != 0) {
                    y -= maxH >> 1;
                } else if ((flags & 32) != 0) {
                    y -= maxH;
                }

                if ((flags & 1) != 0) {
                    x -= (totalW >> 1);
                } else if ((flags & 8) != 0) {
                    x -= totalW;
                }

                for (int k = 0; k < glyphCount; k++) {
                    com.game.engine.sprite.data.Frame glyph = glyphBuffer[k];
                    glyph.draw(context, x, y, false, scaleX, scaleY);

                    // Fonts with 12 to 25 actions do not advance past the first buffered frame;
                    // instead they pull x back by half the total width less half the average
                    // width, the mirror of the reversed-mode shift. Smaller and larger fonts
                    // advance by each frame's width.
                    if (fonts.length <= 11 || (k) > 0 || fonts.length >= 26) {
                        x += glyph.getWidth();
                    }
                    if (fonts.length > 11 && fonts.length < 26 && k == 0) {
                        x -= (totalW >> 1) - ((textLength > 0 ? totalW / textLength : 0) >> 1);
                    }
                }
            }

            if (lastGlyph != null) {
                // The last-action animation holds on its final frame instead of wrapping.
                if (glyphIndex[1] < lastGlyph.getDuration()) {
                    glyphIndex[1]++;
                } else {
                    glyphIndex[1] = 0;
                    if (glyphIndex[0] < lastGlyphs.length - 1) {
                        glyphIndex[0]++;
                    }
                }
            }

            // Each frame is kept for its duration plus one draws: with duration 2 the tick goes 0,
            // 1, 2, and the third call advances the frame. Moving past the last frame wraps to 0
            // and sets finished.
            if (charIndex[1] < firstGlyph.getDuration()) {
                charIndex[1]++;
                return;
            }
            charIndex[1] = 0;
            charIndex[0]++;
            if (charIndex[0] < glyphs.length) {
                return;
            }
            charIndex[0] = 0;
            finished = true;
        }
    }

    public void setShift(short x, short y) {
        shiftX = x;
        shiftY = y;
    }

    public void drawText(
            com.game.platform.graphics.GraphicsContext context,
            int x,
            int y,
            boolean reverse) {
        // 17 sets flags 1 and 16; only 1 is read, so the text is centred horizontally at unit
        // scale.
        drawText(context, x, y, 17, reverse, 1f, 1f);
    }

    // Digits map to 0..9 for numbers; otherwise printable ASCII maps to 0..95.
    private int charToIndex(char c) {
        // Any other character returns -1, and the callers skip it.
        if (numericValue != Integer.MAX_VALUE) {
            int digit = c - 48;
            if (digit > -1 && digit < 10) {
                return digit;
            }
            return -1;
        } else {
            int code = c - 32;
            if (code > -1 && code < 96) {
                return code;
            }
        }
        return -1;
    }

    private com.game.engine.sprite.data.Sprite fontAt(short index) {
        if (index != -1) {
            return fontTable[index];
        }
        return null;
    }

    public boolean isFinished() {
        // With a motion path, the end of the path decides completion, not the frame loop.
        if (wobble != null) {
            return effectDone;
        }
        return finished;
    }

    public void resetIndices() {
        glyphIndex[0] = 0;
        glyphIndex[1] = 0;

        charIndex[0] = 0;
        charIndex[1] = 0;
    }

    @Override
    public void release() {
        // After this the index arrays and the font table are gone, so drawText, resetIndices and
        // the font queries must not be called.
        text = null;
        glyphIndex = null;
        charIndex = null;
        images = null;
        fontTable = null;
    }
}
