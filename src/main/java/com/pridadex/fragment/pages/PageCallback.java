package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.SessionCallback;

/**
 * The pages' error handling: the progress dialog closes, and the server's message, or login_error
 * for an expired session, is shown.
 */
class PageCallback extends SessionCallback
{
	final BaseFragmentActivity activity;

	PageCallback(BaseFragmentActivity activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onRequestStart(Object tag)
	{
		activity.dismissProgress();
	}

	@Override
	public void onFailure(Object tag, String msg)
	{
		activity.showToast(msg);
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
}
