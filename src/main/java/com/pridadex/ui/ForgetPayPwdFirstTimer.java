package com.pridadex.ui;

import android.os.CountDownTimer;

import com.pridadex.R;

/**
 * Drives the get-code button countdown. Each tick records the remaining milliseconds on the
 * activity and shows whole seconds on the disabled button. onFinish re-enables the button with its
 * normal background and label.
 */
class ForgetPayPwdFirstTimer extends CountDownTimer
{
	final ForgetPayPwdFirstActivity activity;
	
	ForgetPayPwdFirstTimer(ForgetPayPwdFirstActivity aty, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = aty;
	}
	
	@Override
	public void onTick(long millisUntilFinished)
	{
		activity.remainingTime = millisUntilFinished;
		activity.getCodeButton.setEnabled(false);
		// Integer division truncates, so 4,999 ms reads as 4s.
		activity.getCodeButton.setText(millisUntilFinished / 1000 + "s后重新获取");
	}

	@Override
	public void onFinish()
	{
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton
				.setBackgroundResource(R.drawable.selector_bg_btn);
		activity.getCodeButton.setText(R.string.get_vecode);

	}
}
