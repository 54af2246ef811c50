/*
 * Passes tagged messages straight to android.util.Log at verbose, info or error level.
 */
package com.sylerix.netEngine.pal;

import android.util.Log;

public class PalLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
