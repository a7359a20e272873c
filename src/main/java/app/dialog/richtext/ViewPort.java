package app.dialog.richtext;

import app.actor.BaseActor;
import app.anim.Form;
import app.render.overlay.TileMapView;
import app.scene.ActorController;
import game.runtime.GameEngine;

/**
 * The stage the screens work on: the active map view (camera, draw order), the scene's actors,
 * the in-game menu and the hold flag of the waiting script. The engine makes one
 * and hands it to every state (ItemCell.setStage).
 */
public class ViewPort {
    private boolean hold;

    private static TileMapView view() {
        return GameEngine.getInstance().getSceneAddin().getActiveScene();
    }

    /** Moves the camera so that (x, y) of the map is in the middle of the view. */
    public void centerOn(int x, int y) {
        view().scrollTo(x, y);
    }

    /** Recomputes which sprites are visible after the camera moved. */
    public void update() {
        view().updateVisible();
    }

    /** Nothing reads the changed flag back, so it is not kept. */
    public void setChanged(boolean changed) {
    }

    /** Re-sorts the sprites' draw order. */
    public void refresh() {
        view().refreshDrawOrder();
    }

    public void showMenu() {
        Form menu = GameEngine.getInstance().getGameForm();
        if (menu != null) {
            menu.show();
        }
    }

    public void hideMenu() {
        Form menu = GameEngine.getInstance().getGameForm();
        if (menu != null) {
            menu.hide();
        }
    }

    /** Held while actions started on actors are still running. */
    public boolean isBlocked() {
        return hold;
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }

    /** Nothing reads the wait, skip and pause flags back, so clearWait, setSkip and resume keep none. */
    public void clearWait() {
    }

    public void setSkip(boolean skip) {
    }

    public void resume() {
    }

    /** The stage's script runner: this stage, whose controller runs the scene's scripts. */
    public ViewPort getScript() {
        return this;
    }

    public ActorController getController() {
        return GameEngine.getInstance().getScriptAddin();
    }

    /** The scene's actor with that id. */
    public BaseActor getActor(int id) {
        return GameEngine.getInstance().getSceneAddin().getActor(id);
    }
}
