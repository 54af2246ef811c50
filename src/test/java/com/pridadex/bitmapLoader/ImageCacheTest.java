package com.pridadex.bitmapLoader;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pridadex.StandInServerTestBase;
import com.pridadex.util.CacheDirs;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J24: the image loader downloads a picture, writes it to disk and reads it back from there, then
 * from memory. Native graphics as in the app's host (StartApp); their file decoding needs
 * surefire's --add-opens java.io.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

	@Test
	public void downloadedThenFromDiskWhenTheServerIsGone() throws Exception {
		Bitmap png = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		png.setPixel(1, 1, Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.size());
			exchange.getResponseBody().write(bytes.toByteArray());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/j24.png";
		File disk = new File(CacheDirs.CACHE_DIR, "j24.png");
		disk.delete();

		assertTrue(load(new ImageCache(), url).sameAs(png));
		assertTrue(disk.exists());
		server.stop(0);
		ImageCache cache = new ImageCache();
		assertTrue(load(cache, url).sameAs(png));
		// with the file gone, the same cache gives it at once from memory (a miss returns null)
		assertTrue(disk.delete());
		assertTrue(png.sameAs(cache.loadBitmap(null, url, (view, bm, key) -> { })));
	}

	private static Bitmap load(ImageCache cache, String url) throws Exception {
		Bitmap[] got = {null};
		cache.loadBitmap(null, url, (view, bm, key) -> got[0] = bm);
		assertTrue(StandInServerTestBase.waitFor(() -> got[0] != null));
		return got[0];
	}
}
