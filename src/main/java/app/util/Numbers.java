package app.util;

/**
 * Tells whether a script argument text is a whole number.
 */
public class Numbers {

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
