package com.pridadex.ui;

import com.pridadex.view.CalendarDialog;

class MyBillStartDateListener implements CalendarDialog.OnDateSelectedListener {
	
	final MyBillActivity activity;
	MyBillStartDateListener(MyBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String title, String date) {
		// The start date is kept in selectedDate as well as shown in the view.
		activity.selectedDate = date;
		activity.startTimeView.setText(date);
	}

}
