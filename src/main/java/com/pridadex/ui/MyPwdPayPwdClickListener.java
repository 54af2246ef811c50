/*
 * Click handler on MyPwdActivity that opens ChangePayPwdActivity on top of it, leaving the
 * password menu in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class MyPwdPayPwdClickListener implements View.OnClickListener{
	
	final MyPwdActivity activity;
	MyPwdPayPwdClickListener(MyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChangePayPwdActivity.class);
		activity.startActivity(intent);
	}

}
