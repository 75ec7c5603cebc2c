/*
 * Starts the stub server, launches MainActivity through a MAIN/LAUNCHER intent, and polls the main
 * looper until the weather text and the first carousel image have arrived or 15 seconds pass. It
 * then draws the window into a bitmap, writes it as a PNG beside test-classes and prints the title
 * text. Nothing is asserted, so a slow server gives a partial picture rather than a failure.
 */
package com.norvazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norvazo.activity.MainActivity;
import com.norvazo.widget.AsyncImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part of "Start" (README): against the stub server, launches MainActivity as Android
 * launches an app, saves the screen as start.png in the build directory and prints the title shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Started first, so that any request the activity makes from setup onward can reach it.
		StubServer.start();
		// A device names the network it is on; Robolectric's default network has no name.
		NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() drives create, start and resume and makes the window visible, so the decor view
		// has a measured size for the drawing below.
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// The weather and the carousel (titles, then images) arrive from the server on other
		// threads: wait for them up to 15 s.
		TextView temperature = (TextView) main.findViewById(R.id.main_temperature);
		ViewPager carousel = (ViewPager) main.findViewById(R.id.news_viewpager);
		// Each round idles the main looper, then sleeps 100 ms. The bitmap check runs only once
		// the pager has a child, and the loop ends without error when the deadline passes.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
				&& (temperature.length() == 0 || carousel.getChildCount() == 0
						|| ((BitmapDrawable) ((AsyncImageView) carousel.getChildAt(0)).getView().getDrawable())
								.getBitmap() == null); Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = main.getWindow().getDecorView();
		// Sized to the decor view, so the PNG holds the whole window.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing yields real pixels because the class sets the NATIVE graphics mode.
		screen.draw(new Canvas(bitmap));
		// test-classes/ lies in the build directory (target/ by default)
		File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI())
				.getParentFile().getParentFile(), "start.png");
		// For target/test-classes/robolectric.properties the two parents give target, so the file
		// is target/start.png.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Title shown: " + ((TextView) main.findViewById(R.id.main_title)).getText()
				+ "   (screen saved to " + png + ")");
	}
}
