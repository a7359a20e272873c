/*
 * Supplies forty-eight named int constants and no behaviour, read statically by other code. Each
 * is a compile-time constant, so the compiler copies its value into every class that reads it, and
 * changing a value here means recompiling those classes too. All forty-eight values are distinct,
 * which lets them serve together as case labels in one switch.
 */
package app.res2;

/**
 * Declared final so it cannot be subclassed; nothing in it depends on instance state.
 */
public final class Drawables {
    /**
     * Item numbers do not follow value order: drawableItem09 is 2131230760, below drawableItem01
     * at 2131230769, so code must not compute one constant from another by adding an offset.
     */
    public static final int drawableItem01 = 2131230769;
    public static final int drawableItem02 = 2131231256;
    public static final int drawableItem03 = 2131231190;
    public static final int drawableItem04 = 2131231261;
    public static final int drawableItem05 = 2131231262;
    public static final int drawableItem06 = 2131231238;
    public static final int drawableItem07 = 2131231239;
    public static final int drawableItem08 = 2131231228;
    public static final int drawableItem09 = 2131230760;
    public static final int drawableItem10 = 2131230775;
    public static final int drawableItem11 = 2131230776;
    public static final int drawableItem12 = 2131230762;
    public static final int drawableItem13 = 2131230780;
    public static final int drawableItem14 = 2131230939;
    public static final int drawableItem15 = 2131230876;
    public static final int drawableItem16 = 2131231203;
    public static final int drawableItem17 = 2131231195;
    public static final int drawableItem18 = 2131231198;
    public static final int drawableItem19 = 2131230867;
    public static final int drawableItem20 = 2131230835;
    public static final int drawableItem21 = 2131230865;
    public static final int drawableItem22 = 2131230761;
    public static final int drawableItem23 = 2131231201;
    public static final int drawableItem24 = 2131230790;
    public static final int drawableItem25 = 2131231147;
    public static final int drawableItem26 = 2131230870;
    public static final int drawableItem27 = 2131230934;
    public static final int drawableItem28 = 2131230890;
    public static final int drawableItem29 = 2131231194;
    public static final int drawableItem30 = 2131231230;
    public static final int drawableItem31 = 2131230765;
    public static final int drawableItem32 = 2131231189;
    public static final int drawableItem33 = 2131231197;
    public static final int drawableItem34 = 2131230866;
    public static final int drawableItem35 = 2131231174;
    public static final int drawableItem36 = 2131231196;
    public static final int drawableItem37 = 2131230773;
    public static final int drawableItem38 = 2131230871;
    public static final int drawableItem39 = 2131231257;
    public static final int drawableItem40 = 2131231200;
    public static final int drawableItem41 = 2131231191;
    public static final int drawableItem42 = 2131231199;
    public static final int drawableItem43 = 2131230880;
    public static final int drawableItem44 = 2131230868;
    public static final int drawableItem45 = 2131230958;
    public static final int drawableItem46 = 2131230766;
    public static final int drawableItem47 = 2131231260;
    /**
     * The values span 2131230760 to 2131231264. Reusing a value already taken here would break any
     * switch that uses these constants as labels, because duplicate case labels do not compile.
     */
    public static final int drawableItem48 = 2131231264;

    public Drawables() {
    }
}
