/*
 * Countdown for the verification-code button. Each tick records the remaining time on the activity
 * and shows the whole seconds left. When it finishes, the button is re-enabled with its normal
 * background and label.
 */
package com.pridadex.ui;

import android.os.CountDownTimer;

import com.pridadex.R;

/**
 * 验证码计时器
 */
class VeCodeCountDownTimer extends CountDownTimer{
	final UserRegisterActivity activity;
	VeCodeCountDownTimer(UserRegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.remainingMillis = millisUntilFinished;
		activity.getCodeBtn.setEnabled(false);
		// Integer division truncates, so 59500 ms left shows as 59.
		activity.getCodeBtn.setText(millisUntilFinished / 1000 + "s后重新获取");
	}

	@Override
	public void onFinish() {
		activity.getCodeBtn.setEnabled(true);
		activity.getCodeBtn.setBackgroundResource(R.drawable.selector_bg_btn);
		activity.getCodeBtn.setText(R.string.get_vecode);
	}
}
