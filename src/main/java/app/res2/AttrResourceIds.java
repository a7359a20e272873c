/*
 * Holds forty integer attribute ids as blank static finals that the static initializer fills in,
 * each value equal to the hex number in its field name. Every one of these values also appears in
 * StyleableResourceIds.attrs_01010057_125, so a field here names an id that the styleable arrays
 * locate by position. The fields get their values in the static block rather than at declaration,
 * so they are not compile-time constants. Other classes read them at run time, which triggers
 * class initialization, and cannot use them as switch case labels.
 */
package app.res2;

/**
 * Resource IDs for attr
 */
public final class AttrResourceIds
{
	/**
	 * Each field must be assigned exactly once in the static block below; a declaration without
	 * its assignment, or with two assignments, fails to compile.
	 */
	public static final int attr_7f030009;
	public static final int attr_7f0300bb;
	public static final int attr_7f03014c;
	public static final int attr_7f030002;
	public static final int attr_7f03000c;
	public static final int attr_7f030017;
	public static final int attr_7f030005;
	public static final int attr_7f03001b;
	public static final int attr_7f03005e;
	public static final int attr_7f030059;
	public static final int attr_7f030136;
	public static final int attr_7f0300f5;
	public static final int attr_7f030109;
	public static final int attr_7f030028;
	public static final int attr_7f03001e;
	public static final int attr_7f030026;
	public static final int attr_7f030003;
	public static final int attr_7f03012a;
	public static final int attr_7f03001d;
	public static final int attr_7f030086;
	public static final int attr_7f030046;
	public static final int attr_7f03005d;
	public static final int attr_7f03005c;
	public static final int attr_7f0300d3;
	public static final int attr_7f03014d;
	public static final int attr_7f030007;
	public static final int attr_7f03009a;
	public static final int attr_7f030101;
	public static final int attr_7f030027;
	public static final int attr_7f030096;
	public static final int attr_7f030100;
	public static final int attr_7f03000a;
	public static final int attr_7f030051;
	public static final int attr_7f03011b;
	public static final int attr_7f0300d2;
	public static final int attr_7f03010a;
	public static final int attr_7f03005b;
	public static final int attr_7f03002e;
	public static final int attr_7f030063;
	public static final int attr_7f030008;

	static {
		// Worked example: 0x7f030009 is 0x7f030000 (2130903040) plus 9, giving 2130903049; every
		// value here shares the 0x7f03 high half, from 0x7f030002 up to 0x7f03014d.
		attr_7f030009 = 2130903049;
		attr_7f0300bb = 2130903227;
		attr_7f03014c = 2130903372;
		attr_7f030002 = 2130903042;
		attr_7f03000c = 2130903052;
		attr_7f030017 = 2130903063;
		attr_7f030005 = 2130903045;
		attr_7f03001b = 2130903067;
		attr_7f03005e = 2130903134;
		attr_7f030059 = 2130903129;
		attr_7f030136 = 2130903350;
		attr_7f0300f5 = 2130903285;
		attr_7f030109 = 2130903305;
		attr_7f030028 = 2130903080;
		attr_7f03001e = 2130903070;
		attr_7f030026 = 2130903078;
		attr_7f030003 = 2130903043;
		attr_7f03012a = 2130903338;
		attr_7f03001d = 2130903069;
		attr_7f030086 = 2130903174;
		attr_7f030046 = 2130903110;
		attr_7f03005d = 2130903133;
		attr_7f03005c = 2130903132;
		attr_7f0300d3 = 2130903251;
		attr_7f03014d = 2130903373;
		attr_7f030007 = 2130903047;
		attr_7f03009a = 2130903194;
		attr_7f030101 = 2130903297;
		attr_7f030027 = 2130903079;
		attr_7f030096 = 2130903190;
		attr_7f030100 = 2130903296;
		attr_7f03000a = 2130903050;
		attr_7f030051 = 2130903121;
		attr_7f03011b = 2130903323;
		attr_7f0300d2 = 2130903250;
		attr_7f03010a = 2130903306;
		attr_7f03005b = 2130903131;
		attr_7f03002e = 2130903086;
		attr_7f030063 = 2130903139;
		attr_7f030008 = 2130903048;
	}
}
