package app.config;

/**
 * Display settings the screen-state receiver asks: whether the unlock sync task may run. The base
 * answers from its enabled flag; the display state answers from its own state.
 */
public class Settings2 {
    protected boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
