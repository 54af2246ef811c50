package com.pridadex.qrscan;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to a handler, with the frame's width and height, then drops the handler.
 */
final class PreviewFrameListener implements Camera.PreviewCallback {

	private Handler handler;
	private int message;

	void setCallbackTarget(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (handler != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
			handler = null;
		}
	}
}
