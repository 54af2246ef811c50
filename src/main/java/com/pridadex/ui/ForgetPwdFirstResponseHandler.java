/*
 * Handles the first forget-login-password step. A code reply disables and greys the get-code
 * button, then starts a freshly created timer. A verify reply opens the second step with the
 * trimmed phone input as the "extra" value. The other callbacks toast a message or dismiss
 * loading.
 */
package com.pridadex.ui;

import android.content.Context;
import android.content.Intent;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;

class ForgetPwdFirstResponseHandler extends SessionCallback
{
	final ForgetPwdFirstActivity activity;
	ForgetPwdFirstResponseHandler(ForgetPwdFirstActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}
	
	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag,
			Object object)
	{
		// 重置密码获取验证码
		if (ResultCodes.FORGET_PWD_CODE.equals(requestFlag))
		{
			activity.dismissLoading();
			activity.getVecodeButton.setEnabled(false);
			activity.getVecodeButton
					.setBackgroundResource(R.drawable.shape_bg_btn_gray);
			// The timer is rebuilt before start is called on the timer field.
			activity.createTimer();
			activity.timer.start();
		}
		// 重置密码跳到下一页
		else if (ResultCodes.FORGET_PWD_VERIFY.equals(requestFlag))
		{
			activity.dismissLoading();
			
			Intent intent = new Intent(activity,
					ForgetPwdSecondActivity.class);
			// The phone is read from the input at reply time, not at request time.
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
