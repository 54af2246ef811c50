/*
 * Checks the registration form in a fixed order: phone present, phone format, code, password
 * present, password rules, then confirmation. The first failing check shows its message as a
 * toast, and register runs only when every check passes.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.R;
import com.pridadex.util.ValidateUtil;

class UserRegisterSubmitListener implements View.OnClickListener{

	final UserRegisterActivity activity;
	UserRegisterSubmitListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(ValidateUtil.isEmpty(activity.phoneInput)){
			activity.showToastRes(R.string.please_input_phone);
		}else if(!ValidateUtil.isPhone(activity.phoneInput.getText().toString())){
			activity.showToastRes(R.string.phone_format_error);
		}else if(ValidateUtil.isEmpty(activity.codeInput)){
			activity.showToastRes(R.string.ve_code);
		}else if(ValidateUtil.isEmpty(activity.pwdInput)){
			activity.showToastRes(R.string.passwd_less);
		}else if(!ValidateUtil.isValidPassword(activity.pwdInput.getText().toString())){
			activity.showToastRes(R.string.passwd_error);
		}else if(ValidateUtil.isEmpty(activity.confirmPwdInput)||
				!activity.pwdInput.getText().toString().equals(activity.confirmPwdInput.getText().toString())){
			activity.showToastRes(R.string.passwd_not_macth);
		}else{
			activity.register();
		}
		
	}

}
