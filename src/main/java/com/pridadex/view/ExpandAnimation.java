/*
 * Edits the view's own LinearLayout params object, so each margin change takes effect on
 * requestLayout; the constructor fixes both ends and applyTransformation steps between them.
 */
package com.pridadex.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 展开/收起动画：state 0 把隐藏的view展开，state 1 把显示的view收起。
 * Animates the LinearLayout bottomMargin between -height and 0; the caller sets the duration.
 */
public class ExpandAnimation extends Animation
{
	private final View view;
	private final LinearLayout.LayoutParams params;
	private final int startMargin, endMargin;
	private final boolean collapse;

	public ExpandAnimation(View view, int state)
	{
		this.view = view;
		this.params = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.collapse = state == 1;
		// Needs a measured view: if it is unmeasured, height is 0 and the margin never moves.
		int height = view.getMeasuredHeight();
		startMargin = collapse ? 0 : -height;
		endMargin = collapse ? -height : 0;
		params.bottomMargin = startMargin;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		// With height 200, expanding at interpolatedTime 0.5 gives -200 + (0 - -200) * 0.5 = -100.
		params.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
		view.requestLayout();
		// Only a collapse hides the view once it is done.
		if (interpolatedTime >= 1.0f && collapse)
		{
			view.setVisibility(View.GONE);
		}
	}
}
