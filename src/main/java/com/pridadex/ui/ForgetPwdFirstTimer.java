/*
 * Counts down the wait before another reset code can be requested. Each tick stores the remaining
 * milliseconds in the activity's savedTime and shows whole seconds on the disabled button.
 * onFinish re-enables it with its normal background and label.
 */
package com.pridadex.ui;

import android.os.CountDownTimer;

import com.pridadex.R;

class ForgetPwdFirstTimer extends CountDownTimer
{
	final ForgetPwdFirstActivity activity;
	
	ForgetPwdFirstTimer(ForgetPwdFirstActivity aty, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = aty;
	}
	
	@Override
	public void onTick(long millisUntilFinished)
	{
		activity.savedTime = millisUntilFinished;
		activity.getVecodeButton.setEnabled(false);
		// Integer division truncates, so 30,900 ms shows as 30s.
		activity.getVecodeButton.setText(millisUntilFinished / 1000 + "s后重新获取");
	}

	@Override
	public void onFinish()
	{
		activity.getVecodeButton.setEnabled(true);
		activity.getVecodeButton
				.setBackgroundResource(R.drawable.selector_bg_btn);
		activity.getVecodeButton.setText(R.string.get_vecode);

	}
}
