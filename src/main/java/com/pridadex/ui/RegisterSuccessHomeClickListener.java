/*
 * Leaves the registration-success screen for MainActivity, then finishes itself so Back does not
 * return to it.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class RegisterSuccessHomeClickListener implements View.OnClickListener{
	
	final RegisterSuccessActivity activity;
	RegisterSuccessHomeClickListener(RegisterSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the task and
		// removes the screens above it instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

}
