/*
 * Exercises the 政务通 screens against the server. It covers a department account's desk with its 办结,
 * 协办 and 统计 tabs, and a leader account whose menu row shows tab panes inside MainActivity instead
 * of starting an activity. It also covers a rotation while a request is held, and a department
 * reply that closes an appeal for both the desk and the citizen. Helpers choose dates through the
 * real DatePickerDialog, find the visible pane or a desk row by title, and read the first 办结 reply
 * by expanding its group. After taps, the main looper is idled so posted UI work has run before
 * views are read, while waitUntil covers replies from the server.
 */
package com.norvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.CustomerHttpClient;
import com.norvazo.model.MyApprealModel;
import com.norvazo.model.net.GetMyAppeal;
import com.norvazo.model.net.QueryMyAppealDetail;
import com.norvazo.model.util.ModelFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 政务通: the department desk (AUTHORITY 1), the leader's dashboard (AUTHORITY 2), and a reply's round trip. */
public class ZhengWuTongTest extends AppTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a date label and confirms its picker on the given day. */
	private static void pickDate(View label, int year, int month, int day) {
		label.performClick();
		// The click opens the picker, so the latest dialog is this label's picker.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the date-set callback run, so the label and the stored date are updated
		// before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The 政务通 tab pane now shown. */
	private static View pane(MainActivity main) {
		// A pane switch set off by a tab tap is applied on the looper, so this idle runs first to
		// make the new pane the visible one.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup panes = (ViewGroup) main.findViewById(R.id.zhengwutong_fragments);
		for (int i = 0; i < panes.getChildCount(); i++) {
			if (panes.getChildAt(i).getVisibility() == View.VISIBLE) {
				return panes.getChildAt(i);
			}
		}
		throw new AssertionError("no pane is shown");
	}

	/** The desk a department account opens from the side menu, once its lists are in. */
	private static ActivityController<ZhengWuTongActivity> openDesk(String account) throws Exception {
		ActivityController<MainActivity> main = startMain();
		signIn(main, account, "123456");
		openMenuRow(main.get(), R.id.set_zhengwutong);
		final ActivityController<ZhengWuTongActivity> desk = next(main.get(), ZhengWuTongActivity.class);
		// The 待办 title gains its count only once the lists have arrived, so a title that no longer
		// reads just 待办 means the desk has loaded.
		waitUntil("the desk's lists", () -> !text(desk.get().getWindow().getDecorView(), R.id.zhengwutong_daibanTitle).equals("待办"));
		shadowOf(Looper.getMainLooper()).idle();
		return desk;
	}

	/** The shown row of a desk list whose appeal starts with the given title (other runs may add appeals). */
	private static View row(Activity desk, String title) {
		// Only rows laid out now are searched, so the caller must have idled after switching tabs.
		ExpandableListView list = (ExpandableListView) desk.findViewById(R.id.zhengwutong_dataList);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.content).startsWith(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(title + " is not listed");
	}

	/** Taps the first row of the 办结 tab, which opens to the reply. */
	private static String firstEndReply(Activity desk) {
		desk.findViewById(R.id.zhengwutong_banjie).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = (ExpandableListView) desk.findViewById(R.id.zhengwutong_dataList);
		// Clicking group 0 expands it, which places its reply as the next child.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// After the expansion, child 1 is the reply line under the first group.
		return ((TextView) list.getChildAt(1)).getText().toString();
	}

	@Test
	public void departmentDeskShowsItsListsAndCountsRepliesBetweenTwoDates() throws Exception {
		ZhengWuTongActivity desk = openDesk("13800000011").get();
		assertEquals("太仓市住房和城乡建设局近期诉求", text(desk.getWindow().getDecorView(), R.id.common_title));
		// This department starts with exactly one finished appeal.
		assertEquals("办结[1]", text(desk.getWindow().getDecorView(), R.id.zhengwutong_banjieTitle));
		assertEquals("答：该项目已通过审批，预计下月开工。", firstEndReply(desk));

		desk.findViewById(R.id.zhengwutong_xieban).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(row(desk, "小区路灯不亮"), R.id.startDate).startsWith("处理开始日："));

		desk.findViewById(R.id.zhengwutong_tongji).performClick();
		// With no dates picked yet, the check is refused as if the start came after the end.
		desk.findViewById(R.id.zhengwutong_check).performClick();
		assertEquals("开始日期不能大于结束日期 ，请重新选择日期", ShadowToast.getTextOfLatestToast());
		// A start and an end far apart let the count take in every finished reply.
		pickDate(desk.findViewById(R.id.zhengwutong_pickStartDate), 2000, 0, 1);
		pickDate(desk.findViewById(R.id.zhengwutong_pickEndDate), 2099, 0, 1);
		desk.findViewById(R.id.zhengwutong_check).performClick();
		final TextView done = (TextView) desk.findViewById(R.id.zhengwutong_successNumber);
		waitUntil("the statistics", () -> done.getText().length() > 0);
		assertEquals("已完成的回复：1", done.getText().toString());
	}

	@Test
	public void leaderSearchesDepartmentsAndReadsEachTabForAMonth() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		signIn(controller, "13800000009", "123456");
		MainActivity main = controller.get();
		openMenuRow(main, R.id.set_zhengwutong);
		// A leader's menu row starts no activity; the appeal pane opens inside MainActivity.
		assertNull(shadowOf(main).getNextStartedActivity());

		View appeal = pane(main);
		final ListView departments = (ListView) appeal.findViewById(R.id.zhengwutongappeal_list);
		// The pane lists four departments until a search narrows them.
		waitUntil("the departments", () -> departments.getAdapter() != null && departments.getAdapter().getCount() == 4);
		((EditText) appeal.findViewById(R.id.zhengwutongappeal_search)).setText("交通");
		appeal.findViewById(R.id.zhengwutongappeal_searchBtn).performClick();
		waitUntil("the search", () -> departments.getAdapter().getCount() == 1);
		// Idling lets the list lay out its one row before getChildAt reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("太仓市交通运输局", text(departments.getChildAt(0), R.id.zhengfutong_department));
		departments.getChildAt(0).performClick();
		assertEquals("太仓市交通运输局近期诉求", text(next(main, ZhengWuTongActivity.class).get().getWindow().getDecorView(), R.id.common_title));
		((EditText) appeal.findViewById(R.id.zhengwutongappeal_search)).setText(" ");
		appeal.findViewById(R.id.zhengwutongappeal_searchBtn).performClick();
		waitUntil("all departments again", () -> departments.getAdapter().getCount() == 4);

		main.findViewById(R.id.zhengwutong_statistics).performClick();
		final View statistics = pane(main);
		statistics.findViewById(R.id.zhengwutong_check).performClick();
		// The statistics check is refused until a date has been picked.
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		pickDate(statistics.findViewById(R.id.zhengwutong_pickDate), 2000, 0, 1);
		statistics.findViewById(R.id.zhengwutong_check).performClick();
		waitUntil("热点聚焦", () -> text(statistics, R.id.zhengwutong_getInfo).contains("往期热点"));

		main.findViewById(R.id.zhengwutong_infomationAnalyze).performClick();
		final View analysis = pane(main);
		pickDate(analysis.findViewById(R.id.zhengwutong_pickDate), 2000, 0, 1);
		analysis.findViewById(R.id.zhengwutong_check).performClick();
		final ListView load = (ListView) analysis.findViewById(R.id.hvlistview);
		waitUntil("各单位办理事项受理承办", () -> load.getAdapter().getCount() == 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("住建局", text(load.getChildAt(0), R.id.item1));
		// Spinner entry 1 pops an alert whose message starts with 普通咨询. The alert is dismissed
		// before the next choice.
		Spinner views = (Spinner) analysis.findViewById(R.id.zhengwutong_spinner);
		views.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("普通咨询"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Entry 3 switches to the monthly view, which is rendered as HTML through
		// loadDataWithBaseURL. The test waits on the data of that load.
		views.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		analysis.findViewById(R.id.zhengwutong_check).performClick();
		final WebView month = (WebView) analysis.findViewById(R.id.zhengwutong_web);
		waitUntil("受理热点月统计", () -> shadowOf(month).getLastLoadDataWithBaseURL() != null
				&& shadowOf(month).getLastLoadDataWithBaseURL().data.contains("本月暂无受理统计"));

		main.findViewById(R.id.zhengwutong_case).performClick();
		final View cases = pane(main);
		pickDate(cases.findViewById(R.id.zhengwutong_pickDate), 2000, 0, 1);
		cases.findViewById(R.id.zhengwutong_check).performClick();
		waitUntil("典型案例", () -> text(cases, R.id.zhengwutong_getInfo).contains("老旧小区加装电梯"));
	}

	@Test
	public void leaderRotatedWhileLoadingTakesThePanesBackAndDropsTheOldPanesReply() throws Exception {
		ActivityController<MainActivity> c = startMain();
		signIn(c, "13800000009", "123456");
		Fragment old;
		// the departments' request waits for the app's HTTP client until the activity is rotated
		synchronized (CustomerHttpClient.class) {
			c.get().findViewById(R.id.main_toggle).performClick();
			c.get().findViewById(R.id.set_zhengwutong).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Keeps the pane from before the rotation, so its handler can be given a reply after
			// the activity has been replaced.
			old = c.get().getSupportFragmentManager().findFragmentById(R.id.zhengwutong_fragments);
			// Switching to the second pane before recreate means the new activity must bring back
			// its panes, and only the first may show.
			c.get().findViewById(R.id.zhengwutong_statistics).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			c.recreate();
		}
		runReply("the old pane's reply", ReflectionHelpers.<Handler>getField(old, "handler"));
		assertOnlyTheFirstOfTwoPanesShows((ViewGroup) c.get().findViewById(R.id.zhengwutong_fragments));
	}

	@Test
	public void departmentReplyEndsTheAppealForTheDeskAndTheCitizen() throws Exception {
		final ActivityController<ZhengWuTongActivity> desk = openDesk("13800000013");
		row(desk.get(), "公交站台缺少遮雨棚").performClick();
		// The desk goes through pause and stop as the reply screen covers it, so restarting it
		// later reloads its lists.
		desk.pause().stop();
		final ActivityController<ZhengWuTongReplyActivity> reply = next(desk.get(), ZhengWuTongReplyActivity.class);
		assertNotNull(reply.get().getIntent().getStringExtra("assid"));
		assertTrue(text(reply.get().getWindow().getDecorView(), R.id.reply_appealContent).contains("公交站台缺少遮雨棚"));
		reply.get().findViewById(R.id.reply_sure).performClick();
		// An empty reply is refused, and the reply screen stays open.
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.get().isFinishing());
		((EditText) reply.get().findViewById(R.id.reply_content)).setText(" 已在县府街公交站增设遮雨棚。 ");
		reply.get().findViewById(R.id.reply_sure).performClick();
		waitUntil("the reply", () -> reply.get().isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		reply.pause().stop().destroy();

		desk.restart().resume();
		waitUntil("the reload", () -> text(desk.get().getWindow().getDecorView(), R.id.zhengwutong_banjieTitle).equals("办结[1]"));
		assertEquals("答：已在县府街公交站增设遮雨棚。", firstEndReply(desk.get()));
		// Remembers the 协办 title so that a new desk opened on the same intent can be compared
		// against it.
		String xieban = text(desk.get().getWindow().getDecorView(), R.id.zhengwutong_xiebanTitle);
		final View again = Robolectric.buildActivity(ZhengWuTongActivity.class, desk.get().getIntent()).setup().visible()
				.get().getWindow().getDecorView();
		waitUntil("the desk reopened", () -> text(again, R.id.zhengwutong_banjieTitle).equals("办结[1]"));
		// The sleep and idle let any late second reply arrive. The count must still read 办结[1]
		// afterwards, not a doubled count.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("办结[1]", text(again, R.id.zhengwutong_banjieTitle));
		assertEquals(xieban, text(again, R.id.zhengwutong_xiebanTitle));

		// Reads the appeal from the citizen's side through the models directly. Each listener
		// flips its own slot in answered.
		final GetMyAppeal mine = (GetMyAppeal) ModelFactory.build(ModelFactory.GETMYAPPEAL);
		final boolean[] answered = new boolean[2];
		mine.requestMyAppeal("1", listener(answered, 0));
		waitUntil("the citizen's appeals", () -> answered[0]);
		String id = null;
		// The appeal's id is found by its title, since other runs may add appeals.
		for (MyApprealModel m : mine.getMyAppealList()) {
			if (m.getTITLE().equals("公交站台缺少遮雨棚")) {
				id = m.getID();
			}
		}
		QueryMyAppealDetail detail = (QueryMyAppealDetail) ModelFactory.build(ModelFactory.queryMyQuestDetail);
		detail.requestMyAppealDetail(id, listener(answered, 1));
		waitUntil("the citizen's detail", () -> answered[1]);
		// The citizen's view shows the appeal as 已完结, and its description carries the department's
		// reply.
		assertEquals("已完结", detail.getMyAppealDetail().getNODE_NAME());
		assertTrue(detail.getMyAppealDetail().getAssignmentsDESCRIPTION().contains("已在县府街公交站增设遮雨棚。"));
	}

	/**
	 * Only success sets the flag, so an error leaves it false and the wait runs out instead of the
	 * test passing.
	 */
	private static AsyncRequestRunner.RequestListener listener(final boolean[] answered, final int i) {
		return new AsyncRequestRunner.RequestListener() {
			@Override
			public void onSuccess(String content) {
				answered[i] = true;
			}

			@Override
			public void onError(Exception e) {
			}
		};
	}
}
