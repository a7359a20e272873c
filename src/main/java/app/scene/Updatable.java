/*
 * Callback that ActorController.begin invokes after installing a new script context.
 */
package app.scene;

public interface Updatable {

    void update();

}
