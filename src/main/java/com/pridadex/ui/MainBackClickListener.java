/*
 * Back-button handler for MainActivity that finishes the activity unless the fragment at index 4
 * of its fragments array is currently shown, in which case it switches to tab 1.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.fragment.base.BaseFragment;

class MainBackClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	MainBackClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		BaseFragment fragment = null;		

		// The lookup runs only when the array has a fifth entry, so a null or short array leaves
		// fragment null and the activity finishes.
		if (activity.fragments != null && activity.fragments.length > 4)
			fragment = (BaseFragment) activity.getSupportFragmentManager()
					.findFragmentByTag(activity.fragments[4].getTag());

		if (fragment == null || fragment.isHidden()) {
			activity.finish();
		} else {
			activity.selectTab(1);
		}
	}

}
