package core;

/**
 * Android resource ids the launcher fills in at start (FullscreenAdActivity.initResIds).
 */
public class AnimIds {
    public static int browerQuitSelector;
    public static int checkboxChecked;
    public static int checkboxSelector;
    public static int checkboxUnchecked;
}
