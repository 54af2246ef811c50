/*
 * Drives the countdown on the verification-code button of the forget-password screen. Each tick
 * disables the button, shows the remaining seconds and saves the remaining time on the activity.
 * When the countdown finishes, the button is re-enabled with its normal background and label.
 */
package com.pridadex.ui;

import android.os.CountDownTimer;

import com.pridadex.R;

class ForgetPwdTimer extends CountDownTimer {

	final ForgetPwdFirstActivity activity;

	ForgetPwdTimer(ForgetPwdFirstActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The remaining time is kept on the activity so it can be read outside this timer.
		activity.savedTime = millisUntilFinished;
		activity.getVecodeButton.setEnabled(false);

		// Integer division drops the fraction, so 59500 ms shows as "59s后重新获取".
		activity.getVecodeButton.setText(millisUntilFinished / 1000 + "s"
				+ "后重新获取");
	}

	@Override
	public void onFinish() {
		activity.getVecodeButton.setEnabled(true);
		activity.getVecodeButton
				.setBackgroundResource(R.drawable.selector_bg_btn);
		activity.getVecodeButton.setText(R.string.get_vecode);
	}
}
