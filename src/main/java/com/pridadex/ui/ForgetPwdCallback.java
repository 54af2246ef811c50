/*
 * Handles the reply to the password-reset request. On success it clears the stored password and
 * then sends the user to the login screen. Failures, server errors and expired sessions are shown
 * as messages.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;

class ForgetPwdCallback extends SessionCallback {

	final ForgetPwdSecondActivity activity;

	ForgetPwdCallback(ForgetPwdSecondActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, Object data, Object extra, Object obj) {
		if (ResultCodes.RESET_PASSWORD.equals(extra)) {
			activity.hideLoading();
			// Clearing the password before navigating means the password stored before the reset
			// is not kept.
			LoginStore.clearPassword(activity);
			activity.goToLogin();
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
