/*
 * Handles the first forget-pay-password step. A code reply greys out and disables the get-code
 * button, then starts a newly created countdown. A verify reply opens the second step, passing the
 * trimmed phone input as the "extra" value. The other callbacks toast a message or dismiss
 * loading.
 */
package com.pridadex.ui;

import android.content.Context;
import android.content.Intent;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;

class ForgetPayPwdFirstResponseHandler extends SessionCallback
{
	final ForgetPayPwdFirstActivity activity;
	ForgetPayPwdFirstResponseHandler(ForgetPayPwdFirstActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}
	
	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag,
			Object object) {
		if (ResultCodes.FORGET_PAY_PWD_CODE.equals(requestFlag))
		{
			activity.dismissLoading();
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton
			.setBackgroundResource(R.drawable.shape_bg_btn_gray);
	
			// createTimer must run first because countDownTimer is read and started straight after
			// it.
			activity.createTimer();
			activity.countDownTimer.start();
		}
		
		else if (ResultCodes.FORGET_PAY_PWD_VERIFY.equals(requestFlag))
		{
			activity.dismissLoading();
			Intent intent = new Intent(activity,
					ForgetPayPwdSecondActivity.class);
			intent.putExtra("extra", activity.phoneInput.getText()
					.toString().trim());
			activity.startActivity(intent);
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
