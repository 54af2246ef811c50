package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserOrder;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import org.json.JSONObject;

class BillDetailCallback extends SessionCallback
{
	final BillDetailFragment fragment;
	final BaseFragmentActivity activity;

	BillDetailCallback(BillDetailFragment fragment, BaseFragmentActivity activity)
	{
		super(activity);
		this.fragment = fragment;
		this.activity = activity;
	}

	/** content is a page: {totalPages, content:[UserOrder]}. */
	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra)
	{
		if (ResultCodes.BILL_DETAIL.equals(tag))
		{
			activity.dismissProgress();
			JSONObject page = ((JSONObject) data).optJSONObject("content");
			fragment.orders.setTotalPages(page.optInt("totalPages"));
			fragment.orders.addItems(JsonUtil.parseList(page.optJSONArray("content"), UserOrder.class));
			fragment.orders.onPageLoaded();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestStart(Object tag)
	{
		activity.dismissProgress();
		fragment.orders.onLoadFinished();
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
