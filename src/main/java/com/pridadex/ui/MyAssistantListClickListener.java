/*
 * Click handler on MyAssistantActivity that opens AssistantListActivity on top of it, leaving the
 * current screen in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class MyAssistantListClickListener implements View.OnClickListener{
	
	final MyAssistantActivity activity;
	MyAssistantListClickListener(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AssistantListActivity.class);
		activity.startActivity(intent);
	}

}
