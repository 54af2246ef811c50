/*
 * Indexes cache file names to file paths in insertion order through a lazily created singleton.
 * The queue holds the order and the map holds the paths, and changes lock on the queue. When an
 * add finds 1000 entries, the oldest 50 are dropped and their files deleted. Adding a key twice
 * queues it twice but keeps one path.
 */
package com.pridadex.bitmapLoader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 索引缓存文件,加快查找
 */
public class DiskCacheIndex {
	// 使用队列的顺序保存缓存文件,队列进队添加元素,出队删除元素
	private Queue<String> keyQueue = new LinkedList<String>();
	private HashMap<String, String> pathMap = new HashMap<String, String>();
	private int maxCount = 1000;// 最大缓存文件数量
	private int trimBatch = 50;// 每次删除数量

	private static DiskCacheIndex instance = null;

	private DiskCacheIndex() {

	}

	public static synchronized DiskCacheIndex getInstance() {
		if (instance == null)
			instance = new DiskCacheIndex();
		return instance;
	}

	public void addEntry(String key, String path) {

		if (key == null || "".equals(key)) {
			return;
		}

		synchronized (keyQueue) {
			// 达到缓存最大数量,删除旧文件
			if (keyQueue.size() >= maxCount)
				trimToLimit();

			// 下载完成后添加新索引
			keyQueue.offer(key);
			pathMap.put(key, path);
		}

	}

	/**
	 * 清除旧缓存文件
	 */
	public void trimToLimit() {
		// When fewer than 50 keys remain, poll returns null, which has no path, so the spare
		// rounds do nothing.
		synchronized (keyQueue) {
			for (int i = 0; i < trimBatch; i++) {
				// 从队列中取出key并删除对应文件和索引
				String key = keyQueue.poll();
				String path = pathMap.get(key);
				if (path != null && !"".equals(path)) {
					// 删除文件
					File f = new File(path);
					if (f != null && f.exists()) {
						f.delete();
					}

					// 删除索引
					pathMap.remove(key);
				}
			}
		}
	}

	/**
	 * 删除单个文件索引
	 * 
	 * @param key
	 */
	public boolean removeEntry(String key) {
		// 删除队列中的key
		if (keyQueue != null)
			synchronized (keyQueue) {
				// Removes only the first queued copy of the key, and the method always returns
				// true.
				keyQueue.remove(key);
			}
		// 删除map中的索引
		if (pathMap != null)
			synchronized (keyQueue) {
				pathMap.remove(key);
			}

		return true;
	}

	// 根据key获得文件路径
	public String getPath(String key) {
		synchronized (keyQueue) {
			return pathMap.get(key);
		}
	}
}
