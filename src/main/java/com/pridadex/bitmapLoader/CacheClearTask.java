/*
 * Runnable that empties both in-memory caches of the given ImageCache.
 */
package com.pridadex.bitmapLoader;

class CacheClearTask implements Runnable {

	final ImageCache cache;

	CacheClearTask(ImageCache cache) {
		this.cache = cache;
	}

	public void run() {
		cache.clearCaches();
	}
}
