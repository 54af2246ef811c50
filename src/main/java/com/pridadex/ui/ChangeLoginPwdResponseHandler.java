/*
 * After a successful login-password change, dismisses loading, clears the stored password and
 * sends the user to the login screen. Failure and disabled replies toast their message, and
 * onFinish dismisses loading.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;

class ChangeLoginPwdResponseHandler extends SessionCallback
{
	final ChangeLoginPwdActivity activity;
	
	ChangeLoginPwdResponseHandler(ChangeLoginPwdActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}

	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag, Object object)
	{
		// 修改密码
		if (ResultCodes.CHANGE_LOGIN_PWD.equals(requestFlag))
		{
			activity.dismissLoading();
			LoginStore.clearPassword(activity);
			
			activity.goToLogin();
		}
	}
	
	@Override
	public void onFinish(Object requestFlag)
	{
		activity.dismissLoading();
	}
	
	@Override
	public void onFailure(Object requestFlag, String errorMessage)
	{
		activity.showToast(errorMessage);
	}

	@Override
	public void onError(Object requestFlag)
	{
		// Errors show the fixed login_error resource rather than a message from the reply.
		activity.showToastRes(R.string.login_error);
	}
	
	@Override
	public void onDisabled(Object requestFlag, String message)
	{
		activity.showToast(message);
	}
}
