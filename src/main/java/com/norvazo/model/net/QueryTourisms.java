/*
 * Fetches tourism entries for an id and keeps each one as a name and URL pair in tourismsModels.
 * requestTourisms clears the list and sends a GET carrying the id. parseResponse first lets the
 * base class set the status flag, and it reads the response array only when that flag is true,
 * appending one entry per element.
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

/***********************************************
 * 旅游列表类
 * 
 * 
 ****************************************************************************/
public class QueryTourisms extends Singleton {

	/**
	 * This is a non-static inner class, so each entry is tied to an enclosing QueryTourisms; code
	 * outside this class needs an instance to create one.
	 */
	public class TourismsModel {

		private String TOURISM_NAME;
		private String TOURISM_URL;

		public String getTOURISM_NAME() {
			return TOURISM_NAME;
		}

		public void setTOURISM_NAME(String tOURISM_NAME) {
			TOURISM_NAME = tOURISM_NAME;
		}

		public String getTOURISM_URL() {
			return TOURISM_URL;
		}

		public void setTOURISM_URL(String tOURISM_URL) {
			TOURISM_URL = tOURISM_URL;
		}

	}

	List<TourismsModel> tourismsModels = new ArrayList<TourismsModel>(); // 旅游条目集合
	
	
	

	/**
	 * 请求旅游列表
	 * 
	 * @param id
	 * @param rl
	 */
	public void requestTourisms(String id, AsyncRequestRunner.RequestListener rl) {

		tourismsModels.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);

		run.request(Connection.QueryTourisms, params, this,
				AsyncRequestRunner.GET, rl);
	}

	@Override
	public boolean parseResponse(String response) {
		super.parseResponse(response);

		boolean flag = false;
		// Read after super.parseResponse, so it reflects this reply's none.reason check.
		boolean isCorrect = this.getIsCorrectReturn(); // 获取是否请求成功
		try {
			if (isCorrect) {
				JSONObject res = new JSONObject(response);
				JSONArray resArray = res.getJSONArray("response");

				for (int i = 0; i < resArray.length(); i++) {

					TourismsModel model = new TourismsModel();
					JSONObject obj = resArray.getJSONObject(i);
					// Both keys are required; if one is absent the loop stops, flag stays false
					// and the entries added so far remain.
					model.setTOURISM_NAME(obj.getString("TOURISM_NAME"));
					model.setTOURISM_URL(obj.getString("TOURISM_URL"));
					tourismsModels.add(model);
				}
				flag = true;
			} else {

				return flag;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	

	public List<TourismsModel> getTourismsModels() {
		return tourismsModels;
	}

	public void setTourismsModels(List<TourismsModel> tourismsModels) {
		this.tourismsModels = tourismsModels;
	}

}
