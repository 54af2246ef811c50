/*
 * Calendar callback that writes the chosen end date into MyBillActivity's end-time view; the title
 * argument is ignored and nothing else is stored.
 */
package com.pridadex.ui;

import com.pridadex.view.CalendarDialog;

class MyBillEndDateListener implements CalendarDialog.OnDateSelectedListener {
	
	final MyBillActivity activity;
	MyBillEndDateListener(MyBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String title, String date) {
		activity.endTimeView.setText(date);
	}

}
