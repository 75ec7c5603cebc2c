/*
 * Fetches the HTML body of one knowledge entry by id and keeps it as a string. requestKnowDetail
 * blanks the stored text and sends the id through the inherited runner with this instance and the
 * listener. parseResponse then reads CONTENT_HTML from the "response" object.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryKnowDetail extends Singleton {
	String CONTENT_HTML = "";

	public void requestKnowDetail(String id, AsyncRequestRunner.RequestListener listener) {
		CONTENT_HTML = "";
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		run.request(Connection.QueryKnowDetail, params, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String responseJSON) {
		super.parseResponse(responseJSON);
		boolean result = false;
		if (getIsCorrectReturn()) {// 正确返回
			try {
				JSONObject resJson = new JSONObject(responseJSON);
				// Unlike the list queries, "response" here is a single object. An array or a
				// missing key throws, and the text stays as requestKnowDetail left it.
				JSONObject resJsonObject = resJson.getJSONObject("response");
				CONTENT_HTML = resJsonObject.getString("CONTENT_HTML");
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public String getCONTENT_HTML() {
		return CONTENT_HTML;
	}

	public void setCONTENT_HTML(String cONTENT_HTML) {
		CONTENT_HTML = cONTENT_HTML;
	}

}
