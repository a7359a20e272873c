package app.state;

import animation.core.AnimationEngine;
import game.runtime.GameRuntime;

/**
 * Engine module 0. Nothing calls a member of its own: it starts, announces itself and releases.
 */
public class StateHolder extends AnimationEngine {
    @Override
    public void applyAnimation(GameRuntime g) {
        attach(this);
    }

    @Override
    public void releaseResources() {
    }
}
