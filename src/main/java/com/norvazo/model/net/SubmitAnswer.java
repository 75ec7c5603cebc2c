/*
 * Posts questionnaire answers as flat, numbered form fields and reports success from the base
 * status check alone.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**********************************************
 * 提交问卷答案
 * 
 * 
 **************************************************************************************/
public class SubmitAnswer extends Singleton {

	/**
	 * 提交问卷答案
	 */
	public void requestSubmitAnswer(String uid, int selectNum, int textNum,
			ArrayList<String> item, ArrayList<String> itemText,
			String[] itemValue, AsyncRequestRunner.RequestListener rl) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		// Both counts are sent exactly as given; they are not derived from the list sizes.
		params.put("selectNum", selectNum);
		params.put("textNum", textNum);

		// Keys are numbered from 1, so two items become item1 and item2. The three loops are
		// independent, so the lists may differ in length.
		for (int i = 0; i < item.size(); i++) {
			params.put("item" + (i + 1), item.get(i));

		}

		for (int i = 0; i < itemText.size(); i++) {
			params.put("itemText" + (i + 1), itemText.get(i));
		}

		for (int i = 0; i < itemValue.length; i++) {
			params.put("itemValue" + (i + 1), itemValue[i]);
		}

		run.request(Connection.SubitAnswer, params, this,
				AsyncRequestRunner.POST, rl);
	}

	@Override
	public boolean parseResponse(String response) {
		boolean flag = false;
		super.parseResponse(response);

		// Nothing from the reply body is kept; only the result of the none.reason check matters.
		if (this.getIsCorrectReturn()) {

			flag = true;
		}

		return flag;
	}

}
