/*
 * Merchant registration form. The get-code listener calls requestSmsCode, which sends the phone
 * number with type 3, and the submit listener calls register, which sends the phone and the SMS
 * code to verifySmsCode. Both replies go to one callback. A 60-second VeCodeCountDownTimer limits
 * code requests. Its state outlives the page: onDestroy stores the remaining time and the time of
 * destruction in FuyidaiApp.savedTimes, and resumeTimer restarts the countdown from them when the
 * page is created again.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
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

/**
 * 商家注册页面
 */
public class UserRegisterActivity extends BaseFragmentActivity {

	public static UserRegisterActivity instance = null;
	
	EditText phoneInput, codeInput, pwdInput, confirmPwdInput;
	
	/**
	 * 是否同意《服务协议》的勾选框
	 */
	CheckBox agreeCheckBox;

	TextView agreeText;
	
	Button registerBtn, getCodeBtn;
	
	/**
	 * 获取验证码的计数器
	 */
	CountDownTimer countDownTimer;
	
	int retryInterval = 1000;
	
	/**
	 * Keys into FuyidaiApp.savedTimes: the first holds remainingMillis, the second the wall-clock
	 * time when the page was destroyed.
	 */
	private final String registerTimeKey = "registertime", registerCTimeKey = "registerctime";
	
	/**
	 * Stored under registerTimeKey in onDestroy and read back by resumeTimer as the countdown that
	 * was left.
	 */
	long remainingMillis = 0l;
	
	SessionCallback callback = new UserRegisterCallback(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.user_register);
		setBackEnabled(false);

		bindViews();
		setListeners();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		setTitleRes(R.string.user_register);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void bindViews() {
		// Both result codes are registered before any request can be sent.
		callback.register(ResultCodes.RESULT_CODE_USER_REGISTER);
		callback.register(ResultCodes.RESULT_GET_REGISTER_VALID_CODE);
		
		phoneInput = (EditText) findViewById(R.id.register_phone);
		codeInput = (EditText) findViewById(R.id.register_code);
		pwdInput = (EditText) findViewById(R.id.set_login_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.comfirm_pwd);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_register);
		agreeText = (TextView) findViewById(R.id.agree_register);
		
		registerBtn = (Button) findViewById(R.id.btn_register);
		getCodeBtn = (Button) findViewById(R.id.get_vecode);
	}

	public void setListeners() {
		registerBtn.setOnClickListener(new UserRegisterSubmitListener(this));
		
		// createTimer gives a default, unstarted 60 s timer. resumeTimer may replace it with a
		// shorter one that is already running.
		createTimer();
		resumeTimer();
		
		getCodeBtn.setOnClickListener(new UserRegisterGetCodeListener(this));
	}

	final void createTimer() {
		countDownTimer = new VeCodeCountDownTimer(this, 60000L, 1000L);
	}
	
	/**
	 * 退出页面时，保存了计时时间，重启注册页时恢复时间
	 */
	private void resumeTimer() {
		if (FuyidaiApp.savedTimes != null && FuyidaiApp.savedTimes.size() > 0 && FuyidaiApp.savedTimes.get(registerTimeKey) != null 
			&& FuyidaiApp.savedTimes.get(registerCTimeKey) != null) {
			
			// A negative value means time is still left. For example, saving 40000 ms left at time
			// 100000 and returning at 115000 gives 115000-100000-40000 = -25000, so 25 s remain.
			// If 45 s have passed the result is +5000 and no timer restarts.
			long elapsed = System.currentTimeMillis() - FuyidaiApp.savedTimes.get(registerCTimeKey) - FuyidaiApp.savedTimes.get(registerTimeKey);
			
			// Both entries are removed, so the same saved countdown is never resumed twice.
			FuyidaiApp.savedTimes.remove(registerCTimeKey);
			FuyidaiApp.savedTimes.remove(registerTimeKey);
			
			if (elapsed < 0) {
				countDownTimer = new VeCodeCountDownTimer(this, Math.abs(elapsed), 1000L);
				countDownTimer.start();
			}
		}
	}
	
	final void register() {
		showProgress();
		JSONObject json = new JSONObject();
		try {
			json.put("phone", phoneInput.getText().toString().trim());
			json.put("sms", codeInput.getText().toString().trim());
			// Only the phone number and SMS code are sent. The password fields are not read here.
			RequestManager.getInstance().verifySmsCode(ResultCodes.RESULT_CODE_USER_REGISTER, callback, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	final void requestSmsCode() {
		// Only an empty phone field is rejected. The number's format is not checked here.
		if (ValidateUtil.isEmpty(phoneInput)) {
			showToast(R.string.please_input_phone);
		} else {
			showProgress();
			JSONObject json = new JSONObject();
			try {
				json.put("phone", phoneInput.getText().toString().trim());
				json.put("type", 3);
				RequestManager.getInstance().sendSmsCode(ResultCodes.RESULT_GET_REGISTER_VALID_CODE, callback, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 跳转到《服务协议》页
	 */
	final void openDetail() {
		startActivity(new Intent(UserRegisterActivity.this, UserRegisterDetailActivity.class));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		switch (item.getItemId()) { // Handle item selection
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
	
	@Override
	protected void onDestroy() {
		RequestManager.getInstance().removeListener(callback);
		if (instance == this) {
			instance = null;
		}
		
		// 退出页面时保存计时时间
		if (FuyidaiApp.savedTimes == null) {
			FuyidaiApp.savedTimes = new HashMap<String, Long>();
		}
		FuyidaiApp.savedTimes.put(registerTimeKey, remainingMillis);
		FuyidaiApp.savedTimes.put(registerCTimeKey, System.currentTimeMillis());
		
		if (countDownTimer != null) {
			// Cancelling stops further ticks from reaching a destroyed page.
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
}
