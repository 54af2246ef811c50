/*
 * Form that changes the pay password, built the same way as the login-password form. submit checks
 * the inputs, then sends the id with the old and new pay passwords through
 * RequestManager.changePayPwd. ChangePayPwdResponseHandler is registered for CHANGE_PAY_PWD. A
 * "forgot pay password" text, handled by this activity's own onClick, opens
 * ForgetPayPwdFirstActivity.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePayPwdActivity extends BaseFragmentActivity implements View.OnClickListener{
	public static ChangePayPwdActivity activityInstance;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	Button submitButton;
	Button cancelButton;
	TextView forgetPayPwdView;
	
	SessionCallback requestCallback = new ChangePayPwdResponseHandler(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityInstance = this;
		setContentView(R.layout.change_pay_pwd);
		
		initViews();
		initListeners();
	}
	
	public void initViews() {
		forgetPayPwdView = (TextView) findViewById(R.id.tv_find_payPwd) ;
		// This activity is its own click listener for this view. It is attached here, while submit
		// and cancel get separate listener objects in initListeners.
		forgetPayPwdView.setOnClickListener(this);
		oldPwdInput = (EditText) findViewById(R.id.old_pwd);
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.confirm_pwd);
		submitButton = (Button) findViewById(R.id.sure_submit);
		cancelButton = (Button) findViewById(R.id.cancel_submit);
	}
	public void initListeners() {
		requestCallback.register(ResultCodes.CHANGE_PAY_PWD);
		
		submitButton.setOnClickListener(new ChangePayPwdSubmitListener(this));
		cancelButton.setOnClickListener(new ChangePayPwdCloseListener(this));
	}
	
	/**
	 * The order matches the login-password form: the empty checks come first, then the password
	 * rule on the new value, then the exact match with the confirmation, then the login check.
	 * Only the first failure is reported.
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
			param.put("id", getLoginUser().getId());
			// These keys differ from the login form's: "oldPayPwd" and "payPwd".
			param.put("oldPayPwd", oldPwdInput.getText().toString());
			param.put("payPwd", newPwdInput.getText().toString());
			RequestManager.getInstance().changePayPwd(ResultCodes.CHANGE_PAY_PWD, requestCallback, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		setTitleRes(R.string.change_pay_pwd);
	}

	@Override
	public void onClick(View v) {
		// Only the forgot-password text is handled; clicks from any other view fall through to
		// default and do nothing.
		switch (v.getId())
		{
		  case R.id.tv_find_payPwd:
		    Intent intent = new Intent(this,ForgetPayPwdFirstActivity.class);
		    startActivity(intent);
		    break ;
		  default:
		    break ;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Removes the handler before destruction, as the other forms do.
		RequestManager.getInstance().removeListener(requestCallback);
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
