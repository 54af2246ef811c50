/*
 * When the last record scrolls into view, shows the no-more footer, or advances the pager and
 * loads the next page, or else shows load-complete.
 */
package com.pridadex.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WithDrawRecordRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	final WithDrawRecordDetailActivity activity;
	WithDrawRecordRefreshListener(WithDrawRecordDetailActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onLastItemVisible()
	{
		if (activity.pagedList.isLastPage())
		{
			activity.showNoMore();
		} else
		{
			// With totalPages 3, pages 0 and 1 advance; page 2 or beyond falls through to
			// showLoadComplete.
			if (activity.pagedList.getPage() < activity.pagedList.getTotalPages() - 1)
			{
				activity.pagedList.nextPage();
				activity.showLoadingMore();
				activity.loadRecords();
			} else
			{
				activity.showLoadComplete();
			}
		}
		
	}
}
