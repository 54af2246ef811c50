/*
 * Checks ValidateUtil's format checks against valid and invalid samples, and checks that its date
 * parsing and formatting agree.
 */
package com.pridadex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

	@Test
	public void phonePasswordNameAndIdFormats() {
		assertTrue(ValidateUtil.isPhone("13800000001"));
		// A leading 2 and a ten-digit number are both refused.
		assertFalse(ValidateUtil.isPhone("23800000001"));
		assertFalse(ValidateUtil.isPhone("1380000000"));

		assertTrue(ValidateUtil.isValidPassword("abc123"));
		// Six characters pass, while five characters, or six with a space, fail.
		assertFalse(ValidateUtil.isValidPassword("abc12"));
		assertFalse(ValidateUtil.isValidPassword("abc 123"));

		assertTrue(ValidateUtil.isTrueName("张三"));
		assertFalse(ValidateUtil.isTrueName("张"));
		assertFalse(ValidateUtil.isTrueName("Zhang San"));

		assertTrue(ValidateUtil.isIdCardValid("11010519491231002X"));
		// The 18-character form ending in X and the 15-digit form pass; 16 digits fail.
		assertTrue(ValidateUtil.isIdCardValid("110105491231002"));
		assertFalse(ValidateUtil.isIdCardValid("1101051949123100"));
	}

	@Test
	public void datesRoundTripAndCompare() {
		long start = ValidateUtil.parseTime("2014-3-5", ValidateUtil.DATE_FORMAT);
		// Parsing accepts an unpadded date and formatting writes it back zero-padded; empty input
		// gives empty output.
		assertEquals("2014-03-05", ValidateUtil.formatDate(String.valueOf(start), ValidateUtil.DATE_FORMAT));
		assertTrue(ValidateUtil.parseTime("2014-03-10", ValidateUtil.DATE_FORMAT) > start);
		assertEquals("", ValidateUtil.formatDate("", ValidateUtil.DATE_FORMAT));
	}
}
