/*
 * Query button for MyBillActivity that rejects a start date later than the end date when both
 * fields hold text; otherwise it runs queryBills.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.R;
import com.pridadex.util.ValidateUtil;

class MyBillQueryClickListener implements View.OnClickListener{

	final MyBillActivity activity;
	MyBillQueryClickListener(MyBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((!ValidateUtil.isEmpty(activity.startTimeView))
				& (!ValidateUtil.isEmpty(activity.endTimeView))) {
			// Both dates are parsed with DATE_FORMAT and compared; equal dates pass, so a
			// single-day range is allowed.
			if (ValidateUtil.parseTime(activity.startTimeView.getText()
					.toString(), ValidateUtil.DATE_FORMAT) > ValidateUtil
					.parseTime(activity.endTimeView.getText().toString(),
							ValidateUtil.DATE_FORMAT)) {
				activity.showToastRes(R.string.start_end_error);
			} else {
				activity.queryBills();
			}
		} else {
			// When either field is empty no ordering check is made and the query runs at once.
			activity.queryBills();
		}
		
	}

}
