package app.config;

/**
 * Settings the screen-state receiver asks: whether the unlock sync task may run. The display
 * state keeps the flag set while it runs (between resume and pause).
 */
public class Settings2 {
    protected boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
