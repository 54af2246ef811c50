/*
 * Forwards a click on the attached view to the change-pay-password activity's submit.
 */
package com.pridadex.ui;

import android.view.View;

class ChangePayPwdSubmitListener implements View.OnClickListener
{
	final ChangePayPwdActivity activity;
	
	ChangePayPwdSubmitListener(ChangePayPwdActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.submit();
	}
}
