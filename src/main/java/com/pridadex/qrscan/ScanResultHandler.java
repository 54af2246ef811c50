package com.pridadex.qrscan;

import android.os.Handler;

/**
 * Main-thread handler kept by the scan screen.
 */
final class ScanResultHandler extends Handler {
	final QRCodeScanActivity activity;

	ScanResultHandler(final QRCodeScanActivity activity) {
		this.activity = activity;
	}
}
