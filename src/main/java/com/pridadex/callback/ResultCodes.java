/*
 * Holds the integer codes that tag requests and their replies. The CODE_ constants give raw
 * values, and the named constants further down point at them, several through another name, so
 * pairs such as SEND_VE_CODE and RESULT_GET_REGISTER_VALID_CODE are the same Integer object. The
 * values are boxed Integers, so compare them with equals or after unboxing: codes above 127, such
 * as 501, are outside the Integer cache, and a freshly boxed 501 is not == CODE_501.
 */
package com.pridadex.callback;

public interface ResultCodes {

	/**
	 * Raw values; code reads them through the named constants below.
	 */
	public static final Integer CODE_1 = 1;
	public static final Integer CODE_2 = 2;
	public static final Integer CODE_3 = 3;
	public static final Integer CODE_4 = 4;
	public static final Integer CODE_5 = 5;
	public static final Integer CODE_6 = 6;
	/**
	 * Codes only have to differ from one another, not follow in order, so 601 and 501 sit among
	 * the single-digit codes.
	 */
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

	// Names used by the screens. A sender and the handler of its reply must use the same value,
	// and screens alive at the same time must not share one.
	public static final Integer LOGIN = CODE_1;
	public static final Integer VERIFY = CODE_2;
	public static final Integer FORGET_PWD_CODE = CODE_5;
	public static final Integer FORGET_PWD_VERIFY = CODE_6;
	public static final Integer RESET_PASSWORD = CODE_9;
	public static final Integer REGISTER_DEVICE = CODE_58;
	public static final Integer CONTENT_MESSAGE = CODE_60;
	public static final Integer ACCOUNT_INFO = CODE_75;
	public static final Integer ACCOUNT_REFRESH = CODE_770;
	public static final Integer SCAN_VERIFY = CODE_81;

	public static final Integer RESULT_GET_REGISTER_VALID_CODE = CODE_3;
	/**
	 * These are aliases of one value: SEND_VE_CODE is 3, so a check against either name matches a
	 * reply sent under the other.
	 */
	public static final Integer SEND_VE_CODE = RESULT_GET_REGISTER_VALID_CODE;
	public static final Integer RESULT_CODE_USER_REGISTER = CODE_4;
	public static final Integer CHECK_REGISTER = RESULT_CODE_USER_REGISTER;
	public static final Integer REGISTER_SHOP = CODE_7;
	public static final Integer REGISTER = REGISTER_SHOP;
	/**
	 * INDUSTRY_LIST and GET_SHOP_CATS (8), SHOP_CATEGORIES (10) and SHOP_CATEGORY (11) are three
	 * distinct values, so a handler must check the one its sender used.
	 */
	public static final Integer INDUSTRY_LIST = CODE_8;
	public static final Integer GET_SHOP_CATS = INDUSTRY_LIST;
	public static final Integer SHOP_CATEGORIES = CODE_10;
	public static final Integer RESULT_CODE_FOR_GET_SHOP_CAT_LIST = CODE_11;
	public static final Integer SHOP_CATEGORY = RESULT_CODE_FOR_GET_SHOP_CAT_LIST;
	public static final Integer AUTO_LOGIN = CODE_12;
	public static final Integer GET_USER_INFO = CODE_13;
	public static final Integer MODIFY_SHOP_INFO = CODE_14;
	public static final Integer CHANGE_LOGIN_PWD = CODE_15;
	public static final Integer CHANGE_PAY_PWD = CODE_16;
	public static final Integer RESET_PAY_PWD = CODE_18;
	/**
	 * SEND_SMS_CODE and FORGET_PAY_PWD_CODE share 501, and VERIFY_SMS_CODE and
	 * FORGET_PAY_PWD_VERIFY share 601, so replies to these pairs cannot be told apart by code
	 * alone.
	 */
	public static final Integer SEND_SMS_CODE = CODE_501;
	public static final Integer FORGET_PAY_PWD_CODE = SEND_SMS_CODE;
	public static final Integer VERIFY_SMS_CODE = CODE_601;
	public static final Integer FORGET_PAY_PWD_VERIFY = VERIFY_SMS_CODE;
	public static final Integer ASSISTANT_LIST = CODE_19;
	public static final Integer GET_ASSISTANTS = ASSISTANT_LIST;
	public static final Integer ADD_ASSISTANT = CODE_20;
	// The card register reply (sent as BIND_CARD) carries the pay order for the pay step; the card
	// queries (CARD_INFO, CARD_STATUS) return the bound card.
	public static final Integer BIND_CARD = CODE_17;
	public static final Integer GET_CARD_BIN = BIND_CARD;
	public static final Integer SAVE_CARD = CODE_170;
	/**
	 * CARD_INFO and CARD_STATUS both resolve to 170 through SAVE_CARD, so a check for one also
	 * matches the other.
	 */
	public static final Integer CARD_INFO = SAVE_CARD;
	public static final Integer CARD_STATUS = SAVE_CARD;
	public static final Integer CARD_AGREEMENT = CODE_21;
	/**
	 * SUBMIT_NO_AGREE is CARD_AGREEMENT, value 21.
	 */
	public static final Integer SUBMIT_NO_AGREE = CARD_AGREEMENT;
	public static final Integer SHOP_CARD = CODE_22;
	public static final Integer WITHDRAW_SUMMARY = CODE_23;
	public static final Integer WITHDRAW_RECORDS = CODE_24;
	public static final Integer BILL_QUERY = CODE_25;
	public static final Integer BILL_DETAIL = CODE_80;
	/**
	 * USER_INFO aliases MAIN_USER (76) and USER_ACCOUNT aliases MAIN_REFRESH (771);
	 * ACCOUNT_REFRESH is 770, one below it, and is a separate value.
	 */
	public static final Integer MAIN_USER = CODE_76;
	public static final Integer USER_INFO = MAIN_USER;
	public static final Integer MAIN_REFRESH = CODE_771;
	public static final Integer USER_ACCOUNT = MAIN_REFRESH;
	/**
	 * This last group maps straight to raw codes 69 and 71 to 74, with no aliases.
	 */
	public static final Integer SETTLE_ORDER = CODE_69;
	public static final Integer OFFLINE_PAY_ORDER = CODE_71;
	public static final Integer WITHDRAW_INFO = CODE_72;
	public static final Integer BANK_BRANCHES = CODE_73;
	public static final Integer SUBMIT_WITHDRAW = CODE_74;
}
