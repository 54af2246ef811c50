/*
 * Closes the change-pay-password screen when the attached view is clicked.
 */
package com.pridadex.ui;

import android.view.View;

class ChangePayPwdCloseListener implements View.OnClickListener
{
	final ChangePayPwdActivity activity;
	
	ChangePayPwdCloseListener(ChangePayPwdActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
