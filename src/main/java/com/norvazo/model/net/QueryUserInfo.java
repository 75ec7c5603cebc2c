/*
 * Fetches one user's profile by id into a single UserModel. requestUserInfo swaps in a blank model
 * before sending the GET, so fields from an earlier user are not carried over. parseResponse
 * copies eleven string fields from the response object into that model, but only after the base
 * class has accepted the reply.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.UserModel;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************
 * 展现用户信息
 * 
 * 
 ********************************************************************************/
public class QueryUserInfo extends Singleton {

	UserModel userModel = new UserModel();

	/**
	 * 请求用户信息
	 * 
	 * @param id
	 */
	public void requestUserInfo(String id, AsyncRequestRunner.RequestListener rl) {

		userModel=new UserModel();

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("id", id);

		run.request(Connection.QueryUserInfo, params, this,
				AsyncRequestRunner.GET, rl);
	}

	@Override
	public boolean parseResponse(String response) {
		boolean flag = false;
		super.parseResponse(response);
		// When the base check fails, nothing is parsed and the blank model created by the request
		// is left as it is.
		if (this.getIsCorrectReturn()) {
			try {
				JSONObject res = new JSONObject(response);
				JSONObject resJsonObject = res.getJSONObject("response");

				// Every key must be present; a missing one throws after the earlier setters have
				// already run, leaving a partly filled model and returning false.
				userModel.setID(resJsonObject.getString("ID"));
				userModel.setNAME(resJsonObject.getString("NAME"));
				userModel.setEMAIL(resJsonObject.getString("EMAIL"));
				userModel.setSEX(resJsonObject.getString("SEX"));
				userModel.setPHONE(resJsonObject.getString("PHONE"));
				userModel.setNICKNAME(resJsonObject.getString("NICKNAME"));
				userModel.setLEVEL(resJsonObject.getString("LEVEL"));
				userModel.setREMAINING_SCORES(resJsonObject.getString("REMAINING_SCORES"));
				userModel.setTOTAL_SCORES(resJsonObject.getString("TOTAL_SCORES"));
				userModel.setMODULES(resJsonObject.getString("MODULES"));
				userModel.setHEAD_PHOTO(resJsonObject.getString("HEAD_PHOTO"));
			
				flag = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 

		return flag;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	
}
