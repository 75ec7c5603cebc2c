/*
 * Tests AsyncImageLoader and AsyncImageView against local JDK HttpServer instances or sockets that
 * fail, redirect or stall on purpose. The redirects lead to images under IMAGES. The shared
 * callback keeps every delivered bitmap in loaded, so tests count deliveries. The tests cover a
 * loader built on a mobile network, a retry after a failure at a far position, the download
 * timeout, and a reused view that ignores a late answer for its old URL.
 */
package com.norvazo.util;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norvazo.AppTest;
import com.norvazo.widget.AsyncImageView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Images by URL: the loader's positions, its network and timeouts, and the view that shows them. */
public class AsyncImageLoaderTest extends AppTest {

	/**
	 * Redirect targets; every image these tests show comes from here.
	 */
	private static final String IMAGES = "http://127.0.0.1:8081/Test/images/";

	private final List<Bitmap> loaded = new ArrayList<>();
	private final AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
		@Override
		public void loadFail() {
		}

		@Override
		public void imageLoaded(Bitmap bitmap, int pos) {
			loaded.add(bitmap);
		}
	};

	/**
	 * Gives the bitmap the view currently shows, or null before any image is set.
	 */
	private static Bitmap shown(AsyncImageView view) {
		BitmapDrawable d = (BitmapDrawable) view.getView().getDrawable();
		return d == null ? null : d.getBitmap();
	}

	@Test
	public void aMobileNetworkWithoutExtraInfoMakesALoader() {
		NetworkInfo info = ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Makes the active network look like mobile with no extra info; the test passes if the
		// constructor below does not throw on that.
		ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
		ReflectionHelpers.setField(info, "mExtraInfo", null);
		new AsyncImageLoader();
	}

	@Test
	public void aFarPositionLoadsAgainAfterAFailureAndForItsNextUrl() throws Exception {
		final AtomicInteger asked = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
		HttpServer flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The first request fails; later ones are sent on to the image.
		flaky.createContext("/", ex -> {
			ex.getResponseHeaders().set("Location", IMAGES + "loader-far-1.png");
			// The counter gives the first request 503 and every later one a 302 to
			// loader-far-1.png; -1 means the reply has no body.
			ex.sendResponseHeaders(asked.getAndIncrement() == 0 ? 503 : 302, -1);
			ex.close();
		});
		flaky.start();
		try {
			final AsyncImageLoader loader = new AsyncImageLoader();
			final String url = "http://127.0.0.1:" + flaky.getAddress().getPort() + "/far.png";
			// A fast scroll: the first request is for a row far past the first slots.
			loader.loadDrawable(url, callback, 100);
			// The list binds the row again, as it does on each scroll past it.
			waitUntil("the image after the failure", () -> loader.loadDrawable(url, callback, 100) != null);
			// The same row now shows another URL.
			loader.loadDrawable(IMAGES + "loader-far-2.png", callback, 100);
			// Two deliveries: loader-far-1.png after the retry, then loader-far-2.png for the same
			// position.
			waitUntil("the next image", () -> loaded.size() == 2);
		} finally {
			flaky.stop(0);
		}
	}

	@Test
	public void aDownloadPastTheTimeoutIsOverTime() throws Exception {
		// A server that takes the connection and never answers.
		try (ServerSocket silent = new ServerSocket(0)) {
			AsyncImageLoader loader = new AsyncImageLoader();
			loader.loadDrawable("http://127.0.0.1:" + silent.getLocalPort() + "/slow.png", callback, 0);
			// Polls until the loader flags the request as over time.
			waitUntil("the 12 s timeout", loader::getIsOverTime);
		}
	}

	@Test
	public void aReusedViewKeepsItsCurrentImage() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			try {
				// Holds back the old URL's answer until the new image is already shown.
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.getResponseHeaders().set("Location", IMAGES + "view-old.png");
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		slow.start();
		try {
			final AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
			view.asyncLoadBitmapFromUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/old.png");
			// The row is reused for another URL before the first image is in.
			view.asyncLoadBitmapFromUrl(IMAGES + "view-new.png");
			waitUntil("the new image", () -> shown(view) != null);
			Bitmap current = shown(view);
			release.countDown();
			// Waits until the old image's answer is queued, then delivers it.
			long end = System.currentTimeMillis() + 15000;
			// Sleeps in 20 ms steps, for at most 15 s, until the old answer has queued work on the
			// main looper; idle() then runs it.
			while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The late old image must not replace the one the view already shows.
			assertSame(current, shown(view));
		} finally {
			// Released again here so that a failure before the first release does not leave the
			// handler blocked while the server stops; a second countDown does nothing.
			release.countDown();
			slow.stop(0);
		}
	}
}
