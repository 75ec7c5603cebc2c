/*
 * Runs the app's request models against StubServer on port 8081, with real asynchronous requests.
 * Each test checks that a write shows in the reads after it: an appeal routed to a department and
 * answered, a new store, a topic comment, a vote, login and code errors, a repeated category
 * fetch, and calls that no screen makes. The call helper turns each listener-based request into a
 * blocking true or false. Results are read from the model right after each call, because the
 * model's next request replaces them.
 */
package com.norvazo.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.MyApprealModel;
import com.norvazo.model.StoreModel;
import com.norvazo.model.SubmitModel;
import com.norvazo.model.TopicDetailDiscussModel;
import com.norvazo.model.util.ModelFactory;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's model classes against the stub server: writes show up in the reads that follow. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	@BeforeClass
	public static void startServer() {
		// The server is started once for the whole class, so rows written by one test are still
		// there for the others; the tests therefore search by name rather than rely on a fixed
		// list.
		StubServer.start(8081);
	}

	/** Runs one request and waits for its answer: true on onSuccess, false on onError. */
	static boolean call(Consumer<AsyncRequestRunner.RequestListener> request) throws Exception {
		// The anonymous listener can only write to an effectively final local, so the result goes
		// into a one-element array; the latch's countDown and await make that write visible to the
		// waiting test thread.
		final boolean[] ok = new boolean[1];
		final CountDownLatch done = new CountDownLatch(1);
		request.accept(new AsyncRequestRunner.RequestListener() {
			public void onSuccess(String response) {
				ok[0] = true;
				done.countDown();
			}

			public void onError(Exception e) {
				done.countDown();
			}
		});
		// A request whose listener never calls back fails with "no answer" after 15 s instead of
		// hanging; onError leaves ok false.
		assertTrue("no answer", done.await(15, TimeUnit.SECONDS));
		return ok[0];
	}

	@Test
	public void anAppealReachesItsDepartmentAndTheReplyReachesTheCitizen() throws Exception {
		SubmitAppeal submit = (SubmitAppeal) ModelFactory.build(ModelFactory.SubmitAppeal);
		ArrayList<SubmitModel> files = new ArrayList<SubmitModel>();
		SubmitModel photo = new SubmitModel();
		photo.setFile("iVBORw0KGgo=");
		photo.setFiletype("1");
		photo.setSuf("jpg");
		files.add(photo);
		// The stub server files the fourth argument as the title and shows the department
		// "路灯坏了：路灯不亮", the title joined to the third argument.
		assertTrue(call(l -> submit.requestSubmitAppeal(0, "1", "路灯不亮", "路灯坏了", "Other", "public", files, l)));

		GetMyAppeal mine = (GetMyAppeal) ModelFactory.build(ModelFactory.GETMYAPPEAL);
		assertTrue(call(l -> mine.requestMyAppeal("1", l)));
		// The newest appeal is expected first in user "1"'s list.
		MyApprealModel newest = mine.getMyAppealList().get(0);
		assertEquals("路灯坏了", newest.getTITLE());
		assertEquals(1, newest.getCOUNT());

		QueryApprealsByType desk = (QueryApprealsByType) ModelFactory.build(ModelFactory.QueryApprealsByType);
		assertTrue(call(l -> desk.requestRunAppreal("城管局", l)));
		QueryApprealsByType.Run item = null;
		// Other appeals may be queued for 城管局, so the row is found by its joined text.
		for (QueryApprealsByType.Run run : desk.getRunList()) {
			if (run.getDEMAND_DESCRIPTION().equals("路灯坏了：路灯不亮")) {
				item = run;
			}
		}
		// A final copy is needed for the lambda, because item is reassigned inside the loop.
		final QueryApprealsByType.Run toReply = item;
		ReplyAppeal reply = (ReplyAppeal) ModelFactory.build(ModelFactory.ReplyAppeal);
		assertTrue(call(l -> reply.requestReplyAppeal(toReply.getID(), toReply.getFLOW_ID(), "已修复", "3", l)));

		QueryMyAppealDetail detail = (QueryMyAppealDetail) ModelFactory.build(ModelFactory.queryMyQuestDetail);
		assertTrue(call(l -> detail.requestMyAppealDetail(newest.getID(), l)));
		// The department's reply text reaches the citizen's detail, and fetching the list again
		// shows the appeal at 已完结.
		assertTrue(detail.getMyAppealDetail().getAssignmentsDESCRIPTION().contains("已修复"));
		assertTrue(call(l -> mine.requestMyAppeal("1", l)));
		assertEquals("已完结", mine.getMyAppealList().get(0).getNODE_NAME());
	}

	@Test
	public void aNewStoreShowsInMyStoresAndInItsKind() throws Exception {
		// requestPostStore takes only the listener, so every field must be set on the model before
		// the call.
		PostStore post = (PostStore) ModelFactory.build(ModelFactory.PostStores);
		post.setStore_name("阿强面馆");
		post.setBusiness_licence("iVBORw0KGgo=");
		post.setOwer_name("王小明");
		post.setPhone("13800000001");
		post.setId_card("320585199001010011");
		post.setAddress("上海东路1号");
		post.setStore_tel("0512-53000009");
		post.setType("kc");
		post.setModule("restaurant");
		post.setOwer_id("1");
		assertTrue(call(l -> post.requestPostStore(l)));

		QueryStores stores = (QueryStores) ModelFactory.build(ModelFactory.QueryStores);
		assertTrue(call(l -> stores.requestStore("1", l)));
		boolean mine = false;
		for (QueryStores.StoreManager store : stores.getStoreList()) {
			// Uses |= so a match in any row sets the flag; other stores may also belong to owner
			// "1".
			mine |= store.getSTORE_NAME().equals("阿强面馆");
		}
		assertTrue(mine);

		QueryStoresDetail kind = (QueryStoresDetail) ModelFactory.build(ModelFactory.QueryStoresDetail);
		// The query uses the same module and type the store was posted with.
		assertTrue(call(l -> kind.requestStoreDetail("", "restaurant", "kc", l)));
		boolean listed = false;
		for (StoreModel store : kind.getStoreDetailList()) {
			listed |= store.getStoreDetail().getSTORE_NAME().equals("阿强面馆");
		}
		assertTrue(listed);
	}

	@Test
	public void aTopicCommentShowsInTheComments() throws Exception {
		InsertComment insert = (InsertComment) ModelFactory.build(ModelFactory.InsertTopicComm);
		assertTrue(call(l -> insert.requestInsetComm("支持错峰停车", "xiaoming", "", "1", "1", l)));
		GetTopicDiscuss comments = (GetTopicDiscuss) ModelFactory.build(ModelFactory.QueryTopicComm);
		assertTrue(call(l -> comments.requestTopicDiscuss("1", "", l)));
		// The newest comment is expected last in the list.
		TopicDetailDiscussModel last = comments.getTopicDiscussArray()
				.get(comments.getTopicDiscussArray().size() - 1);
		assertEquals("支持错峰停车", last.getCONTEXT());
		assertEquals("1", last.getATTITUDE());
	}

	@Test
	public void aVoteRaisesTheCountOncePerPhone() throws Exception {
		GetThemeItems items = (GetThemeItems) ModelFactory.build(ModelFactory.GetThemeItems);
		assertTrue(call(l -> items.requestThemeItems("十佳文明窗口", l)));
		GetThemeItems.ThemeItem item = items.getList().get(0);
		VoteItem vote = (VoteItem) ModelFactory.build(ModelFactory.VoteActivity);
		assertTrue(call(l -> vote.requestVoteItem("13800000001", item.getId(), l)));
		// A second vote from the same phone fails, and the server's reason is kept on the model.
		assertFalse(call(l -> vote.requestVoteItem("13800000001", item.getId(), l)));
		assertEquals("您已经投过票了", vote.getReason());
		assertTrue(call(l -> items.requestThemeItems("十佳文明窗口", l)));
		// The refetch fills the list with new entries, so item still holds the count from before
		// the vote; for example 5 before means 6 now.
		assertEquals(item.getCount() + 1, items.getList().get(0).getCount());
	}

	@Test
	public void aWrongPasswordsReasonReachesTheModel() throws Exception {
		Login login = (Login) ModelFactory.build(ModelFactory.LOGIN);
		assertFalse(call(l -> login.requestLogin("xiaoming", "654321", l)));
		assertEquals("密码错误", login.getReason());
		// A phone number is accepted as the account name, and it yields user id "1".
		assertTrue(call(l -> login.requestLogin("13800000001", "123456", l)));
		assertEquals("1", login.getUID());
	}

	@Test
	public void aCodeTheServerRefusesIsReportedAsAFailure() throws Exception {
		GetVerifyCode code = (GetVerifyCode) ModelFactory.build(ModelFactory.CODE);
		// "123" is not a phone number; the refusal arrives through onError with the server's text
		// as the reason.
		assertFalse(call(l -> code.requestCode("123", l)));
		assertEquals("请输入正确的手机号码", code.getReason());
	}

	@Test
	public void aCategoryFetchedAgainListsEachArticleOnce() throws Exception {
		// Built directly, not through the factory. Fetching the same category twice must replace
		// the list rather than append to it, so its size stays equal.
		QueryKnow know = new QueryKnow();
		assertTrue(call(l -> know.requestKnow("便民通教育", l)));
		int first = know.getEduList().size();
		assertTrue(call(l -> know.requestKnow("便民通教育", l)));
		assertEquals(first, know.getEduList().size());
	}

	/** Job 31: the model calls that no screen makes. */
	@Test
	public void theModelCallsWithNoScreenRequestAndParse() throws Exception {
		GetAppeals appeals = (GetAppeals) ModelFactory.build(ModelFactory.GETAPPEALS);
		assertTrue(call(l -> appeals.requestAppreal(l)));
		assertFalse(appeals.getApprealModels().isEmpty());
		GetMyQuestAssignment quests = (GetMyQuestAssignment) ModelFactory.build(ModelFactory.getMyQuestAssignment);
		assertTrue(call(l -> quests.requestMyQuest("1", l)));
		assertTrue(quests.getIsCorrectReturn());
		QueryApproveAttachments attachments = (QueryApproveAttachments) ModelFactory.build(ModelFactory.QueryApproveAttachments);
		// The id is passed already percent-encoded, with { and } written as %7B and %7D.
		assertTrue(call(l -> attachments.request("%7B0B7E4D21-2C3B-4A59-9E10-11223344AA01%7D", l)));
		assertEquals("施工许可申请表.doc", attachments.getApproveAttachmentsList().get(0));
		GetShdc shdc = (GetShdc) ModelFactory.build(ModelFactory.GetShdc);
		assertTrue(call(l -> shdc.requestShdc(l)));
		AlterUserInfo alter = new AlterUserInfo();
		assertTrue(call(l -> alter.requestAlterUserInfo("1", "xiaoming", "xm@example.com", "人民路1号", l)));
		QueryMainImage images = (QueryMainImage) ModelFactory.build(ModelFactory.QueryMainImage);
		assertTrue(call(l -> images.requestMainImage(l)));
		// Image URLs come back pointing at the stub server's own host and port.
		assertTrue(images.getImageList().get(0).getIMAGE_SMALL().startsWith("http://127.0.0.1:8081/"));
	}
}
