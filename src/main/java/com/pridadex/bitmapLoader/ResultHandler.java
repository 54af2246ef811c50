/*
 * Delivers a loaded bitmap to a BitmapCallback, together with the target view and URL key, on the
 * thread whose Looper it was created on.
 */
package com.pridadex.bitmapLoader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ResultHandler extends Handler {

	private final ImageCache imageCache;
	private final ImageView imageView;
	private final BitmapCallback callback;
	private final String key;

	ResultHandler(ImageCache imageCache, BitmapCallback callback,
			ImageView view, String key) {

		super();
		this.imageCache = imageCache;
		this.callback = callback;
		this.imageView = view;
		this.key = key;
	}

	@Override
	public void handleMessage(Message msg) {
		// Null results from failed loads are dropped, so the callback never receives null.
		if (msg.obj != null) {
			callback.onBitmapLoaded(imageView, (Bitmap) msg.obj, key);
			msg.obj = null;
		}
	}
}
