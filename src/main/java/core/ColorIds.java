/*
 * Holds mutable static color resource ids; each stays 0 until assigned, and 0 is never a valid
 * Android resource id, so reading one too early fails resource lookups.
 */
package core;

/**
 * Android resource ids the launcher fills in at start (FullscreenAdActivity.initResIds).
 */
public class ColorIds {
    /**
     * Non-final, so every reader sees the value assigned at run time instead of a constant inlined
     * when it was compiled.
     */
    public static int background;
    public static int black;
    public static int blackEnd;
    public static int blackStart;
    public static int blueBadgesMayor;
    public static int blueEnd;
    public static int blueStart;
    public static int browerButtonBg;
    public static int colorBrightGreen;
    public static int colorScoreListAdapterHighlight;
    public static int colorScoreMayorSectionBackground;
    public static int dgreyEnd;
    public static int dgreyStart;
    public static int greyEnd;
    public static int greyStart;
    public static int itemGreyEnd;
    public static int itemGreyStart;
    public static int lgreyEnd;
    public static int lgreyStart;
    public static int purpleEnd;
    public static int purpleStart;
    public static int tipDetailActionsBackground;
    public static int titleTextColor;
    public static int transparent;
    public static int userDetailsActivityGeneral;
    public static int vlgrey;
    public static int white;
    public static int windowBg;
}
