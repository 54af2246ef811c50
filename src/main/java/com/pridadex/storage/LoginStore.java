/*
 * Keeps login details and two flags in the private "login_info" preferences file. saveLogin and
 * saveUserId write values, getLoginInfo and getUserId read them back with "" for any key never
 * saved, and clearPassword removes only the password. Each writer uses commit, which writes
 * synchronously and returns whether the write succeeded.
 */
package com.pridadex.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStore {

	public static final JSONObject getLoginInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		// Keys that were never saved or have been cleared come back as "", so callers see empty
		// strings rather than missing fields.
		String name = pre.getString("username", "");
		String password = pre.getString("password", "");
		String userId = pre.getString("userId", "");
		JSONObject json = new JSONObject();
		try {
			json.put("username", name);
			json.put("password", password);
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
			// If a put fails, the method returns null instead of a partial object.
			json = null;
		}

		return json;
	}

	public static final boolean saveLogin(Context context, String name,
			String password, String userId) {
		SharedPreferences pre = context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putString("username", name);
		editor.putString("password", password);
		editor.putString("userId", userId);
		// Saving credentials also switches auto_login on, undoing any earlier setAutoLogin(false).
		editor.putBoolean("auto_login", true);

		return editor.commit();
	}

	public static final boolean isAutoLogin(Context context) {
		SharedPreferences pre = context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		// The default is true, so before anything is saved this already reports auto login.
		return pre.getBoolean("auto_login", true);
	}

	public static final boolean setAutoLogin(Context context, boolean value) {
		SharedPreferences pre = context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putBoolean("auto_login", value);

		return editor.commit();
	}
	
	public static final boolean saveUserId(Context context, String userId) {
		SharedPreferences preferences = context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("userId", userId);
		// Saving a user id alone also re-enables auto_login, but username and password are left as
		// they were.
		editor.putBoolean("auto_login", true);

		return editor.commit();
	}
	

	public static String getUserId(Context context){
        SharedPreferences pref = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return pref.getString("userId", "");
	}
	
	
	public static void clearPassword(Context context) {
		SharedPreferences pre = context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		Editor editor = pre.edit();
		// Only the password key is removed; username, userId and auto_login stay, so getLoginInfo
		// then returns "" as the password.
		editor.remove("password");
		editor.commit();
	}
	

	public static final boolean isDatabaseInitialized(Context context) {
		// This flag lives in the same login_info file and reads false until
		// markDatabaseInitialized has run.
		return context.getSharedPreferences("login_info",
				Context.MODE_PRIVATE).getBoolean("database_initialized",
				false);
	}

	public static final void markDatabaseInitialized(Context context) {
		context.getSharedPreferences("login_info", Context.MODE_PRIVATE)
				.edit().putBoolean("database_initialized", true).commit();
	}
}
