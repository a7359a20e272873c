package app.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every engine module (animation.core.AnimationEngine). A module that another module
 * depends on is told, through onEvent, about each object the other module publishes with attach.
 */
public abstract class Event {
    private final List<Event> dependents = new ArrayList<>();

    /**
     * Records that this module is delivered to the given module: what this module publishes with
     * attach reaches other.onEvent.
     */
    public void dependOn(Event other) {
        dependents.add(other);
    }

    /**
     * Publishes the payload (the module itself once it has started, or one of its parts) to the
     * modules that depend on this one, in the order they were recorded.
     */
    public void attach(Object payload) {
        for (Event dependent : dependents) {
            dependent.onEvent(this, payload);
        }
    }

    /**
     * Receives an object published by a module this one depends on. Does nothing by default.
     */
    public void onEvent(Event sender, Object payload) {
    }
}
