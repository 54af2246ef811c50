/*
 * Closes the custom IP screen when the attached view is clicked.
 */
package com.pridadex.ui;

import android.view.View;

class CustomIpCloseListener implements View.OnClickListener
{
	final CustomIpActivity activity;
	
	CustomIpCloseListener(CustomIpActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
