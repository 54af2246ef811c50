/*
 * A ListView that lets rows holding a SlideView swipe sideways. On each press it finds the row's
 * SlideView through its BaseListBean item. Every later event of that gesture goes first to
 * SlideView.handleTouch, and the SlideView's flags then decide whether the list scrolls or the
 * event is consumed.
 */
package com.pridadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridadex.bean.BaseListBean;

public class ListViewCompat extends ListView {
	private SlideView slideView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			Log.e("ListViewCompat", "postion=" + position);
			// This is cleared on every press, so rows without a SlideView get plain list
			// behaviour.
			slideView = null;
			if (position != AdapterView.INVALID_POSITION) {
				if (getItemAtPosition(position) instanceof BaseListBean)
					slideView = ((BaseListBean) getItemAtPosition(position)).getSlideView();
				Log.e("ListViewCompat", "FocusedItemView=" + slideView);
			}
			break;
		}

		boolean returnValue = false;
		if (slideView != null) {
			slideView.handleTouch(event);// 调用SlideView的onTouch（）事件
			if (slideView != null && slideView.isVerticalMove()) {// 如果是纵向移动
				returnValue = super.onTouchEvent(event);// ListView自带的滚动事件
			} else if (slideView != null && slideView.hasTrackedX()) {
				// Horizontal tracking swallows the event, so the list neither scrolls nor sees a
				// click. A short tap clears the tracked x on release, so it falls through to the
				// branch below.
				return true;// 如果是左右滑动 直接返回true
			} else {
				if (slideView != null && slideView.isOpen()) {
					slideView.reset();// 如果是打开状态，先闭合
				}
				returnValue = super.onTouchEvent(event);// 其它情形还是执行ListView的事件流
			}
		} else {
			returnValue = super.onTouchEvent(event);// 执行ListView自带的事件流
		}

		return returnValue;
	}
}
