/*
 * When the reset-pay-password reply succeeds, dismisses loading, toasts success and calls the
 * activity's finishFlow. The other callbacks toast the message, or in onFinish dismiss loading.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;

class ForgetPayPwdSecondResponseHandler extends SessionCallback
{
	final ForgetPayPwdSecondActivity activity;
	ForgetPayPwdSecondResponseHandler(ForgetPayPwdSecondActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}
	
	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag,
			Object object) {
		// 修改支付密码
		if (ResultCodes.RESET_PAY_PWD.equals(requestFlag))
		{
			activity.dismissLoading();
			activity.showToast("修改成功");
			
			activity.finishFlow();
		}
	}
	
	@Override
	public void onFinish(Object requestFlag) {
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
		activity.showToastRes(R.string.login_error);
	}
	
	@Override
	public void onDisabled(Object requestFlag, String message)
	{
		activity.showToast(message);
	}
}
