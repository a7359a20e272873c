package layers;

import postfx.ColorAdjustments;
import postfx.EffectSettings;

/**
 * Stand-in for the post-processing library's colour-effect chain: it keeps its colour settings
 * and its running time.
 */
public class EffectChain {
    private final ColorAdjustments context = new ColorAdjustments();
    private final int effects;
    private float time;

    public EffectChain(int width, int height, boolean enabled, boolean depth, EffectSettings.Mode mode, int effects) {
        this.effects = effects;
    }

    public ColorAdjustments getContext() {
        return context;
    }

    public void advance(float dt) {
        time += dt;
    }
}
