package com.pridadex.util.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the payment step: result parsing and the alert dialog.
 */
public class BaseHelper
{
	/**
	 * Parses str as a JSON object. Text that is not a JSON object gives an empty object, never
	 * null.
	 */
	public static JSONObject string2JSON(String str)
	{
		try
		{
			return new JSONObject(str);
		} catch (JSONException e)
		{
			return new JSONObject();
		}
	}

	/**
	 * Shows an alert with one OK button; okListener may be null.
	 */
	public static void showDialog(Activity context, String title, String msg,
			DialogInterface.OnClickListener okListener, int iconRes)
	{
		new AlertDialog.Builder(context).setIcon(iconRes).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, okListener).show();
	}
}
