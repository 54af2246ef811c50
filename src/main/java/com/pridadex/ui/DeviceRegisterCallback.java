/*
 * Receives replies for background account requests and branches on the request tag. Device
 * registration sets the registered flag and writes a log entry. A content-message reply is read
 * for its text. An account refresh stores the new UserAccount and broadcasts "refresh_money" so
 * that other screens can update.
 */
package com.pridadex.ui;

import com.pridadex.bean.UserAccount;
import com.pridadex.callback.ResponseCallback;
import com.pridadex.callback.ResultCodes;
import com.pridadex.util.BroadcastUtil;
import com.pridadex.util.DeviceUtil;
import com.pridadex.util.JsonUtil;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册等请求回调
 * 
 * 
 */
class DeviceRegisterCallback extends ResponseCallback {

	final FuyidaiApp app;

	DeviceRegisterCallback(FuyidaiApp app) {
		super();
		this.app = app;
	}

	@Override
	public void onSuccess(int code, Object json, Object extra, Object obj) {
		if (extra.equals(ResultCodes.REGISTER_DEVICE)) {
			DeviceUtil.setDeviceRegistered(app, true);
			app.logAlways("设备注册成功");
		} else if (ResultCodes.CONTENT_MESSAGE.equals(extra)) {
			try {
				JSONObject jsonObject = new JSONObject(json.toString());
				String msg = jsonObject.optString("content");
				ValidateUtil.isEmpty(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ResultCodes.ACCOUNT_REFRESH.equals(extra)) {
			JSONObject jsonObject = (JSONObject) json;

			try {
				// A null parse result leaves the stored account unchanged and sends no broadcast.
				UserAccount userAccount = JsonUtil.parseObject(jsonObject.getString("content"), UserAccount.class);
				if (userAccount != null) {
					app.setUserAccount(userAccount);
					BroadcastUtil.sendBroadcast(app, "refresh_money");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onRequestStart(Object extra) {
		// result is not used
		extra.equals(ResultCodes.REGISTER_DEVICE);
	}

	@Override
	public void onFailure(Object extra, String supportMsg) {
		// Only device-registration failures are logged; failures for other tags produce no output.
		if (extra.equals(ResultCodes.REGISTER_DEVICE)) {
			app.logAlways("REGIST_DEVICE ERROR");
		}
	}

	/**
	 * Server errors are ignored for every tag.
	 */
	@Override
	public void onServerError(Object extra, String errMsg) {

	}
}
