package com.norvazo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvazo.model.net.GetActivities;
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
		assertFalse(model.parseResponse("{\"none\":{\"reason\":null}}"));
		assertFalse(model.parseResponse(""));
		assertFalse(model.getIsCorrectReturn());
		assertEquals("暂无数据", model.getReason());
	}

	@Test
	public void netModelsAreSharedAndBuiltByName() {
		assertSame(ModelFactory.build(ModelFactory.LOGIN), ModelFactory.build(ModelFactory.LOGIN));
		assertTrue(ModelFactory.build(ModelFactory.QueryMainImage) != null);
		assertTrue(ModelFactory.build(ModelFactory.QueryNaireList) != null);
		assertTrue(ModelFactory.build(ModelFactory.GetThemeItems) != null);
	}

	@Test
	public void thePasswordLeavesAsUppercaseMd5() {
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", StringUtil.getMD5("123456".getBytes()));
	}
}
