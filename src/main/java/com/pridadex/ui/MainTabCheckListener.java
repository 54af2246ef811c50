/*
 * Maps the checked radio button to a MainActivity tab index: main page is 0, settle account is 1,
 * withdraw is 2 and merchant is 3, and any other id is ignored.
 */
package com.pridadex.ui;

import android.widget.RadioGroup;

import com.pridadex.R;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MainActivity mainActivity;

	MainTabCheckListener(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_page:
			mainActivity.selectTab(0);
			break;
		case R.id.settle_account:
			mainActivity.selectTab(1);
			break;
		case R.id.withdraw:
			mainActivity.selectTab(2);
			break;
		case R.id.merchant_myself:
			mainActivity.selectTab(3);
			break;
		}

	}

}
