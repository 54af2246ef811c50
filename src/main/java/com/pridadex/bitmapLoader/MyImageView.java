/*
 * ImageView that reports its measured width and height to an optional listener after every measure
 * pass.
 */
package com.pridadex.bitmapLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private OnMeasureListener listener;
 
	public void setOnMeasureListener(OnMeasureListener listener) {
		this.listener = listener;
	}
 
	public interface OnMeasureListener {
		public void onMeasured(int width, int height);
	}
 
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	/**
	 * Sizes are read after super.onMeasure sets them. The listener runs on each measure pass, so
	 * it may be called many times.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 
		if (listener != null) {
			listener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
 
	}
}
