/*
 * Defines integer arrays of attribute ids and int constants giving positions within those arrays,
 * all filled in by one static initializer. A caller pairs an array with one of its index
 * constants: attrs_7f030034_29[attrs_7f030034_29_index13] yields 2130903217, the id stored at slot
 * 13. Each array's hex prefix equals its first element and its suffix number equals its length,
 * and each index constant equals the number after _index. Every array lists its ids in ascending
 * order, with 0x0101-range values before 0x7f03-range ones. Many ids occur in several arrays at
 * different slots, so an index constant is only meaningful for the array it is named after.
 */
package app.res2;

/**
 * Resource IDs for styleable
 *
 * Each array is named after its first attribute id and its length;
 * each index field is named after the array it points into.
 */
public final class StyleableResourceIds
{
	/**
	 * Index constants stay within 0 to length minus 1 of their array; for example
	 * attrs_01010095_16_index14 = 14 picks 2130903340, the fifteenth of sixteen ids. Like every
	 * field here, each is a blank final that the static block must assign exactly once.
	 */
	public static final int attrs_01010095_16_index14;
	public static final int attrs_7f030034_29_index7;
	public static final int attrs_010100af_9_index8;
	public static final int attrs_01010107_4_index1;
	/**
	 * Array fields are final only as references: the static block binds each one once, but element
	 * values remain writable through the array, and every reader of the field gets the same
	 * instance.
	 */
	public static final int attrs_0101011c_6[];
	public static final int attrs_010100ae_9_index1;
	public static final int attrs_01010095_16_index15;
	public static final int attrs_0101000e_6_index5;
	/**
	 * attrs_010100af_30 and attrs_010100af_9 both begin with 16842927 (0x010100af) yet differ from
	 * slot 1 on, which is why the length is part of every array name.
	 */
	public static final int attrs_010100af_30[];
	public static final int attrs_01010034_21_index7;
	public static final int attrs_7f030034_6_index3;
	public static final int attrs_010101a5_5[];
	public static final int attrs_010100af_30_index0;
	public static final int attrs_010100da_17_index4;
	public static final int attrs_010100da_17_index2;
	public static final int attrs_01010119_4[];
	public static final int attrs_01010034_7_index6;
	public static final int attrs_010100af_30_index2;
	public static final int attrs_01010119_4_index1;
	public static final int attrs_010100b2_5_index1;
	/**
	 * Indexes into the 125-element attrs_01010057_125; its constants in this class are 0, 1, 84
	 * and 114 through 124, with 124 the last valid slot.
	 */
	public static final int attrs_01010057_125_index123;
	public static final int attrs_010100af_30_index3;
	public static final int attrs_010100f2_8_index6;
	public static final int attrs_010100b3_4_index3;
	public static final int attrs_0101000e_6_index3;
	public static final int attrs_01010057_125_index84;
	public static final int attrs_01010002_23_index1;
	public static final int attrs_010100af_30_index4;
	public static final int attrs_01010002_23_index21;
	public static final int attrs_010100b3_4_index0;
	public static final int attrs_0101000e_6_index2;
	public static final int attrs_01010002_23_index15;
	public static final int attrs_010100af_9_index5;
	public static final int attrs_010102ac_2[];
	public static final int attrs_010100af_30_index5;
	public static final int attrs_01010002_23_index2;
	public static final int attrs_010100af_30_index6;
	public static final int attrs_010100f2_8_index7;
	public static final int attrs_010100f2_8_index4;
	public static final int attrs_010100af_30_index7;
	/**
	 * A one-element array, so its only valid index is 0; 2130903327 equals 0x7f030000 + 0x11f
	 * (287), matching the name.
	 */
	public static final int attrs_7f03011f_1[];
	public static final int attrs_010100da_17_index1;
	public static final int attrs_01010057_125_index118;
	public static final int attrs_010101a5_2[];
	public static final int attrs_7f030034_29[];
	public static final int attrs_0101019d_12[];
	public static final int attrs_7f030034_29_index10;
	public static final int attrs_010100da_17_index3;
	public static final int attrs_010100af_30_index8;
	public static final int attrs_01010002_23_index13;
	public static final int attrs_01010057_125_index114;
	public static final int attrs_010100af_30_index9;
	public static final int attrs_01010034_7_index1;
	public static final int attrs_010100af_30_index10;
	public static final int attrs_01010107_4_index0;
	public static final int attrs_01010142_4_index2;
	public static final int attrs_01010107_4_index3;
	public static final int attrs_010100da_17_index6;
	public static final int attrs_010100af_30_index11;
	public static final int attrs_7f030034_29_index12;
	public static final int attrs_01010034_21_index12;
	public static final int attrs_01010176_3_index2;
	public static final int attrs_01010034_21_index3;
	public static final int attrs_010100af_30_index12;
	public static final int attrs_010100ae_9_index8;
	public static final int attrs_01010142_4_index1;
	public static final int attrs_7f030034_29_index1;
	public static final int attrs_01010002_23_index18;
	public static final int attrs_01010532_10[];
	public static final int attrs_010100af_30_index13;
	public static final int attrs_01010034_7_index2;
	public static final int attrs_010100af_9[];
	public static final int attrs_01010142_4[];
	public static final int attrs_010100af_30_index14;
	public static final int attrs_01010107_4[];
	public static final int attrs_01010057_125_index121;
	public static final int attrs_010100af_30_index15;
	public static final int attrs_01010057_125[];
	public static final int attrs_01010057_125_index115;
	public static final int attrs_7f030034_29_index13;
	public static final int attrs_010100b2_5_index4;
	public static final int attrs_010100af_30_index16;
	public static final int attrs_010100ae_9_index7;
	public static final int attrs_010100b2_5_index2;
	public static final int attrs_010100af_30_index17;
	public static final int attrs_010100da_17[];
	public static final int attrs_01010057_125_index119;
	public static final int attrs_01010002_23_index17;
	public static final int attrs_7f03002c_8[];
	public static final int attrs_010100af_30_index18;
	public static final int attrs_0101013f_1_index0;
	public static final int attrs_010100af_30_index19;
	public static final int attrs_7f030034_29_index28;
	public static final int attrs_01010002_23_index12;
	public static final int attrs_010100f2_8_index3;
	public static final int attrs_01010034_21_index5;
	public static final int attrs_010100da_17_index8;
	public static final int attrs_010100af_30_index20;
	public static final int attrs_010100da_17_index11;
	public static final int attrs_010100af_30_index21;
	public static final int attrs_01010034_21_index6;
	public static final int attrs_7f03009c_2[];
	public static final int attrs_010100b3_4[];
	public static final int attrs_01010002_23_index6;
	public static final int attrs_010100f2_8[];
	public static final int attrs_7f030034_29_index22;
	public static final int attrs_010100af_30_index22;
	public static final int attrs_0101000e_6[];
	public static final int attrs_010100af_9_index1;
	public static final int attrs_7f030029_1_index0;
	public static final int attrs_010100af_30_index23;
	public static final int attrs_010100af_30_index24;
	public static final int attrs_010100b2_5_index0;
	/**
	 * attrs_0101011c_6_second holds the same six ids as attrs_0101011c_6 but is a separate array
	 * object, so the two compare unequal with == and a write to one does not show in the other;
	 * the _second suffix alone keeps the names apart.
	 */
	public static final int attrs_0101011c_6_second[];
	public static final int attrs_7f0300a5_7[];
	public static final int attrs_01010176_3[];
	public static final int attrs_7f030034_29_index15;
	public static final int attrs_7f030034_29_index17;
	public static final int attrs_01010034_21_index13;
	public static final int attrs_01010199_1[];
	public static final int attrs_010100af_30_index25;
	public static final int attrs_7f030034_29_index0;
	public static final int attrs_01010002_23_index7;
	public static final int attrs_010100f2_8_index2;
	public static final int attrs_7f0300f0_2_index1;
	public static final int attrs_7f0300f0_2[];
	public static final int attrs_01010002_23_index0;
	public static final int attrs_010100af_30_index26;
	public static final int attrs_01010034_21_index10;
	public static final int attrs_010100da_17_index9;
	public static final int attrs_7f030034_29_index14;
	public static final int attrs_01010002_23_index14;
	public static final int attrs_01010124_14[];
	public static final int attrs_01010124_14_index0;
	public static final int attrs_010100af_30_index27;
	public static final int attrs_01010034_21_index14;
	public static final int attrs_01010034_21_index18;
	public static final int attrs_7f030034_6[];
	public static final int attrs_010100b2_5[];
	public static final int attrs_7f030034_29_index26;
	public static final int attrs_01010124_14_index1;
	public static final int attrs_010100af_30_index28;
	public static final int attrs_01010034_21_index9;
	public static final int attrs_01010057_125_index0;
	public static final int attrs_01010124_14_index2;
	public static final int attrs_010100af_30_index29;
	public static final int attrs_0101013f_1[];
	public static final int attrs_01010034_7_index3;
	public static final int attrs_010100b3_1_index0;
	public static final int attrs_0101000e_6_index1;
	public static final int attrs_01010034_7[];
	public static final int attrs_01010124_14_index3;
	public static final int attrs_01010000_5[];
	public static final int attrs_7f030034_6_index5;
	public static final int attrs_01010002_23_index16;
	public static final int attrs_01010124_14_index4;
	public static final int attrs_01010000_5_index0;
	public static final int attrs_01010057_125_index117;
	public static final int attrs_010102ac_2_index0;
	public static final int attrs_01010124_14_index5;
	public static final int attrs_01010000_5_index4;
	public static final int attrs_010100da_17_index15;
	public static final int attrs_01010002_23_index5;
	public static final int attrs_01010034_21_index17;
	public static final int attrs_01010057_125_index116;
	public static final int attrs_01010034_21_index4;
	public static final int attrs_01010057_125_index124;
	public static final int attrs_01010124_14_index6;
	public static final int attrs_010100d4_3[];
	public static final int attrs_01010057_125_index122;
	public static final int attrs_010100da_17_index12;
	public static final int attrs_010100da_17_index7;
	public static final int attrs_010100f2_8_index5;
	public static final int attrs_01010002_23[];
	public static final int attrs_010100da_17_index5;
	public static final int attrs_01010124_14_index7;
	public static final int attrs_01010057_125_index1;
	public static final int attrs_010100d4_3_index0;
	public static final int attrs_7f030034_29_index2;
	public static final int attrs_7f030034_6_index2;
	public static final int attrs_010100ae_9[];
	public static final int attrs_01010002_23_index3;
	public static final int attrs_010100ae_9_index5;
	public static final int attrs_01010124_14_index8;
	public static final int attrs_010100d4_3_index1;
	public static final int attrs_7f03009c_2_index1;
	public static final int attrs_7f0300f0_2_index0;
	public static final int attrs_01010034_21_index11;
	public static final int attrs_0101000e_6_index4;
	public static final int attrs_7f030034_29_index20;
	public static final int attrs_01010124_14_index9;
	public static final int attrs_010100d4_3_index2;
	public static final int attrs_0101000e_6_index0;
	public static final int attrs_01010034_21_index8;
	public static final int attrs_01010124_14_index10;
	public static final int attrs_010100d0_3[];
	public static final int attrs_7f030034_6_index0;
	public static final int attrs_01010002_23_index11;
	public static final int attrs_01010002_23_index4;
	public static final int attrs_010100da_17_index0;
	public static final int attrs_01010124_14_index11;
	public static final int attrs_010100d0_3_index0;
	public static final int attrs_01010119_4_index3;
	public static final int attrs_01010142_4_index0;
	public static final int attrs_010100da_17_index10;
	public static final int attrs_01010034_7_index5;
	public static final int attrs_01010124_14_index12;
	public static final int attrs_010100d0_3_index1;
	public static final int attrs_7f03009c_2_index0;
	public static final int attrs_01010002_23_index8;
	public static final int attrs_01010124_14_index13;
	public static final int attrs_010100d0_3_index2;
	public static final int attrs_7f030034_29_index9;
	public static final int attrs_01010095_16[];
	public static final int attrs_01010002_23_index19;
	public static final int attrs_01010002_23_index22;
	public static final int attrs_01010095_16_index0;
	public static final int attrs_7f030034_29_index27;
	public static final int attrs_010100d0_2[];
	public static final int attrs_010100f2_8_index1;
	public static final int attrs_7f030034_6_index4;
	public static final int attrs_01010095_16_index1;
	public static final int attrs_01010034_21_index1;
	public static final int attrs_01010057_125_index120;
	public static final int attrs_010100da_17_index14;
	public static final int attrs_010102ac_2_index1;
	public static final int attrs_01010095_16_index2;
	public static final int attrs_01010142_4_index3;
	public static final int attrs_010100af_9_index4;
	public static final int attrs_01010002_23_index9;
	public static final int attrs_010100f2_8_index0;
	public static final int attrs_010100af_9_index2;
	public static final int attrs_7f030029_1[];
	public static final int attrs_010100b3_1[];
	public static final int attrs_01010095_16_index3;
	public static final int attrs_7f030034_29_index25;
	public static final int attrs_01010002_23_index10;
	public static final int attrs_010100af_9_index0;
	public static final int attrs_01010095_16_index10;
	public static final int attrs_01010034_21_index2;
	/**
	 * attrs_empty is the one array outside the first-id/length naming, since it has no first id;
	 * its length is 0, so any index into it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int attrs_empty[];
	public static final int attrs_010100af_9_index7;
	public static final int attrs_01010034_7_index0;
	public static final int attrs_01010034_21[];
	public static final int attrs_01010095_16_index11;
	public static final int attrs_010100da_17_index16;
	public static final int attrs_01010095_16_index12;
	public static final int attrs_7f030034_29_index3;
	public static final int attrs_010100b2_5_index3;
	public static final int attrs_010100da_17_index13;
	public static final int attrs_01010034_7_index4;
	public static final int attrs_01010199_4[];
	public static final int attrs_010100af_9_index3;
	public static final int attrs_01010095_16_index13;
	public static final int attrs_01010119_4_index2;
	public static final int attrs_01010002_23_index20;
	public static final int attrs_010100af_9_index6;
	public static final int attrs_01010107_4_index2;
	public static final int attrs_01010176_3_index0;

	static {
		// The block assigns the int index constants first and builds the arrays afterwards;
		// neither group reads the other, so statement order inside the block changes no value.
		attrs_01010095_16_index14 = 14;
		attrs_7f030034_29_index7 = 7;
		attrs_010100af_9_index8 = 8;
		attrs_01010107_4_index1 = 1;
		attrs_010100ae_9_index1 = 1;
		attrs_01010095_16_index15 = 15;
		attrs_0101000e_6_index5 = 5;
		attrs_01010034_21_index7 = 7;
		attrs_7f030034_6_index3 = 3;
		attrs_010100af_30_index0 = 0;
		attrs_010100da_17_index4 = 4;
		attrs_010100da_17_index2 = 2;
		attrs_01010034_7_index6 = 6;
		attrs_010100af_30_index2 = 2;
		attrs_01010119_4_index1 = 1;
		attrs_010100b2_5_index1 = 1;
		// Selects 2130903391 from attrs_01010057_125, the next-to-last id; slots 120 to 124 hold
		// the consecutive ids 2130903388 to 2130903392.
		attrs_01010057_125_index123 = 123;
		attrs_010100af_30_index3 = 3;
		attrs_010100f2_8_index6 = 6;
		attrs_010100b3_4_index3 = 3;
		attrs_0101000e_6_index3 = 3;
		// Slot 84 of attrs_01010057_125 holds 2130903284; slot 85 holds 2130903285, the value of
		// AttrResourceIds.attr_7f0300f5.
		attrs_01010057_125_index84 = 84;
		// Selects 16842766 from attrs_01010002_23; the same id sits at slot 0 of attrs_0101000e_6,
		// so the two arrays need their own index constants.
		attrs_01010002_23_index1 = 1;
		attrs_010100af_30_index4 = 4;
		attrs_01010002_23_index21 = 21;
		attrs_010100b3_4_index0 = 0;
		attrs_0101000e_6_index2 = 2;
		attrs_01010002_23_index15 = 15;
		attrs_010100af_9_index5 = 5;
		attrs_010100af_30_index5 = 5;
		attrs_01010002_23_index2 = 2;
		attrs_010100af_30_index6 = 6;
		attrs_010100f2_8_index7 = 7;
		attrs_010100f2_8_index4 = 4;
		attrs_010100af_30_index7 = 7;
		attrs_010100da_17_index1 = 1;
		attrs_01010057_125_index118 = 118;
		// Selects 2130903175, slot 10 of attrs_7f030034_29.
		attrs_7f030034_29_index10 = 10;
		attrs_010100da_17_index3 = 3;
		attrs_010100af_30_index8 = 8;
		attrs_01010002_23_index13 = 13;
		attrs_01010057_125_index114 = 114;
		attrs_010100af_30_index9 = 9;
		attrs_01010034_7_index1 = 1;
		attrs_010100af_30_index10 = 10;
		attrs_01010107_4_index0 = 0;
		attrs_01010142_4_index2 = 2;
		attrs_01010107_4_index3 = 3;
		attrs_010100da_17_index6 = 6;
		attrs_010100af_30_index11 = 11;
		attrs_7f030034_29_index12 = 12;
		attrs_01010034_21_index12 = 12;
		attrs_01010176_3_index2 = 2;
		attrs_01010034_21_index3 = 3;
		attrs_010100af_30_index12 = 12;
		attrs_010100ae_9_index8 = 8;
		attrs_01010142_4_index1 = 1;
		attrs_7f030034_29_index1 = 1;
		attrs_01010002_23_index18 = 18;
		attrs_010100af_30_index13 = 13;
		attrs_01010034_7_index2 = 2;
		attrs_010100af_30_index14 = 14;
		attrs_01010057_125_index121 = 121;
		attrs_010100af_30_index15 = 15;
		attrs_01010057_125_index115 = 115;
		attrs_7f030034_29_index13 = 13;
		attrs_010100b2_5_index4 = 4;
		attrs_010100af_30_index16 = 16;
		attrs_010100ae_9_index7 = 7;
		attrs_010100b2_5_index2 = 2;
		attrs_010100af_30_index17 = 17;
		attrs_01010057_125_index119 = 119;
		attrs_01010002_23_index17 = 17;
		attrs_010100af_30_index18 = 18;
		attrs_0101013f_1_index0 = 0;
		attrs_010100af_30_index19 = 19;
		// Slot 28 is the last of the 29-element array and selects 2130903371, which
		// attrs_7f030034_6 stores at slot 5 instead (attrs_7f030034_6_index5).
		attrs_7f030034_29_index28 = 28;
		attrs_01010002_23_index12 = 12;
		attrs_010100f2_8_index3 = 3;
		attrs_01010034_21_index5 = 5;
		attrs_010100da_17_index8 = 8;
		attrs_010100af_30_index20 = 20;
		attrs_010100da_17_index11 = 11;
		attrs_010100af_30_index21 = 21;
		attrs_01010034_21_index6 = 6;
		attrs_01010002_23_index6 = 6;
		attrs_7f030034_29_index22 = 22;
		attrs_010100af_30_index22 = 22;
		attrs_010100af_9_index1 = 1;
		// Selects 2130903081, the sole element of attrs_7f030029_1.
		attrs_7f030029_1_index0 = 0;
		attrs_010100af_30_index23 = 23;
		attrs_010100af_30_index24 = 24;
		attrs_010100b2_5_index0 = 0;
		attrs_7f030034_29_index15 = 15;
		attrs_7f030034_29_index17 = 17;
		attrs_01010034_21_index13 = 13;
		attrs_010100af_30_index25 = 25;
		attrs_01010002_23_index7 = 7;
		attrs_7f030034_29_index0 = 0;
		attrs_010100f2_8_index2 = 2;
		attrs_7f0300f0_2_index1 = 1;
		attrs_01010002_23_index0 = 0;
		attrs_010100af_30_index26 = 26;
		attrs_01010034_21_index10 = 10;
		attrs_010100da_17_index9 = 9;
		attrs_7f030034_29_index14 = 14;
		attrs_01010002_23_index14 = 14;
		// Selects 16843044; the id 16843074 at slot 2 of the same array is slot 0 of
		// attrs_01010142_4, read there through attrs_01010142_4_index0.
		attrs_01010124_14_index0 = 0;
		attrs_010100af_30_index27 = 27;
		attrs_01010034_21_index14 = 14;
		attrs_01010034_21_index18 = 18;
		attrs_7f030034_29_index26 = 26;
		attrs_01010124_14_index1 = 1;
		attrs_010100af_30_index28 = 28;
		attrs_01010034_21_index9 = 9;
		attrs_01010057_125_index0 = 0;
		attrs_01010124_14_index2 = 2;
		attrs_010100af_30_index29 = 29;
		attrs_01010034_7_index3 = 3;
		attrs_010100b3_1_index0 = 0;
		attrs_0101000e_6_index1 = 1;
		attrs_01010124_14_index3 = 3;
		attrs_7f030034_6_index5 = 5;
		attrs_01010002_23_index16 = 16;
		attrs_01010124_14_index4 = 4;
		// Selects 16842752, which is 0x01010000 itself, the smallest id in the class.
		attrs_01010000_5_index0 = 0;
		attrs_01010057_125_index117 = 117;
		attrs_010102ac_2_index0 = 0;
		attrs_01010124_14_index5 = 5;
		// Selects 2130903352, the last of the five slots of attrs_01010000_5.
		attrs_01010000_5_index4 = 4;
		attrs_01010002_23_index5 = 5;
		attrs_010100da_17_index15 = 15;
		attrs_01010034_21_index17 = 17;
		attrs_01010057_125_index116 = 116;
		attrs_01010034_21_index4 = 4;
		attrs_01010057_125_index124 = 124;
		attrs_01010124_14_index6 = 6;
		attrs_01010057_125_index122 = 122;
		attrs_010100da_17_index12 = 12;
		attrs_010100da_17_index7 = 7;
		attrs_010100da_17_index5 = 5;
		attrs_010100f2_8_index5 = 5;
		attrs_01010124_14_index7 = 7;
		// attrs_010100d4_3_index0 to index2 together cover all three slots of attrs_010100d4_3.
		attrs_010100d4_3_index0 = 0;
		attrs_7f030034_29_index2 = 2;
		attrs_01010057_125_index1 = 1;
		attrs_7f030034_6_index2 = 2;
		attrs_01010002_23_index3 = 3;
		attrs_010100ae_9_index5 = 5;
		attrs_01010124_14_index8 = 8;
		attrs_010100d4_3_index1 = 1;
		attrs_7f03009c_2_index1 = 1;
		attrs_7f0300f0_2_index0 = 0;
		attrs_01010034_21_index11 = 11;
		attrs_7f030034_29_index20 = 20;
		attrs_0101000e_6_index4 = 4;
		attrs_01010124_14_index9 = 9;
		attrs_010100d4_3_index2 = 2;
		attrs_0101000e_6_index0 = 0;
		attrs_01010034_21_index8 = 8;
		attrs_01010124_14_index10 = 10;
		attrs_7f030034_6_index0 = 0;
		attrs_01010002_23_index11 = 11;
		attrs_01010002_23_index4 = 4;
		attrs_010100da_17_index0 = 0;
		attrs_01010124_14_index11 = 11;
		// These constants index attrs_010100d0_3, not attrs_010100d0_2, even though both arrays
		// open with 16842960.
		attrs_010100d0_3_index0 = 0;
		attrs_01010119_4_index3 = 3;
		attrs_01010142_4_index0 = 0;
		attrs_010100da_17_index10 = 10;
		attrs_01010034_7_index5 = 5;
		attrs_01010124_14_index12 = 12;
		attrs_010100d0_3_index1 = 1;
		attrs_7f03009c_2_index0 = 0;
		attrs_01010002_23_index8 = 8;
		attrs_01010124_14_index13 = 13;
		attrs_010100d0_3_index2 = 2;
		attrs_7f030034_29_index9 = 9;
		attrs_01010002_23_index19 = 19;
		attrs_01010002_23_index22 = 22;
		attrs_01010095_16_index0 = 0;
		attrs_7f030034_29_index27 = 27;
		attrs_010100f2_8_index1 = 1;
		attrs_7f030034_6_index4 = 4;
		attrs_01010095_16_index1 = 1;
		attrs_01010034_21_index1 = 1;
		attrs_01010057_125_index120 = 120;
		attrs_010100da_17_index14 = 14;
		attrs_010102ac_2_index1 = 1;
		attrs_01010095_16_index2 = 2;
		attrs_01010142_4_index3 = 3;
		attrs_010100af_9_index4 = 4;
		attrs_01010002_23_index9 = 9;
		attrs_010100f2_8_index0 = 0;
		attrs_010100af_9_index2 = 2;
		attrs_01010095_16_index3 = 3;
		attrs_7f030034_29_index25 = 25;
		attrs_01010002_23_index10 = 10;
		attrs_010100af_9_index0 = 0;
		attrs_01010095_16_index10 = 10;
		attrs_01010034_21_index2 = 2;
		attrs_010100af_9_index7 = 7;
		attrs_01010034_7_index0 = 0;
		attrs_01010095_16_index11 = 11;
		attrs_010100da_17_index16 = 16;
		attrs_01010095_16_index12 = 12;
		attrs_7f030034_29_index3 = 3;
		attrs_010100b2_5_index3 = 3;
		attrs_010100da_17_index13 = 13;
		attrs_01010034_7_index4 = 4;
		attrs_010100af_9_index3 = 3;
		attrs_01010095_16_index13 = 13;
		attrs_01010119_4_index2 = 2;
		attrs_01010002_23_index20 = 20;
		attrs_010100af_9_index6 = 6;
		attrs_01010107_4_index2 = 2;
		attrs_01010176_3_index0 = 0;
		// Rows of four (seven full rows plus one) give the 29 slots. Slots 3 to 8 hold the six
		// consecutive ids 2130903156 to 2130903161, which attrs_010100af_30 keeps at slots 5 to
		// 10.
		attrs_7f030034_29 = new int[] {
			2130903092, 2130903093, 2130903094, 2130903156,
			2130903157, 2130903158, 2130903159, 2130903160,
			2130903161, 2130903170, 2130903175, 2130903176,
			2130903195, 2130903217, 2130903218, 2130903219,
			2130903220, 2130903221, 2130903228, 2130903231,
			2130903259, 2130903276, 2130903288, 2130903291,
			2130903292, 2130903331, 2130903334, 2130903362,
			2130903371
		};
		// Its only id, 16842931, is also slot 0 of attrs_010100b3_4, so attrs_010100b3_1_index0
		// and attrs_010100b3_4_index0 read the same id from different arrays.
		attrs_010100b3_1 = new int[] {
			16842931
		};
		// Single id 16843071, equal to 0x01010000 + 0x13f, read through attrs_0101013f_1_index0.
		attrs_0101013f_1 = new int[] {
			16843071
		};
		attrs_empty = new int[0];
		// Five of these six ids also appear in attrs_7f030034_29 but at other slots: 2130903217 is
		// slot 3 here and slot 13 there. 2130903125 at slot 2 occurs only here, so
		// attrs_7f030034_6_index3 must not be used with the 29-element array.
		attrs_7f030034_6 = new int[] {
			2130903092, 2130903093, 2130903125, 2130903217,
			2130903334, 2130903371
		};
		// 0x7f03009c is 2130903040 + 156 = 2130903196, the first element, matching the name.
		attrs_7f03009c_2 = new int[] {
			2130903196, 2130903229
		};
		// 16842994 at slot 0 here is slot 1 of attrs_010100d0_3; seven 0x7f03-range ids follow at
		// slots 1 to 7, each with its own index constant.
		attrs_010100f2_8 = new int[] {
			16842994, 2130903107, 2130903108, 2130903248,
			2130903249, 2130903273, 2130903313, 2130903314
		};
		// Six 0x0101-range ids; 16843156 at slot 1 also sits at slot 2 of attrs_0101000e_6 and
		// slot 4 of attrs_01010002_23.
		attrs_0101011c_6 = new int[] {
			16843036, 16843156, 16843157, 16843158,
			16843532, 16843533
		};
		// Same first id 16842960 as attrs_010100d0_3 but length 2; its second id 16843161 is the
		// first id of attrs_01010199_4 and the only id of attrs_01010199_1.
		attrs_010100d0_2 = new int[] {
			16842960, 16843161
		};
		// 16843161 equals 16842752 plus 0x199 (409), matching the name; the three ids after it,
		// 16843849 to 16843851, are consecutive.
		attrs_01010199_4 = new int[] {
			16843161, 16843849, 16843850, 16843851
		};
		// One 0x0101-range id at slot 0 is followed by three 0x7f03-range ids, which
		// attrs_01010119_4_index1 to index3 address.
		attrs_01010119_4 = new int[] {
			16843033, 2130903325, 2130903360, 2130903361
		};
		// attrs_01010142_4_index0 to index3 cover every slot; slot 0 (16843074) is also slot 2 of
		// attrs_01010124_14.
		attrs_01010142_4 = new int[] {
			16843074,
			2130903357,
			2130903358,
			2130903359
		};
		// 16842804 at slot 0 is also slot 0 of attrs_01010034_21 and is the only id the two arrays
		// share.
		attrs_01010034_7 = new int[] {
			16842804, 16843117, 16843118, 16843119,
			16843120, 16843666, 16843667
		};
		// Rows of five (four full rows plus one) give 21 slots. The ids 2130903204, 2130903213,
		// 2130903340 and 2130903351 sit at slots 15, 16, 19 and 20 here, and at slots 12 to 15 of
		// attrs_01010095_16.
		attrs_01010034_21 = new int[] {
			16842804, 2130903087, 2130903088, 2130903089, 2130903090,
			2130903091, 2130903180, 2130903181, 2130903182, 2130903183,
			2130903185, 2130903186, 2130903187, 2130903188, 2130903202,
			2130903204, 2130903213, 2130903234, 2130903243, 2130903340,
			2130903351
		};
		// Rows of eight (fifteen full rows plus five) give the 125 slots. Slots 2 to 14 run
		// consecutively from 2130903040 to 2130903052, then 2130903053 is skipped and the run
		// resumes with 2130903054 at slot 15; 2130903053 sits at slot 13 of attrs_01010002_23
		// instead. Every AttrResourceIds value is in this array; for example attr_7f030009
		// (2130903049) is at slot 11.
		attrs_01010057_125 = new int[] {
			16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045,
			2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
			2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
			2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
			2130903073, 2130903077, 2130903078, 2130903079, 2130903080, 2130903086, 2130903099, 2130903100,
			2130903101, 2130903102, 2130903103, 2130903104, 2130903110, 2130903111, 2130903121, 2130903122,
			2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136,
			2130903137, 2130903139, 2130903167, 2130903172, 2130903173, 2130903174, 2130903177, 2130903179,
			2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 2130903219, 2130903227, 2130903244,
			2130903245, 2130903246, 2130903247, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254,
			2130903255, 2130903256, 2130903257, 2130903258, 2130903284, 2130903285, 2130903286, 2130903287,
			2130903289, 2130903296, 2130903297, 2130903298, 2130903299, 2130903305, 2130903306, 2130903307,
			2130903308, 2130903322, 2130903323, 2130903338, 2130903341, 2130903342, 2130903343, 2130903344,
			2130903345, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903372, 2130903373,
			2130903374, 2130903375, 2130903381, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387,
			2130903388, 2130903389, 2130903390, 2130903391, 2130903392
		};
		attrs_7f030029_1 = new int[] {
			2130903081
		};
		// Starts with 16843173 like attrs_010101a5_2 but diverges from slot 1 on: 16843551 here,
		// 16844052 there.
		attrs_010101a5_5 = new int[] {
			16843173,
			16843551,
			16844359,
			2130903082,
			2130903233
		};
		// attrs_01010107_4_index0 to index3 cover every slot: 16843015, then three 0x7f03-range
		// ids.
		attrs_01010107_4 = new int[] {
			16843015,
			2130903105,
			2130903112,
			2130903113
		};
		// Eight 0x7f03-range ids only; the first, 2130903084, is 2130903040 + 0x2c (44).
		attrs_7f03002c_8 = new int[] {
			2130903084, 2130903085, 2130903097, 2130903128,
			2130903184, 2130903215, 2130903321, 2130903353
		};
		// Seven consecutive ids, so slot k holds 2130903205 + k for k from 0 to 6.
		attrs_7f0300a5_7 = new int[] {
			2130903205, 2130903206, 2130903207, 2130903208,
			2130903209, 2130903210, 2130903211
		};
		// Five 0x0101-range ids, then five 0x7f03-range ids; 2130903213 at slot 7 also appears in
		// attrs_01010034_21 (slot 16) and attrs_01010095_16 (slot 13).
		attrs_01010532_10 = new int[] {
			16844082, 16844083, 16844095, 16844143,
			16844144, 2130903203, 2130903212, 2130903213,
			2130903214, 2130903380
		};
		// Twelve 0x0101-range ids, the first being 16842752 + 0x19d (413) = 16843165.
		attrs_0101019d_12 = new int[] {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
			16844048, 16844049, 16844050, 16844051
		};
		attrs_010101a5_2 = new int[] {
			16843173, 16844052
		};
		// attrs_010100af_9_index0 to index8 cover all nine slots; slot 5 (2130903176) is also slot
		// 11 of attrs_7f030034_29.
		attrs_010100af_9 = new int[] {
			16842927, 16842948, 16843046, 16843047,
			16843048, 2130903176, 2130903178, 2130903271,
			2130903311
		};
		// 16842931 at slot 0 is the sole id of attrs_010100b3_1; slot 3 (16843137) is read through
		// attrs_010100b3_4_index3.
		attrs_010100b3_4 = new int[] {
			16842931, 16842996, 16842997, 16843137
		};
		// 16843436 is 16842752 + 0x2ac (684); both slots have index constants.
		attrs_010102ac_2 = new int[] {
			16843436, 16843437
		};
		// All six ids also appear in attrs_01010002_23 except the last: slots 0 to 4 here are
		// slots 1, 2, 4, 5 and 6 there, while 16843232 at slot 5 occurs only here.
		attrs_0101000e_6 = new int[] {
			16842766, 16842960, 16843156, 16843230,
			16843231, 16843232
		};
		// One id per line gives 23 slots: thirteen 0x0101-range ids at slots 0 to 12, then ten
		// 0x7f03-range ids at 13 to 22, each slot with its own index constant.
		attrs_01010002_23 = new int[] {
			16842754,
			16842766,
			16842960,
			16843014,
			16843156,
			16843230,
			16843231,
			16843233,
			16843234,
			16843235,
			16843236,
			16843237,
			16843375,
			2130903053,
			2130903071,
			2130903072,
			2130903083,
			2130903155,
			2130903222,
			2130903223,
			2130903278,
			2130903310,
			2130903376
		};
		// Its first id 16842926 is slot 1 of attrs_01010057_125; this class gives index constants
		// for slots 1, 5, 7 and 8.
		attrs_010100ae_9 = new int[] {
			16842926, 16843052, 16843053, 16843054,
			16843055, 16843056, 16843057, 2130903290,
			2130903329
		};
		// 16843126 at slot 0 is slot 1 of attrs_010100b2_5, so attrs_01010176_3_index0 and
		// attrs_010100b2_5_index1 find the same id in different arrays.
		attrs_01010176_3 = new int[] {
			16843126, 16843465, 2130903279
		};
		attrs_7f03011f_1 = new int[] {
			2130903327
		};
		// Two ids, 2130903280 and 2130903283, read through attrs_7f0300f0_2_index0 and
		// attrs_7f0300f0_2_index1.
		attrs_7f0300f0_2 = new int[] {
			2130903280, 2130903283
		};
		// Rows of four (four full rows plus one) give 17 slots: four 0x0101-range ids at 0 to 3
		// and thirteen 0x7f03-range ids at 4 to 16. Slot 0, 16842970, is also slot 1 of
		// attrs_01010000_5.
		attrs_010100da_17 = new int[] {
			16842970, 16843039, 16843296, 16843364,
			2130903124, 2130903154, 2130903171, 2130903216,
			2130903224, 2130903235, 2130903293, 2130903294,
			2130903303, 2130903304, 2130903330, 2130903335,
			2130903382
		};
		// Slot 4 holds 2130903288, which is slot 17 of attrs_010100af_30 and slot 22 of
		// attrs_7f030034_29.
		attrs_010100b2_5 = new int[] {
			16842930, 16843126, 16843131, 16843362,
			2130903288
		};
		attrs_0101011c_6_second = new int[] {
			16843036, 16843156, 16843157, 16843158,
			16843532, 16843533
		};
		// Same single value as slot 0 of attrs_01010199_4, held in its own array.
		attrs_01010199_1 = new int[] {
			16843161
		};
		// attrs_01010124_14_index0 to index13 cover all fourteen slots; three 0x0101-range ids
		// lead, followed by eleven 0x7f03-range ids.
		attrs_01010124_14 = new int[] {
			16843044, 16843045, 16843074, 2130903312,
			2130903324, 2130903336, 2130903337, 2130903339,
			2130903354, 2130903355, 2130903356, 2130903377,
			2130903378, 2130903379
		};
		// Twelve 0x0101-range ids at slots 0 to 11, then four 0x7f03-range ids at 12 to 15; index
		// constants here name slots 0 to 3 and 10 to 15, so attrs_01010095_16_index11 selects
		// 16844165.
		attrs_01010095_16 = new int[] {
			16842901, 16842902, 16842903, 16842904,
			16842906, 16842907, 16843105, 16843106,
			16843107, 16843108, 16843692, 16844165,
			2130903204, 2130903213, 2130903340, 2130903351
		};
		// Two 0x0101-range ids, then twenty-eight 0x7f03-range ids; index constants name slot 0
		// and slots 2 to 29, and attrs_010100af_30_index29 selects 2130903370, the last.
		attrs_010100af_30 = new int[] {
			16842927, 16843072, 2130903106, 2130903126,
			2130903127, 2130903156, 2130903157, 2130903158,
			2130903159, 2130903160, 2130903161, 2130903259,
			2130903260, 2130903261, 2130903272, 2130903274,
			2130903275, 2130903288, 2130903331, 2130903332,
			2130903333, 2130903362, 2130903363, 2130903364,
			2130903365, 2130903366, 2130903367, 2130903368,
			2130903369, 2130903370
		};
		// Its first element, 16842752, is the smallest id in the class; this class names only
		// slots 0 and 4 of it.
		attrs_01010000_5 = new int[] {
			16842752, 16842970, 2130903281, 2130903282,
			2130903352
		};
		// attrs_010100d4_3_index0 to index2 cover all three slots: 16842964, 2130903095 and
		// 2130903096.
		attrs_010100d4_3 = new int[] {
			16842964, 2130903095, 2130903096
		};
		// Three 0x0101-range ids, with 16842994 and 16842995 consecutive; the first id, 16842960,
		// also opens attrs_010100d0_2 and sits at slot 1 of attrs_0101000e_6.
		attrs_010100d0_3 = new int[] {
			16842960, 16842994, 16842995
		};
	}
}
