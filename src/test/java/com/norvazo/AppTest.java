/*
 * Base class for Robolectric tests that drive the real activities against a stub HTTP server on
 * port 8081. Subclasses start MainActivity with startMain, then use the helpers to sign in, open
 * menu rows and follow started activities. Network replies arrive on other threads and post to the
 * main looper. For that reason every wait loops between idling that looper and checking a
 * condition, and fails after 15 seconds.
 */
package com.norvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvazo.activity.Login;
import com.norvazo.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The app as Android runs it, against the stub server started once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		// A Spinner tells its listener once, after layout, as on Android; Robolectric's own
		// setSelection would tell it at once as well, so each choice would be made twice.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		StubServer.start(8081);
	}

	/** A device on Wi-Fi: Robolectric's default network has no type name, which AsyncImageLoader reads. */
	@Before
	public void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The field is written by reflection on the active NetworkInfo before each test, so every
		// test's application starts on Wi-Fi.
		ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "WIFI");
	}

	/** Requests answer on their own threads and post to the main looper: run it until the condition holds. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs every queued main-thread task, so a reply posted since the last pass is
			// handled before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// The pause lets request threads make progress between passes. The deadline is checked
			// only after the condition fails, so a condition met at the last pass still passes.
			Thread.sleep(20);
		}
	}

	protected static ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	/** 登录 on the set overlay, then the Login screen, then back on MainActivity. */
	protected static void signIn(ActivityController<MainActivity> main, String account, String password)
			throws Exception {
		MainActivity activity = main.get();
		activity.findViewById(R.id.main_set).performClick();
		activity.findViewById(R.id.main_login).performClick();
		// Main is paused and stopped as Android would do when Login covers it, and it is restarted
		// only after Login has finished.
		main.pause().stop();
		final ActivityController<Login> login = next(activity, Login.class);
		((EditText) login.get().findViewById(R.id.login_account)).setText(account);
		((EditText) login.get().findViewById(R.id.login_password)).setText(password);
		login.get().findViewById(R.id.login).performClick();
		// Login calling finish is taken as the end of sign-in.
		waitUntil("sign-in", () -> login.get().isFinishing());
		login.pause().stop().destroy();
		main.restart().resume();
	}

	/** The top-left toggle, then a row of the side menu. */
	protected static void openMenuRow(MainActivity main, int rowId) throws Exception {
		main.findViewById(R.id.main_toggle).performClick();
		main.findViewById(rowId).performClick();
		waitForDialogs();
	}

	/** As a user must before the next tap, waits until no dialog (such as a page's 正在获取数据) is showing. */
	protected static void waitForDialogs() throws Exception {
		waitUntil("no dialog showing", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** Waits until a page's reply is queued on its handler, which the test kept back, then lets it run. */
	protected static void runReply(String what, Handler reply) throws Exception {
		// The check is for message code 0; the assertion fails once 15 seconds pass without that
		// message.
		for (long end = System.currentTimeMillis() + 15000; !reply.hasMessages(0); Thread.sleep(20))
			assertTrue(what, System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** After a rotation: the default pane and one restored pane, and only the default one shows. */
	protected static void assertOnlyTheFirstOfTwoPanesShows(ViewGroup panes) {
		assertEquals(2, panes.getChildCount());
		assertEquals(View.VISIBLE, panes.getChildAt(0).getVisibility());
		assertEquals(View.GONE, panes.getChildAt(1).getVisibility());
	}

	/** The activity that `from` just started, built with its real intent and shown. */
	protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the intent from the shadow's queue, so each started
		// activity can be taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the real intent keeps its extras, so the new activity sees what the app
		// put there.
		return Robolectric.buildActivity(type, intent).setup().visible();
	}
}
