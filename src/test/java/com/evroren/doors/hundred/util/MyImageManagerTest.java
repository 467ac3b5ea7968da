/*
 * Loads a bitmap through MyImageManager from the app's assets and over HTTP from a local server,
 * then checks that a second manager on the same folder finds the downloaded image. Both paths
 * report through one callback, which stores the bitmap in a one-slot array that the anonymous
 * class can write. The tests idle the main looper so that the callback runs.
 */
package com.evroren.doors.hundred.util;

import static com.evroren.doors.hundred.TestSupport.network;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyImageManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Bitmap[] loaded = new Bitmap[1];
	private final MyImageManager.ImageDownloaderCallback callback = new MyImageManager.ImageDownloaderCallback() {
		@Override
		public void imageLoaded(Bitmap bitmap, String url, int id) {
			loaded[0] = bitmap;
		}
	};

	@Test
	public void anAssetLoadsWithCompression() {
		new MyImageManager(context, 3).getBitmapFromAssets("gfx/jiaocheng/1.jpg", 0, callback, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(loaded[0]);
	}

	@Test
	public void aDownloadedImageIsLaterReadFromTheCacheFolder() throws Exception {
		network(true);
		byte[] image;
		try (InputStream in = context.getAssets().open("gfx/jiaocheng/1.jpg")) {
			image = in.readAllBytes();
		}
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/1.jpg";
			String dir = context.getCacheDir() + "/images";
			new MyImageManager(context, dir, 3).getBitmapFromOnline(url, 0, callback, false);
			// Up to 100 rounds of 50 ms, 5 s, idling each round so a result posted to the main
			// looper reaches the callback.
			for (int i = 0; i < 100 && loaded[0] == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(loaded[0]);
			assertTrue(new MyImageManager(context, dir, 3).getBitmapFromOnline(url, 0, callback, false));
		} finally {
			server.stop(0);
		}
	}
}
