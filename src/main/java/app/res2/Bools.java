/*
 * Groups seven named int constants with no behaviour; as static final literals, the compiler
 * copies their values into any class that reads them.
 */
package app.res2;

public final class Bools {
    public static final int boolItem01 = 2131034134;
    public static final int boolItem02 = 2131034119;
    public static final int boolItem03 = 2131034131;
    public static final int boolItem04 = 2131034130;
    public static final int boolItem05 = 2131034132;
    public static final int boolItem06 = 2131034135;
    public static final int boolItem07 = 2131034133;

    public Bools() {
    }
}
