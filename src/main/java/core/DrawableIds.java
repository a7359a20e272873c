package core;

/**
 * Android resource ids the launcher fills in at start (FullscreenAdActivity.initResIds).
 */
public class DrawableIds {
    public static int browerQuitPressed;
    public static int browerQuitUnpressed;
    public static int icLauncherComHssoftKungfuattackfinal;
}
