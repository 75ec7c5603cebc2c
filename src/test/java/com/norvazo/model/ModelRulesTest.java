/*
 * Checks the parsing rules every request model shares, with no server. A reply's none.reason
 * decides the result: an empty string is success, while a text, a null or an unparsable body is
 * failure, and the text is kept as the reason. The file also checks that a parser with an empty
 * reason still fails on incomplete rows, that the factory hands out shared models, and the form
 * the password hash takes.
 */
package com.norvazo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvazo.model.net.GetActivities;
import com.norvazo.model.net.QueryApprealsByType;
import com.norvazo.model.net.QueryApproveDeclareAnnex;
import com.norvazo.model.net.QueryApprovePolicies;
import com.norvazo.model.net.QueryBus;
import com.norvazo.model.net.QueryNaireDetail;
import com.norvazo.model.net.QueryPoliticsImage;
import com.norvazo.model.net.QueryTJ;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every request rests on: the reply's reason, the factory, the password hash. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	@Test
	public void anEmptyReasonIsSuccessAnythingElseIsTheFailureShown() {
		GetActivities model = new GetActivities();
		assertTrue(model.parseResponse("{\"none\":{\"reason\":\"\"},\"response\":[{\"THEME\":\"t\"}]}"));
		assertEquals(1, model.getList().size());
		assertFalse(model.parseResponse("{\"none\":{\"reason\":\"密码错误\"}}"));
		assertEquals("密码错误", model.getReason());
		// A null reason is not treated as the empty one; it still fails.
		assertFalse(model.parseResponse("{\"none\":{\"reason\":null}}"));
		// An empty body fails, clears getIsCorrectReturn and falls back to the reason "暂无数据",
		// which replaces the earlier "密码错误".
		assertFalse(model.parseResponse(""));
		assertFalse(model.getIsCorrectReturn());
		assertEquals("暂无数据", model.getReason());
	}

	@Test
	public void aFailedOrIncompleteReplyIsAFailureInEveryParser() {
		// Both replies carry an empty reason but no usable fields, one as rows and one as a single
		// object, so success needs complete data as well as the empty reason.
		String rows = "{\"none\":{\"reason\":\"\"},\"response\":[{}]}";
		String object = "{\"none\":{\"reason\":\"\"},\"response\":{}}";
		assertFalse(new QueryPoliticsImage().parseResponse("{\"none\":{\"reason\":\"服务器繁忙，请稍后再试\"}}"));
		assertFalse(new QueryApproveDeclareAnnex().parseResponse(rows));
		assertFalse(new QueryApprovePolicies().parseResponse(rows));
		assertFalse(new QueryBus().parseResponse(rows));
		assertFalse(new QueryNaireDetail().parseResponse(rows));
		assertFalse(new QueryApprealsByType().parseResponse(object));
		assertFalse(new QueryTJ().parseResponse(object));
	}

	@Test
	public void netModelsAreSharedAndBuiltByName() {
		// Two builds of LOGIN give the same object, so its reason and user fields are seen by
		// every caller that builds it.
		assertSame(ModelFactory.build(ModelFactory.LOGIN), ModelFactory.build(ModelFactory.LOGIN));
		assertTrue(ModelFactory.build(ModelFactory.QueryMainImage) != null);
		assertTrue(ModelFactory.build(ModelFactory.QueryNaireList) != null);
		assertTrue(ModelFactory.build(ModelFactory.GetThemeItems) != null);
	}

	@Test
	public void thePasswordLeavesAsUppercaseMd5() {
		// The MD5 of "123456" as 32 uppercase hex digits.
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", StringUtil.getMD5("123456".getBytes()));
	}
}
