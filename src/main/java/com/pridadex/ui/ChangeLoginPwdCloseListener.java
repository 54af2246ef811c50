/*
 * Closes the change-login-password screen when the attached view is clicked.
 */
package com.pridadex.ui;

import android.view.View;

class ChangeLoginPwdCloseListener implements View.OnClickListener
{
	final ChangeLoginPwdActivity activity;
	
	ChangeLoginPwdCloseListener(ChangeLoginPwdActivity aty)
	{
		activity = aty;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
