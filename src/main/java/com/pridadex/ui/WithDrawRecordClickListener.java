/*
 * Click handler on MainActivity that opens WithDrawRecordDetailActivity on top of it, leaving the
 * main screen in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class WithDrawRecordClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	WithDrawRecordClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WithDrawRecordDetailActivity.class);
		activity.startActivity(intent);
	}

}
