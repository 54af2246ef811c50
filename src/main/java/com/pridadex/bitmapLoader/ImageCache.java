/*
 * Caches bitmaps by URL in memory and loads missing ones on a thread pool. A strong LRU map keeps
 * the 10 most recently used bitmaps, and LruMap moves evicted ones into a soft-reference map that
 * the garbage collector may clear. A hit is posted to the caller's ResultHandler. A miss submits a
 * LoadTask, which downloads through BitmapDownloader, stores the result here and posts it back.
 * Handlers bind to the creating thread's Looper, so construction and loadBitmap need a Looper
 * thread, and callbacks run there.
 */
package com.pridadex.bitmapLoader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous drawable cache
 */
public class ImageCache {
	private ExecutorService executor = Executors.newCachedThreadPool();

	// Direct cache. Objects here will never be GCed.
	private HashMap<String, Bitmap> memoryCache;
	// Used when objects are GCed
	ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;
	private Runnable clearTask;
	private Handler handler;

	// 正在下載中的key
	Map<String, String> loadingStates;

	// singleton
	static ImageCache instance;

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Initializes the direct cache, the soft cache and the Runnable cleanup
	 * task
	 */
	public ImageCache() {
		super();

		this.memoryCache = new LruMap(this, 5, 0.75f, true);
		this.softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
		this.clearTask = new CacheClearTask(this);

		handler = new Handler();

		if (loadingStates == null) {
			loadingStates = new ConcurrentHashMap<String, String>();
		}
	}

	final void clearCaches() {
		memoryCache.clear();
		softCache.clear();
	}

	/**
	 * Retrieves a Bitmap for a key from the memory cache, or else from the
	 * soft cache
	 */
	public Bitmap getBitmap(String key) {
		Bitmap result = getMemoryBitmap(key);
		if (result == null) {
			result = getSoftBitmap(key);
		}
		return result;
	}

	private Bitmap getSoftBitmap(String key) {
		Bitmap bm = null;

		SoftReference<Bitmap> ref = softCache.get(key);
		if (ref != null) {
			bm = ref.get();
			if (bm == null) {
				// A cleared reference is dropped so later lookups skip it.
				softCache.remove(key);
			}
		}
		return bm;
	}

	private Bitmap getMemoryBitmap(String key) {
		Bitmap bm = null;
		synchronized (memoryCache) {
			bm = memoryCache.get(key);
			if (bm != null) {
				// Reinserting moves the key to the newest end, so it is evicted last.
				memoryCache.remove(key);
				memoryCache.put(key, bm);
			}
		}
		return bm;
	}

	public Bitmap loadBitmap(final ImageView imageView, final String stringURL,
			BitmapCallback cb) {
		final Handler resultHandler = new ResultHandler(this, cb, imageView,
				stringURL);

		Bitmap bitmap = null;

		// A hit returns the bitmap and also reaches the callback later through the handler queue.
		// A miss returns null.
		if (getBitmap(stringURL) != null) {
			bitmap = getBitmap(stringURL);
			resultHandler.sendMessage(resultHandler.obtainMessage(0, bitmap));
		} else {
			executor.submit(new LoadTask(this, stringURL, resultHandler));
		}
		return bitmap;
	}

	final Bitmap downloadBitmap(final String stringURL) {
		Bitmap bitmap = new BitmapDownloader().fetchBitmap(stringURL);
		// putBitmap stores only non-null results, so a failed download leaves no entry.
		this.putBitmap(stringURL, bitmap);
		return bitmap;
	}

	public void putBitmap(String key, Bitmap b) {
		if (b != null && key != null) {
			synchronized (memoryCache) {
				memoryCache.put(key, b);
			}
		}
	}

}
