/*
 * Covers the citizen survey, the service article pages, bus lines and stations, and tourism,
 * through MainActivity and the activities it starts. Helpers read text by id, tap a laid-out list
 * row once it exists, find the one visible page in MainActivity's fragment container, and read a
 * traffic row's text straight from its adapter. Two tests interfere with the shared HTTP client.
 * One closes the client and puts the static field back to null in a finally block. The other holds
 * the class monitor so that a request keeps waiting across a rotation. Assertions rely on the
 * server's fixed lines, stations and articles.
 */
package com.norvazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.activity.BusDetailActivity;
import com.norvazo.activity.BusStationInfoActivity;
import com.norvazo.activity.BusTimeActivity;
import com.norvazo.activity.EducationActivity;
import com.norvazo.activity.Hotspot;
import com.norvazo.activity.InquiryActivity;
import com.norvazo.activity.InquiryDetailActivity;
import com.norvazo.activity.MainActivity;
import com.norvazo.activity.TourismsActivity;
import com.norvazo.controller.CustomerHttpClient;
import com.norvazo.model.net.QueryKnow;
import com.norvazo.model.util.ModelFactory;

import java.io.Closeable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 市民调查 (job 18), 便民通 articles (19), 交通 lines and stations (20, 21), 文化旅游 (26). */
public class CitizenPagesTest extends AppTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for the list's rows and taps row i, as a finger would. */
	private static void tap(final ListView list, final int i) throws Exception {
		// getChildAt only returns rows the ListView has created, so the wait needs at least i+1
		// children, that is, two for row 1.
		waitUntil("row " + i, () -> list.getChildCount() > i);
		list.getChildAt(i).performClick();
	}

	/** The page MainActivity shows: the visible child of its fragment container. */
	private static View page(MainActivity main) {
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.main_fragmentCollection);
		// The first VISIBLE child is taken, which skips panes hidden by earlier menu choices; if
		// none is visible the test fails.
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE)
				return pages.getChildAt(i);
		throw new AssertionError("no page shown");
	}

	private static String row(ListView list, int i) {
		// The row is built from the adapter with no convertView, so positions beyond the screen
		// can be read too.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.traffic_detail)).getText().toString();
	}

	@Test
	public void surveyAnswersAreSubmitted() throws Exception {
		ActivityController<MainActivity> c = startMain();
		signIn(c, "xiaoming", "123456");
		MainActivity main = c.get();
		openMenuRow(main, R.id.set_inquiry);
		tap((ListView) main.findViewById(R.id.inquiry_list), 0);
		InquiryActivity naires = next(main, InquiryActivity.class).get();
		ListView parts = (ListView) naires.findViewById(R.id.inquiry_list);
		tap(parts, 0);
		InquiryDetailActivity survey = next(naires, InquiryDetailActivity.class).get();
		final ViewGroup questions = (ViewGroup) survey.findViewById(R.id.inquiryquestion_layout);
		waitUntil("the questions", () -> questions.getChildCount() == 3);
		// Question titles carry a "1 . " numbering prefix.
		assertEquals("1 . 您对本市公交服务是否满意？", text(questions.getChildAt(0), R.id.inquiryitem_radioTitle));
		RadioGroup radio = (RadioGroup) questions.getChildAt(0).findViewById(R.id.inquiryitem_radioGroup);
		// The first option is checked before anything is answered.
		assertTrue(((RadioButton) radio.getChildAt(0)).isChecked());
		radio.getChildAt(1).performClick();
		((CheckBox) ((ViewGroup) questions.getChildAt(1)).getChildAt(2)).performClick();
		((EditText) questions.getChildAt(2).findViewById(R.id.inquiryitem_edit)).setText("增开夜班车");
		survey.findViewById(R.id.commit).performClick();
		// The survey activity finishes once the submit succeeds, and that is what the wait watches
		// for.
		waitUntil("the submit", () -> survey.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articlesOpenWithThePageTitle() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_education);
		tap((ListView) page(main).findViewById(R.id.deucation_list), 1);
		View article = next(main, EducationActivity.class).get().getWindow().getDecorView();
		waitUntil("the article", () -> text(article, R.id.edu_detail).length() > 0);
		// The article's title is the page's name, not the article's.
		assertEquals("教育", text(article, R.id.common_title));
		assertTrue(text(article, R.id.edu_detail).startsWith("随迁子女按积分排序入学"));
		// 住房 shows its tabs; 公积金 loads its own list into the same ListView
		openMenuRow(main, R.id.set_housing);
		View housing = page(main);
		ListView list = (ListView) housing.findViewById(R.id.deucation_list);
		waitUntil("the 住房 list", () -> list.getAdapter() != null);
		housing.findViewById(R.id.education_select2).performClick();
		// The adapter is already set by 住房, so the wait compares the first row's label to know
		// when 公积金 has replaced it.
		waitUntil("the 公积金 list", () -> "住房公积金提取指南".equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.main_lable)).getText().toString()));
		tap(list, 0);
		// The title follows the tab the article was opened from.
		assertEquals("公积金", text(next(main, EducationActivity.class).get().getWindow().getDecorView(), R.id.common_title));
	}

	@Test
	public void housingFailureTextGoesWhenACachedTabIsShown() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_housing);
		View housing = page(main);
		View failure = housing.findViewById(R.id.deucation_text);
		// 公积金 is not loaded yet, as on a fresh start, and its request fails: the app's HTTP client is shut
		((QueryKnow) ModelFactory.build(ModelFactory.QueryKnow)).getGjjList().clear();
		((Closeable) CustomerHttpClient.getHttpClient()).close();
		try {
			housing.findViewById(R.id.education_select2).performClick();
			waitUntil("the failure text", () -> failure.getVisibility() == View.VISIBLE);
		} finally {
			// This runs in finally so that the closed client is cleared even if the wait fails.
			ReflectionHelpers.setStaticField(CustomerHttpClient.class, "httpClient", null);
		}
		// 住房 was loaded when the page opened: it shows from its cache, without the failure text
		housing.findViewById(R.id.education_select1).performClick();
		// This is checked with no wait, because the cached tab shows at once and must hide the
		// failure text.
		assertEquals(View.GONE, failure.getVisibility());
	}

	@Test
	public void housingRotatedWhileLoadingDropsTheOldPagesReply() throws Exception {
		ActivityController<MainActivity> c = startMain();
		HousingFragment old;
		// the page's request waits for the app's HTTP client until the activity is rotated
		synchronized (CustomerHttpClient.class) {
			c.get().findViewById(R.id.main_toggle).performClick();
			c.get().findViewById(R.id.set_housing).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			old = (HousingFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.main_fragmentCollection);
			c.recreate();
		}
		// handler is read directly because the test shares the fragment's package.
		runReply("the old page's reply", old.handler);
	}

	@Test
	public void linesByTypeAndByNameOpenTheirDetailAndTimetable() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_traffic);
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.traffic_lineList);
		waitUntil("the groups", () -> groups.getChildCount() == 5);
		// Expanding group 1 adds its two lines, so the list counts 5 groups plus 2 children, which
		// makes 7; child view 2 is 1路 and child view 3 is 2路.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		waitUntil("城区公交's lines", () -> groups.isGroupExpanded(1) && groups.getCount() == 7 && groups.getChildCount() > 3);
		assertEquals("2路", ((TextView) groups.getChildAt(3)).getText().toString());
		groups.getChildAt(2).performClick();
		BusDetailActivity line = next(main, BusDetailActivity.class).get();
		ListView stations = (ListView) line.findViewById(R.id.busdetail_stationList);
		waitUntil("1路", () -> stations.getAdapter() != null);
		// The view shows a full-width space before 方向, and the expected text keeps it.
		assertEquals("06:00 21:00 汽车站　方向", text(line.getWindow().getDecorView(), R.id.busdetail_startTime) + " "
				+ text(line.getWindow().getDecorView(), R.id.busdetail_endTime) + " " + text(line.getWindow().getDecorView(), R.id.busdetail_positive));
		// The negative direction reverses the stations, so 火车站 comes first.
		line.findViewById(R.id.busdetail_negative).performClick();
		assertEquals("1. 火车站", row(stations, 0));
		line.findViewById(R.id.busdetail_time).performClick();
		BusTimeActivity times = next(line, BusTimeActivity.class).get();
		ListView runs = (ListView) times.findViewById(R.id.bustime_timeList);
		assertEquals("空调车 1. 第1班：06:00", text(times.getWindow().getDecorView(), R.id.bustime_remark) + " " + row(runs, 0));
		times.findViewById(R.id.bustime_negative).performClick();
		// The negative direction has 6 runs in its timetable.
		assertEquals(6, runs.getAdapter().getCount());
		// the search by line name: empty is refused
		main.findViewById(R.id.traffic_searchBtn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// An empty search starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		((EditText) main.findViewById(R.id.traffic_search)).setText(" 长途 ");
		main.findViewById(R.id.traffic_searchBtn).performClick();
		// peek leaves the intent queued, so next can still take it.
		waitUntil("the search", () -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<BusStationInfoActivity> found = next(main, BusStationInfoActivity.class);
		ListView foundLines = (ListView) found.get().findViewById(R.id.busstationinfo_stationList);
		assertEquals("长途1号线", row(foundLines, 0));
		tap(foundLines, 0);
		// The search result is paused and stopped, so it sits behind the line detail as it would
		// on a device.
		found.pause().stop();
		BusDetailActivity far = next(found.get(), BusDetailActivity.class).get();
		ListView farStations = (ListView) far.findViewById(R.id.busdetail_stationList);
		// a station of the line lists the lines through it, in place of the line
		tap(farStations, 0);
		waitUntil("汽车站's lines", () -> shadowOf(far).peekNextStartedActivity() != null);
		ActivityController<BusStationInfoActivity> through = next(far, BusStationInfoActivity.class);
		// Opening a station finishes the line detail instead of stacking on top of it.
		assertTrue(far.isFinishing());
		// Three lines pass through 汽车站.
		assertEquals("汽车站 3", text(through.get().getWindow().getDecorView(), R.id.busstationinfo_stationName) + " "
				+ ((ListView) through.get().findViewById(R.id.busstationinfo_stationList)).getAdapter().getCount());
		// Back on the search result: it still lists, and opens, its own line
		through.pause().stop().destroy();
		// Once the station page is gone, the search result resumes and its row must still open
		// line "5".
		found.restart().resume();
		tap(foundLines, 0);
		assertEquals("5", shadowOf(found.get()).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void trafficPanesAreTakenBackNotStackedAfterARotation() throws Exception {
		ActivityController<MainActivity> c = startMain();
		openMenuRow(c.get(), R.id.set_traffic);
		c.get().findViewById(R.id.traffic_checkStation).performClick();
		// Dialogs are settled before the rotation, so the station pane is in place when the
		// activity is recreated.
		waitForDialogs();
		c.recreate();
		// Idling lets the restored fragments settle before the panes are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertOnlyTheFirstOfTwoPanesShows((ViewGroup) c.get().findViewById(R.id.traffic_fragments));
	}

	@Test
	public void stationSearchListsItsLines() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_traffic);
		main.findViewById(R.id.traffic_checkStation).performClick();
		// The station pane is added after the tap, so its button only exists once the pane is in
		// place.
		waitUntil("the station pane", () -> main.findViewById(R.id.traffic_searchStationBtn) != null);
		main.findViewById(R.id.traffic_searchStationBtn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		((EditText) main.findViewById(R.id.traffic_searchStation)).setText("沙溪镇");
		main.findViewById(R.id.traffic_searchStationBtn).performClick();
		waitUntil("the search", () -> shadowOf(main).peekNextStartedActivity() != null);
		BusStationInfoActivity station = next(main, BusStationInfoActivity.class).get();
		ListView lines = (ListView) station.findViewById(R.id.busstationinfo_stationList);
		// The two lines through the station are listed in this order.
		assertEquals("沙溪镇 101路 201路", text(station.getWindow().getDecorView(), R.id.busstationinfo_stationName) + " "
				+ row(lines, 0) + " " + row(lines, 1));
		tap(lines, 1);
		BusDetailActivity line = next(station, BusDetailActivity.class).get();
		// The line name fills in after the detail loads.
		waitUntil("201路", () -> "201路".equals(text(line.getWindow().getDecorView(), R.id.busdetail_busname)));
	}

	@Test
	public void tourismCategoryListsSpotsThatOpenTheirPage() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_tourist);
		page(main).findViewById(R.id.tourisms3).performClick();
		TourismsActivity spots = next(main, TourismsActivity.class).get();
		ListView list = (ListView) spots.findViewById(R.id.deucation_list);
		tap(list, 0);
		assertEquals("沙溪古镇", text(list.getChildAt(0), R.id.main_lable));
		Hotspot spot = next(spots, Hotspot.class).get();
		// The WebView's shadow records the last URL passed to it, and this checks the spot page's
		// address.
		assertEquals("http://127.0.0.1:8081/Test/pages/shaxi.html",
				shadowOf((android.webkit.WebView) spot.findViewById(R.id.web_hotspot)).getLastLoadedUrl());
	}
}
