package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.SessionCallback;

import org.json.JSONObject;

class BillSumCallback extends SessionCallback
{
	final BillFragment fragment;
	final BaseFragmentActivity activity;

	BillSumCallback(BillFragment fragment, BaseFragmentActivity activity)
	{
		super(activity);
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra)
	{
		if (fragment.queryTag.equals(tag))
		{
			activity.dismissProgress();
			fragment.showSum(((JSONObject) data).optJSONObject("content"));
		}
	}

	@Override
	public void onRequestStart(Object tag)
	{
		activity.dismissProgress();
	}

	@Override
	public void onServerError(Object tag, String msg)
	{
		activity.showToast(msg);
	}

	@Override
	public void onSessionExpired(Object tag)
	{
		activity.showToastRes(R.string.login_error);
	}

	@Override
	public void onFailure(Object tag, String msg)
	{
		activity.showToast(msg);
	}
}
