/*
 * Clears focus from the login password field when the custom edit text reports that composing has
 * finished.
 */
package com.pridadex.ui;

import com.pridadex.view.MyEditText;

class LoginPwdFocusListener implements MyEditText.OnFinishComposingListener {

	final LoginActivity activity;

	LoginPwdFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishComposing() {
		activity.pwdInput.clearFocus();
	}
}
