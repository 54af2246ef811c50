/*
 * On a successful pay-password change reply, dismisses loading, toasts success and closes the
 * screen. Failure and disabled replies toast their message, and onFinish dismisses loading.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;

class ChangePayPwdResponseHandler extends SessionCallback
{
	final ChangePayPwdActivity activity;
	
	ChangePayPwdResponseHandler(ChangePayPwdActivity aty, Context context)
	{
		super(context);
		activity = aty;
		
	}

	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag, Object object)
	{
		// 修改支付密码
		if (ResultCodes.CHANGE_PAY_PWD.equals(requestFlag))
		{
			activity.dismissLoading();
			activity.showToast("修改成功");
			
			activity.finish();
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
