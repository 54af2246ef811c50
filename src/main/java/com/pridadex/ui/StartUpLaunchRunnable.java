package com.pridadex.ui;

import android.content.Intent;

/**
 * Opens the main screen and closes the start-up screen so back does not return to it.
 */
class StartUpLaunchRunnable implements Runnable{
	
	final StartUpActivity activity;
	StartUpLaunchRunnable(StartUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
