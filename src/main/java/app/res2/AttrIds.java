/*
 * Holds a single named int constant for other code to read statically.
 */
package app.res2;

public final class AttrIds {
    public static final int attrItem01 = 2130968576;

    public AttrIds() {
    }
}
