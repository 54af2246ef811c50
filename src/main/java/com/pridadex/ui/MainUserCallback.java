/*
 * Session callback for MainActivity that turns two server replies into user-store updates. A
 * user-info reply replaces the stored user and refreshes the user info, while an account reply
 * stores the account, marks the user logged in and refreshes the account info. Each reply's JSON
 * is parsed from its "content" string into a bean, and a null bean changes nothing. Server errors,
 * failures and expired sessions are shown as toasts.
 */
package com.pridadex.ui;

import android.content.Context;
import android.content.Intent;

import com.pridadex.R;
import com.pridadex.bean.UserAccount;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MainUserCallback extends SessionCallback {
	
	final MainActivity activity;
	MainUserCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra) { 
		if(ResultCodes.USER_INFO.equals(tag)){
			JSONObject json = (JSONObject)data;
			try {
				UserBean bean = JsonUtil.parseObject(json.getString("content").toString(), UserBean.class);
				if(bean != null){
					// The store is cleared before the new user is set, so the user-info reply
					// starts from an empty store.
					activity.getUserStore().clear();
					activity.getUserStore().setUserBean(bean);
					activity.refreshUserInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(ResultCodes.USER_ACCOUNT.equals(tag)){
			// Only the account branch dismisses the progress dialog in onSuccess; the user-info
			// branch leaves it as it is.
			activity.dismissProgress();
			JSONObject json = (JSONObject)data;
			try {
				UserAccount bean = JsonUtil.parseObject(json.getString("content").toString(), UserAccount.class);
				if(bean != null){
					activity.getUserStore().setUserAccount(bean);
					activity.getUserStore().setLoggedIn(true);
					activity.refreshAccountInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestStart(Object tag) {
		activity.dismissProgress();
		// For a user-info tag this hook opens the login screen; for any other tag it only
		// dismisses the progress dialog.
		if(ResultCodes.USER_INFO.equals(tag)){
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}

	}

	@Override
	public void onServerError(Object tag, String msg) {
		activity.showToast(msg);
	}
	
	@Override
	public void onSessionExpired(Object tag) {
		activity.showToastRes(R.string.login_error);
	}

	@Override
	public void onFailure(Object tag, String msg) {
		activity.showToast(msg);
	}

}
