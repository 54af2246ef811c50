/*
 * Parses the JSON string carried by message code 2 and either passes its no_agree value to the
 * add-card activity or shows ret_msg in an alert dialog; every other code is ignored before the
 * base handler runs.
 */
package com.pridadex.ui;

import android.os.Handler;
import android.os.Message;

import com.pridadex.util.pay.BaseHelper;

import org.json.JSONObject;

class AddCardPayHandler extends Handler
{
	final AddCardDetailActivity activity;
	
	AddCardPayHandler(AddCardDetailActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// The cast runs for every message, so any message sent here must carry a String or null in
		// obj.
		String strRet = (String)msg.obj;
		switch (msg.what)
		{
			case 2:
				
					JSONObject obj = BaseHelper.string2JSON(strRet);
					
					String retCode = obj.optString("ret_code");
					String retMsg = obj.optString("ret_msg");
					String noAgree = obj.optString("no_agree");
					
					// Codes "0000" and "1800" take the same path; any other code, including an
					// absent one that optString turns into "", shows the dialog.
					if ("0000".equals(retCode))
					{
						activity.submitNoAgree(noAgree);
					} else if ("1800".equals(retCode))
					{
						activity.submitNoAgree(noAgree);
					} else
					{
						BaseHelper.showDialog(activity, "提示", retMsg, null,
								android.R.drawable.ic_dialog_alert);
					}
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
