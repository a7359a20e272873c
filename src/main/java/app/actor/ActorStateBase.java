package app.actor;

import app.render.overlay.GameScene;

/**
 * Plain concrete actor: the base of the binding kinds 0 (ShellSorter) and 2 (SortingWrapper).
 * It copies like any actor and sends its position, action and direction with the frame data.
 */
public class ActorStateBase extends BaseActor {

    public ActorStateBase(GameScene scene) {
        super(scene);
    }

    @Override
    public byte[][] getFrameTable() {
        return new byte[][] { ACTION_KEYS, null, null, null };
    }
}
