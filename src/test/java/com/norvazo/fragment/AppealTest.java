/*
 * Exercises the appeal pages. It covers composing a new appeal with a type, a photo and a
 * recording and then finding it under my appeals, form validation, recorder and player failures,
 * row recycling in two adapters, an appeal's detail with its image, hot-topic comments, and a
 * rotation while the list loads. Tests sign in and open the page through appealPage, then drive
 * the form through its popups. The camera is faked by writing a JPEG to the URI that the capture
 * intent names. The recorder is faked by writing bytes to its output path and registering a
 * duration with ShadowMediaPlayer. Results are checked on screen and, for the uploaded photo, by
 * reading the server's image list back over HTTP.
 */
package com.norvazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.activity.AppealDetailActivity;
import com.norvazo.activity.DiscussionDetailActivity;
import com.norvazo.activity.MainActivity;
import com.norvazo.adapter.AppealRecordAdapter;
import com.norvazo.adapter.CheckAppealAdapter;
import com.norvazo.adapter.DiscussionDetailAdapter;
import com.norvazo.model.MyApprealModel;
import com.norvazo.model.TopicDetailDiscussModel;
import com.norvazo.model.net.GetMyAppeal;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.FileUtil;
import com.norvazo.widget.AsyncImageView;
import com.norvazo.widget.MyEditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** 诉求 (jobs 10, 11, 12): new appeal, my appeals, hot topics. */
public class AppealTest extends AppTest {

	/** The form keeps its photos in statics; a new process starts without them. */
	@Before
	public void freshForm() {
		// Tests expect photos to fill image slots from the first one, so the four statics return
		// to their start values before any activity is created, and nothing carries over from an
		// earlier test in the same run.
		Appeal_NewAppealFragment.COUNT = 0;
		Appeal_NewAppealFragment.cameraPath1 = null;
		Appeal_NewAppealFragment.cameraPath2 = null;
		Appeal_NewAppealFragment.cameraPath3 = null;
	}

	private static ActivityController<MainActivity> appealPage() throws Exception {
		// Signing in comes before the menu row, so the page opens for a signed-in user; the
		// controller is returned so tests can pause, resume or recreate the activity.
		ActivityController<MainActivity> main = startMain();
		signIn(main, "xiaoming", "123456");
		openMenuRow(main.get(), R.id.set_appeal);
		return main;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The row whose `id` text is `title`, as the list's adapter draws it. */
	private static View row(ListView list, int id, String title) {
		// The adapter is asked for each position with no convertView, so rows that are not laid
		// out are found too; the first row with a matching text wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows that lack the id are skipped instead of failing the cast in text.
			if (row.findViewById(id) != null && text(row, id).equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The form's popup (type, recording or photo choices). */
	private static android.widget.PopupWindow popup() {
		// Only the latest popup the application showed is returned, so a test that opens a second
		// popup sees only that one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A row of the form's popup. */
	private static View popupRow(int position) {
		ListView rows = (ListView) popup().getContentView().findViewById(R.id.pop_apprealtype);
		// The clicked view is returned so record can click this same view again; another getView
		// call would give a new view.
		View row = rows.getAdapter().getView(position, null, rows);
		row.performClick();
		return row;
	}

	/** A mounted card, the same one all the run as on a device (FileUtil fixed its folder on it). */
	private static void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The card root is the grandparent of CACHE_FOLDER, so a cache folder at <card>/a/b gives
		// <card>, and paths built from the mounted card land in the folder FileUtil already fixed.
		ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.CACHE_FOLDER).getParentFile().getParentFile().toPath());
	}

	/** 录音, 开始录音, 停止录音: the recorder has written its 4.5 s file where it was told to, and this is its path. */
	private static String record(MainActivity main) throws Exception {
		main.findViewById(R.id.appeal_newrecord).performClick();
		View button = popupRow(0);
		// The first click on popup row 0 starts recording, and the recorder's shadow reports the
		// path it was given.
		String path = shadowOf(AppealRecordAdapter.recorder).getOutputPath();
		// The three bytes only make the file exist; the duration comes from the media info
		// registered for this path, not from the content.
		Files.write(new File(path).toPath(), new byte[] {1, 2, 3});
		// 4500 ms is registered, and the length label later shows it as 4", so the seconds shown
		// drop the fraction.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4500, 0));
		// The second click on the same row stops recording, after the file and its media info are
		// in place, so the measurement of the file finds them.
		button.performClick();
		return path;
	}

	/** Each player the app makes from now on. */
	private static List<ShadowMediaPlayer> players() {
		final List<ShadowMediaPlayer> made = new ArrayList<>();
		// Shadows are collected in creation order and this listener replaces any earlier one, so
		// tests index players by order; an extra player made by the app would shift those indices.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
		return made;
	}

	/** 照片, 拍照; the camera writes its square photo and MainActivity gets the result. */
	private static void takePhoto(ActivityController<MainActivity> main) throws Exception {
		main.get().findViewById(R.id.appeal_camera).performClick();
		popupRow(0);
		ShadowActivity.IntentForResult camera = shadowOf(main.get()).getNextStartedActivityForResult();
		// The intent must carry EXTRA_OUTPUT; otherwise getParcelableExtra returns null and the
		// write below fails.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The activity is paused and stopped as if the camera covered it, and it is restarted only
		// after the result, so the result arrives in the order a device delivers it.
		main.pause().stop();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo is a black 1000×1000 JPEG; the first test expects the uploaded copy to be 500
		// wide, that is, halved.
		ImageIO.write(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(main.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		main.restart().resume();
	}

	private static void fill(MainActivity main, String title, String content) {
		((MyEditText) main.findViewById(R.id.appeal_title)).getEt_Content().setText(title);
		((EditText) main.findViewById(R.id.appeal_content)).setText(content);
	}

	private static String alertShown() {
		// Reads the message of the latest AlertDialog; if no dialog was shown, shadowOf gets null
		// and the test fails.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void newAppealWithAPhotoIsSentAndShowsInMyAppeals() throws Exception {
		ActivityController<MainActivity> c = appealPage();
		final MainActivity main = c.get();
		fill(main, "井盖缺失", "人民路口的井盖缺失");
		main.findViewById(R.id.appeal_type).performClick();
		// Row 1 of the type popup is 投诉, as the next line checks.
		popupRow(1);
		assertEquals("投诉", text(main, R.id.appeal_type));
		takePhoto(c);
		assertEquals(View.VISIBLE, main.findViewById(R.id.appeal_camera_image1).getVisibility());
		mountCard();
		TextView length = (TextView) main.findViewById(R.id.appeal_record_record);
		record(main);
		// A long click on the length label asks to delete the recording; confirming and idling
		// hides the label, so the second recording below takes the first one's place.
		length.performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, length.getVisibility());
		record(main);
		assertEquals(View.VISIBLE, length.getVisibility());
		assertEquals("4\"", length.getText().toString());
		main.findViewById(R.id.appeal_commit).performClick();
		// After the upload the page switches to my appeals, and the new appeal is expected at
		// position 0.
		waitUntil("我的诉求 with the new appeal", () -> {
			ListView mine = (ListView) main.findViewById(R.id.appeal_check_listview);
			return mine != null && mine.getAdapter() != null && mine.getAdapter().getCount() > 0
					&& text(mine.getAdapter().getView(0, null, mine), R.id.appeal_check_title).equals("井盖缺失");
		});
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The content field is cleared once the upload succeeds.
		assertEquals("", text(main, R.id.appeal_content));
		ListView mine = (ListView) main.findViewById(R.id.appeal_check_listview);
		View first = mine.getAdapter().getView(0, null, mine);
		assertEquals("处理中", text(first, R.id.appeal_check_content));
		assertNotNull("the photo reached the server", first.findViewById(R.id.appeal_hasimage).getBackground());
		assertEquals("the photo and the recording", 2,
				((GetMyAppeal) ModelFactory.build(ModelFactory.GETMYAPPEAL)).getMyAppealList().get(0).getCOUNT());
		String id = ((GetMyAppeal) ModelFactory.build(ModelFactory.GETMYAPPEAL)).getMyAppealList().get(0).getID();
		// The image list is decoded as GB18030, and the first IMAGE_URL is taken with a regex
		// instead of a JSON parser.
		String images = new String(new URL("http://127.0.0.1:8081/Test/services/query/querydemandImages/" + id).openStream().readAllBytes(), "GB18030");
		Matcher url = Pattern.compile("\"IMAGE_URL\":\"([^\"]+)\"").matcher(images);
		assertTrue(images, url.find());
		// The 1000-pixel photo comes back 500 wide.
		assertEquals("the photo went downsampled", 500, ImageIO.read(new URL(url.group(1))).getWidth());
	}

	@Test
	public void formRefusesMissingFieldsAndAFourthFile() throws Exception {
		ActivityController<MainActivity> c = appealPage();
		MainActivity main = c.get();
		View commit = main.findViewById(R.id.appeal_commit);
		// Title, content and type are checked in that order, and each missing field stops the
		// commit with its own message, so the fields are filled in one at a time.
		commit.performClick();
		assertEquals("请输入标题", alertShown());
		fill(main, "噪音扰民", "");
		commit.performClick();
		assertEquals("请输入内容", alertShown());
		fill(main, "噪音扰民", "夜间施工噪音");
		commit.performClick();
		assertEquals("请选择类别", alertShown());
		// Three photos fill slots 1 to 3; a fourth tap on the camera is refused with a toast.
		for (int i = 0; i < 3; i++) {
			takePhoto(c);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.appeal_camera_image3).getVisibility());
		main.findViewById(R.id.appeal_camera).performClick();
		assertEquals("最多只能上传三份文件，如若上传请删除其他", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.appeal_type).performClick();
		popupRow(1);
		mountCard();
		// The file is deleted after recording stops, so the form still has its path while the file
		// is gone, and the commit reports the recording as unreadable instead of sending it.
		new File(record(main)).delete();
		commit.performClick();
		assertEquals("录音文件无法读取，请重新录音", alertShown());
	}

	@Test
	public void aRecordingThatFailsIsLetGo() throws Exception {
		MainActivity main = appealPage().get();
		// a card on which the recorder's folder cannot be made: no 停止录音 for a recorder that never started
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fresh temporary directory stands as the card root, which is not the root FileUtil
		// fixed its folder on.
		ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("card"));
		main.findViewById(R.id.appeal_newrecord).performClick();
		popupRow(0);
		// After the failure the popup is closed, not left waiting for a stop.
		assertFalse(popup().isShowing());
		// a recording that does not read back: the player that measured it is released
		mountCard();
		// Players are collected only from here on, so index 0 is the one that measures this
		// recording.
		List<ShadowMediaPlayer> players = players();
		main.findViewById(R.id.appeal_newrecord).performClick();
		View button = popupRow(0);
		// The exception is registered after recording starts but before the stop click, so
		// measuring the file fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(shadowOf(AppealRecordAdapter.recorder).getOutputPath()), new IOException());
		button.performClick();
		// END means release() was called on that player.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertFalse(popup().isShowing());
	}

	@Test
	public void playingTheRecordingLetsGoOfItsPlayer() throws Exception {
		ActivityController<MainActivity> c = appealPage();
		mountCard();
		TextView length = (TextView) c.get().findViewById(R.id.appeal_record_record);
		// record measures each recording with one player and each tap plays with another, so the
		// indices below are 0 and 2 for the measurements and 1 and 3 for the taps.
		List<ShadowMediaPlayer> players = players();
		// a recording that no longer reads: the tap's player is released, not kept for the next tap
		ShadowMediaPlayer.addException(DataSource.toDataSource(record(c.get())), new IOException());
		length.performClick();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		// leaving while it plays releases the player and stops the countdown
		record(c.get());
		length.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(3).getState());
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(3).getState());
		// and its countdown, which reads the player, does not tick on
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recycledRowsShowTheirOwnDates() {
		List<MyApprealModel> mine = new ArrayList<>();
		// Two rows share a date and the third has another, so passing row 2's view in for row 1
		// shows whether the date is bound again.
		for (String date : Arrays.asList("1700000000000", "1700000000000", "1800000000000")) {
			MyApprealModel appeal = new MyApprealModel();
			appeal.setDATE_ENTERED(date);
			appeal.setTITLE("噪音扰民");
			appeal.setNODE_NAME("处理中");
			mine.add(appeal);
		}
		CheckAppealAdapter appeals = new CheckAppealAdapter(RuntimeEnvironment.getApplication(), mine);
		// Position 2's view is handed back as the convertView for position 1.
		View row = appeals.getView(1, appeals.getView(2, null, null), null);
		// java.sql.Date.toString gives yyyy-mm-dd in the default time zone.
		assertEquals(new java.sql.Date(1700000000000L).toString(), text(row, R.id.appeal_check_date));
		List<TopicDetailDiscussModel> said = new ArrayList<>();
		// The first comment has an empty date; its view is then reused for a dated comment, whose
		// time view must be visible again.
		for (String date : Arrays.asList("", "1700000000000")) {
			TopicDetailDiscussModel comment = new TopicDetailDiscussModel();
			comment.setCREATE_BY("");
			comment.setDATE_ENTERED(date);
			said.add(comment);
		}
		DiscussionDetailAdapter comments = new DiscussionDetailAdapter(RuntimeEnvironment.getApplication(), said);
		row = comments.getView(1, comments.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.discussiondetail_time).getVisibility());
	}

	@Test
	public void myAppealOpensWithItsRepliesAndImage() throws Exception {
		final MainActivity main = appealPage().get();
		main.findViewById(R.id.appeal_checkAppeal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView mine = (ListView) main.findViewById(R.id.appeal_check_listview);
		waitUntil("my appeals", () -> mine.getAdapter() != null);
		View row = row(mine, R.id.appeal_check_title, "小区路灯不亮");
		assertEquals("已完结", text(row, R.id.appeal_check_content));
		row.performClick();
		final AppealDetailActivity detail = next(main, AppealDetailActivity.class).get();
		// The wait is on the title, because the detail fills in after the activity opens.
		waitUntil("the detail", () -> text(detail, R.id.appealdetail_title).equals("小区路灯不亮"));
		assertTrue(text(detail, R.id.appealdetail_dealDate).contains("已安排维修，路灯已于本周恢复照明。"));
		// the image view has no drawable at all until the detail's image list answers
		final ImageView image = ((AsyncImageView) detail.findViewById(R.id.demandimage1)).getView();
		// A drawable alone is not enough; it must be a BitmapDrawable that already holds a bitmap.
		waitUntil("its image", () -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
	}

	@Test
	public void hotTopicShowsItsCommentsAndTakesANewOne() throws Exception {
		MainActivity main = appealPage().get();
		main.findViewById(R.id.appeal_hotDiscussion).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView topics = (ListView) main.findViewById(R.id.appeal_discussion_listview);
		waitUntil("the topics", () -> topics.getAdapter() != null);
		row(topics, R.id.appeal_discussion_title, "城区停车难，您有什么好建议？").performClick();
		DiscussionDetailActivity topic = next(main, DiscussionDetailActivity.class).get();
		final ListView comments = (ListView) topic.findViewById(R.id.discussiondetail_comment);
		waitUntil("the comments", () -> comments.getAdapter() != null);
		assertTrue(text(topic, R.id.appealdetail_content).startsWith("老城区车位紧张"));
		// row throws if nothing matches, so this line asserts that the comment is listed.
		row(comments, R.id.discussiondetail_commentContent, "建议机关单位夜间开放停车场。");
		// The count is taken before sending, so the wait sees exactly one more row.
		final int count = comments.getAdapter().getCount();
		topic.findViewById(R.id.discussiondetail_send).performClick();
		// An empty input is refused with a toast, and the count stays the same.
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		((EditText) topic.findViewById(R.id.discussiondetail_input)).setText("错峰共享车位");
		topic.findViewById(R.id.discussiondetail_send).performClick();
		waitUntil("the new comment", () -> comments.getAdapter().getCount() == count + 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		row(comments, R.id.discussiondetail_commentContent, "错峰共享车位");
	}

	@Test
	public void appealPageTurnedWhileMyAppealsLoadShowsOnePage() throws Exception {
		final ActivityController<MainActivity> c = appealPage();
		// turned while 我的诉求 loads: the reply comes after the page it was asked for is gone
		c.get().findViewById(R.id.appeal_checkAppeal).performClick();
		// Pending transactions run now, so the list page is attached and its load has started
		// before recreate().
		c.get().getSupportFragmentManager().executePendingTransactions();
		c.recreate();
		// The progress view hiding marks the end of the new page's load.
		waitUntil("the new page's load", () -> c.get().findViewById(R.id.myprogress).getVisibility() == View.GONE);
		ViewGroup pages = (ViewGroup) c.get().findViewById(R.id.appeal_fragments);
		int shown = 0;
		// Only visible children of the container are counted, and exactly one must remain, so the
		// old page's reply must not bring a second page into view.
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}
}
