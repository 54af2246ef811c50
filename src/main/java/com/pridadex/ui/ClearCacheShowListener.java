/*
 * Each click builds a new clear-cache dialog, wires its clear button to the activity's
 * confirmListener and shows it, replacing any earlier cacheDialog reference.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.view.ClearCacheDialog;

class ClearCacheShowListener implements View.OnClickListener
{
	final ClearCacheActivity activity;
	
	ClearCacheShowListener(ClearCacheActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View arg0)
	{
		activity.cacheDialog = new ClearCacheDialog(activity);
		activity.cacheDialog.setClearClickListener(activity.confirmListener);
		activity.cacheDialog.show();
	}
}
