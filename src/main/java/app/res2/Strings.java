/*
 * Exposes three named int constants that other code reads statically; it has no behaviour.
 */
package app.res2;

public final class Strings {
    public static final int stringItem01 = 2131689476;
    public static final int stringItem02 = 2131689762;
    public static final int stringItem03 = 2131689750;

    public Strings() {
    }
}
