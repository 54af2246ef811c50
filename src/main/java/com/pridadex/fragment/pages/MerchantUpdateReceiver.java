package com.pridadex.fragment.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "update_merchant": the session's user changed, so the merchant page shows it again. */
class MerchantUpdateReceiver extends BroadcastReceiver
{
	final MerchantFragment fragment;

	MerchantUpdateReceiver(MerchantFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		fragment.refresh();
	}
}
