package app.tilemap;

import animation.core.AnimationEngine;
import game.runtime.GameRuntime;

import java.util.BitSet;

/**
 * Engine module 3, handed to GameScene: loads tile maps (TileMap's constructor and loader are
 * package-private to app.tilemap).
 */
public class BufferProbe extends AnimationEngine {
    public TileMap load(String file, sprite.Track[] tilesets) throws Exception {
        return new TileMap(tilesets).loadFromAsset(file);
    }

    /** The tilesets (image groups) that the map's tiles and tile animations draw from. */
    public int[] getTileSets(TileMap map) {
        BitSet ids = new BitSet();
        short[] mapping = map.getTileMappingArray();
        for (int i = 0; i < mapping.length; i += 3) {
            if (mapping[i] >= 0) {
                ids.set(mapping[i]);
            }
        }
        for (TileAnimation animation : map.getTileAnimations()) {
            animation.addTileSets(ids);
        }
        return ids.stream().toArray();
    }

    @Override
    public void applyAnimation(GameRuntime g) {
        attach(this);
    }

    @Override
    public void releaseResources() {
    }
}
