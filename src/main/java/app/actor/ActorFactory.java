package app.actor;

import app.render.overlay.GameScene;

/**
 * The scene's actor factory (GameScene.findActor): builds the actor class that a level sprite's
 * type (its attrs[0]) names. Type 1 is a unit that takes its stats from an ItemRecord
 * (UnitState), 2 a sprite outside collisions (PassiveActor), 3 a copyable effect; every other
 * type is a player-side sprite (PooledSprite), which the shared level slots require.
 * Numeric script calls (ScriptCall by method id) have no handler here and return null.
 */
public class ActorFactory implements UnitFactory {

    @Override
    public BaseActor createUnit(GameScene scene, short type, short param) {
        switch (type) {
            case 1:
                return new UnitState(scene);
            case 2:
                return new PassiveActor(scene);
            case 3:
                return new CopyableEffect(scene);
            default:
                return new PooledSprite(scene);
        }
    }

    @Override
    public Object dispatch(int eventId, Object... args) {
        return null;
    }
}
