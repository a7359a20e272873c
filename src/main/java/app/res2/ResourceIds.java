/*
 * Holds 46 named int constants that other code refers to by name; nothing here computes or checks
 * them.
 */
package app.res2;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant that javac
 * copies into every class reading it; changing a value here has no effect on those classes until
 * they are recompiled.
 */
public final class ResourceIds {
	/**
	 * The numbers in the names do not follow the order of the values, and no two constants share a
	 * value, so declaration order says nothing about the values and a value identifies exactly one
	 * name.
	 */
	public static final int resourceId01 = 	2131165202;
	public static final int resourceId02 = 	2131165275;
	public static final int resourceId03 = 	2131165259;
	public static final int resourceId04 = 	2131165278;
	public static final int resourceId05 = 	2131165273;
	public static final int resourceId06 = 	2131165274;
	public static final int resourceId07 = 	2131165271;
	public static final int resourceId08 = 	2131165194;
	public static final int resourceId09 = 	2131165204;
	public static final int resourceId10 = 	2131165209;
	public static final int resourceId11 = 	2131165197;
	public static final int resourceId12 = 	2131165210;
	public static final int resourceId13 = 	2131165249;
	public static final int resourceId14 = 	2131165224;
	public static final int resourceId15 = 	2131165270;
	public static final int resourceId16 = 	2131165262;
	public static final int resourceId17 = 	2131165265;
	public static final int resourceId18 = 	2131165218;
	public static final int resourceId19 = 	2131165213;
	public static final int resourceId20 = 	2131165214;
	public static final int resourceId21 = 	2131165196;
	public static final int resourceId22 = 	2131165269;
	public static final int resourceId23 = 	2131165211;
	public static final int resourceId24 = 	2131165251;
	public static final int resourceId25 = 	2131165221;
	public static final int resourceId26 = 	2131165248;
	public static final int resourceId27 = 	2131165237;
	public static final int resourceId28 = 	2131165261;
	public static final int resourceId29 = 	2131165272;
	public static final int resourceId30 = 	2131165198;
	public static final int resourceId31 = 	2131165258;
	public static final int resourceId32 = 	2131165264;
	public static final int resourceId33 = 	2131165215;
	public static final int resourceId34 = 	2131165252;
	public static final int resourceId35 = 	2131165263;
	public static final int resourceId36 = 	2131165203;
	public static final int resourceId37 = 	2131165223;
	public static final int resourceId38 = 	2131165276;
	public static final int resourceId39 = 	2131165268;
	public static final int resourceId40 = 	2131165260;
	public static final int resourceId41 = 	2131165267;
	public static final int resourceId42 = 	2131165225;
	public static final int resourceId43 = 	2131165220;
	public static final int resourceId44 = 	2131165250;
	public static final int resourceId45 = 	2131165201;
	/**
	 * The names run from 01 to 46 without gaps, and resourceId46 is the last one.
	 */
	public static final int resourceId46 = 	2131165277;
	
}
