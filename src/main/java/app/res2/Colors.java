/*
 * Names twelve int constants and nothing else; their order in the source follows the item number,
 * not the numeric value.
 */
package app.res2;

public final class Colors {
    public static final int colorItem01 = 2131099690;
    public static final int colorItem02 = 2131099657;
    public static final int colorItem03 = 2131099703;
    public static final int colorItem04 = 2131099862;
    public static final int colorItem05 = 2131099670;
    public static final int colorItem06 = 2131099863;
    public static final int colorItem07 = 2131099866;
    public static final int colorItem08 = 2131099658;
    public static final int colorItem09 = 2131099865;
    public static final int colorItem10 = 2131099671;
    public static final int colorItem11 = 2131099702;
    public static final int colorItem12 = 2131099689;

    /**
     * The public constructor allows an instance, but an instance carries no state, since every
     * field here is static.
     */
    public Colors() {
    }
}
