/*
 * First step of resetting the pay password. The user requests an SMS code for a phone number, then
 * submits the number with the code for verification. ForgetPayPwdFirstResponseHandler, registered
 * for both SEND_SMS_CODE and VERIFY_SMS_CODE, receives the replies. A countdown saved in the
 * shared FuyidaiApp.savedTimes map on destroy is resumed on the next create if time is left.
 * activityInstance lets the second step close this one.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPayPwdFirstActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	public static ForgetPayPwdFirstActivity activityInstance;
	
	Button nextButton;
	Button getCodeButton;
	EditText phoneInput;
	EditText codeInput;
	CountDownTimer countDownTimer;
	/**
	 * Milliseconds of countdown still left. It starts at 0 and is written into savedTimes on
	 * destroy.
	 */
	long remainingTime = 0L;
	
	/**
	 * Keys in the shared FuyidaiApp.savedTimes map. "paytime" holds remainingTime at destroy, and
	 * "payctime" holds the wall-clock time at destroy.
	 */
	private final String payTimeKey = "paytime";
	private final String payCTimeKey = "payctime";
	
	SessionCallback requestCallback = new ForgetPayPwdFirstResponseHandler(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
		
		setContentView(R.layout.forget_pwd_one);
		setMenuVisible(false);
		
		initViews();
		initListeners();
		
	}
	
	public void initViews() {
		setTitleRes(R.string.forget_pwd);
		
		nextButton = (Button) findViewById(R.id.btn_next);
		getCodeButton = (Button) findViewById(R.id.get_vecode);
		phoneInput = (EditText) findViewById(R.id.input_telephone);
		codeInput = (EditText) findViewById(R.id.input_vecode);
		
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

	}

	public void initListeners() {
		requestCallback.register(ResultCodes.SEND_SMS_CODE);
		requestCallback.register(ResultCodes.VERIFY_SMS_CODE);
		
		// createTimer must run first: restoreTimer may replace that timer with a resend timer and
		// start it. The timer made here is not started in this file.
		createTimer();
		restoreTimer();
	}
	final void createTimer() {
		// Runs for 60 * 1000 ms, ticking every 1000 ms.
		countDownTimer = new ForgetPayPwdFirstTimer(this, 60 * 1000, 1000);
	}
	// Resumes a countdown saved by onDestroy if it has not run out yet
	private void restoreTimer() {
		// Resumes only when both keys are present.
		if (FuyidaiApp.savedTimes != null && FuyidaiApp.savedTimes.size() > 0
				&& FuyidaiApp.savedTimes.get(payTimeKey) != null
				&& FuyidaiApp.savedTimes.get(payCTimeKey) != null) {
			// diffTime equals now minus the saved clock time minus the saved remaining time. For
			// example, 45000 ms left saved at T and a restore at T+20000 gives -25000, so 25000 ms
			// resume. A restore at T+50000 gives 5000, so nothing resumes.
			long diffTime = System.currentTimeMillis()
					- FuyidaiApp.savedTimes.get(payCTimeKey)
					- FuyidaiApp.savedTimes.get(payTimeKey);
			// Both entries are removed whether or not a countdown resumes, so a saved state is
			// used at most once.
			FuyidaiApp.savedTimes.remove(payCTimeKey);
			FuyidaiApp.savedTimes.remove(payTimeKey);
			if (diffTime < 0) {
				countDownTimer = new ForgetPayPwdFirstResendTimer(this, Math.abs(diffTime), 1000);
				countDownTimer.start();
			}
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_vecode:
			requestSmsCode();
			break;
		case R.id.btn_next:
			submitVerify();
			break;

		default:
			break;
		}
	}

	private void requestSmsCode() {
		if (ValidateUtil.isEmpty(phoneInput)) {
			showToast(R.string.please_input_phone);
			return;
		}

		showLoading();
		JSONObject param = new JSONObject();
		try {
			// The phone number is trimmed before sending, here and in submitVerify.
			param.put("phone", phoneInput.getText().toString().trim());
			param.put("type", 4);
			RequestManager.getInstance().sendSmsCode(ResultCodes.SEND_SMS_CODE, requestCallback, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void submitVerify() {
		if (ValidateUtil.isEmpty(phoneInput)) {
			showToast(R.string.please_input_phone);
			return;
		}
		
		if (ValidateUtil.isEmpty(codeInput)) {
			showToast(R.string.ve_code);
			return;
		}
		
		showLoading();
		JSONObject param = new JSONObject();
		try {
			param.put("phone", phoneInput.getText().toString().trim());
			param.put("sms", codeInput.getText().toString().trim());
			RequestManager.getInstance().verifySmsCode(ResultCodes.VERIFY_SMS_CODE, requestCallback, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes only this step.
		if (item.getItemId() == android.R.id.home) {			
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		RequestManager.getInstance().removeListener(requestCallback);
		if (activityInstance == this) {
			activityInstance = null;
		}
		if (FuyidaiApp.savedTimes == null) {
			// The shared map is created the first time any instance is destroyed.
			FuyidaiApp.savedTimes = new HashMap<String, Long>();
		}
		// Saved on every destroy. With remainingTime at 0, the difference on restore is never
		// negative, so no countdown resumes.
		FuyidaiApp.savedTimes.put(payTimeKey, remainingTime);
		FuyidaiApp.savedTimes.put(payCTimeKey, System.currentTimeMillis());
		// cancel stops further ticks, and nulling the field drops the timer.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
