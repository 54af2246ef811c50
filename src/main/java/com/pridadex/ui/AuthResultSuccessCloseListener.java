/*
 * Closes the auth-success result screen when the attached view is clicked.
 */
package com.pridadex.ui;

import android.view.View;

class AuthResultSuccessCloseListener implements View.OnClickListener
{
	final AuthResultSuccessActivity activity;
	
	AuthResultSuccessCloseListener(AuthResultSuccessActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
