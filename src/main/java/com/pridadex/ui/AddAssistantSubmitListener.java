/*
 * Click handler that hands each tap straight to the owning AddAssistantActivity's submitAssistant
 * and keeps no state of its own.
 */
package com.pridadex.ui;

import android.view.View;

class AddAssistantSubmitListener implements View.OnClickListener{
	
	final AddAssistantActivity activity;
	AddAssistantSubmitListener(AddAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitAssistant();
	}

}
