/*
 * Drives a two-step login. A LOGIN reply carrying a user resets the app session, stores the user
 * and the entered credentials, and then requests session info. The following ACCOUNT_INFO reply
 * stores the account, sets the reset flag, returns RESULT_OK, broadcasts the login and closes the
 * login screen. Failures, server errors and expired sessions are shown as messages.
 */
package com.pridadex.ui;

import android.app.Activity;
import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.UserAccount;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求回调
 * 
 * 
 */
class LoginCallback extends SessionCallback {

	final LoginActivity activity;

	LoginCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, Object json, Object extra, Object obj) {

		if (ResultCodes.LOGIN.equals(extra)) {
			JSONObject jsonObject = (JSONObject) json;
			try {
				UserBean user = JsonUtil.parseObject(jsonObject.getString("content"), UserBean.class);
				// A null user, or a missing "content" field, stops the flow here, so no
				// session-info request is made.
				if (user != null) {

					activity.getApp().resetSession();
					activity.getApp().setUserBean(user);
					// The phone number and password are saved trimmed of surrounding spaces,
					// together with the user id taken from the server reply.
					LoginStore.saveLogin(activity, activity.phoneInput
							.getText().toString().trim(), activity.pwdInput
							.getText().toString().trim(), user.getId());
					activity.requestSessionInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ResultCodes.ACCOUNT_INFO.equals(extra)) {
			// The loading indicator is hidden only here, after the second reply; it is not hidden
			// after the LOGIN reply.
			activity.hideLoading();
			JSONObject jsonObject = (JSONObject) json;

			try {
				UserAccount userAccount = JsonUtil.parseObject(jsonObject.getString("content"), UserAccount.class);
				if (userAccount != null) {
					activity.getApp().setUserAccount(userAccount);
					activity.getApp().setResetFlag(true);
					// The result is set before finish() so that the calling screen receives
					// RESULT_OK.
					activity.setResult(Activity.RESULT_OK);
					activity.sendLoginBroadcast();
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
	public void onFailure(Object extra, String errMsg) {
		activity.showMessage(errMsg);
	}

	@Override
	public void onSessionExpired(Object extra) {
		activity.showMessageRes(R.string.login_error);
	}

	@Override
	public void onServerError(Object extra, String errMsg) {
		activity.showMessage(errMsg);
	}
}
