/*
 * Decides whether an actor id passes for a given script context.
 */
package app.scene;

public interface ActorFilter {
    boolean accept(int actorID, ScriptContext script);
}
