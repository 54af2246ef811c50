/*
 * Shows BillFragment's sum only for the tag of its latest query. A reply sent under an earlier tag
 * is ignored, so a slow older answer cannot overwrite newer figures.
 */
package com.pridadex.fragment.pages;

import com.pridadex.base.BaseFragmentActivity;

import org.json.JSONObject;

class BillSumCallback extends PageCallback
{
	final BillFragment fragment;

	BillSumCallback(BillFragment fragment, BaseFragmentActivity activity)
	{
		super(activity);
		this.fragment = fragment;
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
}
