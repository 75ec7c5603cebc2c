/*
 * requestNaireList empties the list and sends a GET carrying the given id. The reply text then
 * reaches parseResponse, which lets the superclass judge it before building one NaireModel per
 * array entry. The method returns that judgment, or false if the JSON cannot be read. getNaireList
 * exposes the list itself rather than a copy.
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

/**
 * Collects the surveys (id and name) of one questionnaire from the "response" array.
 */
public class QueryNaireList extends Singleton{

	List<NaireModel> naireList = new ArrayList<QueryNaireList.NaireModel>();

	public void requestNaireList(String id, AsyncRequestRunner.RequestListener listener) {
		naireList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		this.run.request(Connection.QueryNaireList, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		super.parseResponse(msg);
		boolean returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONArray jsonResponse = new JSONObject(msg).getJSONArray("response");
				for (int i = 0; i < jsonResponse.length(); i++) {
					JSONObject json = jsonResponse.getJSONObject(i);
					NaireModel model = new NaireModel();
					model.setId(json.getString("ID"));
					model.setName(json.getString("NAME"));
					naireList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Entries added before the failing one remain in the list even though the result is
			// false.
			returnValue = false;
		}
		return returnValue;
	}

	public List<NaireModel> getNaireList() {
		return naireList;
	}

	/**
	 * An inner class, so each NaireModel is tied to the QueryNaireList instance that built it.
	 */
	public class NaireModel {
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
