package core;

/**
 * Android resource ids the launcher fills in at start (FullscreenAdActivity.initResIds).
 */
public class Labels {
    public static int appName;
    public static int getItOnGoogleplay;
    public static int cancel;
    public static int detectCheatingApp;
    public static int exitMessage;
    public static int ok;
    public static int prompt;
    public static int exitGame;
    public static int liteVersion;
    public static int moreGame;
    public static int exitGameOutofmemory;
}
