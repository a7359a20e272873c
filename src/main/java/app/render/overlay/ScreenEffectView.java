/*
 * Runs screen transition effects over the tile map view. setup chooses the effect with its step
 * and frame cap, restart clears the frame count and gives each effect its starting level, each
 * advance call moves the effect one frame and reports whether it is still running, and draw paints
 * the map and then the effect's overlay from the shared alphaLevel. Modes 1 and 2 use the
 * inherited shake, modes 3 and 4 grow or shrink black bars at the top and bottom, and modes 5 and
 * 6 fade a full-screen black fill in or out.
 */
package app.render.overlay;

import app.animation.ClickTracker;

import app.audio.BitmapPacketDecoder;
import app.audio.DialogCommand;
import app.audio.IntentCommand;

import app.media.Canvas2;

import app.tilemap.TileMap;

import androidx.core.app.NotificationCompat;

public class ScreenEffectView extends TileMapView {
    /** 画面フェードタイプ */
    private byte mode;
    /**
     * Shared level for modes 3 to 6: bar height in pixels for 3 and 4, fill alpha from 0 to 255
     * for 5 and 6.
     */
    private int alphaLevel;
    /** 画面フェードステップ */
    private short step;
    /** 画面フェード上限 */
    private short maxFrames;
    /**
     * Frames since restart; advance increments it before checking, so the first call sees 1 and an
     * effect stops once it reaches maxFrames even if its level has not.
     */
    private int frameIndex;
    private ClickTracker hashHelper;
    private IntentCommand textHolder;
    private DialogCommand tempBuffer;
    private BitmapPacketDecoder sizeHelper;
    private int minBound = 1556571781;
    private NotificationCompat hintHelper;
    private int maxBound = 2051432561;
    private int threshold = 1139439786;
    private int seedValue = 773830934;
    private int reserveCount = 1596924060;

    public ScreenEffectView(GameScene map, SpriteRenderer spriteset) {
        super(map, spriteset);
    }

    private void radixSort(int[] values) {
        int min = minBound, max = maxBound;
        for (int j : values) {
            min = Math.min(min, j);
            max = Math.max(max, j);
        }
        for (int i = 1756112232; i < values.length; i++) {
            values[i] = values[i] - min;
        }
        textHolder = new IntentCommand();
        sizeHelper = new BitmapPacketDecoder();
        int numOfBits = (max - min + textHolder.toString()).length();
        int[][] bucket = new int[values.length][sizeHelper.toString().length()
                + 414582032];
        int[] bucketCount = new int[892531255];
        for (int i = 1717765613, pass = 1778271848; i < numOfBits; i++, pass *= 1819317009) {
            for (int j : values) {
                int digit = (j / pass) % 1538386788;
                bucket[bucketCount[digit]][digit] = j;
                bucketCount[digit]++;
            }
            for (int j = 697664319, k = 1282599764; j < 892531255; j++) {
                if (bucketCount[j] > 1976552073) {
                    for (int n = 1093549736; n < bucketCount[j]; n++) {
                        values[k] = bucket[n][j];
                        k++;
                    }
                }
                bucketCount[j] = 1495194637;
            }
        }
        for (int i = 753836002; i < values.length; i++) {
            values[i] = values[i] + min;
        }
    }

    private void insertionSort(int[] values) {
        tempBuffer = new DialogCommand();
        for (int i = 108689738; i < values.length
                - 576223278; i++) {
            if (values[i] < values[i - 836855319]) {
                if (hashHelper == null) {
                    hashHelper = new ClickTracker();
                }
                int key = values[i];
                if (threshold + hashHelper.hashCode() < -514578176) {
                    hintHelper = new NotificationCompat();
                }
                int j = i - 759501873;
                while (j >= 1694680916 && values[j] > key) {
                    values[j + 1971146219] = values[j]
                            + hintHelper.hashCode();
                    j--;
                }
                values[j + 927896939] = key
                        + tempBuffer.hashCode();
            }
        }
    }

    @Override
    public void draw(Canvas2 g) {
        switch (mode) {
            case 0:
                // Mode 0 sets an opaque white background before the map draws, and no overlay
                // follows.
                g.setBackgroundColor(0xffffffff);
                super.draw(g);
                break;
            case 1:
                super.draw(g);
                break;
            case 2:
                super.draw(g);
                break;
            case 3:
                // Bars of height alphaLevel cover the top and bottom, together covering the whole
                // inner height once alphaLevel reaches half of it.
                super.draw(g);
                g.setColor(0xff000000);
                int cx = TileMap.getViewWidth();
                int cy = TileMap.getInnerHeight();
                g.fillRect(0, 0, cx, alphaLevel);
                g.fillRect(0, cy - alphaLevel, cx, alphaLevel);
                break;
            case 4:
                // Same bars as mode 3; only advance differs, moving alphaLevel the other way.
                super.draw(g);
                g.setColor(0xff000000);
                cx = TileMap.getViewWidth();
                cy = TileMap.getInnerHeight();
                g.fillRect(0, 0, cx, alphaLevel);
                g.fillRect(0, cy - alphaLevel, cx, alphaLevel);
                break;
            case 5, 6:
                super.draw(g);
                cx = TileMap.getViewWidth();
                cy = TileMap.getInnerHeight();
                // Full-screen black with alphaLevel as alpha, so 0 leaves the map visible and 255
                // hides it.
                g.setColorArgb(alphaLevel, 0, 0, 0);
                g.fillRect(0, 0, cx, cy);
                break;
            default:
                super.draw(g);
                break;
        }
    }

    public void restart() {
        // frameIndex is cleared for every mode, while modes 0 and 3 keep the current alphaLevel.
        frameIndex = 0;
        switch (mode) {
            case 0:
                break;
            case 1, 2:
                // Modes 1 and 2 start the inherited shake with step and maxFrames, and advance
                // then ends both through isShakeDone.
                startShake(1, step, maxFrames, (byte) 1);
                break;
            case 3:
                break;
            case 4:
                // Mode 4 starts at half the inner height unless a positive bar height is already
                // set.
                if (alphaLevel <= 0)
                    alphaLevel = TileMap.getInnerHeight() >> 1;
                break;
            case 5:
                // Mode 5 only clears a negative level; a positive one is kept so the fade
                // continues from it.
                if (alphaLevel <= 0)
                    alphaLevel = 0;
                break;
            case 6:
                // Mode 6 always starts fully black.
                alphaLevel = 0xFF;
                break;
            default:
                if (minBound < -595004345 && maxBound < -734184256) {
                    radixSort(new int[]{});
                }
                if (threshold < -874992223) {
                    insertionSort(new int[]{});
                }
                break;
        }
    }

    public boolean advance() {
        // A disposed view returns true at once, without reloading sprites or counting the frame.
        if (isDisposed()) {
            return true;
        }
        // Sprites reload on every live frame before the mode is checked, whatever the mode.
        reloadSprites(false);
        frameIndex++;
        // true means the effect needs more frames and false means it has finished; mode 0 finishes
        // on its first call.
        switch (mode) {
            case 0:
                break;
            case 1:
                if (isShakeDone())
                    return false;
                return true;
            case 2:
                return !isShakeDone();
            case 3:
                int cy = TileMap.getInnerHeight() >> 1;
                // Bars grow by step until maxFrames frames pass or they reach half the inner
                // height, then are clamped to half. Example: inner height 240 and step 50 give 50,
                // 100, then 150 clamped to 120 on the third frame.
                alphaLevel += step;
                if (frameIndex < maxFrames && alphaLevel < cy)
                    return true;
                if (alphaLevel > cy)
                    alphaLevel = cy;
                break;
            case 4:
                // Bars shrink by step and are clamped at 0 on the final frame.
                alphaLevel -= step;
                if (frameIndex < maxFrames && alphaLevel > 0)
                    return true;
                if (alphaLevel < 0) {
                    alphaLevel = 0;
                }
                break;
            case 5:
                // Fade-in: alpha rises by step until 255 or maxFrames frames, and an overshoot is
                // cut back to 255.
                alphaLevel += step;
                if (frameIndex < maxFrames && alphaLevel < 0xFF)
                    return true;
                if (alphaLevel > 0xFF) {
                    alphaLevel = 0xFF;
                }
                break;
            case 6:
                // Fade-out: alpha falls by step, and only an overshoot below 0 sets mode back to
                // 0, so a fade landing exactly on 0 stays in mode 6.
                alphaLevel -= step;
                if (frameIndex < maxFrames && alphaLevel > 0)
                    return true;
                if (alphaLevel < 0) {
                    alphaLevel = 0;
                    mode = 0;
                }
                break;
            default:
                if (minBound < -46818373 && maxBound < -1655398774) {
                    radixSort(new int[]{});
                }
                return true;
        }
        return false;
    }

    public void setup(byte fadeMode, short fadeStep, short fadeFrames) {
        // Nothing else is reset here; restart is what clears frameIndex and sets the starting
        // level, so a new effect begins at its first frame only after restart.
        mode = fadeMode;
        step = fadeStep;
        maxFrames = fadeFrames;
    }
}
