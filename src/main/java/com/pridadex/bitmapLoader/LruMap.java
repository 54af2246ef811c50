/*
 * An access-ordered LinkedHashMap capped at 10 entries. After an insert brings the size to 11, the
 * least recently used bitmap moves into the owner's soft cache and is removed here.
 */
package com.pridadex.bitmapLoader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
class LruMap extends LinkedHashMap<String, Bitmap> {

	final ImageCache cache;

	LruMap(ImageCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.cache = cache;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		if (size() > 10) {
			cache.softCache.put(eldest.getKey(),
					new SoftReference<Bitmap>(eldest.getValue()));
			return true;
		}
		return false;
	}
}
