/*
 * Handles replies to bill-detail requests. Each page of orders is added to the fragment's paged
 * list, its page count is recorded, and the list is redrawn.
 */
package com.pridadex.fragment.pages;

import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserOrder;
import com.pridadex.callback.ResultCodes;
import com.pridadex.util.JsonUtil;

import org.json.JSONObject;

/**
 * Uses the fragment's orders and adapter fields directly, so query must have created them before
 * any reply arrives.
 */
class BillDetailCallback extends PageCallback
{
	final BillDetailFragment fragment;

	BillDetailCallback(BillDetailFragment fragment, BaseFragmentActivity activity)
	{
		super(activity);
		this.fragment = fragment;
	}

	/** content is a page: {totalPages, content:[UserOrder]}. */
	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra)
	{
		// The callback is registered for BILL_DETAIL only; a reply under any other tag is ignored.
		if (ResultCodes.BILL_DETAIL.equals(tag))
		{
			activity.dismissProgress();
			JSONObject page = ((JSONObject) data).optJSONObject("content");
			// Stored on every page, so BillDetailLastItemListener can stop once isLastPage is
			// true.
			fragment.orders.setTotalPages(page.optInt("totalPages"));
			fragment.orders.addItems(JsonUtil.parseList(page.optJSONArray("content"), UserOrder.class));
			fragment.orders.onPageLoaded();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestStart(Object tag)
	{
		super.onRequestStart(tag);
		fragment.orders.onLoadFinished();
	}
}
