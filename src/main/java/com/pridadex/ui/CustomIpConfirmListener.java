/*
 * Sets the base API path to the spinner's selected item as text, then closes the screen.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.api.ApiConfig;

class CustomIpConfirmListener implements View.OnClickListener
{
	final CustomIpActivity activity;
	
	CustomIpConfirmListener(CustomIpActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		// String.valueOf turns a null selection into the text "null".
		ApiConfig.setBaseApiPath(String.valueOf(activity.ipSpinner.getSelectedItem()));
		activity.finish();
	}
}
