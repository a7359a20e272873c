package app.state;

/**
 * Marker for the host's drawing stage, as handed out by GameActivity.getRenderer().
 */
public interface Renderable {
}
