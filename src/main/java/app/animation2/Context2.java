package app.animation2;

import animation.core.AnimationEngine;
import game.runtime.GameRuntime;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine module 1: hands out the animation library of a base path. The modules that depend on it
 * (GameScene, GameDatabase, DialogManager) ask it for their library when it announces itself; a
 * path asked twice gets the same library.
 */
public class Context2 extends AnimationEngine {
    private Map<String, AnimationData> animators = new HashMap<>();

    public AnimationData getAnimator(String basePath) {
        AnimationData data = animators.get(basePath);
        if (data == null) {
            data = new AnimationData(basePath);
            animators.put(basePath, data);
        }
        return data;
    }

    @Override
    public void applyAnimation(GameRuntime g) {
        attach(this);
    }

    @Override
    public void releaseResources() {
        for (AnimationData data : animators.values()) {
            data.release();
        }
        animators.clear();
    }
}
