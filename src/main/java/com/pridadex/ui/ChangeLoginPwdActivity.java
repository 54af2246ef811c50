/*
 * Form that changes the login password. submit checks the fields and, if they pass, sends the user
 * id with the old and new passwords through RequestManager.changeLoginPwd.
 * ChangeLoginPwdResponseHandler, registered for CHANGE_LOGIN_PWD in initListeners, receives the
 * reply. goToLogin brings LoginActivity back and finishes this screen.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPwdActivity extends BaseFragmentActivity{
	public static ChangeLoginPwdActivity activityInstance;
	
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	
	Button submitButton;
	Button cancelButton;
	
	SessionCallback requestCallback = new ChangeLoginPwdResponseHandler(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityInstance = this;
		setContentView(R.layout.change_login_pwd);
		
		initViews();
		initListeners();
	}
	
	public void initViews() {
		oldPwdInput = (EditText) findViewById(R.id.old_pwd);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.confirm_pwd);
		
		submitButton = (Button) findViewById(R.id.sure_submit);
		cancelButton = (Button) findViewById(R.id.cancel_submit);
	}
	
	public void initListeners() {
		requestCallback.register(ResultCodes.CHANGE_LOGIN_PWD);
		
		submitButton.setOnClickListener(new ChangeLoginPwdSubmitListener(this));
		cancelButton.setOnClickListener(new ChangeLoginPwdCloseListener(this));
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure with its toast: the three fields
	 * must not be empty, the new password must meet the rule, both new entries must match, and a
	 * user must be logged in. For example, an empty old password gives please_input_oldpwd
	 * whatever the other fields hold. The loading indicator shows only after all checks pass.
	 */
	final void submit() {
		if (ValidateUtil.isEmpty(oldPwdInput)) {
			showToast(R.string.please_input_oldpwd);
			return;
		}
		
		if (ValidateUtil.isEmpty(newPwdInput)) {
			showToast(R.string.please_input_newpwd);
			return;			
		}
		
		if (ValidateUtil.isEmpty(confirmPwdInput)) {
			showToast(R.string.please_input_confirm_pwd);
			return;
		}
		
		if (!ValidateUtil.isValidPassword(newPwdInput.getText().toString())) {
			showToast(R.string.passwd_error);
			return;
		}
		
		// The comparison is exact and untrimmed, so "abc " and "abc" count as a mismatch.
		if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
			showToast(R.string.passwd_not_macth);
			return;
		}
		
		if (getApp().getUserBean() == null) {
			showToast(R.string.login_error);
			return;
		}
		
		showLoading();
		JSONObject param = new JSONObject();
		try {
			// The server keys are "ypwd" for the old password and "pwd" for the new one.
			param.put("id", getLoginUser().getId());
			param.put("ypwd", oldPwdInput.getText().toString());
			param.put("pwd", newPwdInput.getText().toString());
			RequestManager.getInstance().changeLoginPwd(ResultCodes.CHANGE_LOGIN_PWD, requestCallback, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task has the activities
		// above it finished and receives this intent through onNewIntent instead of being created
		// again.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();

		setTitleRes(R.string.change_login_pwd);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the handler from RequestManager before the base class tears the activity down.
		RequestManager.getInstance().removeListener(requestCallback);
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
