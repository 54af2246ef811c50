/*
 * Waits for a running expand animation to end, then replays the click on the clicked view, so
 * ToggleClickListener runs again once no animation is in progress.
 */
package com.pridadex.adapter;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
    final ToggleClickListener toggleListener;
    private final View view;

    AnimationEndListener(ToggleClickListener toggleListener, View view)
    {
        this.toggleListener = toggleListener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        view.performClick();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
