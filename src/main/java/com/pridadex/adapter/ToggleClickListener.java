/*
 * Flips one row's expand state when its click view is tapped and starts the animation through
 * AnimatedListAdapter.animateToggle. Opening a row also closes the row recorded in
 * expandedPosition, so at most one stays open.
 */
package com.pridadex.adapter;

import android.view.View;
import android.view.animation.Animation;

class ToggleClickListener implements View.OnClickListener
{
    private final View itemView;
    private final int position;
    final AnimatedListAdapter adapter;

    ToggleClickListener (AnimatedListAdapter adapter, View itemView, int position)
    {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        Animation ani = itemView.getAnimation();
        if (ani != null && ani.hasStarted() && !ani.hasEnded())
        {
            // 动画进行中，结束后再次触发点击
            ani.setAnimationListener(new AnimationEndListener(this, view));
        } else
        {
            itemView.setAnimation(null);
            // state is 1 when the part is shown now, so expandedState records the opposite: a
            // visible part becomes collapsed and a gone part expanded; the same state goes to
            // animateToggle.
            int state = itemView.getVisibility() == View.VISIBLE ? 1 : 0;
            if (state == 0)
            {
                adapter.expandedState.set(position, true);
            } else
            {
                adapter.expandedState.set(position, false);
            }

            if (state == 0)
            {
                if (adapter.expandedPosition != -1 && adapter.expandedPosition != position)
                {
                    // expandedView is null when the open row's view was recycled to another
                    // position; then only its bit is cleared, without animating.
                    if (adapter.expandedView != null)
                    {
                        adapter.animateToggle(adapter.expandedView, 1);
                    }
                    adapter.expandedState.set(adapter.expandedPosition, false);
                }

                adapter.expandedView = itemView;
                adapter.expandedPosition = position;
            } else if (adapter.expandedPosition == position)
            {
                adapter.expandedPosition = -1;
            }

            adapter.animateToggle(itemView, state);
        }
    }
}
