package postfx;

/**
 * Stand-in for the post-processing library's effect flags and modes.
 */
public class EffectSettings {
    public enum Effect {
        TweakContrast, PhosphorVibrance, Tint, Scanlines;

        public final int mask = 1 << ordinal();
    }

    public enum Mode {
        ChromaticAberrations
    }
}
