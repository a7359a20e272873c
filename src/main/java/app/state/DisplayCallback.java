package app.state;

/**
 * Display callback stored by the display state (GameActivity.setDisplayCallback).
 */
public interface DisplayCallback {
}
