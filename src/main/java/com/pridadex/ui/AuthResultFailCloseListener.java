/*
 * Closes the auth-failure result screen when the attached view is clicked.
 */
package com.pridadex.ui;

import android.view.View;

class AuthResultFailCloseListener implements View.OnClickListener
{
	final AuthResultFailActivity activity;
	
	AuthResultFailCloseListener(AuthResultFailActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
