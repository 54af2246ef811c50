package com.pridadex.ui;

import com.pridadex.view.CalendarDialog;

class MyBillStartDateListener implements CalendarDialog.OnDateSelectedListener {
	
	final MyBillActivity activity;
	MyBillStartDateListener(MyBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String title, String date) {
		// The start date is kept in startDate as well as shown in the view.
		activity.startDate = date;
		activity.startTimeView.setText(date);
	}

}
