/*
 * Forwards a click on the attached view to the change-login-password activity's submit.
 */
package com.pridadex.ui;

import android.view.View;

class ChangeLoginPwdSubmitListener implements View.OnClickListener
{
	final ChangeLoginPwdActivity activity;
	
	ChangeLoginPwdSubmitListener(ChangeLoginPwdActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.submit();
	}
}
