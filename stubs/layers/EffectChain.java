package layers;

import postfx.ColorAdjustments;
import postfx.EffectSettings;

/**
 * Stand-in for the post-processing library's colour-effect chain: it hands out its colour
 * settings.
 */
public class EffectChain {
    private final ColorAdjustments context = new ColorAdjustments();

    public EffectChain(int width, int height, boolean enabled, boolean depth, EffectSettings.Mode mode, int effects) {
    }

    public ColorAdjustments getContext() {
        return context;
    }

    public void advance(float dt) {
    }
}
