package com.pridadex.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes the withdrawal success screen with RESULT_OK; the result is set before finish so the
 * calling screen receives it.
 */
class WithDrawSuccessCloseListener implements View.OnClickListener
{
	final WithDrawSuccessActivity activity;
	
	WithDrawSuccessCloseListener(WithDrawSuccessActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
