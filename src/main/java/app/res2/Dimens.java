/*
 * Supplies thirteen named int constants, all between 2131623938 and 2131623958, for other classes
 * to read without creating an instance.
 */
package app.res2;

public final class Dimens {
    /**
     * Values do not follow the names: dimenItem01 is 2131623948 while dimenItem02 is 2131623938,
     * so never derive one constant from another.
     */
    public static final int dimenItem01 = 2131623948;
    public static final int dimenItem02 = 2131623938;
    public static final int dimenItem03 = 2131623950;
    public static final int dimenItem04 = 2131623951;
    public static final int dimenItem05 = 2131623945;
    public static final int dimenItem06 = 2131623952;
    public static final int dimenItem07 = 2131623954;
    public static final int dimenItem08 = 2131623958;
    public static final int dimenItem09 = 2131623941;
    public static final int dimenItem10 = 2131623953;
    public static final int dimenItem11 = 2131623946;
    public static final int dimenItem12 = 2131623949;
    public static final int dimenItem13 = 2131623947;

    public Dimens() {
    }
}
