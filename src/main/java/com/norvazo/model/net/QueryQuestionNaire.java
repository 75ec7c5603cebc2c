/*
 * Fetches the list of questionnaires and stores each one as a QuestionNaireModel with an id and a
 * name. requestQuestionNaire clears questionNaireList and sends a GET with no parameters. After
 * the inherited check, parseResponse walks the "response" array and appends one model per element,
 * reading "ID" and "NAME".
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryQuestionNaire extends Singleton{

	/**
	 * Only requestQuestionNaire clears this list, so parsing twice without a new request appends
	 * the second reply's entries after the first.
	 */
	List<QuestionNaireModel> questionNaireList = new ArrayList<QueryQuestionNaire.QuestionNaireModel>();
	
	public void requestQuestionNaire(AsyncRequestRunner.RequestListener listener) {
		questionNaireList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		this.run.request(Connection.QueryQuestionNaire, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		boolean returnValue = false;
		super.parseResponse(msg);
		// The result starts from the inherited check, and a JSON error further on forces it to
		// false.
		returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONObject json = new JSONObject(msg);

				JSONArray jsonResponse = json.getJSONArray("response");

				for (int i = 0; i < jsonResponse.length(); i++) {

					JSONObject jsonDetail = jsonResponse.getJSONObject(i);
					QuestionNaireModel model = new QuestionNaireModel();
					model.setId(jsonDetail.getString("ID"));
					model.setName(jsonDetail.getString("NAME"));
					// The list keeps the order of the elements in the reply's array.
					questionNaireList.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A failure midway keeps the models already appended. If the third of five elements
			// lacks "NAME", two entries remain.
			returnValue = false;
		}
		return returnValue;
	}

	public List<QuestionNaireModel> getQuestionNaireList() {
		return questionNaireList;
	}

	public void setQuestionNaireList(List<QuestionNaireModel> questionNaireList) {
		this.questionNaireList = questionNaireList;
	}

	public class QuestionNaireModel {
		private String name;
		private String id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
