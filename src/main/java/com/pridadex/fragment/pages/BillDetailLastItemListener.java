package com.pridadex.fragment.pages;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The last row shows: the next page of the query is loaded, if there is one. */
class BillDetailLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	final BillDetailFragment fragment;

	BillDetailLastItemListener(BillDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible()
	{
		if (!fragment.orders.isLastPage())
		{
			fragment.orders.nextPage();
			fragment.loadPage();
		}
	}
}
