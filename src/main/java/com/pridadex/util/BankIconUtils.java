package com.pridadex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BankIconUtils {

	/**
	 * Returns the bank icon with its bounds set, ready for setCompoundDrawables, or null for 0 (no
	 * matching bank).
	 */
	public static Drawable getBankIcon(Context context, int drawableRes) {
		if (drawableRes == 0) {
			return null;
		}
		Drawable icon = context.getResources().getDrawable(drawableRes);
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		return icon;
	}

	/**
	 * Current time in milliseconds, for log lines.
	 */
	public static String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis());
	}
}
