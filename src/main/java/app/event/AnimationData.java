package app.event;

/**
 * A handler whose event arguments are themselves a handler (EventRouterBase).
 */
public interface AnimationData extends Dispatchable {
}
