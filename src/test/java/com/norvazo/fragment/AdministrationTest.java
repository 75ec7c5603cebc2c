/*
 * Drives the administration pages the way a user would: the 勤廉 tile leading to the news list, an
 * article with its comments and the keyword search; the approval items for each bureau with their
 * detail, the dial confirmation and the status lookup; a rotation while a load is still pending;
 * and the service phone list. Each test starts MainActivity through the shared base class and taps
 * real views. It idles the main looper so that posted work and dialogs run, and it checks the text
 * that the local server sends back. The helpers read a TextView by id, unwrap the comment list's
 * header adapter, and confirm the dial dialog to recover the number that was handed to the dialer.
 * Titles, counts and numbers all come from fixed server data, so any change to that data means
 * changing these assertions.
 */
package com.norvazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.activity.MainActivity;
import com.norvazo.activity.NewsActivity;
import com.norvazo.activity.NewsDetailActivity;
import com.norvazo.activity.ShenPiDetailActivity;
import com.norvazo.controller.CustomerHttpClient;
import com.norvazo.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 勤廉发布 (job 15) and 政务: 行政审批 (job 16), 便民电话 (job 17). */
public class AdministrationTest extends AppTest {

	/**
	 * The cast is unchecked, so the id must name a TextView or a subclass such as EditText under
	 * v; any other view, or none, fails the test with an exception instead of an assertion.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		// Searching from the decor view finds views inside any fragment the activity shows, not
		// only those in its own content layout.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Confirms the latest "您确定要拨打该号码么" dialog and returns the number the dialer got. */
	private static String confirmDial(android.app.Activity from) {
		// This takes the latest AlertDialog, so it must be called right after the tap that opens
		// the confirmation; an older dialog would fail the message check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要拨打该号码么", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button may only post the dialer start, so idling the looper lets it run
		// before the started-activity queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// For a tel: URI the scheme-specific part is the bare number, so tel:120 gives "120".
		return dial.getData().getSchemeSpecificPart();
	}

	private static List<String> comments(ListView lv) {
		// The comment list carries a header view, so ListView wraps its adapter in a
		// HeaderViewListAdapter; unwrapping it keeps the header out of the rows read below.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built fresh with no convertView, so its text comes from the adapter's
			// data and not from whichever rows happen to be laid out on screen.
			out.add(text(a.getView(i, null, lv), R.id.qinliancomment_content));
		}
		return out;
	}

	@Test
	public void qinlianTileOpensCategoryNewsSearchArticleAndComments() throws Exception {
		// Saved before MainActivity starts, so this label becomes the first entry of the fixed
		// grid; the click on child 0 relies on that position.
		PreferencesUtil.saveStringData("hotLabels", "勤廉发布");
		MainActivity main = startMain().get();
		((ViewGroup) main.findViewById(R.id.main_fixGridLayout)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.administration_news).performClick();
		final NewsActivity news = next(main, NewsActivity.class).get();
		assertEquals("勤廉新闻", text(news, R.id.common_title));
		final ListView list = (ListView) news.findViewById(R.id.news_list);
		final ViewPager pager = (ViewPager) news.findViewById(R.id.news_viewpager);
		// The list and the picture pager fill separately, so the wait needs both adapters, two
		// list rows and at least one page.
		waitUntil("list and pager", () -> list.getAdapter() != null && pager.getAdapter() != null
				&& list.getChildCount() == 2 && pager.getChildCount() > 0);
		assertEquals("市纪委召开全市廉政建设工作会议", text(news, R.id.news_title));
		// There is one dot per pager page, so two dots means two headline pictures.
		assertEquals(2, ((ViewGroup) news.findViewById(R.id.news_dots)).getChildCount());

		// the first page opens its article, with the portal's comments under it
		pager.getChildAt(0).performClick();
		final NewsDetailActivity detail = next(news, NewsDetailActivity.class).get();
		final ListView lv = (ListView) detail.findViewById(R.id.qinlian_commentlist);
		waitUntil("article and comments", () -> lv.getAdapter() instanceof HeaderViewListAdapter);
		assertEquals("市纪委召开全市廉政建设工作会议", text(detail, R.id.news_Title));
		// Only the yyyy-MM-dd shape of the date is checked, not its value.
		assertTrue(text(detail, R.id.news_date).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("会议总结了上半年廉政建设工作，部署下一阶段重点任务。", text(detail, R.id.news_detail));
		assertTrue(comments(lv).contains("希望常抓不懈。"));
		EditText comment = (EditText) detail.findViewById(R.id.qinliancomment);
		// Text made only of spaces counts as empty, so the commit is refused with a toast and
		// nothing is sent.
		comment.setText("   ");
		detail.findViewById(R.id.qinlian_commentcommit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The later check looks for this text without the surrounding spaces, so the posted
		// comment is expected to be trimmed.
		comment.setText(" 坚持不懈抓作风 ");
		detail.findViewById(R.id.qinlian_commentcommit).performClick();
		// the post goes out off the main thread: the page waits under 加载中 for the portal's answer
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitUntil("the post", () -> "评论成功,等待审核".equals(ShadowToast.getTextOfLatestToast()));

		// the keyword search, then a row opens the same article, now with the new comment
		((EditText) news.findViewById(R.id.news_search)).setText("社区");
		news.findViewById(R.id.news_searchBtn).performClick();
		waitUntil("search", () -> list.getChildCount() == 1);
		// Rows of the news list hold their title in the view with this id.
		assertEquals("开展廉政教育进社区活动", text(list.getChildAt(0), R.id.xingzhengshengpi_listitem));
		((EditText) news.findViewById(R.id.news_search)).setText("会议");
		news.findViewById(R.id.news_searchBtn).performClick();
		// The text is checked as well as the count, because the count is already 1 from the
		// previous search before the new reply arrives.
		waitUntil("search", () -> list.getChildCount() == 1
				&& text(list.getChildAt(0), R.id.xingzhengshengpi_listitem).contains("会议"));
		list.getChildAt(0).performClick();
		final NewsDetailActivity again = next(news, NewsDetailActivity.class).get();
		final ListView lv2 = (ListView) again.findViewById(R.id.qinlian_commentlist);
		waitUntil("comments", () -> lv2.getAdapter() instanceof HeaderViewListAdapter);
		assertEquals("勤廉新闻", text(again, R.id.common_title));
		// The reopened article must list the comment posted earlier in this test, so this step
		// depends on that post having succeeded.
		assertTrue(comments(lv2).contains("坚持不懈抓作风"));
	}

	@Test
	public void approvalItemsOfBureauDetailCallAndStatusLookup() throws Exception {
		final MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_administration);
		final ListView list = (ListView) main.findViewById(R.id.xingzhengshengpi_list);
		// The bureau spinner has a default selection, so the first bureau's two items load without
		// any selection being made.
		waitUntil("the first bureau's items", () -> list.getChildCount() == 2);
		// The re-fetch control stays hidden when the load succeeds.
		assertEquals(View.GONE, main.findViewById(R.id.xingzhengshengpi_regetData).getVisibility());
		assertEquals("建筑工程施工许可", text(list.getChildAt(0), R.id.xingzhengshengpi_listitem));

		((Spinner) main.findViewById(R.id.xingzhengshengpi_spinner)).setSelection(1);
		// Selecting position 1 starts a new load; the wait watches the row count drop from 2 to 1.
		waitUntil("the second bureau's items", () -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		final ShenPiDetailActivity detail = next(main, ShenPiDetailActivity.class).get();
		assertEquals("道路运输经营许可", text(detail, R.id.shenpidetail_shenpiName));
		assertEquals("市交通运输局", text(detail, R.id.shenpidetail_shoulibumen));
		assertEquals("0512-53500002", text(detail, R.id.shenpidetail_bumendianhua));
		// The annexes and policies fill in after the detail's other fields, so waiting on the
		// policy text makes sure both lists are complete before they are compared.
		waitUntil("annexes and policies", () -> text(detail, R.id.shenpidetail_xiangguanfalv).length() > 0);
		// Every entry ends with a newline, the last one included, so two annexes give
		// "申请书\n车辆行驶证\n".
		assertEquals("申请书\n车辆行驶证\n", text(detail, R.id.shenpidetail_tigongziliao));
		assertEquals("《道路运输条例》\n", text(detail, R.id.shenpidetail_xiangguanfalv));
		detail.findViewById(R.id.shenpidetail_call).performClick();
		assertEquals("0512-53500002", confirmDial(detail));

		// the status lookup by registration number; an unknown number fails
		((EditText) main.findViewById(R.id.declaresn)).setText("TC20240002");
		main.findViewById(R.id.declaresn_search).performClick();
		// The wait checks the title as well, because the dial confirmation from the step above
		// stays the latest AlertDialog until the lookup's own dialog appears.
		waitUntil("the status dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("办件状态查询"));
		String status = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The whole message is passed as the failure text, so a mismatch shows what the dialog
		// actually said.
		assertTrue(status, status.contains("登记号：TC20240002\n") && status.contains("事项状态：审批中\n"));
		((EditText) main.findViewById(R.id.declaresn)).setText("TC00000000");
		main.findViewById(R.id.declaresn_search).performClick();
		// An unknown registration number produces a failure toast instead of a status dialog.
		waitUntil("the failure toast", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rotatedWhileLoadingTakesItsPanesBackAndDropsTheOldPagesReply() throws Exception {
		ActivityController<MainActivity> c = startMain();
		Fragment old;
		// the bureau list's request waits for the app's HTTP client until the activity is rotated
		synchronized (CustomerHttpClient.class) {
			c.get().findViewById(R.id.main_toggle).performClick();
			c.get().findViewById(R.id.set_administration).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The fragment is kept now because after recreate() the manager returns the new
			// instance.
			old = c.get().getSupportFragmentManager().findFragmentById(R.id.administration_fragments);
			// Switching to the phone pane while the request is pending gives the recreated
			// activity two panes to restore.
			c.get().findViewById(R.id.administration_phone).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			c.recreate();
		}
		// The old fragment's private field "handler" is read by reflection, and the old page's
		// reply runs through it after the monitor is released, that is, after its page has been
		// replaced.
		runReply("the old page's reply", ReflectionHelpers.<Handler>getField(old, "handler"));
		// The rebuilt container must end up with two panes and only the first one visible,
		// whatever the old reply did.
		assertOnlyTheFirstOfTwoPanesShows((ViewGroup) c.get().findViewById(R.id.administration_fragments));
	}

	@Test
	public void servicePhoneConfirmsThenDials() throws Exception {
		MainActivity main = startMain().get();
		openMenuRow(main, R.id.set_administration);
		main.findViewById(R.id.administration_phone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView phones = (ListView) main.findViewById(R.id.phone);
		// The ListView creates child views only for rows that fit on screen, so the wait needs
		// just three rows and the full count of 15 is read from the adapter.
		waitUntil("the numbers", () -> phones.getChildCount() > 2);
		assertEquals(15, phones.getAdapter().getCount());
		// Each row is itself a TextView, and child 2 is the third entry.
		assertEquals("医疗急救中心（120）", ((TextView) phones.getChildAt(2)).getText().toString());
		phones.getChildAt(2).performClick();
		// The label shows the number in brackets, but only "120" reaches the dialer.
		assertEquals("120", confirmDial(main));
	}
}
