package com.pridadex.callback;

/**
 * The constants are boxed Integer, and their values are not in sequence. Java caches Integer only
 * from -128 to 127. So == on two separately boxed values of 170, 501, 601, 770 or 771 compares
 * references and can be false; compare with equals or intValue.
 */
public interface ResultCodes {

	public static final Integer CODE_1 = 1;
	public static final Integer CODE_2 = 2;
	public static final Integer CODE_3 = 3;
	public static final Integer CODE_4 = 4;
	public static final Integer CODE_5 = 5;
	public static final Integer CODE_6 = 6;
	public static final Integer CODE_601 = 601;
	public static final Integer CODE_501 = 501;
	public static final Integer CODE_7 = 7;
	
	public static final Integer CODE_8 = 8;
	public static final Integer CODE_9 = 9;
	public static final Integer CODE_10 = 10;
	public static final Integer CODE_11 = 11;
	public static final Integer CODE_12 = 12;
	public static final Integer CODE_13 = 13;
	public static final Integer CODE_14 = 14;
	public static final Integer CODE_15 = 15;
	public static final Integer CODE_16 = 16;
	public static final Integer CODE_17 = 17;
	public static final Integer CODE_170 = 170;
	public static final Integer CODE_18 = 18;
	public static final Integer CODE_19 = 19;
	public static final Integer CODE_20 = 20;
	public static final Integer CODE_21 = 21;
	public static final Integer CODE_22 = 22;
	public static final Integer CODE_23 = 23;
	public static final Integer CODE_24 = 24;
	public static final Integer CODE_25 = 25;
	public static final Integer CODE_26 = 26;
	public static final Integer CODE_58 = 58;
	public static final Integer CODE_60 = 60;
	public static final Integer CODE_69 = 69;
	public static final Integer CODE_71 = 71;
	public static final Integer CODE_72 = 72;
	public static final Integer CODE_73 = 73;
	public static final Integer CODE_74 = 74;
	public static final Integer CODE_75 = 75;
	public static final Integer CODE_76 = 76;
	public static final Integer CODE_77 = 77;
	public static final Integer CODE_770 = 770;
	public static final Integer CODE_771 = 771;
	public static final Integer CODE_78 = 78;
	public static final Integer CODE_79 = 79;
	
	public static final Integer CODE_80 = 80;
	public static final Integer CODE_81 = 81;
}
