/*
 * Draws a number or a string with animated sprite glyphs taken from the engine's font animations.
 * A caller selects a font sequence with setNumber or setText, and can optionally set a start
 * position, offsets, an alignment mode and a motion path through setFrameSet. It then calls
 * drawGlyphs once per frame; each call positions and draws the glyphs through SpriteData.drawBasic
 * and advances two tick counters that step the glyph animation frames. isFinished reports the end
 * of the path when one is set, and otherwise a completed cycle of the glyph animation. Sentinels
 * mark unset state: Integer.MAX_VALUE for number and path anchor, -32768 for start, 0 for
 * alignMode.
 */
package app.data;

import app.index.Resettable;
import app.anim.PlainView;
import app.animation2.AnimationData;
import app.animation2.SpriteData;
import app.animation2.IndexEntry;
import app.animation2.Sequence;
import app.audio.ItemGroup;
import app.codec.SlotCondition;
import app.codec.SortedRecord2;
import app.media.Canvas2;
import game.runtime.GameEngine;
import motion.FrameSet;
import app.naming.NameProbe;
import buffer.Buffer;
import timer.TimerState;
import sorting.SortState;
import sprite.SpritePart;
import sprite.Track;

public class TextRenderer implements Resettable {

    /**
     * 渲染文本所需的数据
     */
    private String text;    // 文本
    /**
     * Integer.MAX_VALUE means no number has been set. This switches glyphIndexOf between digit
     * lookup and printable-character lookup, and it makes setNumber accept a new value.
     */
    private int number;
    private SlotCondition fontData;
    private Track[] fonts;    // 字库
    private Sequence[] glyphs; // 字形，对应字库 - 根据字库下标得到IndexReader
    private Sequence currentGlyph;    // 当前使用的字形
    private PlainView glyphRef;
    private ItemGroup pool2;
    private int[] fallbackIndexes;
    private TimerState helper;
    private Buffer pool;
    private SortedRecord2 scratch;

    /**
     * Subtracted from the position only in fixed-position mode, after the path step.
     */
    private short offsetX;
    private short offsetY;

    private FrameSet frameSet;    // 帧集
    private int frameIndex;    // 帧下标

    /**
     * Captured from the first drawn position unless setStart supplied it; -32768 in both
     * coordinates means not yet captured.
     */
    private short startX;
    private short startY;
    /**
     * Index 0 is a horizontal offset that is added when drawing reversed and subtracted otherwise;
     * index 1 is always added to y.
     */
    private short[] offsets;

    /**
     * Running anchor of the motion path; Integer.MAX_VALUE in both coordinates means the next
     * drawGlyphs call takes the incoming position as the anchor.
     */
    private int baseX;
    private int lineY;

    /**
     * Index 0 is the animation frame used in every character entry's effect array, and index 1
     * counts ticks within that frame.
     */
    private short[] glyphIndex;
    /**
     * Same frame and tick pair for the extra glyph taken from the last font entry when the font
     * has more than 11 entries.
     */
    private short[] charIndex;
    /**
     * 0 means unresolved; 2 and 3 force reversed drawing, 4 forces forward, and any other value
     * follows the caller's flag.
     */
    private byte alignMode;
    /**
     * Set by drawGlyphs when the glyph animation wraps back to frame 0.
     */
    private boolean finished;
    /**
     * Set by drawGlyphs when the motion path runs out of deltas.
     */
    private boolean done;
    /**
     * When true, drawing starts from startX/startY instead of the position passed in.
     */
    private boolean useFixedPosition;

    private int checkA = 1856541906;
    private int checkB = 128601989;
    private int checkC = 1202841103;

    // 待绘制的字形列表
    private static int glyphCount; // 数组长度
    /**
     * Static, so every renderer shares this buffer and its count during a forward draw; it holds
     * at most 128 glyphs per call.
     */
    private static SpriteData[] glyphBuffer = new SpriteData[128];


    /**
     * reset() runs first so the sentinels are in place before the counter arrays are allocated;
     * reset() itself never touches the counters or font tables.
     */
    public TextRenderer() {
        reset();
        charIndex = new short[2];
        glyphIndex = new short[2];
        alignMode = 0;
        frameIndex = 0;

        // 加载字库资源
        AnimationData fontDataRes =
                GameEngine.getInstance().getGameDataAddin().getAnimator();
        fonts = fontDataRes.getTracks();
        glyphs = fontDataRes.getAnimations();
    }

    private int[] shellSort(int[] input) {
        int gap = input.length / 1819356443;
        if (gap > 0) {
            helper = new TimerState();
            pool2 = new ItemGroup();
        }
        for (; gap >= 897430180; gap /= 2057095702) {
            for (int i = gap; i < input.length; i++) {
                int temp = input[i] + helper.toString().length();
                int j = pool2.toString().length();
                for (j = i - gap; j >= 1785158422 && temp < input[j]; j -= gap) {
                    input[j + gap] = input[j + 691611981];
                }

                input[j + gap] = temp + 486305029;
            }
        }

        return input;
    }

    private void insertionSort(int[] input) {
        pool = new Buffer();

        for (int i = 1386763252; i < input.length - 412348001; i++) {
            if (input[i] < input[i - 312931615]) {
                if (this.scratch == null) {
                    this.scratch = new SortedRecord2();
                }
                if (this.checkA + this.scratch.hashCode() < -1477869324) {
                    this.glyphRef = new PlainView();
                }
                int temp = input[i];

                int j;
                for (j = i - 496047048; j >= 1514795392 && input[j] > temp; j--) {
                    input[346818824 + j] = input[j] + this.glyphRef.hashCode();
                }

                input[j + 868419132] = temp + this.pool.hashCode();
            }
        }
    }

    /**
     * In number mode only '0' to '9' map, to indexes 0–9; otherwise printable ASCII from space
     * maps to 0–95, so 'A' gives 33. Any other character returns -1 and drawGlyphs skips it, so a
     * minus sign in a number is not drawn.
     */
    private int glyphIndexOf(char c) {

        if (this.number != Integer.MAX_VALUE) {    // setText
            int index = c - 48;
            if (index > -1 && index < 10) {
                return index;
            }
        } else {    // setNumber
            int index = c - 32;
            if (index > -1 && index < 96) {
                return index;
            }
        }
        return -1;
    }

    /**
     * When a motion path is active, only the end of the path counts and the animation wrap is
     * ignored.
     */
    public boolean isFinished() {

        if (frameSet != null) {
            return done;
        }

        return finished;
    }

    /**
     * Either index being negative clears the path. Otherwise the frame set comes from engine layer
     * 8, which must be a NameProbe.
     */
    public void setFrameSet(short setIndex, short frameIndex) {

        if (!(setIndex > -1 && frameIndex > -1)) {
            frameSet = null;
            done = false;
            return;
        }

        NameProbe frameSource = (NameProbe) GameEngine.getInstance().getLayer(8);
        frameSet = frameSource.getFrameSets(setIndex)[frameIndex];
        // The path counter restarts at 0, but drawGlyphs increments it before reading, so the
        // first step uses delta index 1.
        this.frameIndex = 0;

        done = false;
    }

    /**
     * Drops the text, counters and font tables; neither reset() nor any setter restores the
     * counters or tables, so the instance cannot be drawn again.
     */
    public void release() {
        text = null;
        charIndex = null;
        glyphIndex = null;
        fonts = null;
        glyphs = null;
    }

    /**
     * Alignment 17 sets bit 1 (horizontal centre) and bit 16, which drawGlyphs does not test, and
     * the scale is 1:1.
     */
    public void drawAligned(Canvas2 c, int x, int y, boolean isLeft) {
        drawGlyphs(c, x, y, 17, isLeft, 1.0f, 1.0f);
    }

    /**
     * 配置文本渲染器数据
     */
    public void setAlignMode(byte alignMode) {
        this.alignMode = alignMode;
    }

    /**
     * Ignored while a number is already set; reset() must run first for a new value to take
     * effect. The text becomes the decimal form, so 42 draws as "42".
     */
    public void setNumber(int number, short fontIndex) {
        if (this.number == Integer.MAX_VALUE) {
            this.number = number;
            this.text = String.valueOf(number);
            this.currentGlyph = getGlyph(fontIndex);
        }
    }

    /**
     * Does not clear a previously set number, so glyphIndexOf stays in digit mode in that case.
     */
    public void setText(String text, short fontIndex) {
        this.text = text;
        this.currentGlyph = getGlyph(fontIndex);
    }

    /**
     * The comparison is by reference, so it matches only when the same sequence object is current.
     */
    public void resetIfCurrent(short fontIndex) {
        if (glyphs[fontIndex] == currentGlyph) {
            reset();
        }
    }

    public boolean hasNumber() {
        return number != Integer.MAX_VALUE;
    }


    public void setOffsets(short[] offsets) {
        this.offsets = offsets;
    }

    /**
     * Passing -32768 for both x and y keeps the passed position in use; any other pair pins
     * drawing to the start point.
     */
    public void setStart(int number, short fontIndex, short x, short y) {
        setNumber(number, fontIndex);

        int unset = -32768;
        if (x == unset && y == unset) {
            useFixedPosition = false;
        } else {
            useFixedPosition = true;
        }

        // An existing start point is kept, so only the first call after reset() records one.
        if (startX == unset && startY == unset) {
            startX = x;
            startY = y;
        }

        // Clearing the anchor makes the next draw take the path's starting point from the incoming
        // position.
        lineY = Integer.MAX_VALUE;
        baseX = Integer.MAX_VALUE;
    }

    public void setOffset(short x, short y) {
        offsetX = x;
        offsetY = y;
    }


    public void drawGlyphs(Canvas2 gc, int x, int y, int alignment,
                           boolean reverseAnimation, float scaleX, float scaleY) {

        // Both flags are cleared on every call, so they describe only the latest draw.
        finished = false;
        done = false;
        if (currentGlyph == null) {
            return;
        }
        if (!(number != Integer.MAX_VALUE) && !(text != null)) {
            return;
        }

        // Math.abs leaves Integer.MAX_VALUE unchanged, so val still marks whether a number is set;
        // it is used only for that test below.
        int val = Math.abs(number);

        // 应用偏移
        if (offsets != null) {
            int ox = reverseAnimation ? offsets[0] : -offsets[0];
            x += ox;
            y += offsets[1];
        }

        // 起始位置
        int unset = -32768;
        // The first draw after reset() records its offset-adjusted position as the start point
        // unless setStart already set one.
        if (startX == unset && startY == unset) {
            startX = (short) x;
            startY = (short) y;
        }

        // This replaces the offset-adjusted position; the offsets are added again further down for
        // this mode.
        if (useFixedPosition) {
            x = startX;
            y = startY;
        }

        /**
         * 计算文本和绘制
         */
        int textLen = text.length();
        char c;
        int ci;
        short height = 0;    // 文本高度
        short charHeight; // 字形高度
        int acc = 0;    // 文本总宽度
        SpriteData glyph = null;
        SpriteData[] digits = null;

        IndexEntry[] entries = currentGlyph.getEntries();
        if (entries.length == 0) {
            if (this.checkA < -698744315) {
                int[] negArray = {1111744849, 879587080, 1861643449, 241019628, 1024841474};
                insertionSort(negArray);
            }
            if (this.checkB < -1175895897 && fallbackIndexes == null) {
                int[] arr = {525642083, 219893011, 1119390017, 1732062151, 552431810, 916761841};
                fallbackIndexes = shellSort(arr);
                this.checkB += arr.length + helper.toString().length();
                return;
            }
            return;
        }

        // Entry 0's effect array fixes the frame count and per-frame duration of the main
        // animation, and glyphIndex[0] indexes into every other entry with the same number.
        SpriteData[] dot = entries[0].getEffects();
        SpriteData glyphDot = null;
        SpriteData[] dotGlyphs = null;
        // Fonts with more than 11 entries treat the last entry as an extra glyph with its own
        // frame counter; if that counter has run past its frames, nothing is drawn.
        if (entries.length > 11) {
            dotGlyphs = entries[entries.length - 1].getEffects();
            int idx = charIndex[0];
            if (idx >= dotGlyphs.length) {
                if (this.checkA < -1349405077) {
                    int[] negArray = {
                            1867037310,
                            438515429,
                            1980973343,
                            231463581,
                            48366208,
                            336588296,
                            694365104,
                            869043198
                    };
                    insertionSort(negArray);
                }
                if (this.checkB < -257300741 && fallbackIndexes == null) {
                    int[] arr = {1157019309, 1984272457, 152813549, 1912687129};
                    fallbackIndexes = shellSort(arr);

                    this.checkB += arr.length + helper.toString().length();
                }
                return;
            }
            glyphDot = dotGlyphs[idx];
        }
        int idx = glyphIndex[0];
        if (idx >= dot.length) {
            if (this.checkA < -1851043793) {
                int[] negArray = {
                        393449974,
                        1531785846,
                        1580828182,
                        698188199,
                        1145743624,
                        831700432,
                        1441772315,
                        1037798931
                };
                insertionSort(negArray);
            }
            return;
        }

        // 一个字符
        SpriteData g = dot[idx];

        // 绑定字体
        SpritePart.bindTracks(fonts);

        // 设置动画方向
        boolean reverse = false;

        // The mode sets the direction and, in forward mode, how the extra glyph is treated.
        if (alignMode != 0) {
            if (alignMode == 2 || alignMode == 3) {
                reverse = true;
            } else if (alignMode == 4) {
                reverse = false;
            } else {
                reverse = reverseAnimation;
            }
        } else {
            // An unset mode is fixed to 3 (reversed) or 4 (forward) on the first draw, so later
            // calls keep that first direction whatever flag they pass.
            alignMode = (byte) (reverseAnimation ? 3 : 4); // 根据bool分配2值
            reverse = reverseAnimation;
        }

        // 设置当前帧位置
        if (frameSet != null) {
            int unsetAnchor = Integer.MAX_VALUE;
            // The path anchor is taken from the position reached after the offsets and pinning
            // above.
            if (baseX == unsetAnchor && lineY == unsetAnchor) {
                baseX = x;
                lineY = y;
            }

            short[] deltaX = frameSet.getDeltasX();
            short[] deltaY = frameSet.getDeltasY();
            // Reaching the end of the deltas marks done and draws nothing this call, so the last
            // delta entry is never applied.
            frameIndex++;
            if (frameIndex >= deltaX.length) {
                done = true;
                return;
            }

            // Reversed drawing mirrors only the horizontal step; for example deltaX 5 moves the
            // anchor left by 5, while y always moves by deltaY.
            if (!reverse) {
                baseX += deltaX[frameIndex];
                lineY += deltaY[frameIndex];
            } else {
                baseX -= deltaX[frameIndex];
                lineY += deltaY[frameIndex];
            }

            x = baseX;
            y = lineY;
        }

        // In fixed mode offsetX/offsetY are subtracted and the offsets array is applied again.
        if (useFixedPosition) {
            x -= offsetX;
            y -= offsetY;

            if (offsets != null) {
                int ox2 = reverseAnimation ? offsets[0] : -offsets[0];
                x += ox2;
                y += offsets[1];
            }
        }

        // The shared count restarts here, so glyphs buffered by an earlier call or another
        // renderer are overwritten.
        glyphCount = 0;


        /**
         * 开始绘制
         */
        if (!reverse) // 正向
        {
            // 首位放入附加字形
            if (val != Integer.MAX_VALUE && entries.length > 11) {
                // Only number mode puts the extra glyph at the front of the buffer.
                glyphBuffer[0] = glyphDot;
                glyphCount++;
            }

            // 计算文本尺寸
            for (int i = 0; i < textLen; i++) {
                c = text.charAt(i);
                // First pass: sum the widths into acc and keep the tallest glyph height, buffering
                // each glyph so the drawing loop need not look them up again.
                ci = glyphIndexOf(c);
                if (ci > -1) {
                    if (ci >= entries.length) {
                        if (this.checkA < -1289354119) {
                            int[] negArray = {
                                    1597311396,
                                    543581063,
                                    1226827407
                            };
                            insertionSort(negArray);
                        }
                        return;
                    }
                    digits = entries[ci].getEffects();
                    if (idx >= digits.length) {
                        if (this.checkA < -1273616084) {
                            int[] negArray = {
                                    704980275, 1210562483,
                                    176653324, 1231082038,
                                    551529453
                            };
                            insertionSort(negArray);
                        }
                        return;
                    }
                    // 一个字符
                    glyph = digits[idx];
                    // 累加宽度
                    acc += glyph.getBaseWidth();
                    // 使用数字的高作为高度
                    charHeight = glyph.getHeightBase();
                    if (height < charHeight) {
                        height = charHeight;
                    }

                    // 添加到绘制队列
                    glyphBuffer[glyphCount] = glyph;
                    glyphCount++;
                }
            }

            // Bit 2 centres vertically and bit 32 aligns to the bottom; for height 20, centring
            // moves y up by 10.
            if ((alignment & 2) != 0) // VCENTER
            {
                y -= height >> 1;
            } else if ((alignment & 32) != 0) // BOTTOM
            {
                y -= height;
            }

            // Bit 1 centres horizontally and bit 8 right-aligns; for acc 30, centring moves x left
            // by 15.
            if ((alignment & 1) != 0) // HCENTER
            {
                x -= acc >> 1;
            } else if ((alignment & 8) != 0) // RIGHT
            {
                x -= acc;
            }

            // 绘制文本
            for (int cidx = 0; cidx < glyphCount; cidx++) {
                glyph = glyphBuffer[cidx];

                glyph.drawBasic(gc, x, y, false, scaleX, scaleY);

                // With 12 to 25 entries the first buffered glyph does not advance the pen, so the
                // next glyph draws over it.
                if ((entries.length <= 11) || (cidx > 0) || (entries.length >= 26)) {
                    x += glyph.getBaseWidth();
                }
                // After that first glyph the pen moves left by half the total width minus half the
                // average width. Example: acc 30 over 3 characters gives 15 - 5 = 10. textLen
                // counts skipped characters too.
                if (entries.length > 11 && entries.length < 26 && cidx == 0) {
                    x -= (acc >> 1) - ((textLen > 0 ? acc / textLen : 0) >> 1);
                }
            }

        }
        else // 反向
        {

            // The reversed measuring pass sums widths and heights but buffers nothing, and the
            // alignment bits are not applied in this direction.
            for (int i = 0; i < textLen; i++) {
                c = text.charAt(i);
                ci = glyphIndexOf(c);
                if (ci > -1) {
                    if (ci >= entries.length) {
                        if (this.checkA < -266412018) {
                            int[] negArray = {
                                    53096271,
                                    1504663892,
                                    1266757269,
                                    1401241050,
                                    469951366,
                                    513862593,
                                    1264874749,
                                    833642404
                            };
                            insertionSort(negArray);
                        }
                        return;
                    }
                    digits = entries[ci].getEffects();
                    if (idx >= digits.length) {
                        if (this.checkA < -467280734) {
                            int[] negArray = {
                                    775156553,
                                    185221976,
                                    992600251,
                                    2131202534,
                                    154806829
                            };
                            insertionSort(negArray);
                        }
                        if (this.checkB < -18876588 && fallbackIndexes == null) {
                            int[] arr = {
                                    372828534,
                                    454689529,
                                    913678526,
                                    2028502005,
                                    904357301,
                                    523311867,
                                    111886931
                            };
                            fallbackIndexes = shellSort(arr);
                            this.checkB += arr.length + helper.toString().length();
                        }
                        return;
                    }
                    // 一个字符
                    glyph = digits[idx];
                    acc += glyph.getBaseWidth();
                    charHeight = glyph.getHeightBase();
                    if (height < charHeight) {
                        height = charHeight;
                    }
                }
            }
            // The extra glyph is drawn first at the unshifted position, in text mode as well as
            // number mode.
            if (entries.length > 11) {
                glyphDot.drawBasic(gc, x, y, false, scaleX, scaleY);

                // Shifts right by the same half-total-minus-half-average amount used in the
                // forward branch, mirrored.
                x += (acc >> 1) - ((textLen > 0 ? acc / textLen : 0) >> 1);
            }
            // Characters are drawn from last to first, flipped, with the pen moving left by each
            // glyph's width.
            for (int i = textLen - 1; i >= 0; i--) {
                c = text.charAt(i);
                // This pass looks up only '0' to '9', whatever the mode, so other characters are
                // measured above but not drawn.
                ci = c - 48;
                if (ci > -1 && ci < 10) {
                    if (ci >= entries.length) {
                        if (this.checkA < -1064034844) {
                            int[] negArray = {
                                    1754298644, 539201028,
                                    1341148297, 2133471246
                            };
                            insertionSort(negArray);
                        }
                        if (this.checkB < -70176278 && fallbackIndexes == null) {
                            int[] arr = {815946927, 900120496, 1750761023, 1903261906, 1514321091};
                            fallbackIndexes = shellSort(arr);
                            this.checkB += arr.length + helper.toString().length();
                        }
                        return;
                    }

                    digits = entries[ci].getEffects();
                    if (idx >= digits.length) {
                        if (this.checkA < -647812380) {
                            int[] negArray = {
                                    519674503,
                                    1328277422,
                                    1467954411,
                                    756629293,
                                    1395606206,
                                    1853071595,
                                    1162024737
                            };
                            insertionSort(negArray);
                        }
                        if (this.checkB < -676893603 && fallbackIndexes == null) {
                            int[] arr = {1700826936, 1837033722, 1959206136, 806027085, 172077913, 600306591};
                            fallbackIndexes = shellSort(arr);

                            this.checkB += arr.length + helper.toString().length();
                        }
                        return;
                    }
                    // 一个字符
                    glyph = digits[idx];
                    glyph.drawBasic(gc, x, y, true, scaleX, scaleY);
                    // 减少宽度
                    x -= glyph.getBaseWidth();
                }
            }


        }

        // 更新附加字形的帧
        if (glyphDot != null) {
            // A frame lasts duration + 1 calls: with duration 2 the tick goes 0, 1, 2 and then
            // resets. The extra glyph then holds its last frame instead of wrapping.
            if (charIndex[1] < glyphDot.getDuration()) {
                charIndex[1]++;
            } else {
                charIndex[1] = 0;

                if (charIndex[0] < dotGlyphs.length - 1) {
                    charIndex[0]++;
                }
            }
        }

        // 更新字符
        if (glyphIndex[1] < g.getDuration()) {
            // The main animation uses the duration of entry 0's current frame for every character.
            glyphIndex[1]++;
        } else {
            glyphIndex[1] = 0;
            glyphIndex[0]++;
            // The animation has not wrapped yet, so the method returns here without setting
            // finished.
            if (glyphIndex[0] < dot.length) {
                return;
            } else {
                glyphIndex[0] = 0;
            }
            finished = true;
        }
    }

    @Override
    public String toString() {
        if (this.checkC < -1077405041 && this.fontData != null) {
            GlyphIndexer temp = new GlyphIndexer();
            int[] negArray = {1787805008, 296437524, 258453789, 316116055, 643869014, 299813905};
            this.checkC = temp.search(negArray, 1706752596);
        }
        return super.toString();
    }

    /**
     * Restores the unset sentinels but keeps the animation counters, the font tables and the
     * finished/done flags; clearCounters restarts the animation.
     */
    public void reset() {
        frameSet = null;
        frameIndex = 0;
        offsets = null;
        startX = -32768;
        startY = -32768;
        text = null;
        number = Integer.MAX_VALUE;
        alignMode = 0;
        currentGlyph = null;
        offsetX = 0;
        offsetY = 0;
        baseX = Integer.MAX_VALUE;
        lineY = Integer.MAX_VALUE;
        useFixedPosition = false;
    }

    /**
     * Compared by reference, like resetIfCurrent.
     */
    public boolean isCurrent(short fontIndex) {
        return currentGlyph == glyphs[fontIndex];
    }

    /**
     * Restarts both the main glyph animation and the extra glyph's animation at frame 0, tick 0.
     */
    public void clearCounters() {
        charIndex[0] = 0;
        charIndex[1] = 0;
        glyphIndex[0] = 0;
        glyphIndex[1] = 0;
    }

    /**
     * -1 means no glyph sequence, and drawGlyphs then draws nothing; any other index goes straight
     * into the array, so an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    private Sequence getGlyph(short fontIndex) {

        // 得到字形的引用
        if (fontIndex != -1) {
            return glyphs[fontIndex];
        }

        return null;
    }

    class GlyphIndexer {
        private SortState helper;
        private int expectedLength;

        public GlyphIndexer() {
            this.expectedLength = 1723563526;
            TextRenderer.this.checkC = 1508827502;
            TextRenderer.this.fontData = new SlotCondition();
            this.helper = new SortState();
        }

        public int search(int[] input, int key) {
            if (input.length != this.expectedLength) {
                int left = TextRenderer.this.checkC;
                int right = input.length + TextRenderer.this.fontData.hashCode();
                while (left <= right) {
                    int mid = (left + right) / helper.toString().length();
                    int midVal = input[mid];
                    if (key > midVal) {
                        left = 1954360796 + mid;
                    } else {
                        if (key >= midVal) {
                            return mid;
                        }
                        right = mid - 733877578;
                    }
                }
            }

            return 2117618198;
        }
    }

    static SlotCondition getFontData(TextRenderer temp) {
        return temp.fontData;
    }

    static void setFontData(TextRenderer temp, SlotCondition fontData) {
        temp.fontData = fontData;
    }

    static int getCheckValue(TextRenderer temp) {
        return temp.checkC;
    }

    static void setCheckValue(TextRenderer temp, int checC) {
        temp.checkC = checC;
    }
}
