/*
 * Checks the home activity through its views: the sliding menu and the pages it opens, the set
 * overlay, sign-in gating, the hotspot carousel and its timer, the weather panel, tiles kept in
 * preferences, feedback and image picks. Static helpers read private fields by reflection,
 * dispatch keys and taps, and then idle the main looper so fragment commits and posted callbacks
 * run. They detect an app exit by refusing System.exit. Network failures come from closing the
 * shared CustomerHttpClient, and its static field is reset afterwards so later tests get a working
 * client.
 */
package com.norvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.controller.CustomerHttpClient;
import com.norvazo.fragment.Appeal_NewAppealFragment;
import com.norvazo.util.PreferencesUtil;
import com.norvazo.widget.AsyncImageView;

import java.io.Closeable;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home page, the side menu and the set overlay (jobs 1-3, 7-9, 25, 27). */
public class MainActivityTest extends AppTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only the key-down is sent. Idling afterwards lets page changes posted by the back handling
	 * take effect before the caller asserts.
	 */
	static void back(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a view that changes the page: the page change commits on the main looper. */
	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The index (MainActivity's page constant) of the page shown, or -1. */
	static int page(MainActivity main) {
		// Reads MainActivity's private fragments list and returns the position of the first
		// visible fragment; that position is the page constant the tests use, for example 10 for
		// traffic.
		List<Fragment> pages = ReflectionHelpers.getField(main, "fragments");
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).isVisible()) return i;
		}
		return -1;
	}

	static int resOf(android.graphics.drawable.Drawable d) {
		// Robolectric's shadow records the resource id a drawable was inflated from, so icons are
		// compared by id rather than by pixels.
		return shadowOf(d).getCreatedFromResId();
	}

	/** Runs the action with System.exit refused: true when the app killed its process and exited. */
	static boolean exits(Callable<?> action) throws Exception {
		// A one-element array lets the anonymous manager record the exit attempt.
		final boolean[] exit = new boolean[1];
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the test running, including the call that
			// removes this manager again.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing here stops System.exit, so the JVM running the tests survives.
				exit[0] = true;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.call();
		} catch (SecurityException e) {
			// the refused exit
		} finally {
			System.setSecurityManager(null);
		}
		// Both must hold: an exit call alone, or a kill without an exit, returns false.
		return exit[0] && ShadowProcess.wasKilled(Process.myPid());
	}

	@Test
	public void startsOnHomeMenuButtonTogglesBackLeadsHomeThenOut() throws Exception {
		final MainActivity main = startMain().get();
		assertEquals("主页", text(main, R.id.main_title));
		assertEquals(0, page(main));
		main.findViewById(R.id.main_toggle).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.main_toggle).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.main_toggle).performClick();
		// With the menu open, back only closes it; it neither changes page nor leaves.
		back(main);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// other keys, such as volume, keep their default handling
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		openMenuRow(main, R.id.set_traffic);
		assertEquals("交通", text(main, R.id.main_title));
		back(main);
		assertEquals("主页", text(main, R.id.main_title));
		assertEquals(0, page(main));
		// The first back on the home page only shows a warning; the next one must kill the process
		// and exit.
		back(main);
		assertEquals("按再一次退出应用", ShadowToast.getTextOfLatestToast());
		assertTrue(exits(() -> {
			back(main);
			return null;
		}));
	}

	@Test
	public void eachMenuRowShowsItsPageTitleAndHighlightAndGatesNeedLogin() throws Exception {
		MainActivity main = startMain().get();
		// row, its icon, page, the icon while shown, the icon after
		int[][] rows = { { R.id.set_qinlianfabu, R.id.set_qinlianfabuImage, 3, R.drawable.set_administration_white, R.drawable.set_qinlianfabu_bg },
				{ R.id.set_administration, R.id.set_administrationIc, 4, R.drawable.set_administration_white, R.drawable.set_administration_bg },
				{ R.id.set_education, R.id.set_educationIc, 6, R.drawable.set_education_white, R.drawable.set_education_bg },
				{ R.id.set_findJob, R.id.set_findJobIc, 7, R.drawable.set_findjob_white, R.drawable.set_findjob_bg },
				{ R.id.set_insurance, R.id.set_insuranceIc, 8, R.drawable.set_insurance_white, R.drawable.set_insurance_bg },
				{ R.id.set_housing, R.id.set_housingIc, 9, R.drawable.set_housing_white, R.drawable.set_housing_bg },
				{ R.id.set_traffic, R.id.set_trafficIc, 10, R.drawable.set_traffic_white, R.drawable.set_traffic_bg },
				{ R.id.set_liveService, R.id.set_liveServiceIc, 11, R.drawable.set_liveservice_white, R.drawable.set_liveservice_bg },
				{ R.id.set_entertainment, R.id.set_entertainmentIc, 12, R.drawable.set_entertainment_white, R.drawable.set_entertainment_bg },
				{ R.id.set_tourist, R.id.set_touristIc, 13, R.drawable.set_tourist_white, R.drawable.set_tourist_bg },
				{ R.id.set_weibo, R.id.set_weiboIc, 14, R.drawable.set_weibo_white, R.drawable.set_weibo_bg },
				{ R.id.set_main, R.id.set_mainIc, 0, R.drawable.set_main_white, R.drawable.set_main_bg } };
		String[] titles = { "勤廉发布", "政务", "教育", "就业", "保险", "住房", "交通", "生活服务", "餐饮娱乐", "文化旅游", "微博分享", "主页" };
		int mainColor = main.getResources().getColor(R.color.mainColor);
		// Column 4 is checked for the previous row once the next row is chosen, so each step
		// proves the last highlight was undone. The final set_main row returns to page 0.
		for (int i = 0; i < rows.length; i++) {
			openMenuRow(main, rows[i][0]);
			assertEquals(titles[i], text(main, R.id.main_title));
			assertEquals(rows[i][2], page(main));
			assertFalse(main.getSlidingMenu().isMenuShowing());
			// The chosen row's background becomes a plain colour drawable in mainColor.
			assertEquals(mainColor, ((ColorDrawable) main.findViewById(rows[i][0]).getBackground()).getColor());
			assertEquals(rows[i][3], resOf(main.findViewById(rows[i][1]).getBackground()));
			if (i > 0) {
				// For example, at i = 1 the administration row is open and the first row's icon
				// must be back to set_qinlianfabu_bg; the message names the row that failed.
				assertEquals(titles[i - 1], rows[i - 1][4], resOf(main.findViewById(rows[i - 1][1]).getBackground()));
			}
		}
		assertEquals(View.GONE, main.findViewById(R.id.set_zhengwutong).getVisibility());
		// While signed out, these three rows open Login instead of their pages and leave the home
		// title in place.
		for (int row : new int[] { R.id.set_appeal, R.id.set_inquiry, R.id.set_activity }) {
			openMenuRow(main, row);
			next(main, Login.class);
			assertEquals("主页", text(main, R.id.main_title));
		}
	}

	@Test
	public void signedInTheGatedRowsOpenAndZhengWuTongFollowsAuthority() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		signIn(controller, "leader", "123456"); // AUTHORITY 2
		int[][] gated = { { R.id.set_appeal, 2 }, { R.id.set_inquiry, 5 }, { R.id.set_activity, 15 } };
		String[] titles = { "诉求", "市民调查", "参与投票" };
		for (int i = 0; i < gated.length; i++) {
			openMenuRow(main, gated[i][0]);
			assertEquals(titles[i], text(main, R.id.main_title));
			assertEquals(gated[i][1], page(main));
		}
		openMenuRow(main, R.id.set_main);
		ViewGroup tiles = (ViewGroup) main.findViewById(R.id.main_fixGridLayout);
		// With authority 2 the first tile is the zhengwutong one, and tapping it shows page 1.
		assertEquals(R.drawable.main_zhengwutong, resOf(((ImageView) tiles.getChildAt(0)).getDrawable()));
		tap(tiles.getChildAt(0));
		assertEquals("政务通", text(main, R.id.main_title));
		assertEquals(1, page(main));
		back(main);
		main.findViewById(R.id.main_set).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.main_personCenter).getVisibility());
		main.findViewById(R.id.main_login).performClick();
		// After sign-out the menu row is hidden again and the grid holds only the add tile.
		assertEquals(View.GONE, main.findViewById(R.id.set_zhengwutong).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_personCenter).getVisibility());
		assertEquals(1, tiles.getChildCount());
		signIn(controller, "住建局", "123456"); // AUTHORITY 1: the department's desk
		assertEquals(View.VISIBLE, main.findViewById(R.id.set_zhengwutong).getVisibility());
		openMenuRow(main, R.id.set_zhengwutong);
		// The department's account name is passed to ZhengWuTongActivity as its id extra.
		assertEquals("住建局", next(main, ZhengWuTongActivity.class).get().getIntent().getStringExtra("id"));
	}

	@Test
	public void setOverlayOpensPersonCentreOrLoginFeedbackAndSignsOut() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		View overlay = main.findViewById(R.id.main_setPage);
		main.findViewById(R.id.main_set).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		main.findViewById(R.id.main_set).performClick();
		main.findViewById(R.id.main_personCenter).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		// While signed out, the person centre leads to Login, and the overlay has already closed.
		next(main, Login.class);
		main.findViewById(R.id.main_set).performClick();
		main.findViewById(R.id.main_opinion).performClick();
		next(main, MyCommentActivity.class);
		signIn(controller, "xiaoming", "123456");
		assertEquals("xiaoming", text(main, R.id.set_nikeName));
		main.findViewById(R.id.main_set).performClick();
		assertEquals("退出登录", text(main, R.id.main_login));
		main.findViewById(R.id.main_personCenter).performClick();
		next(main, PersonActivity.class);
		main.findViewById(R.id.main_set).performClick();
		main.findViewById(R.id.main_login).performClick();
		// The default is true, so only a stored false passes. Sign-out also restores the padded
		// sign-in label and hides the nickname.
		assertFalse(PreferencesUtil.getBooleanData("isLogin", true));
		assertEquals("　登录　", text(main, R.id.main_login));
		assertEquals(View.GONE, main.findViewById(R.id.set_nikeName).getVisibility());
	}

	@Test
	public void carouselShowsHotspotsAdvancesWrapsAndOpensOne() throws Exception {
		final MainActivity main = startMain().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.news_viewpager);
		final ViewGroup dots = (ViewGroup) main.findViewById(R.id.news_dots);
		// Three dots means three hotspots came from the stub server, and the disabled dot marks
		// the current one.
		waitUntil("the hotspots", () -> dots.getChildCount() == 3);
		assertEquals("市民服务热线全新升级", text(main, R.id.news_title));
		assertFalse(dots.getChildAt(0).isEnabled());
		// The adapter's private views list gives the page views themselves, so the image and the
		// click can be reached directly.
		final List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
		waitUntil("the first image", () -> ((BitmapDrawable) ((AsyncImageView) pages.get(0)).getView().getDrawable()).getBitmap() != null);
		// No swipe is made: the carousel's timer moves to item 1 by itself.
		waitUntil("the next hotspot", () -> pager.getCurrentItem() == 1);
		assertEquals("沙溪古镇文化旅游节开幕", text(main, R.id.news_title));
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		// From the last of the three items, the timer wraps round to item 0.
		pager.setCurrentItem(2);
		waitUntil("back to the first hotspot", () -> pager.getCurrentItem() == 0);
		pages.get(0).performClick();
		Hotspot hotspot = next(main, Hotspot.class).get();
		assertEquals("太仓热点", text(hotspot, R.id.common_title));
		assertEquals("http://127.0.0.1:8081/Test/pages/hot1.html",
				shadowOf((WebView) hotspot.findViewById(R.id.web_hotspot)).getLastLoadedUrl());
	}

	@Test
	public void carouselTellsANetworkFailure() throws Exception {
		((Closeable) CustomerHttpClient.getHttpClient()).close();
		try {
			startMain();
			waitUntil("the network toast", () -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ReflectionHelpers.setStaticField(CustomerHttpClient.class, "httpClient", null);
		}
	}

	@Test
	public void hotspotsArrivingAfterTheHomePageIsGoneAreHarmless() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// The home fragment is read before destroy. The test passes if the late reply fills its
		// dots without throwing.
		final Fragment home = ReflectionHelpers.getField(controller.get(), "fragmentsOfMain");
		controller.destroy();
		waitUntil("the hotspots", () -> ((ViewGroup) ReflectionHelpers.getField(home, "ll_Dots")).getChildCount() == 3);
	}

	static Set<Thread> timerThreads() {
		// java.util.Timer names its threads Timer-N by default, which is how timer threads are
		// picked out here.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
	}

	@Test
	public void carouselTimerEndsWithTheHomePage() throws Exception {
		Set<Thread> before = timerThreads();
		ActivityController<MainActivity> controller = startMain();
		final Set<Thread> started = timerThreads();
		// Removing the earlier set leaves only the timers started by this launch.
		started.removeAll(before);
		assertFalse(started.isEmpty());
		controller.pause().stop().destroy();
		// Destroying the activity has to end the timer, so its thread must stop running.
		waitUntil("the timer thread ends", () -> started.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void weatherShowsTodayRefreshesAndTellsAFailure() throws Exception {
		final MainActivity main = startMain().get();
		final TextView temperature = (TextView) main.findViewById(R.id.main_temperature);
		final View failure = main.findViewById(R.id.main_failWeather);
		waitUntil("the weather", () -> temperature.length() > 0);
		// These values come from the stub server's weather reply.
		assertEquals("28 ~ 19℃", temperature.getText().toString());
		assertEquals("太仓", text(main, R.id.main_city));
		assertEquals("多云", text(main, R.id.main_cityWeather));
		assertEquals("东南风3-4级", text(main, R.id.main_wind));
		assertTrue(text(main, R.id.main_weatherDate).endsWith("(实时：26℃)"));
		// the network fails: the app's HTTP client is shut down, then a new one is built on next use
		((Closeable) CustomerHttpClient.getHttpClient()).close();
		try {
			main.findViewById(R.id.main_weatherRefresh).performClick();
			waitUntil("the failure text", () -> failure.getVisibility() == View.VISIBLE);
		} finally {
			ReflectionHelpers.setStaticField(CustomerHttpClient.class, "httpClient", null);
		}
		assertEquals("“天气”\n获取失败", text(main, R.id.main_failWeather));
		// Clearing the text makes the next wait prove a fresh reply, and the failure text must
		// disappear again.
		temperature.setText("");
		main.findViewById(R.id.main_weatherRefresh).performClick();
		waitUntil("the weather again", () -> temperature.length() > 0 && failure.getVisibility() != View.VISIBLE);
	}

	/** The "+" tile, then the chooser's row of that label. */
	static void addTile(MainActivity main, String label) {
		ViewGroup tiles = (ViewGroup) main.findViewById(R.id.main_fixGridLayout);
		// The add tile is the last child.
		tiles.getChildAt(tiles.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_chioceAttentionLayout).getVisibility());
		ListView choices = (ListView) main.findViewById(R.id.main_choiceAttention);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			// Each row is built by the adapter with no recycled view and clicked directly, without
			// the list laying it out.
			Button row = (Button) choices.getAdapter().getView(i, null, choices);
			if (row.getText().toString().equals(label)) {
				row.performClick();
				return;
			}
		}
		// Reached only when no row carries the label.
		throw new AssertionError(label + " is not offered");
	}

	@Test
	public void tilesAreChosenOpenTheirPagesAreDeletedAndKept() throws Exception {
		MainActivity main = startMain().get();
		ViewGroup tiles = (ViewGroup) main.findViewById(R.id.main_fixGridLayout);
		// Only the add tile at first.
		assertEquals(1, tiles.getChildCount());
		addTile(main, "教育");
		assertEquals(View.GONE, main.findViewById(R.id.main_chioceAttentionLayout).getVisibility());
		assertEquals(13, ((ListView) main.findViewById(R.id.main_choiceAttention)).getAdapter().getCount());
		// The new tile sits at index 0, ahead of the add tile.
		tap(tiles.getChildAt(0));
		assertEquals("教育", text(main, R.id.main_title));
		waitForDialogs();
		back(main);
		addTile(main, "诉求");
		// The newest tile takes index 0.
		assertEquals(R.drawable.main_appeal, resOf(((ImageView) tiles.getChildAt(0)).getDrawable()));
		tiles.getChildAt(0).performClick();
		next(main, Login.class);
		// Labels are stored space-separated, in the order they were added.
		assertEquals("教育 诉求", PreferencesUtil.getStringData("hotLabels", ""));
		// Index 1 is now the education tile.
		View tile = tiles.getChildAt(1);
		long down = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the looper by twice the long-press timeout fires the long press while the
		// finger is still down, so the up event does not count as a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		tile.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("主页", text(main, R.id.main_title));
		// The delete confirmation is a popup window, and its ok button removes the tile.
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(confirm.isShowing());
		confirm.getContentView().findViewById(R.id.ok).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(2, tiles.getChildCount());
		// Only the appeal label is left, and a new MainActivity rebuilds its tiles from it.
		assertEquals("诉求", PreferencesUtil.getStringData("hotLabels", ""));
		MainActivity again = startMain().get();
		ViewGroup kept = (ViewGroup) again.findViewById(R.id.main_fixGridLayout);
		assertEquals(2, kept.getChildCount());
		assertEquals(R.drawable.main_appeal, resOf(((ImageView) kept.getChildAt(0)).getDrawable()));
	}

	@Test
	public void feedbackChecksAndSendsASuggestion() throws Exception {
		MainActivity main = startMain().get();
		main.findViewById(R.id.main_set).performClick();
		main.findViewById(R.id.main_opinion).performClick();
		final MyCommentActivity feedback = next(main, MyCommentActivity.class).get();
		assertEquals("反馈", text(feedback, R.id.common_title));
		feedback.findViewById(R.id.mycomment_commit).performClick();
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		feedback.findViewById(R.id.mycomment_good).performClick();
		assertEquals(R.drawable.mycomment_chioce, resOf(feedback.findViewById(R.id.mycomment_goodChioce).getBackground()));
		assertEquals(R.drawable.mycomment_nochioce, resOf(feedback.findViewById(R.id.mycomment_verygoodChioce).getBackground()));
		((EditText) feedback.findViewById(R.id.mycomment_content)).setText("路灯坏了");
		// Four characters typed against a limit of 100 leave 96.
		assertEquals("您还可以输入96个字", text(feedback, R.id.mycomment_surplus));
		feedback.findViewById(R.id.mycomment_commit).performClick();
		waitUntil("the feedback sent", feedback::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboPageLoadsTheCitysWeibo() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_weibo);
		assertEquals(14, page(main));
		assertEquals(main.getString(R.string.weibo_url), shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void aPickedImageWithNoFilePathAttachesNothing() throws Exception {
		MainActivity main = startMain().get();
		// COUNT is static on the appeal fragment, so its value is kept beforehand to compare
		// afterwards.
		int count = Appeal_NewAppealFragment.COUNT;
		// a gallery whose provider answers nothing, an image with no row, one with no file path
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// This cursor has only a display-name column, so a row exists but no file path can be read
		// from it.
		RoboCursor noPath = new RoboCursor();
		noPath.setColumnNames(Arrays.asList(MediaStore.Images.Media.DISPLAY_NAME));
		noPath.setResults(new Object[][] { { "1.jpg" } });
		Uri picked = Uri.parse("content://gallery/images/2");
		shadowOf(main.getContentResolver()).setCursor(picked, noPath);
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(count, Appeal_NewAppealFragment.COUNT);
	}
}
