/*
 * Second step of resetting the pay password. It reads the login name from the "extra" intent
 * extra, checks the new pay password and its confirmation, and sends loginName and payPwd through
 * RequestManager.resetPayPwd. ForgetPayPwdSecondResponseHandler is registered for RESET_PAY_PWD.
 * finishFlow closes the first step and then this one.
 */
package com.pridadex.ui;

import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPayPwdSecondActivity extends BaseFragmentActivity implements View.OnClickListener {
	Button submitButton;
	EditText pwdInput;
	EditText confirmInput;
	String loginName;
	
	SessionCallback requestCallback = new ForgetPayPwdSecondResponseHandler(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.forget_pwd_two);
		setMenuVisible(false);
		
		initViews();
		initListeners();
	}
	
	public void initViews() {
		setTitleRes(R.string.find_payPwd);
		
		submitButton = (Button) findViewById(R.id.btn_submit);
		pwdInput = (EditText) findViewById(R.id.set_pwd);
		confirmInput = (EditText) findViewById(R.id.confirm_pwd);
		submitButton.setOnClickListener(this);
		
		// This is null when the intent has no "extra". org.json's put with a null value removes
		// the key, so the request would then carry no loginName.
		loginName = this.getIntent().getStringExtra("extra");
	}
	
	public void initListeners() {
		requestCallback.register(ResultCodes.RESET_PAY_PWD);
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		
		setTitleRes(R.string.forget_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The order is: both fields must be non-empty, then the password rule, then an exact,
	 * untrimmed match. The first failure shows its toast and stops.
	 */
	private void submit() {
		if (ValidateUtil.isEmpty(pwdInput)) {
			showToast(R.string.please_input_pwd);
			return;
		}
		
		if (ValidateUtil.isEmpty(confirmInput)) {
			showToast(R.string.please_input_confirm_pwd);
			return;
		}
		
		if (!ValidateUtil.isValidPassword(pwdInput.getText().toString())) {
			showToast(R.string.passwd_error);
			return;
		}
		
		if (!pwdInput.getText().toString().equals(confirmInput.getText()
				.toString())) {
			showToast(R.string.passwd_not_macth);
			return;
		}
		
		showLoading();
		JSONObject param = new JSONObject();
		try {
			param.put("loginName", loginName);
			param.put("payPwd", pwdInput.getText().toString());
			RequestManager.getInstance().resetPayPwd(ResultCodes.RESET_PAY_PWD, requestCallback, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	final void finishFlow() {
		// The first step's onDestroy nulls its reference, so this check skips a screen that is
		// already gone.
		if (ForgetPayPwdFirstActivity.activityInstance != null) {
			ForgetPayPwdFirstActivity.activityInstance.finish();
		}
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// This screen keeps no static instance, so only the handler is removed.
		RequestManager.getInstance().removeListener(requestCallback);		
		super.onDestroy();
	}
}
