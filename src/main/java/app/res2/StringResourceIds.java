/*
 * Holds twenty-two integer string ids as blank static finals set by the static initializer, each
 * value equal to the hex number in its field name and sharing the high half 0x7f0b. As in
 * AttrResourceIds, the values are not compile-time constants, so callers read them at run time and
 * cannot switch on them.
 */
package app.res2;

/**
 * Resource IDs for string
 */
public final class StringResourceIds
{
	public static final int string_7f0b0007;
	public static final int string_7f0b0000;
	public static final int string_7f0b000c;
	public static final int string_7f0b000d;
	public static final int string_7f0b0003;
	public static final int string_7f0b000e;
	public static final int string_7f0b0018;
	public static final int string_7f0b0013;
	public static final int string_7f0b0010;
	public static final int string_7f0b0011;
	public static final int string_7f0b0002;
	public static final int string_7f0b000f;
	public static final int string_7f0b0016;
	public static final int string_7f0b009a;
	public static final int string_7f0b001b;
	public static final int string_7f0b0005;
	public static final int string_7f0b0012;
	public static final int string_7f0b000b;
	public static final int string_7f0b0017;
	public static final int string_7f0b0019;
	public static final int string_7f0b0015;
	public static final int string_7f0b0006;

	static {
		// Example: 0x7f0b0000 is 2131427328, so string_7f0b009a becomes 2131427328 + 0x9a (154) =
		// 2131427482; declarations and assignments are in no sorted order, and the order has no
		// effect.
		string_7f0b0007 = 2131427335;
		string_7f0b0000 = 2131427328;
		string_7f0b000c = 2131427340;
		string_7f0b000d = 2131427341;
		string_7f0b0003 = 2131427331;
		string_7f0b000e = 2131427342;
		string_7f0b0018 = 2131427352;
		string_7f0b0013 = 2131427347;
		string_7f0b0010 = 2131427344;
		string_7f0b0011 = 2131427345;
		string_7f0b0002 = 2131427330;
		string_7f0b000f = 2131427343;
		string_7f0b0016 = 2131427350;
		string_7f0b009a = 2131427482;
		string_7f0b001b = 2131427355;
		string_7f0b0005 = 2131427333;
		string_7f0b0012 = 2131427346;
		string_7f0b000b = 2131427339;
		string_7f0b0017 = 2131427351;
		string_7f0b0019 = 2131427353;
		string_7f0b0015 = 2131427349;
		string_7f0b0006 = 2131427334;
	}
}
