package app.naming;

import animation.core.AnimationEngine;
import game.runtime.GameRuntime;

/**
 * Engine module 8, handed to GameScene and OverlayManager: lists of frame offset tables (overlay
 * pages of type 6 and text effects point into them), looked up by list index. Nothing in the
 * first commit fills the lists, so they start empty.
 */
public class NameProbe extends AnimationEngine {
    private motion.FrameSet[][] frameSets = new motion.FrameSet[0][];

    public motion.FrameSet[] getFrameSets(int list) {
        return frameSets[list];
    }

    @Override
    public void applyAnimation(GameRuntime g) {
        attach(this);
    }

    @Override
    public void releaseResources() {
        frameSets = new motion.FrameSet[0][];
    }
}
