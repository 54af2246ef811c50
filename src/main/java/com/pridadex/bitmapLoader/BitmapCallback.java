package com.pridadex.bitmapLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Used to notify listener when a new drawable was loaded
 * 
 * 
 */
public interface BitmapCallback {

	/**
	 * Called when the loading of an image has finished.
	 * 
	 * 
	 * @param bm
	 *            The loaded drawable
	 * @param url
	 *            The url the drawable was fetched from
	 */
	public void onBitmapLoaded(ImageView imageView, Bitmap bm,
			String url);
}
