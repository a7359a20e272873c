/*
 * Declares event dispatch by integer id and creation of a BaseActor for a scene from a type and a
 * parameter.
 */
package app.actor;

import app.render.overlay.GameScene;

public interface UnitFactory {
    Object dispatch(int eventId, Object... args);

    BaseActor createUnit(GameScene gameScene, short type, short param);
}
