/*
 * Click handler that passes the get-code tap to UserRegisterActivity.requestSmsCode.
 */
package com.pridadex.ui;

import android.view.View;

class UserRegisterGetCodeListener implements View.OnClickListener{
	
	final UserRegisterActivity activity;
	UserRegisterGetCodeListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestSmsCode();
		
	}

}
