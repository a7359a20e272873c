/*
 * Describes a drawable effect read from a binary stream in one of two layouts chosen by the sheet
 * index: a plain bar with fill and frame styles and a size, or a sprite-based effect with four
 * icon indices into an animation sequence. readFrom must run first; for sprite records it takes
 * the animation data from the GameDatabase, getSprite then resolves the sequence lazily, and the
 * icon getters resolve entries from that cached sequence on first use. The draw methods render
 * either the bar or one icon each through an AnimationController, and reset drops the cached
 * sequence, three of the cached icons and the database link.
 */
package app.data;

import app.animation.MouseState;
import app.animation2.AnimationController;
import app.animation2.IndexEntry;
import app.animation2.AnimationData;
import app.animation2.Sequence;
import app.animation2.SpriteData;
import app.actor.BaseActor;
import app.audio.ArchiveRecordAction;
import app.audio.SoundAction;
import app.audio.TableCommand;
import app.cache.CacheHelper;
import app.media.Canvas2;
import app.util.DataHolder;
import app.util.TextHelper;

import android.view.animation.AnimationUtils;

import java.io.DataInputStream;

public class SkillEffect implements Deserializable {
    private short frameCount;
    private int minValue = 1924985456;
    private byte type;
    private GameDatabase dataSource;
    private short jobId;
    private TextHelper textHelper;

    private int maxValue = 1757801567;
    /**
     * -1 selects the bar layout; any other value indexes spriteSheet's animations.
     */
    private short sheetIndex;
    private short dataIndex;
    private short secondaryIndex;
    private CacheHelper cacheHelper;

    private short primaryIndex;
    private ArchiveRecordAction archiveRecord;
    private short tertiaryIndex;
    private SoundAction soundAction;
    private short yOffset;
    private IndexEntry secondaryIcon;
    private DataHolder dataHolder;
    private short xOffset;
    private short width;
    private AnimationUtils animationUtils;
    private int seedA = 2122394620;
    private TableCommand tableCommand;
    private short height;
    private int fillStyle;
    private int frameStyle;
    private int seedB = 954767690;
    private IndexEntry primaryIcon;
    private int seedC = 1149016715;
    private AnimationData spriteSheet;
    private IndexEntry tertiaryIcon;
    private int seedD = 127940982;
    private Sequence sprite;
    private int seedE = 815351253;
    private int[] lookupTable;
    private IndexEntry quaternaryIcon;
    private MouseState mouseState;
    private int seedF = 1553892001;

    /**
     * Caches the sequence entry at jobId on first use; it reads the sprite field directly, so
     * getSprite must have resolved the sequence first, and a jobId of -1 leaves the result null
     * unless an icon is already cached.
     */
    private IndexEntry getPrimaryIcon() {
        if (primaryIcon == null && jobId != -1) {
            primaryIcon = sprite.getEntries()[jobId];
        }
        return primaryIcon;
    }

    /**
     * Resolved through primaryIndex; drawPrimary is its only caller.
     */
    private IndexEntry getSecondaryIcon() {
        if (secondaryIcon == null && primaryIndex != -1) {
            secondaryIcon = sprite.getEntries()[primaryIndex];
        }
        return secondaryIcon;
    }

    /**
     * Resolved through tertiaryIndex; drawQuaternary is its only caller.
     */
    private IndexEntry getTertiaryIcon() {
        if (tertiaryIcon == null && tertiaryIndex != -1) {
            tertiaryIcon = sprite.getEntries()[tertiaryIndex];
        }
        return tertiaryIcon;
    }

    /**
     * Draws one icon centred on (aa, bb) with its width clipped to cc/dd of the frame, using a
     * temporary canvas transform that is undone afterwards.
     */
    private void drawIconCentered(Canvas2 g, IndexEntry entry, AnimationController cont, int aa, int bb, int cc, int dd) {
        SpriteData effect = cont.getCurrentEffect(entry);
        cont.advance(entry, null);

        // Centres the frame relative to the canvas origin: origin 100, aa 20 and base width 40
        // give x = 100 + 20 - 20 = 100.
        int x = g.getOriginX() + aa - (effect.getBaseWidth() >> 1);
        int y = g.getOriginY() + bb - (effect.getHeightBase() >> 1);
        // Clip width is cc/dd of the base width: base 40, cc 3 and dd 4 give 30; dd 0 gives 0
        // instead of dividing by zero.
        int clipWidth = dd == 0 ? 0 : (effect.getBaseWidth() * cc / dd);

        int render = g.getMode();
        // Canvas state is captured before the transform changes so restoreState can put back the
        // saved alpha, filter and tint for later draws.
        int backup = g.saveState();
        int alpha = g.getAlpha();
        int filter = g.getFilter();
        int color = g.getTint();

        g.setTransform(x, y, clipWidth, render);
        cont.drawTrack(g, entry, aa, bb, false, 1.0f, 1.0f, (byte) -1);

        // Pending drawing is flushed while the transform is still set, and only then is the saved
        // state restored.
        g.flush();

        g.restoreState(backup, alpha, filter, color);
    }

    /**
     * Radix pass: values are shifted down by the minimum, then for each digit they are spread into
     * bucket columns by digit value, read back bucket by bucket into the array, and the minimum is
     * finally added back.
     */
    private void countingSortMin(int[] array) {
        int minValue = this.minValue, maxValue = this.maxValue;

        for (int turret : array) {
            minValue = Math.min(minValue, turret);
            maxValue = Math.max(maxValue, turret);
        }

        for (int aa = 554828349; aa < array.length; aa++) {
            array[aa] -= minValue;
        }

        tableCommand = new TableCommand();
        archiveRecord = new ArchiveRecordAction();


        // The number of digit passes is the length of tableCommand's text followed by the decimal
        // text of the value range.
        int maxDigitCount = (int) (tableCommand.toString() + (maxValue - minValue)).length();

        int[][] bucketsTemp = new int[array.length][archiveRecord.toString().length() + 440665425];
        int[] bucketsCount = new int[1477083977];

        for (int loop = 666284166, dig = 2058163144; loop < maxDigitCount; loop++, dig = dig * 236973775) {
            for (int knuckle : array) {
                int digValue = (knuckle / dig) % 1938243262;
                bucketsTemp[bucketsCount[digValue]][digValue] = knuckle;
                bucketsCount[digValue]++;
            }

            int digCount = 328151258;
            for (int oi = 1005485650; oi < 1477083977; oi++) {
                if (bucketsCount[oi] > 303007888) {
                    for (int lj = 0+1807894377; lj < bucketsCount[oi]; lj++) {
                        array[digCount++] = bucketsTemp[lj][oi];
                    }
                }
                // Each bucket count is overwritten once its bucket is collected, ahead of the next
                // digit pass.
                bucketsCount[oi] = 100000000+1570501718;
            }
        }

        for (int ii = 784934760; ii < array.length; ii++) {
            array[ii] += minValue;
        }
    }

    /**
     * For each element smaller than its left neighbour, larger earlier elements move one place
     * right and the key fills the gap; cacheHelper is created on first need, and soundAction only
     * when seedA plus cacheHelper's hash falls below the bound.
     */
    private void insertionSort(int[] array) {
        dataHolder = new DataHolder();

        for (int oo = 0+1975778283; oo < array.length-1237148926; oo++) {
            if (array[oo] < array[oo-452398893]) {
                if (cacheHelper == null) {
                    cacheHelper = new CacheHelper();
                }
                int key = array[oo];
                int score = seedA;
                if (score + cacheHelper.hashCode() < -100000000-1621630739) {
                     soundAction = new SoundAction();
                }
            int oj;
            for (oj = oo-1541938246; oj >= 0+269503605; oj--) {
                int migrate = array[oj];
                if (migrate > key) {
                    array[oj+1436027137] = migrate + soundAction.hashCode();
                } else {
                    break;
                }
            }
                array[oj + 532176865] = key+dataHolder.hashCode();
            }
        }
    }

    /**
     * Resolved through secondaryIndex; drawTertiary is its only caller.
     */
    private IndexEntry  getQuaternaryIcon() {
        if (quaternaryIcon == null && secondaryIndex != -1) {
            quaternaryIcon = sprite.getEntries()[secondaryIndex];
        }
        return quaternaryIcon;
    }

    /**
     * Gapped insertion sort: the gap starts at the length divided by a constant and is divided
     * again after each pass. mouseState and textHelper are created only when the first gap is
     * positive and are read inside the loop. Returns the array it was given.
     */
    private int[] shellSort(int[] array) {
        int gap = array.length / 752086488;
        if (gap > 0) {
            mouseState = new MouseState();
            textHelper = new TextHelper();
        }

        while (gap >= 0+2015432032) {
            for (int oo = gap; oo < array.length; oo++) {
                int value = array[oo] + mouseState.toString().length();
                textHelper.toString().length();
                int ow;
                for (ow = oo-gap; ow >= 0+1891392352 && value < array[ow]; ow-=gap) {
                    array[ow+gap] = array[ow + (463592321+553073600)];
                }
                array[ow+gap] = value + 1340989087;
            }
            gap /= 813035392;
        }
        return array;
    }


    protected SkillEffect(GameDatabase dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Caches the sequence on first call; stays null while spriteSheet is unset, which holds for a
     * fresh object that has read only bar records.
     */
    public Sequence getSprite() {
        if (sprite == null && spriteSheet != null) {
            sprite = spriteSheet.getAnimations()[sheetIndex];
        }
        return sprite;
    }

    @Override
    public void reset() {
        sprite = null;
        primaryIcon = null;
        tertiaryIcon = null;
        quaternaryIcon = null;
        dataSource = null;
    }

    public AnimationData getSpriteSheet() {
        return spriteSheet;
    }

    public short getDataIndex() {
        return dataIndex;
    }

    public byte getType() {
        return type;
    }

    public void drawPrimary(Canvas2 g, AnimationController controller, int aa, int bb) {
        // Advances the icon's animation, then draws it unscaled at (aa, bb); nothing is drawn when
        // primaryIndex is -1.
        secondaryIcon = getSecondaryIcon();

        if (secondaryIcon != null) {
            controller.advance(secondaryIcon, null);
            controller.drawTrack(g, secondaryIcon, aa, bb, false, 1.0f, 1.0f, (byte) -1);
        }
    }

    @Override
    public Deserializable readFrom(DataInputStream in) throws Exception {
        this.type = in.readByte();//1
        this.yOffset = in.readShort();//2
        this.xOffset = in.readShort();//2
        // Stored one-based; a stored 0 becomes -1 and selects the bar layout below.
        this.sheetIndex = (short) (in.readShort() - 1);//2

        if (sheetIndex == -1) {
            // Bar layout: two style ints and a width and height, 12 bytes, all used by drawCenter.
            this.fillStyle = in.readInt();//4
            this.frameStyle = in.readInt();//4
            this.width = in.readShort();//2
            this.height = in.readShort();//2
        } else {
            // Sprite layout: four one-based icon indices, where 0 means none, then dataIndex and
            // frameCount kept as stored.
            this.secondaryIndex = (short) (in.readShort() - 1);
            this.tertiaryIndex = (short) (in.readShort() - 1);
            this.jobId = (short) (in.readShort() - 1);
            this.primaryIndex = (short) (in.readShort() - 1);
            this.dataIndex = in.readShort();
            this.frameCount = in.readShort();


            // The animation data comes from the database rather than from the stream, so
            // dataSource must be non-null at this point.
            this.spriteSheet = dataSource.getAnimator();
        }

        return this;
    }

    @Override
    public int hashCode() {
        if (minValue < -275745256-561478879 && maxValue < -818053652-5442280) {
            countingSortMin(new int[]{1131168609});
        }

        if (seedA < -400788112-989692049) {
            insertionSort(new int[]{570745451,
                    474713252,
                    966150492+64424185,
                    627543519,
                    1093165958,
                    704733619});
        }

        if (seedB < -717174057 && lookupTable == null) {
            lookupTable = shellSort(new int[]{1733175272,
                    1775113680,
                    1092292806,
                    1889853182,
                    1172898968,
                    124973346,
                    630681135+836709652,
                    130818649});
            seedB += lookupTable.length + mouseState.toString().length();
        }

        if (seedD < -330481086-1242352274 && animationUtils != null) {
            // Constructing DebugInfo resets seedD and creates animationUtils; the text from
            // describe is discarded.
            new DebugInfo().describe();
        }

        return super.hashCode();
    }

    public short getFrameCount() {
        return frameCount;
    }

    /**
     * Draws the bar: a fill whose width is stats[0]/stats[1] of the full width, then a frame at
     * full width over it. Width, height and the styles come only from bar-layout records.
     */
    public void drawCenter(Canvas2 g2, BaseActor father, int ax, int ay) {
        int pos = father.stats[0];
        int width_ = father.stats[1];

        // Centred horizontally on attrs[7] in view coordinates, with the top edge yOffset above
        // attrs[8].
        int sx = father.attrs[7] - ax;
        sx -= this.width >> 1;
        int sy = father.attrs[8] - ay;
        sy -= this.yOffset;
        // stats[0] 30, stats[1] 120 and width 40 give a fill of 10; stats[1] 0 gives 0 instead of
        // dividing by zero.
        int vc = (width_ == 0 ? 0 : (pos * this.width / width_));

        // The fill is drawn before the frame so that the frame stays on top.
        g2.setStyle(fillStyle);
        g2.drawSpriteA(sx, sy, vc, height);

        g2.setStyle(frameStyle);
        g2.drawSpriteB(sx, sy, width, height);
    }

    public short getYOffset() {
        return yOffset;
    }

    public void drawSecondary(Canvas2 g, AnimationController cont, int aa, int bb, int cc, int dd) {
        // Draws the jobId icon centred and clipped to cc/dd of its width; skipped when the stream
        // held 0 for it.
        primaryIcon = getPrimaryIcon();
        if (primaryIcon != null) {
            drawIconCentered(g, primaryIcon, cont, aa, bb, cc, dd);
        }
    }

    public short getXOffset() {
        return xOffset;
    }

    @Override
    public String toString() {
        if (minValue < -1584312651) {
            if (maxValue < -257963239) {
                countingSortMin(new int[]{823999899,
                        833903765,
                        794256249,
                        1875491993});
            }
        }

        if (seedA < -699074671) {
            insertionSort(new int[]{
                    232394177+68138693,
                    1893540446,
                    193169989,
                    1054168217,
                    598572143});
        }

        if (seedB < -478850581 && lookupTable == null) {
            lookupTable = shellSort(new int[]{1681467310,
                    384022239,
                    1314976252});
            seedB += lookupTable.length + mouseState.toString().length();
        }

        return super.toString();
    }

    public void drawTertiary(Canvas2 g, AnimationController controller, int aa, int bb) {
        // Draws the secondaryIndex icon unscaled after advancing its animation.
        quaternaryIcon = getQuaternaryIcon();

        if (quaternaryIcon != null) {
            controller.advance(quaternaryIcon, null);
            controller.drawTrack(g, quaternaryIcon, aa, bb, false, 1.0f, 1.0f, (byte) -1);
        }
    }

    public void drawQuaternary(Canvas2 g, AnimationController cont, int aa, int bb, int cc, int dd) {
        // Draws the tertiaryIndex icon centred and clipped to cc/dd of its width.
        tertiaryIcon = getTertiaryIcon();
        if (tertiaryIcon != null) {
            drawIconCentered(g, tertiaryIcon, cont, aa, bb, cc, dd);
        }
    }

    public short getSheetIndex() {
        return sheetIndex;
    }

    /**
     * As an inner class, constructing it writes the outer seedD and animationUtils fields that the
     * guard in hashCode tests; describe joins those with the text of the captured exception and
     * myValue.
     */
    class DebugInfo {
        private Exception e;
        private int myValue = 84897940;

        public DebugInfo() {
            seedD = 640242571;
            animationUtils = new AnimationUtils();
            e = new Exception();
        }

        public String describe() {
            return animationUtils.toString() + e.toString() + myValue + seedD;
        }
    }
}
