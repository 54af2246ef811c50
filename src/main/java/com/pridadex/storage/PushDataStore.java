/*
 * Replaces the stored push values with appid, channelId, token and selfId from the given JSON.
 * optString stores "" for any of these keys that is absent, and a null context or object leaves
 * the store untouched.
 */
package com.pridadex.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 *  <P>保存推送信息</P>
 */
public class PushDataStore {

	public static void savePushData(Context context, JSONObject jsonObject) {
		if (context == null || jsonObject == null)
			return;

		String appId = jsonObject.optString("appid");
		String channelId = jsonObject.optString("channelId");
		String token = jsonObject.optString("token");
		String selfId = jsonObject.optString("selfId");

		SharedPreferences pref = context.getSharedPreferences("push_data",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The first commit erases every earlier key, so after the second commit only these four
		// values remain.
		editor.clear().commit();

		editor.putString("appid", appId);
		editor.putString("channelId", channelId);
		editor.putString("token", token);
		editor.putString("selfId", selfId);
		editor.commit();
	}

}
