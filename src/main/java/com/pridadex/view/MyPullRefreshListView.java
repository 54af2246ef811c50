/*
 * A PullToRefreshListView subclass that adds no behaviour of its own. Its four constructors
 * forward to the matching parent constructors, so it can be inflated from XML or built in code
 * with a fixed mode and an optional animation style.
 */
package com.pridadex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPullRefreshListView extends PullToRefreshListView
{
	public MyPullRefreshListView(Context context)
	{
		super(context);
	}

	public MyPullRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * mode sets which pull directions are enabled, and style sets the loading animation.
	 */
	public MyPullRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style)
	{
		super(context, mode, style);
	}

	public MyPullRefreshListView(Context context, PullToRefreshBase.Mode mode)
	{
		super(context, mode);
	}

	/**
	 * These overrides only call the parent, so measuring, layout and the onRefreshing hook behave
	 * as in PullToRefreshListView.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onRefreshing(boolean doScroll)
	{
		super.onRefreshing(doScroll);
	}

}
