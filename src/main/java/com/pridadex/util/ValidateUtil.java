package com.pridadex.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Input checks and date formatting. Times are epoch milliseconds held as text.
 */
public class ValidateUtil {
	/**
	 * CalendarDialog splits dates of this form at "-" into year, month and day.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * True for null and for text that is empty after trimming.
	 */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean isEmpty(TextView view) {
		return isEmpty(view.getText());
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * Login and pay passwords: 6 to 16 letters or digits.
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * A real name: at least two Chinese characters, with "·" allowed between name parts.
	 */
	public static boolean isTrueName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,}");
	}

	/**
	 * A 15-digit, or 18-character resident id; the last of 18 may be X.
	 */
	public static boolean isIdCardValid(String idCard) {
		return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/**
	 * Formats epoch milliseconds given as text. Empty or non-numeric text gives "".
	 */
	public static String formatDate(String millis, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * Parses a date in the given pattern to epoch milliseconds, or 0 when it does not parse.
	 * Single-digit months and days ("2014-3-5") are accepted.
	 */
	public static long parseTime(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Masks all but the last four digits of a card number.
	 */
	public static String formatCardNumber(String cardNum) {
		if (cardNum == null || cardNum.length() <= 4) {
			return cardNum;
		}
		return "**** **** **** " + cardNum.substring(cardNum.length() - 4);
	}
}
