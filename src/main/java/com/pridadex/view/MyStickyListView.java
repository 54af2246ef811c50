/*
 * A pull-to-refresh list whose inner list is a StickyListHeadersListView. createListView picks the
 * plain sticky list or, from Gingerbread on, the inner StickyOverScrollListView. That subclass
 * passes each over-scroll of the inner list to the library's OverscrollHelper for this view.
 */
package com.pridadex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyStickyListView extends PullToRefreshListView {

	public MyStickyListView(Context context) {
		super(context);
	}

	public MyStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyStickyListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public MyStickyListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		StickyListHeadersListView lv;
		// overScrollBy exists on View only from API 9, Gingerbread, so older devices get the plain
		// list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			lv = new StickyOverScrollListView(context, attrs);
		else
			lv = new StickyListHeadersListView(context, attrs);
		return lv;
	}

	/**
	 * The class is non-static so it can hand the enclosing MyStickyListView to the helper.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public class StickyOverScrollListView extends StickyListHeadersListView {

		public StickyOverScrollListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// super runs first and its result is returned unchanged; the helper is then called
			// with the same deltas and scroll positions.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(MyStickyListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			return returnValue;
		}
	}

}
