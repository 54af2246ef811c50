package com.pridadex.ui;

import android.view.View;

/**
 * Clicking asks the activity to request an SMS code.
 */
class UserRegisterActionListener implements View.OnClickListener{
	
	final UserRegisterActivity activity;
	UserRegisterActionListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestSmsCode();
		
	}

}
