/*
 * Handles the auto-login reply on the start-up screen. A parsed user is stored and marked logged
 * in, and its id is saved through LoginStore, before the app moves on to the main screen. A JSON
 * error and onRequestStart also call gotoMain, but a null bean does not. Expired sessions and
 * failures are silent on this screen.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.bean.UserBean;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class StartUpCallback extends SessionCallback{
	final StartUpActivity activity;
	StartUpCallback(StartUpActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra) {
		if(ResultCodes.AUTO_LOGIN.equals(tag)){
			activity.dismissProgress();
			JSONObject json = (JSONObject)data;
			try {
				UserBean bean = JsonUtil.parseObject(json.getString("content").toString(), UserBean.class);
				if(bean != null){
					// Clearing first means nothing from a previous user remains alongside the new
					// bean.
					activity.getUserStore().clear();
					activity.getUserStore().setUserBean(bean);
					activity.getUserStore().setLoggedIn(true);
					LoginStore.saveUserId(activity, bean.getId());
					activity.gotoMain();
				}
			} catch (JSONException e) {
				// A malformed reply still moves on to the main screen, only without a logged-in
				// user.
				activity.gotoMain();
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onRequestStart(Object tag) {
		activity.dismissProgress();
		activity.gotoMain();
	}

	@Override
	public void onServerError(Object tag, String msg) {
		activity.showToast(msg);
	}

	@Override
	public void onSessionExpired(Object tag) {
		
	}

	@Override
	public void onFailure(Object tag, String msg) {
		
	}

}
