package app.actor;

import app.render.overlay.GameScene;

/**
 * Actor of binding kind 1 (BindableSprite.kindOf): an actor that stands for another one, which
 * resolve() then returns.
 */
public class ActorRef extends BaseActor {

    public ActorRef(GameScene scene) {
        super(scene);
    }

    @Override
    public byte[][] getFrameTable() {
        return new byte[][] { ACTION_KEYS, null, null, null };
    }
}
