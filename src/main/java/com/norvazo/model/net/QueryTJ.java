/*
 * Requests two values for a department name and a range given by kssj and jssj, and keeps them as
 * the strings endAccount and runAccount. Unlike the other query classes here, it sends a POST.
 * requestTJ resets both values to empty strings first, and parseResponse reads "end" and "run"
 * from the reply's "response" object.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTJ extends Singleton {

	/**
	 * Both values are empty until a reply is parsed, and each request resets them to empty.
	 */
	String endAccount = "";
	String runAccount = "";

	public void requestTJ(String depname, String kssj, String jssj,
			AsyncRequestRunner.RequestListener listener) {
		endAccount = "";
		runAccount = "";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("depname", depname);
		params.put("kssj", kssj);
		params.put("jssj", jssj);

		this.run.request(Connection.QueryTJ, params, this,
				AsyncRequestRunner.POST, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		boolean returnValue = false;
		super.parseResponse(msg);
		if (this.getIsCorrectReturn()) {
			try {
				JSONObject json = new JSONObject(msg);

				JSONObject jsonResponse = json.getJSONObject("response");
				// If "end" is present but "run" is missing, endAccount keeps the new value,
				// runAccount stays empty, and false is returned.
				endAccount = jsonResponse.getString("end");
				runAccount = jsonResponse.getString("run");
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			returnValue = true;
		}

		return returnValue;
	}

	public String getEndAccount() {
		return endAccount;
	}

	public void setEndAccount(String endAccount) {
		this.endAccount = endAccount;
	}

	public String getRunAccount() {
		return runAccount;
	}

	public void setRunAccount(String runAccount) {
		this.runAccount = runAccount;
	}
}
