package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the withdrawal record detail screen on top of the success screen without finishing it, so
 * going back returns here.
 */
class WithDrawSuccessDetailListener implements View.OnClickListener
{
	final WithDrawSuccessActivity activity;
	
	WithDrawSuccessDetailListener(WithDrawSuccessActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, WithDrawRecordDetailActivity.class);
		activity.startActivity(intent);
	}
}
