/*
 * Clears focus from the login phone field when the custom edit text reports that composing has
 * finished.
 */
package com.pridadex.ui;

import com.pridadex.view.MyEditText;

class LoginPhoneFocusListener implements MyEditText.OnFinishComposingListener {

	final LoginActivity activity;

	LoginPhoneFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinishComposing() {
		activity.phoneInput.clearFocus();
	}
}
