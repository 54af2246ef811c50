package com.pridadex.ui.base;

import android.widget.AbsListView;

class ListEndScrollListener implements AbsListView.OnScrollListener
{
	final SlideListActivityBase activity;
	/**
	 * Item count (footer included) when onLoadMore last ran; it runs again only after the count
	 * changes, so resting at the end does not repeat it.
	 */
	int lastCount = -1;

	ListEndScrollListener(SlideListActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (!activity.loading && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount != lastCount)
		{
			lastCount = totalItemCount;
			activity.onLoadMore();
		}
	}
}
