/*
 * Click handler on MyAssistantActivity that opens AddAssistantActivity on top of it, leaving the
 * current screen in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class MyAssistantAddClickListener implements View.OnClickListener{
	
	final MyAssistantActivity activity;
	MyAssistantAddClickListener(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddAssistantActivity.class);
		activity.startActivity(intent);
	}

}
