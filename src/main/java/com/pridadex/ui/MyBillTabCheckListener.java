package com.pridadex.ui;

import android.widget.RadioGroup;

import com.pridadex.R;

class MyBillTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final MyBillActivity activity;

	MyBillTabCheckListener(MyBillActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each switch shows the tab's fragment, built with a null argument on first use, after
	 * updating the title.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.bill_detail:
			activity.setTitleText(R.string.bill_detail);
			activity.switchFragment(activity.getDetailFragment(null), false);
			break;
		
		case R.id.bill_gather:			
			activity.setTitleText(R.string.bill_gather);
			activity.switchFragment(activity.getBillFragment(null), false);
			break;
		}

	}

}
