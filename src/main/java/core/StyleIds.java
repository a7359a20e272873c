package core;

/**
 * Android resource ids the launcher fills in at start (FullscreenAdActivity.initResIds).
 */
public class StyleIds {
    public static int customCheckBox;
    public static int customWindowTitleBackground;
    public static int customWindowTitleText;
    public static int defaultStyle;
    public static int defaultNoTitleBar;
}
