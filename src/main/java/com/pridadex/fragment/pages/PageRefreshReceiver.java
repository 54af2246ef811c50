package com.pridadex.fragment.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridadex.fragment.base.BaseFragment;

/**
 * Refreshes a page when the session it shows has changed: "refresh_money" for the home page's
 * figures, "update_merchant" for the merchant page's user.
 */
class PageRefreshReceiver extends BroadcastReceiver
{
	final BaseFragment fragment;

	PageRefreshReceiver(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		fragment.refresh();
	}
}
