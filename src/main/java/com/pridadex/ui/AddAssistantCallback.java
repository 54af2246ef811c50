/*
 * Handles the reply to the add-assistant request. A successful reply that parses into a shop
 * manager opens the assistant list with that manager and closes the adding screen. Failures,
 * server errors and expired sessions are shown as messages on the activity.
 */
package com.pridadex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pridadex.R;
import com.pridadex.bean.ShopManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AddAssistantCallback extends SessionCallback {

	final AddAssistantActivity activity;

	AddAssistantCallback(AddAssistantActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, Object data, Object extra, Object obj) {
		// Only replies tagged ADD_ASSISTANT are handled here; replies with any other tag are
		// ignored.
		if (ResultCodes.ADD_ASSISTANT.equals(extra)) {
			activity.hideLoading();
			JSONObject jsonObject = (JSONObject) data;

			try {

				// The "content" field holds a JSON string that is parsed again into a ShopManager.
				// If the field is missing, a JSONException is thrown; it is only printed, and the
				// screen stays open.
				ShopManager manager = JsonUtil.parseObject(jsonObject
						.getString("content"), ShopManager.class);
				// When parsing returns null, nothing further happens and no message is shown.
				if (manager != null) {
					Intent intent = new Intent(activity,
							AssistantListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
					bundle.putParcelable("shopManager", manager);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestStart(Object extra) {
		activity.hideLoading();
	}

	@Override
	public void onServerError(Object extra, String errMsg) {
		activity.showMessage(errMsg);
	}

	@Override
	public void onSessionExpired(Object extra) {
		activity.showMessageRes(R.string.login_error);
	}

	@Override
	public void onFailure(Object extra, String errMsg) {
		activity.showMessage(errMsg);
	}

}
