/*
 * String constants for a dialog's title and button captions; the private constructor keeps the
 * class from being instantiated.
 */
package text;

/**
 * Button and title texts of the promo dialog.
 */
public final class Labels {
    public static final String TITLE = "More games";
    public static final String POSITIVE = "Exit";
    public static final String POSITIVE_DEFAULT = "Exit";
    public static final String NEGATIVE = "Cancel";
    public static final String NEUTRAL_WEBSITE = "Website";
    public static final String NEUTRAL_STORE = "Store";

    private Labels() {
    }
}
