package app.tasks;

import app.actor.BaseActor;

/**
 * Listener handed to a scene-view build: told when it starts, its progress, its result, an error
 * text and a cancel. Every callback does nothing here.
 */
public abstract class IntentRouter {
    public String tag;

    public void onStart() {
    }

    public void onResult(int code, BaseActor actor) {
    }

    public void onError(String message) {
    }

    public void onCancel() {
    }

    public void onProgress(int percentage) {
    }

    public void clearReferences() {
    }
}
