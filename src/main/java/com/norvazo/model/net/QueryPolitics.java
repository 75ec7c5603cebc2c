/*
 * Searches policy entries by type and title and keeps each match's id and title as a CommenModel.
 * requestPolitics clears politicsList and sends both values through the inherited runner with this
 * instance and the listener. parseResponse appends one model per element of the "response" array.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.CommenModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPolitics extends Singleton {
	List<CommenModel> politicsList = new ArrayList<>();

	public void requestPolitics(String type, String title, AsyncRequestRunner.RequestListener listener) {
		politicsList.clear();
		Map<String, Object> params = new HashMap<>();
		params.put("type", type);
		params.put("title", title);

		run.request(Connection.QueryPolitice, params, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String responseJSON) {
		super.parseResponse(responseJSON);
		boolean result = false;
		boolean isCorrect = getIsCorrectReturn();
		try {
			// A missing ID or TITLE in any element raises JSONException, which returns false with
			// the earlier elements already appended.
			if (isCorrect) {

				JSONObject resJson = new JSONObject(responseJSON);
				JSONArray resJsonArr = resJson.getJSONArray("response");
				for (int i = 0; i < resJsonArr.length(); i++) {
					JSONObject obj = resJsonArr.getJSONObject(i);
					CommenModel model = new CommenModel();
					model.setId(obj.getString("ID"));
					model.setTitle(obj.getString("TITLE"));
					politicsList.add(model);
				}
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the live list, which the next requestPolitics clears in place.
	 */
	public List<CommenModel> getPoliticsList() {
		return politicsList;
	}

	public void setPoliticsList(List<CommenModel> politicsList) {
		this.politicsList = politicsList;
	}

}
