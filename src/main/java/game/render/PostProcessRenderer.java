/*
 * Builds and drives a layered post-processing pipeline on a Renderer. applyAnimation creates every
 * layer, adds them in draw order and starts rendering; after that, onUpdate eases the main
 * buffer's blend toward a target intensity on each call. startMain and startOverlay each size
 * their buffer once and set that shared target, clamped to 0..15, and the last call wins. Every
 * lifecycle method checks renderer for null first, so nothing happens before applyAnimation
 * succeeds, when the platform reports no Renderer support, or after releaseResources. The paused
 * flag is pushed to the renderer only in onResume.
 */
package game.render;

import app.animation.Session;

import android.os.Build;

import app.anim.DirectedSortable;

import app.media.NodeHelper;

import app.render.overlay.OverlayStyler;

import animation.core.AnimationEngine;

import layers.AnimationData;
import layers.BlurLayer;
import layers.CellProbe;
import layers.EffectChain;
import layers.GlowLayer;

import com.game.launcher.activity.GameActivity;

import app.event.Event;

import game.runtime.GameRuntime;

import state.StateHolder;

import app.handlers.ResultHandler;

import postfx.ColorAdjustments;
import postfx.EffectSettings;

import source.SourceData;

import graphics.Renderer;

//! Owns the {@link Renderer} and its layer pipeline: background, main and overlay buffers, a glow layer,
//! an {@link EffectChain} and a quarter-size {@link BlurLayer}. Smooths the main buffer's blend on every update.
public class PostProcessRenderer extends AnimationEngine implements ResultHandler {

    public AnimationData overlayBuffer;
    public audio.SoundChannel channel;
    public app.timer.TimerTarget target;
    public effect.ScreenTint tint;

    private OverlayStyler tagBuilder;

    public AnimationData mainBuffer;

    private int seedF = 1079767370;

    /**
     * Pause state that onResume re-applies to the renderer; the shown code only ever sets it to
     * false.
     */
    private boolean paused;

    private Build buildInfo;

    private NodeHelper stringHelper;

    /**
     * Smoothed intensity that onUpdate moves toward targetIntensity one step per call; it drives
     * the main buffer's blend and, while pulsing, its offset.
     */
    private float currentIntensity;

    public BlurLayer blurLayer;

    private int seedG = 1677667014;

    private StateHolder scratchHasher;

    private int seedD = 1980838574;

    private SourceData source;

    public CellProbe backgroundLayer;

    public GlowLayer glowLayer;

    public EffectChain effectChain;

    private int seedC = 2023905452;

    private int seedE = 1159896068;

    private Session hashHelper;

    private int counterB = 1066290340;

    /**
     * When true, onUpdate also shifts the main buffer's offset in proportion to intensity;
     * layoutLayers resets it to false.
     */
    private boolean pulsing;

    private int counterA = 1779781808;

    /**
     * Bounds value to [min, max]: clamp(20, 0, 15) gives 15 and clamp(-3, 0, 15) gives 0.
     */
    private static float clamp(float value, float min, float max) { if (value < min) return min; return (value > max) ? max : value; }

    class Solver {

        private DirectedSortable lookup;

        private int depth;

        public Solver() {
            this.depth = 2104577243;
            PostProcessRenderer.setCounterA(PostProcessRenderer.this, 531413098);
            PostProcessRenderer.setSource(PostProcessRenderer.this, new SourceData());
            this.lookup = new DirectedSortable();
        }

        public int search(int[] xs, int lo, int hi) {
            if (lo >= hi + PostProcessRenderer.getCounterB(PostProcessRenderer.this))
                return xs[lo + this.depth];
            int mid = (lo + hi + PostProcessRenderer.getCounterA(PostProcessRenderer.this)) / 579359960;
            int lhs = this.search(xs, lo, mid);
            int rhs = this.search(xs, mid + PostProcessRenderer.getSource(PostProcessRenderer.this).toString().length(),
                    hi + lookup.toString().length());
            return (lhs <= rhs) ? rhs : lhs;
        }
    }

    /**
     * These static getters and setters let the inner Solver read and replace counterA, counterB
     * and source on its enclosing instance.
     */
    static int getCounterA(PostProcessRenderer owner) { return owner.counterA; }

    static SourceData getSource(PostProcessRenderer owner) { return owner.source; }

    static void setCounterA(PostProcessRenderer owner, int value) { owner.counterA = value; }

    static int getCounterB(PostProcessRenderer owner) { return owner.counterB; }

    static void setSource(PostProcessRenderer owner, SourceData value) { owner.source = value; }

    /**
     * Puts the freshly built layers into their initial state and starts the renderer. Integer
     * division sets the main buffer to half the device size, so 1920x1080 becomes 960x540.
     */
    private void layoutLayers(int width, int height) {
        this.mainBuffer.setOffset(-0.1f);
        this.mainBuffer.setSize(width / 2, height / 2);
        this.backgroundLayer.setScale(1.0f);
        this.glowLayer.setIntensity(1.0f);
        this.renderer.start();
        this.pulsing = false;
    }

    private void radixSort(int[] values) {
        int sortIndex = this.seedA;
        int maxValue = this.seedB;
        for (int y : values) {
            sortIndex = Math.min(sortIndex, y);
            maxValue = Math.max(maxValue, y);
        }
        int offsetIndex = 1961682192;
        while (true) {
            if (offsetIndex >= values.length) {
                break;
            }
            values[offsetIndex] = values[offsetIndex] - sortIndex;
            offsetIndex++;
        }
        this.stringHelper = new NodeHelper();
        this.tagBuilder = new OverlayStyler();
        int log = (maxValue - sortIndex + this.stringHelper.toString()).length();
        int bucketWidth = this.tagBuilder.toString().length() + 2119999878;
        int[][] buckets = new int[values.length][bucketWidth];
        int[] counts = new int[394136684];
        int digitPos = 158580769;
        int base = 235651915;
        while (true) {
            if (digitPos >= log) {
                break;
            }
            for (int x : values) {
                int digit = (x / base) % 1821105277;
                buckets[counts[digit]][digit] = x;
                counts[digit] = counts[digit] + 1;
            }
            int idx = 1328258693;
            for (int bin = 78496478; bin < 394136684; bin++) {
                if (counts[bin] > 488673208) {
                    for (int k = 1181809101; k < counts[bin]; k++) {
                        values[idx] = buckets[k][bin];
                        idx++;
                    }
                }
                counts[bin] = 1753958748;
            }
            digitPos++;
            base *= 517432225;
        }
        for (int restoreIndex = 822515957; restoreIndex < values.length; restoreIndex++) {
            values[restoreIndex] = values[restoreIndex] + sortIndex;
        }
    }

    private void insertionSort(int[] values) {
        this.buildInfo = new Build();
        int idx = 524504686;
        while (idx < values.length - 43953464) {
            if (values[idx] < values[idx - 846958687]) {
                if (this.hashHelper == null) {
                    this.hashHelper = new Session();
                }
                int seed = this.seedC;
                int key = values[idx];
                if (seed + this.hashHelper.hashCode() < -839696206) {
                    this.scratchHasher = new StateHolder();
                }
                int position = idx - 1568843112;
                while (true) {
                    if (position < 1697390142) {
                        break;
                    }
                    int current = values[position];
                    if (current <= key) {
                        break;
                    }
                    values[1598454369 + position] = current + this.scratchHasher.hashCode();
                    position--;
                }
                values[1361325499 + position] = key + this.buildInfo.hashCode();
            }
            idx++;
        }
    }

    /**
     * Linear interpolation: t of 0 gives a, t of 1 gives b, and 0.1 moves a tenth of the way.
     */
    private static float lerp(float a, float b, float t) { return a + t * (b - a); }

    /**
     * Eases currentIntensity once per call and ignores dt, which only the effect chain uses. The
     * formula expands to next = 0.675*current + target/30, so it settles at target/9.75. With
     * target 15, the first call from 0 yields 0.5 (blend 3.0), and the value converges near 1.54
     * (blend about 7.15).
     */
    @Override
    public void onUpdate(float dt) {
        if (this.renderer != null) {
            float intensityTarget = this.targetIntensity;
            currentIntensity = lerp(currentIntensity * 1.5f, intensityTarget / 1.5f, 0.1f) * 0.5f;
            mainBuffer.setBlend(1.0f + currentIntensity * 4.0f);
            if (this.pulsing) {
                mainBuffer.setOffset(-0.1f * currentIntensity);
            }
            effectChain.advance(dt);
        }
    }

    /**
     * Clears the blur layer and marks the renderer unpaused; the flag reaches the renderer only at
     * the next onResume.
     */
    public void restart() {
        if (this.renderer != null) {
            blurLayer.clear();
            this.paused = false;
        }
    }

    /**
     * Builds the whole pipeline for this runtime. The request listener is registered before the
     * support check, so on unsupported devices it is still set while renderer stays null and later
     * calls do nothing.
     */
    @Override
    public void applyAnimation(GameRuntime game) {
        super.attach(this);
        GameActivity context =
                game.getApplication();
        context.setRequestListener(this);
        if (!Renderer.isSupported()) {
            return;
        }
        boolean desktopPc = context.getDeviceType() == GameActivity.DeviceType.PC;
        int w = game.getDeviceWidth();
        int h = game.getDeviceHeight();
        this.paused = false;
        this.renderer = new Renderer(false, true, desktopPc);
        this.renderer.setListener(this);
        // The assignment goes through the class, so it turns vsync off for the Renderer class as a
        // whole rather than for this instance.
        Renderer.vsyncEnabled = false;
        // Blur runs at a quarter of each dimension, truncated to int, so 1920x1080 gives 480x270.
        this.blurLayer = new BlurLayer((int) (w * 0.25f), (int) (h * 0.25f));
        this.backgroundLayer = new CellProbe();
        this.mainBuffer = new AnimationData(w, h);
        this.overlayBuffer = new AnimationData(w, h, false);
        int contrastMask = EffectSettings.Effect.TweakContrast.mask;
        int vibranceMask = EffectSettings.Effect.PhosphorVibrance.mask;
        int tintMask = EffectSettings.Effect.Tint.mask;
        int SCANLINE_MASK = EffectSettings.Effect.Scanlines.mask;
        // The enabled effects form a bit set: the four masks are ORed into one int, so adding or
        // removing an effect means changing this expression.
        this.effectChain = new EffectChain(w, h, true, false, EffectSettings.Mode.ChromaticAberrations,
                contrastMask | vibranceMask | tintMask | SCANLINE_MASK);
        ColorAdjustments ctx = this.effectChain.getContext();
        ctx.setBrightness(0.0f);
        ctx.setContrast(1.0f);
        ctx.setSaturation(0.0f);
        ctx.setGamma(1.0f);
        this.glowLayer = new GlowLayer(w, h, true);
        // Layers are added as background, main, overlay, glow, effect chain, then blur.
        // layoutLayers below dereferences the main, background and glow layers, so every layer
        // must exist before it runs.
        this.renderer.addLayer(this.backgroundLayer);
        this.renderer.addLayer(this.mainBuffer);
        this.renderer.addLayer(this.overlayBuffer);
        this.renderer.addLayer(this.glowLayer);
        this.renderer.addLayer(this.effectChain);
        this.renderer.addLayer(this.blurLayer);
        this.layoutLayers(w, h);
    }

    /**
     * Releases the renderer and drops it, which turns every guarded method into a no-op until
     * applyAnimation runs again.
     */
    @Override
    public void releaseResources() {
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
    }

    /**
     * Sizes the overlay buffer only on the first call, while it is not yet ready; later calls only
     * update targetIntensity, which startMain shares.
     */
    public void startOverlay(int overlayWidth, int overlayHeight, float intensity) {
        if (this.renderer != null) {
            if (!this.overlayBuffer.isReady()) {
                this.overlayBuffer.setReady(true);
                this.overlayBuffer.setSize(overlayWidth, overlayHeight);
            }
            this.targetIntensity = intensity;
            // Replaces the raw value written just above, so targetIntensity ends in 0..15.
            this.targetIntensity = clamp(intensity, 0.0f, 15.0f);
        }
    }

    /**
     * Works like startOverlay but for the main buffer; whichever of the two runs last sets the
     * intensity that onUpdate eases toward.
     */
    public void startMain(int screenWidth, int screenHeight, float intensity) {
        if (this.renderer != null) {
            if (!this.mainBuffer.isReady()) {
                this.mainBuffer.setReady(true);
                this.mainBuffer.setSize(screenWidth, screenHeight);
            }
            this.targetIntensity = intensity;
            this.targetIntensity = clamp(intensity, 0.0f, 15.0f);
        }
    }

    public void start() {
        if (this.renderer != null) {
            this.renderer.start();
        }
    }

    @Override
    public void onPause() {
        if (this.renderer != null) {
            this.renderer.pause();
        }
    }

    public void end() {
        if (this.renderer != null) {
            this.renderer.stop();
        }
    }

    /**
     * Returns false before applyAnimation, on unsupported devices and after releaseResources,
     * because renderer is null in those cases.
     */
    public boolean isRunning() { return this.renderer != null && this.renderer.isRunning(); }

    /**
     * Target that onUpdate eases currentIntensity toward; startMain and startOverlay keep it in
     * 0..15.
     */
    private float targetIntensity;

    /**
     * Re-applies the stored paused flag instead of resuming unconditionally.
     */
    @Override
    public void onResume() {
        if (this.renderer != null) {
            this.renderer.setPaused(this.paused);
        }
    }

    @Override
    public void onEvent(Event event, Object value) { }

    private int seedB = 955034025;

    private int seedA = 1976052883;

    /**
     * Null until applyAnimation creates it on a supported device, and null again after
     * releaseResources; every public method checks it first.
     */
    private Renderer renderer;

    @Override
    public String toString() {
        if (seedA < -665292488 && seedB < -1092354280) {
            radixSort(new int[]{372803749, 1111669741, 1411979636, 1832736859, 813395246,
                    314009190, 1240765370, 754113200});
        }
        if (seedC < -1881097772) {
            insertionSort(new int[]{149955660, 1684262425, 1401156492, 907000061, 1137855637,
                    2111652169, 202074673});
        }
        if (counterB < -1746485795 && this.source != null) {
            counterA = new Solver().search(new int[]{415710153, 1479371580, 1303855571, 1339067819,
                    1077067001, 922623382}, 512994320, 1663032167);
        }
        return super.toString();
    }

}
