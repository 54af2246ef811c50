/*
 * Loads a bitmap for a URL from a file in a cache directory, or else downloads and decodes it and
 * writes it there as a file. DiskCacheIndex maps each file name to its path, and it is updated on
 * misses and when files are trimmed. Before each write, the directory is trimmed once its files
 * pass 10 MB, oldest-modified first. Each read touches the file so that it counts as recent. A
 * static map, shared by all instances, records which URLs are being downloaded.
 */
package com.pridadex.bitmapLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pridadex.util.CacheDirs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapDownloader {
	private static final String cacheDir = CacheDirs.CACHE_DIR;
	// 下載操作中的key集合（同一時刻僅允許下載同一副圖片）
	private static Map<String, String> loadingStates;

	private static final CharSequence suffix = "jpg";

	private DiskCacheIndex diskIndex = DiskCacheIndex.getInstance();

	/**
	 * The URL map is static and shared, so only the first constructor call creates it.
	 */
	public BitmapDownloader() {
		if (loadingStates == null) {
			loadingStates = new ConcurrentHashMap<String, String>();
		}
	}

	/**
	 * @param stringURL
	 */
	public Bitmap fetchBitmap(final String stringURL) {

		// Disk comes first. A null read means there is no file or it failed to decode, so the
		// stale index entry is dropped before downloading. The new entry goes under the same file
		// name and points at the default cache path.
		String fileName = fileNameOf(stringURL);

		Bitmap bm = readLocalBitmap(fileName);

		if (bm == null) {
			// 可能缓存被删除,则remove索引,添加新索引
			Log.d("IMG", "remove " + fileName);
			diskIndex.removeEntry(fileName);

			// 若不在下载中，或本地无缓存，则下载
			if (!loadingStates.containsKey(stringURL) || bm == null) {
				String localPath = localPathOf(fileName);

				loadingStates.put(stringURL, "loading");

				bm = downloadBitmap(stringURL);

				loadingStates.remove(stringURL);

				diskIndex.addEntry(fileName, localPath);
			}
		}
		return bm;

	}

	/**
	 * This call blocks on the network and decodes at full size, since inSampleSize is 1. Any
	 * failure, including OutOfMemoryError, is logged or swallowed and yields null.
	 */
	public Bitmap downloadBitmap(final String pictureUrl) {
		Bitmap bm = null;
		InputStream stream = null;
		try {
			URL url = new URL(pictureUrl);
			Log.d("IMG", "load=" + pictureUrl);
			stream = url.openStream();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			bm = BitmapFactory.decodeStream(stream, null, options);

			// URLs containing /user/icon/ are decoded but never written to disk.
			String fileName = fileNameOf(pictureUrl);

			// 不缓存头像
			if (!pictureUrl.contains("/user/icon/"))
				saveBitmap(fileName, bm);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("IOException", String.valueOf(e.getMessage()));
			e.printStackTrace();
		} catch (OutOfMemoryError memory) {
			Log.d("memory", "memory");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return bm;
	}

	@SuppressWarnings("deprecation")
	public void saveBitmap(String fileName, Bitmap bm) throws IOException {

		// Null bitmaps are ignored. Trimming runs before the file is created, so the new file is
		// never among those deleted.
		if (bm == null) {
			return;
		}
		// 缓存过大时清理旧文件
		trimCache(cacheDir);

		File dir = new File(cacheDir);

		if (!dir.exists()) {
			dir.mkdir();
		}

		File file = new File(cacheDir + "/" + fileName);

		if (!file.exists())
			file.createNewFile();

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));

		try {
			bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bos.close();
		}
	}

	/**
	 * 修改文件最后一次修改时间
	 */
	@SuppressWarnings("deprecation")
	private void touchFile(String path) {
		File file = new File(path);
		file.setLastModified(System.currentTimeMillis());
	}

	/**
	 * Sums all file lengths, and above 10 MB (10485760 bytes) deletes the oldest 40% plus one by
	 * last-modified time, dropping their index entries too. For 20 files, 0.40 × 20 + 1 = 9 are
	 * deleted; for 7 files, 2.8 + 1 = 3.8, which truncates to 3.
	 */
	private void trimCache(String cacheDir) {

		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		if (files != null) {
			int sizes = 0;
			for (int i = 0; i < files.length; i++) {
				sizes = (int) (sizes + files[i].length());
			}
			if (sizes > 1024 * 1024 * 10) { // 10M
				int removeFactor = (int) ((0.40 * files.length) + 1);
				Arrays.sort(files, new LastModifiedComparator());
				// 根据最後修改時間排序后删除最旧的文件
				Log.i("delete", "Clear some expiredcache files ");

				for (int i = 0; i < removeFactor; i++) {
					diskIndex.removeEntry(files[i].getName());
					files[i].delete();
				}
			}

		}
	}

	// 比較文件更新時間
	class LastModifiedComparator implements Comparator<File> {
		/**
		 * Orders oldest first by comparing the sign of the long difference rather than casting it
		 * to int.
		 */
		public int compare(File file1, File file2) {
			long diff = file1.lastModified()
					- file2.lastModified();
			if (diff < 0) {
				return -1;
			} else if (diff > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Uses the indexed path, or the default cache path when none is indexed. Touching the file
	 * marks it recent, so trimCache deletes it later. Any error, including running out of memory,
	 * returns null.
	 */
	private Bitmap readLocalBitmap(String fileName) {

		Bitmap bm = null;
		try {
			String path = diskIndex.getPath(fileName);

			// 索引缓存文件记录不存在，则普遍查找
			if (path == null || "".equals(path))
				path = cacheDir + "/" + fileName;

			File downloadedFile = new File(path);

			if (downloadedFile.exists()) {
				touchFile(path);
				bm = BitmapFactory.decodeFile(path);
			}
		} catch (OutOfMemoryError error) {

		} catch (Throwable e) {
		}
		return bm;
	}

	/**
	 * Uses the last "/" segment, so .../img/a.png gives a.png, while .../img/123 gives 123jpg
	 * because the suffix has no dot.
	 */
	private String fileNameOf(String pictureUrl) {
		String[] pictures = pictureUrl.split("/");
		String localFile = pictures[pictures.length - 1];

		if (localFile.endsWith(".jpg") || localFile.endsWith(".PNG")
				|| localFile.endsWith(".png")) {
			return localFile;
		} else {
			return pictures[pictures.length - 1] + suffix;
		}
	}

	private String localPathOf(String fileName) {
		return cacheDir + "/" + fileName;
	}
}
