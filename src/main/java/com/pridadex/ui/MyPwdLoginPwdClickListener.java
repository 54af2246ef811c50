/*
 * Click handler on MyPwdActivity that opens ChangeLoginPwdActivity on top of it, leaving the
 * password menu in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class MyPwdLoginPwdClickListener implements View.OnClickListener{
	
	final MyPwdActivity activity;
	MyPwdLoginPwdClickListener(MyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChangeLoginPwdActivity.class);
		activity.startActivity(intent);
	}

}
