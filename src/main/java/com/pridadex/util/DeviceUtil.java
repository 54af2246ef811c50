/*
 * Reads and writes two boolean flags in the private "device_info" preferences, reopening them on
 * every call; commit writes each change before it returns.
 */
package com.pridadex.util;

import android.content.Context;

/**
 * Device flags for push, kept in the "device_info" preferences.
 */
public class DeviceUtil {

	public static void setDeviceRegistered(Context context, boolean registered) {
		context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit()
				.putBoolean("device_registered", registered).commit();
	}

	public static boolean isPushBound(Context context) {
		// False until setPushBound has stored a value.
		return context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
				.getBoolean("push_bound", false);
	}

	public static void setPushBound(Context context, boolean bound) {
		context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit()
				.putBoolean("push_bound", bound).commit();
	}
}
