/*
 * Runs on ImageCache's executor. It marks the URL as loading and downloads it into the memory
 * cache, then posts the cached bitmap to the result handler, or null when none is cached.
 */
package com.pridadex.bitmapLoader;

import android.os.Handler;
import android.os.Message;

class LoadTask implements Runnable {
	final ImageCache imageCache;
	private final String url;
	private final Handler resultHandler;

	LoadTask(ImageCache imageCache, String url, Handler resultHandler) {
		this.imageCache = imageCache;
		this.url = url;
		this.resultHandler = resultHandler;

	}

	public void run() {
		// 標記為下載中
		imageCache.loadingStates.put(url, "loading");

		imageCache.downloadBitmap(url);

		imageCache.loadingStates.remove(url);

		Message msg = resultHandler.obtainMessage(0, imageCache.getBitmap(url));

		resultHandler.sendMessage(msg);
	}

}
