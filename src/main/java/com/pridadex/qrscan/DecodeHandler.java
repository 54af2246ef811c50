/*
 * Runs on the decode thread. Each decode message carries one preview frame and its width and
 * height; the frame is cropped to the scan frame, binarized and read. The outcome goes back to the
 * capture handler as decode_succeeded with the Result, or as decode_failed. A quit message stops
 * this thread's looper.
 */
package com.pridadex.qrscan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridadex.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and reports each outcome to the capture handler:
 * decode_succeeded with the Result, or decode_failed.
 */
final class DecodeHandler extends Handler {

	private final QRCodeScanActivity activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(QRCodeScanActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		// The hints (formats, character set, result point callback) are set once, and
		// decodeWithState reuses them for every frame.
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// Ending the looper lets DecodeThread.run return, so a join on that thread can finish.
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// reset clears the reader's state after each frame, whether a code was found or not.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			Message.obtain(activity.getCaptureHandler(), R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(activity.getCaptureHandler(), R.id.decode_failed).sendToTarget();
		}
	}
}
