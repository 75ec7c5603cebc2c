/*
 * Drives the shop screens through Robolectric: store lists opened from the main menu's tiles, a
 * store's detail and comments, posting a rated comment after sign-in, the personal centre and its
 * info edit, and the three-step add-store flow with its checks. Small helpers turn each tap or
 * read into one call: page and row find the shown page or a laid-out list row, type writes into a
 * plain or wrapped edit box, and photo and pick answer the camera and gallery intents that the
 * picture chooser starts. Each test walks a chain of activities, picking up the one a tap started
 * with next before acting on it. The tests share server data, so a test that changes the signed-in
 * account's info changes it back before it ends.
 */
package com.norvazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.widget.MyEditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 生活服务 / 餐饮娱乐 shops (job 22), the personal centre (23), adding a store (24). */
public class ShopsTest extends AppTest {

	/** The page MainActivity shows: the visible child of its fragment container. */
	private static View page(MainActivity main) {
		// Only one child of the container is expected to be visible, so the first visible one is
		// the page.
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.main_fragmentCollection);
		for (int i = 0; i < pages.getChildCount(); i++)
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE)
				return pages.getChildAt(i);
		// Failing here, rather than returning null, makes a wrong tile or menu row fail at the
		// lookup instead of at a later NullPointerException.
		throw new AssertionError("no page shown");
	}

	private static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// A ListView under Robolectric has no child views until populateItems lays out the
		// adapter's rows, so without this getChildAt(i) would return null.
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String value) {
		// A MyEditText wraps its own EditText, reached through getEt_Content. Any other view is
		// cast straight to EditText, so an id that names neither throws ClassCastException.
		View v = a.findViewById(id);
		(v instanceof MyEditText ? ((MyEditText) v).getEt_Content() : (EditText) v).setText(value);
	}

	/**
	 * Checks only the latest toast, so the message must be the one this click raised. Callers
	 * check separately that no activity was started.
	 */
	private static void refuses(Activity step, int next, String message) {
		step.findViewById(next).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static StoreListActivity stores(MainActivity main, int menuRow, int tile) throws Exception {
		// Opens the menu row, taps the tile on the page it shows, and then picks up the
		// StoreListActivity the tap started.
		openMenuRow(main, menuRow);
		page(main).findViewById(tile).performClick();
		StoreListActivity list = next(main, StoreListActivity.class).get();
		// The list's progress dialog hides once the stores have loaded, so rows read after this
		// wait hold server data.
		waitUntil("the stores", () -> !list.progress.isShowing());
		return list;
	}

	private static float rating(StoreListActivity list) {
		// Reads the star rating of the first store in the list. The comment test compares it
		// before and after a bad rating.
		return ((RatingBar) row(list, R.id.deucation_list, 0).findViewById(R.id.storeite_rtbar)).getRating();
	}

	/** 个人中心 on the set overlay of 主页. */
	private static PersonActivity centre(MainActivity main) throws Exception {
		// The set button opens the overlay that holds the personal-centre entry, so the two clicks
		// must come in this order.
		main.findViewById(R.id.main_set).performClick();
		main.findViewById(R.id.main_personCenter).performClick();
		PersonActivity person = next(main, PersonActivity.class).get();
		// the store list closes the progress; the user's info answers on its own
		waitUntil("the centre", () -> !person.progress.isShowing() && text(person, R.id.person_nikename).length() > 0);
		return person;
	}

	/**
	 * Opens the edit screen from the nickname row, fills in the three fields, submits, and waits
	 * for the edit screen to finish with its success toast.
	 */
	private static void alter(PersonActivity person, String nickname, String email, String address) throws Exception {
		person.findViewById(R.id.person_nicheng_rela).performClick();
		AlterUserInfoActivity alter = next(person, AlterUserInfoActivity.class).get();
		type(alter, R.id.register_nickname, nickname);
		type(alter, R.id.register_email, email);
		type(alter, R.id.getbackpassword_address_text, address);
		alter.findViewById(R.id.register_success).performClick();
		waitUntil("the change", alter::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Closes the old centre so that the next call to centre opens a new one, which loads the
		// changed info.
		person.finish();
	}

	/** The chooser's 拍照: the camera writes the picture where EXTRA_OUTPUT says and answers RESULT_OK. */
	private static void photo(Activity step, int button) throws Exception {
		// Row 0 of the chooser list is the camera choice; after the tap the list is hidden again.
		step.findViewById(button).performClick();
		row(step, R.id.person_ChoiceList, 0).performClick();
		assertEquals(View.INVISIBLE, step.findViewById(R.id.person_ChoiceList).getVisibility());
		Intent camera = shadowOf(step).getNextStartedActivity();
		// The camera is asked to write to the path in EXTRA_OUTPUT, so the test creates that file
		// itself from a bundled drawable PNG. The step then finds a real image file when it
		// handles the result.
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/administration_example.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The camera's result carries no data Intent; the picture reaches the step only through
		// the file written above.
		shadowOf(step).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The chooser's 相册: the gallery answers with the picture at uri. */
	private static void pick(Activity step, int button, String uri) {
		step.findViewById(button).performClick();
		// Row 1 of the chooser list is the gallery choice; the result carries the picked picture's
		// Uri as its data.
		row(step, R.id.person_ChoiceList, 1).performClick();
		shadowOf(step).receiveResult(shadowOf(step).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse(uri)));
	}

	/** A gallery whose pictures have a row but no file path column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Records every cursor the provider hands out, so the test can check afterwards that each
		 * one was closed.
		 */
		final List<Cursor> given = new ArrayList<>();
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The only column is _id, so code that looks up a file path column in this row finds
			// none.
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			c.addRow(new Object[] { 1 });
			given.add(c);
			return c;
		}
		/**
		 * Returning true marks the provider as loaded, so Robolectric can register it.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void shopsOpenFromTheTilesAndTakeARatedComment() throws Exception {
		ActivityController<MainActivity> c = startMain();
		MainActivity main = c.get();
		// The first tile of the life-services page opens a store list titled 搬家公司.
		assertEquals("搬家公司", text(stores(main, R.id.set_liveService, R.id.tourisms1), R.id.common_title));

		openMenuRow(main, R.id.set_entertainment);
		// education_select2 switches the page to its second group of tiles: xiaofei shows and
		// jiazhengfuwu hides. education_select1 switches back before tile 5 is used.
		page(main).findViewById(R.id.education_select2).performClick();
		assertEquals(View.VISIBLE, page(main).findViewById(R.id.xiaofei).getVisibility());
		assertEquals(View.INVISIBLE, page(main).findViewById(R.id.jiazhengfuwu).getVisibility());
		page(main).findViewById(R.id.education_select1).performClick();
		StoreListActivity fast = stores(main, R.id.set_entertainment, R.id.tourisms5);
		assertEquals("快餐", text(fast, R.id.common_title));
		// The first store's rating before the bad comment; the last assertion expects it to fall.
		float before = rating(fast);
		row(fast, R.id.deucation_list, 0).performClick();
		ActivityController<StoreDetailActivity> detail = next(fast, StoreDetailActivity.class);
		assertEquals("小明快餐", text(detail.get(), R.id.name));
		assertEquals("人民南路18号", text(detail.get(), R.id.address));
		// The detail's latest comment arrives on its own request after the name and address, so it
		// is waited for.
		waitUntil("the latest comment", () -> text(detail.get(), R.id.comment).equals("中午人有点多。"));

		detail.get().findViewById(R.id.commentTitle).performClick();
		ActivityController<StoreCommentDetail> comments = next(detail.get(), StoreCommentDetail.class);
		// The seeded store starts with two comments; after the post the header must read three.
		assertEquals("点评（共2条）", text(comments.get(), R.id.storecommentdetail_commentNumber));
		// Before anyone signs in, the commit button leads to Login instead of the comment form.
		comments.get().findViewById(R.id.common_commit).performClick();
		next(comments.get(), Login.class);

		signIn(c, "xiaoming", "123456");
		comments.get().findViewById(R.id.common_commit).performClick();
		CommitStoreComment commit = next(comments.get(), CommitStoreComment.class).get();
		// An empty comment is refused with a toast, and the form stays open.
		refuses(commit, R.id.mycomment_commit, "请输入建议内容");
		// Picks the bad rating, which is what makes the store's rating drop in the last assertion.
		commit.findViewById(R.id.mycomment_bad).performClick();
		type(commit, R.id.mycomment_content, "等了半小时");
		commit.findViewById(R.id.mycomment_commit).performClick();
		waitUntil("the comment", commit::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the comment list makes it reload, so the new comment appears and
		// the count becomes 3.
		comments.pause().resume();
		waitUntil("the new comment", () -> ((ListView) comments.get().findViewById(R.id.storecommentdetail_list)).getCount() == 3);
		assertEquals("点评（共3条）", text(comments.get(), R.id.storecommentdetail_commentNumber));
		// The newest comment is listed first, at row 0.
		View newest = row(comments.get(), R.id.storecommentdetail_list, 0);
		assertEquals("等了半小时", text(newest, R.id.content));
		assertEquals("xiaoming", text(newest, R.id.nickname));
		detail.pause().resume();
		waitUntil("the detail's latest comment", () -> text(detail.get(), R.id.comment).equals("等了半小时"));
		// Opening the list again fetches the rating as it stands after the bad comment, which must
		// be lower than before.
		assertTrue(rating(stores(main, R.id.set_entertainment, R.id.tourisms5)) < before);
	}

	/** Turned (destroyed) before the stores' reply is handled. */
	@Test
	public void storeListTurnedWhileLoadingLetsGoOfItsDialog() {
		// The whole lifecycle runs straight through to destroy with no waiting, so the activity is
		// gone before its store request can answer. Its progress dialog must not be left showing.
		StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, new Intent().putExtra("type", "快餐"))
				.create().start().resume().pause().stop().destroy().get();
		assertFalse(list.progress.isShowing());
	}

	@Test
	public void personCentreShowsTheUserAndTakesNewInfo() throws Exception {
		ActivityController<MainActivity> c = startMain();
		signIn(c, "xiaoming", "123456");
		PersonActivity person = centre(c.get());
		assertEquals("xiaoming", text(person, R.id.person_nikename));
		assertEquals("王小明", text(person, R.id.person_name));
		assertEquals("13800000001", text(person, R.id.person_phone));
		// Row 0 of the centre's list is the signed-in user's own store, shown as a single
		// TextView.
		View store = row(person, R.id.person_listview, 0);
		assertEquals("小明快餐", ((TextView) store).getText().toString());
		store.performClick();
		// Tapping the store starts its detail only after a reply, so the test waits until an
		// activity has been started.
		waitUntil("the store's detail", () -> shadowOf(person).peekNextStartedActivity() != null);
		assertEquals("小明快餐", text(next(person, StoreDetailActivity.class).get(), R.id.name));

		// Changes nickname, email and address. A centre opened afterwards must show the new
		// values, which proves the change reached the server.
		alter(person, "明明", "ming@example.com", "人民北路1号");
		PersonActivity again = centre(c.get());
		assertEquals("明明", text(again, R.id.person_nikename));
		assertEquals("ming@example.com", text(again, R.id.person_email));
		alter(again, "xiaoming", "xiaoming@example.com", "城厢镇人民南路8号"); // other tests sign in as xiaoming
	}

	@Test
	public void addedStoreShowsInMyStoresAndItsKind() throws Exception {
		ActivityController<MainActivity> c = startMain();
		signIn(c, "xiaoming", "123456");
		PersonActivity person = centre(c.get());
		// The count includes the footer row, so mine - 1 is the footer's position. After a store
		// is added, the new store takes that position, which the later check relies on.
		int mine = ((ListView) person.findViewById(R.id.person_listview)).getCount();
		row(person, R.id.person_listview, mine - 1).performClick(); // the footer 添加店铺

		AddStore1 step1 = next(person, AddStore1.class).get();
		type(step1, R.id.add1_shopname, "老王水电");
		type(step1, R.id.add1_lixirenname, "王师傅");
		type(step1, R.id.add1_lixiphone, "13900000000");
		type(step1, R.id.add1_shenfenzhen, "320585199001010011");
		// Answers the licence picture through the camera. The thumbnail suonuetu must then be
		// visible.
		photo(step1, R.id.add1_selectimagebtn);
		assertEquals(View.VISIBLE, step1.findViewById(R.id.suonuetu).getVisibility());
		step1.findViewById(R.id.add1_next).performClick();

		AddStore2 step2 = next(step1, AddStore2.class).get();
		type(step2, R.id.add2_shopaddress, "北门街3号");
		type(step2, R.id.add2_shopphone, "0512-53000009");
		type(step2, R.id.add2_off_edit, "上门费全免");
		// add2_aveprice_spinner is typed into like the other fields. The 50 shows up later as the
		// new store's per-head price.
		type(step2, R.id.add2_aveprice_spinner, "50");
		photo(step2, R.id.add2_postimagebtn);
		step2.findViewById(R.id.add2_next).performClick();

		AddStore3 step3 = next(step2, AddStore3.class).get();
		Spinner kind = (Spinner) step3.findViewById(R.id.add3_type2);
		((Spinner) step3.findViewById(R.id.add3_type1)).setSelection(2);
		waitUntil("the 家政服务 kinds", () -> kind.getCount() == 6);
		kind.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle(); // the spinner tells its choice after layout
		type(step3, R.id.add3_zonghejiesao, "水电安装维修");
		photo(step3, R.id.add3_postimage);
		assertEquals(View.VISIBLE, step3.findViewById(R.id.suonuetu3).getVisibility());
		// lookbtn opens the agreement panel and loads the agreement_url string resource into its
		// WebView.
		step3.findViewById(R.id.add1_lookbtn).performClick();
		assertEquals(View.VISIBLE, step3.findViewById(R.id.person_xieyi_lin).getVisibility());
		assertEquals(step3.getString(R.string.agreement_url), shadowOf((WebView) step3.findViewById(R.id.myweb)).getLastLoadedUrl());
		// Post is refused until the agreement is accepted; the refusal test shows that case.
		step3.findViewById(R.id.agree).performClick();
		step3.findViewById(R.id.add3_post).performClick();
		waitUntil("the new store", step3::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful post closes all three steps, not only the last one.
		assertTrue(step2.isFinishing() && step1.isFinishing());

		// Finishing the old centre makes the next one reload its store list, which now holds the
		// new store.
		person.finish();
		PersonActivity again = centre(c.get());
		assertEquals("老王水电", ((TextView) row(again, R.id.person_listview, mine - 1)).getText().toString());
		assertEquals("中介", text(again, R.id.person_select_type_text));
		// Tile 6 of the life-services page lists the new store first, with the name and price
		// typed in steps 1 and 2.
		View added = row(stores(c.get(), R.id.set_liveService, R.id.tourisms6), R.id.deucation_list, 0);
		assertEquals("老王水电", text(added, R.id.storeitem_name));
		assertEquals("50", text(added, R.id.storeitem_perprice));
	}

	@Test
	public void addStoreStepsRefuseWhatIsMissing() throws Exception {
		// Each step is built on its own. Filling one field at a time moves the refusal on to the
		// next missing field, so the messages must arrive in this order.
		AddStore1 step1 = Robolectric.buildActivity(AddStore1.class).setup().get();
		refuses(step1, R.id.add1_next, "店铺名不能为空");
		type(step1, R.id.add1_shopname, "店");
		refuses(step1, R.id.add1_next, "联系人姓名不能为空");
		type(step1, R.id.add1_lixirenname, "人");
		refuses(step1, R.id.add1_next, "联系人电话不能为空");
		type(step1, R.id.add1_lixiphone, "1");
		refuses(step1, R.id.add1_next, "身份证不能为空");
		type(step1, R.id.add1_shenfenzhen, "1");
		refuses(step1, R.id.add1_next, "营业执照不能为空");
		// After every refusal, no next step has been started.
		assertNull(shadowOf(step1).getNextStartedActivity());

		AddStore2 step2 = Robolectric.buildActivity(AddStore2.class).setup().get();
		refuses(step2, R.id.add2_next, "店铺地址不能为空");
		type(step2, R.id.add2_shopaddress, "址");
		refuses(step2, R.id.add2_next, "店铺电话不能为空");
		type(step2, R.id.add2_shopphone, "1");
		refuses(step2, R.id.add2_next, "折扣信息不能为空");
		type(step2, R.id.add2_off_edit, "无");
		// The picture is checked before the per-head price, so the price refusal shows only after
		// photo.
		refuses(step2, R.id.add2_next, "请上传图片");
		photo(step2, R.id.add2_postimagebtn);
		refuses(step2, R.id.add2_next, "人均消费不能为空");
		assertNull(shadowOf(step2).getNextStartedActivity());

		AddStore3 step3 = Robolectric.buildActivity(AddStore3.class).setup().get();
		// Opening the agreement and then disagreeing hides the panel (GONE). The post is then
		// refused and the step stays open.
		step3.findViewById(R.id.add1_lookbtn).performClick();
		step3.findViewById(R.id.disagree).performClick();
		assertEquals(View.GONE, step3.findViewById(R.id.person_xieyi_lin).getVisibility());
		refuses(step3, R.id.add3_post, "需要同意协议");
		assertFalse(step3.isFinishing());
	}

	@Test
	public void addStoreStepsTakeAGalleryPickWithNoFilePath() {
		Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "gallery");
		Activity[] steps = { Robolectric.buildActivity(AddStore1.class).setup().get(),
				Robolectric.buildActivity(AddStore2.class).setup().get(), Robolectric.buildActivity(AddStore3.class).setup().get() };
		int[] buttons = { R.id.add1_selectimagebtn, R.id.add2_postimagebtn, R.id.add3_postimage };
		for (int i = 0; i < steps.length; i++) {
			pick(steps[i], buttons[i], "content://gallery/images/1"); // a row with no file path
			pick(steps[i], buttons[i], "content://nowhere/images/1"); // no cursor at all
		}
		// Only the gallery Uri reaches a provider, one cursor per step, so there are three. Each
		// step must close its cursor even though the cursor has no file path.
		assertEquals(3, gallery.given.size());
		for (Cursor c : gallery.given)
			assertTrue(c.isClosed());
	}
}
