package core;

/**
 * Android resource ids the launcher fills in at start (FullscreenAdActivity.initResIds).
 */
public class ViewIds {
    public static int adRelativeLayout;
    public static int adRecyclerview;
    public static int gameView;
}
