/*
 * Resettable source of sprite and frame scripts keyed by actor id.
 */
package app.scene;

import app.index.Resettable;

public interface SceneProvider extends Resettable {
    SpriteScript getSprite(int actorID);

    FrameScript getScript(int actorID);
}
