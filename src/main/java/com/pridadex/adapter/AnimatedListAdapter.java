/*
 * Base for list adapters whose rows each hold a part that expands and collapses with animation,
 * keeping one row open at a time. Subclasses call bindItem from getView, which caches the part's
 * height, restores its visibility from expandedState and attaches a ToggleClickListener that flips
 * that state and calls animateToggle.
 */
package com.pridadex.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pridadex.view.ExpandAnimation;

import java.util.BitSet;

public abstract class AnimatedListAdapter extends BaseAdapter
{
    /**
     * Shared with ToggleClickListener to name the open row; expandedPosition -1 means no row is
     * open.
     */
    View expandedView = null;
    int expandedPosition = -1;

    private final static int ANIMATION_DURATION = 200;
    private int duration = ANIMATION_DURATION;

    BitSet expandedState = new BitSet();
    private final SparseIntArray heights = new SparseIntArray(10);

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    public void bindItem(View clickView, View targetView, View referenceView, int position)
    {
        // Measures against the reference view so the part has a measured height to cache below.
        targetView.measure(referenceView.getWidth(), referenceView.getHeight());

        // A recycled view that was the open row but now shows another position is forgotten, so
        // opening another row will not animate it.
        if (targetView == expandedView)
        {
            if (position != expandedPosition)
                expandedView = null;
        }

        if (position == expandedPosition)
        {
            expandedView = targetView;
        }

        if (heights.get(position, -1) == -1)
        {
            heights.put(position, targetView.getMeasuredHeight());
            applyVisibility(targetView, position);
        } else
        {
            applyVisibility(targetView, position);
        }

        clickView.setOnClickListener(new ToggleClickListener(this, targetView, position));
    }

    public void applyVisibility(View targetView, int position)
    {
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        if (expandedState.get(position))
        {
            targetView.setVisibility(View.VISIBLE);
            lp.bottomMargin = 0;
        } else
        {
            targetView.setVisibility(View.GONE);
            // With a cached height of 120, a hidden part gets bottomMargin -120, so what follows
            // moves up by that much.
            lp.bottomMargin = -heights.get(position);
        }
    }

    public int getDuration()
    {
        return duration;
    }

    final void animateToggle(View v, int state)
    {
        Animation expandAni = new ExpandAnimation(v, state);
        // The duration comes from getDuration, 200 milliseconds unless a subclass overrides it.
        expandAni.setDuration(getDuration());
        v.startAnimation(expandAni);
    }
}
