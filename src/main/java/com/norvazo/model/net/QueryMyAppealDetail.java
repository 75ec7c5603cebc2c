/*
 * Loads one appeal by id into a MyApprealDetail: the fields of its "detail" object, plus one text
 * block built from its "assignments" array and an optional reply. requestMyAppealDetail creates
 * the object and sends the id. The getter returns null before the first request, and a parse
 * before any request throws NullPointerException.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.MyApprealDetail;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMyAppealDetail extends Singleton {
	private MyApprealDetail myAppealDetail;

	public void requestMyAppealDetail(String id, AsyncRequestRunner.RequestListener listener) {
		myAppealDetail = new MyApprealDetail();
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);

		run.request(Connection.MyApprealDetail, params, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String responseJSON) {
		super.parseResponse(responseJSON);
		boolean result = false;
		boolean isCorrect = getIsCorrectReturn();
		try {
			if (isCorrect) {

				JSONObject json = new JSONObject(responseJSON)
				.getJSONObject("response");


				JSONObject detailJson = json.getJSONObject("detail");

				myAppealDetail.setID(detailJson.getString("ID"));
				myAppealDetail.setNODE_NAME(detailJson.getString("NODE_NAME"));
				myAppealDetail.setTITLE(detailJson.getString("TITLE"));
				myAppealDetail.setDEMAND_NUMBER(detailJson.getString("DEMAND_NUMBER"));
				myAppealDetail.setDATE_ENTERED(detailJson.getString("DATE_ENTERED"));
				myAppealDetail.setDESCRIPTION(detailJson.getString("DESCRIPTION"));
				JSONArray assignmentsJson = json.getJSONArray("assignments");
				// Each assignment adds its department name and its description on separate lines,
				// followed by a blank line. With assignments A and B the text reads A's
				// department, A's description, blank, B's department, B's description, blank.
				String text = "";
				for (int i = 0; i < assignmentsJson.length(); i++) {
					text += assignmentsJson.getJSONObject(i).getString(
							"DEPARTMENT_FULL_NAME")
							+ "\n"
							+ assignmentsJson.getJSONObject(i).getString(
							"DESCRIPTION") + "\n\n";
					myAppealDetail.setAssignmentsID(assignmentsJson
							.getJSONObject(0).getString("ID"));
				}

				// The reply key is optional. When present it is appended after all assignments
				// under a fixed label line, so it ends the text.
				if(json.has("REPLY_CONTEXT")){
					text += "坐席回复：\n"+json.getString("REPLY_CONTEXT");
				}
				myAppealDetail.setAssignmentsDESCRIPTION(text);

				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public MyApprealDetail getMyAppealDetail() {
		return myAppealDetail;
	}

}
