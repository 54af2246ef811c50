/*
 * A horizontal row that slides left to uncover a fixed-width button behind its content. A host
 * list feeds every touch event to handleTouch. handleTouch drags the row, rubber-bands the content
 * past the button width, snaps open or shut on release and reports states to an OnSlideListener.
 * isVerticalMove, hasTrackedX, isOpen and reset let the host decide who handles the gesture.
 */
package com.pridadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pridadex.R;

/**
 * Item中文本允许滑动的实现
 */
public class SlideView extends LinearLayout {
	
	private MyLinearLayout contentLayout;
	private Scroller scroller;
	private OnSlideListener slideListener;

	private Context context;
	/**
	 * The value 78 is in dp and is converted to pixels in init, for example 156 px at density 2.
	 */
	private int buttonWidth = 78;
	/**
	 * lastX and lastY hold the previous event's coordinates. A lastX of 0 means no horizontal
	 * tracking, which is what hasTrackedX reports.
	 */
	private int lastX = 0;
	private int lastY = 0;
	/**
	 * Accumulates drag past the button width, restarting at buttonWidth on each press.
	 */
	int offsetX;
	/**
	 * 0 means closed, 1 touched and 2 open, the same values sent to the listener.
	 */
	int slideState = 0;
	boolean verticalMove;
	boolean moved = false;
	int downX = 0;

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		context = getContext();
		scroller = new Scroller(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		contentLayout = (MyLinearLayout) findViewById(R.id.view_content);
		buttonWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonWidth, getResources().getDisplayMetrics()));
	}

	public void setButtonText(CharSequence text) {
		((TextView) findViewById(R.id.delete)).setText(text);
	}

	public void setContentView(View view) {
		contentLayout.addView(view);
	}

	public void setOnSlideListener(OnSlideListener slideListener) {
		this.slideListener = slideListener;
	}

	public void reset() {
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		}
	}

	public boolean isOpen() {
		// The match is exact, so a row that is still animating counts as closed.
		return getScrollX() == buttonWidth;
	}

	public boolean hasTrackedX() {
		return lastX != 0;
	}

	public boolean isVerticalMove() {
		return verticalMove;
	}

	/**
	 * 处理touch事件
	 * @param event
	 */
	public void handleTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		Log.d("SlideView", "x=" + x + "  y=" + y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetX = buttonWidth;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			if (slideListener != null) {
				slideListener.onSlideChanged(this, 1);
				slideState = 1;
			}
			downX = (int) event.getX();
			moved = false;
			verticalMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int xchange = x - lastX;
			int ychange = y - lastY;
			// Motion counts as vertical unless the horizontal change is at least twice the
			// vertical: dx 5 with dy 3 is vertical, since 5 < 6.
			if (Math.abs(xchange) < Math.abs(ychange) * 2) {
				verticalMove = true;
				break;
			}
			System.out.println(offsetX);

			// A finger moving left gives a negative xchange, so the scroll grows and reveals the
			// button. The scroll is clamped to the range 0 to buttonWidth.
			int newScrollX = scrollX - xchange;
			if (xchange != 0) {
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > buttonWidth) {
					offsetX = offsetX - xchange;
					newScrollX = buttonWidth;
					// Past the button, the content shifts by a third of the overshoot: 30 px
					// beyond the limit moves it 10 px.
					contentLayout.scrollTo((offsetX - buttonWidth) / 3, 0);
					System.out.println("kaishi" + (offsetX - buttonWidth) / 3);
				}
				scrollTo(newScrollX, 0);
			}
			moved = false;
			break;
		case MotionEvent.ACTION_UP:
			int snapScrollX;
			// The row snaps open only past three quarters of the button: a 156-px button needs
			// scrollX above 117.
			if (scrollX - buttonWidth * 0.75 > 0) {
				snapScrollX = buttonWidth;
				contentLayout.scrollTo(0, 0);
				System.out.println("结束" + (offsetX - buttonWidth) / 3);
			} else {
				snapScrollX = 0;
			}
			contentLayout.scrollTo(0, 0);
			smoothScrollTo(snapScrollX, 0);
			System.out.println("newscrollX=" + snapScrollX);

			if (slideListener != null) {
				slideListener.onSlideChanged(this, snapScrollX == 0 ? 0 : 2);
				slideState = snapScrollX == 0 ? 0 : 2;
			}
			moved = true;
			break;
		}
		lastX = x;
		lastY = y;
		// moved is true only on release, so a release within 10 px of the press clears lastX and
		// lets the host treat the gesture as a tap.
		if (Math.abs(downX - x) < 10 && moved) {
			lastX = 0;
		}
	}

	private void smoothScrollTo(int destX, int destY) {
		// 缓慢滚动到指定位置
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so closing from 156 px takes 468 ms.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public static interface OnSlideListener {
		/**
		 * @param view
		 *            current SlideView
		 * @param status
		 *            滑动状态
		 */
		public void onSlideChanged(View view, int status);
	}
}
