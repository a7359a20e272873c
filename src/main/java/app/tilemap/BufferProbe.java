package app.tilemap;

import animation.core.AnimationEngine;
import game.runtime.GameRuntime;

/**
 * Engine module 3, handed to GameScene: loads tile maps (TileMap's constructor and loader are
 * package-private to app.tilemap).
 */
public class BufferProbe extends AnimationEngine {
    public TileMap load(String file, sprite.Track[] tilesets) throws Exception {
        return new TileMap(tilesets).loadFromAsset(file);
    }

    @Override
    public void applyAnimation(GameRuntime g) {
        attach(this);
    }

    @Override
    public void releaseResources() {
    }
}
