package com.pridadex.util;

/**
 * The image cache directory. It lies under java.io.tmpdir, which Android sets to the app's cache
 * directory when the application starts, so it needs no Context and its parent exists.
 */
public class CacheDirs {
	public static final String CACHE_DIR = System.getProperty("java.io.tmpdir") + "/image_cache";
}
