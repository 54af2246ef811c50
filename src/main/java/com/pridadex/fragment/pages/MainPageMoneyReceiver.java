package com.pridadex.fragment.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "refresh_money": the session's account changed, so the home page shows it again. */
class MainPageMoneyReceiver extends BroadcastReceiver
{
	final MainPageFragment fragment;

	MainPageMoneyReceiver(MainPageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		fragment.refresh();
	}
}
