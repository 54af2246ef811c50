package com.pridadex.qrscan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen when nothing has been scanned for five minutes, so that the camera is
 * not left running.
 */
final class ScanLifecycleTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	ScanLifecycleTimer(Activity activity) {
		this.activity = activity;
	}

	/** Starts counting, as on each scan. */
	void start() {
		onActivity();
	}

	/** Restarts the count. */
	void onActivity() {
		cancel();
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	void cancel() {
		handler.removeCallbacks(this);
	}

	void shutdown() {
		cancel();
	}

	@Override
	public void run() {
		activity.finish();
	}
}
