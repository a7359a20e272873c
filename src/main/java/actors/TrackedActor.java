package actors;

/**
 * The fourth module the launcher registers. Nothing of its work is known, so it keeps the module
 * base's hooks.
 */
public class TrackedActor extends app.store.HashStore {
}
