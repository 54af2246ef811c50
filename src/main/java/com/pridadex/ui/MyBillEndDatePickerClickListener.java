/*
 * Opens a CalendarDialog sized from the given Display's width and height and preset to the text
 * now in the end-time view, with the selection passed back through the activity's
 * endPickerListener.
 */
package com.pridadex.ui;

import android.view.Display;
import android.view.View;

import com.pridadex.view.CalendarDialog;

class MyBillEndDatePickerClickListener implements View.OnClickListener{

	final MyBillActivity activity;
	private final Display display;
	MyBillEndDatePickerClickListener(MyBillActivity activity, Display display) {
		this.activity = activity;
		this.display = display;
	}

	@Override
	public void onClick(View v) {
		// 获取屏幕宽高
		new CalendarDialog(activity, display.getWidth(),
				display.getHeight(), activity.endPickerListener, activity.endTimeView.getText()
						.toString()).show();
	}

}
