package com.pridadex.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {

	/**
	 * Sends a broadcast with only the action set, e.g. "dologin" or "update_main".
	 */
	public static void sendBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
}
