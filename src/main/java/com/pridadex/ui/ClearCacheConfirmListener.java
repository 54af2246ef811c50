/*
 * Confirms cache clearing. Only when the activity's cache dialog exists and is showing does it
 * close the dialog, delete CacheDirs.CACHE_DIR and toast success between showing and dismissing
 * loading.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.R;
import com.pridadex.util.CacheDirs;

class ClearCacheConfirmListener implements View.OnClickListener
{
	final ClearCacheActivity activity;
	
	ClearCacheConfirmListener(ClearCacheActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onClick(View v)
	{
		if (activity.cacheDialog != null && activity.cacheDialog.isShowing())
		{
			activity.cacheDialog.dismiss();
			activity.showLoading();
			
			activity.deleteDir(CacheDirs.CACHE_DIR);
			
			activity.dismissLoading();
			activity.showToastRes(R.string.clear_success);
		}
	}
}
