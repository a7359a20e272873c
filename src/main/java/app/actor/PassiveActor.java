package app.actor;

import app.render.overlay.GameScene;

/**
 * Actor that takes no part in collisions or in the visible-sprite sync of TileMapView.
 */
public class PassiveActor extends BaseActor {

    public PassiveActor(GameScene scene) {
        super(scene);
    }

    @Override
    public byte[][] getFrameTable() {
        return null;
    }
}
