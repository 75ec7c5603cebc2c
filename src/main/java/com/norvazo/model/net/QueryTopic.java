/*
 * Fetches the topic list and keeps each reply entry as a TopicModel in topicArray.
 * requestQueryTopic empties that list and sends a GET with no parameters, passing this object and
 * the caller's listener. parseResponse lets the base class judge the reply status, then appends
 * one model for each element of the response array.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.TopicModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/************************************************
 * 请求主题/专题列表
 * 
 * 
 ***************************************************************************/
public class QueryTopic extends Singleton {

	/**
	 * Shared by the request, which clears it, and the parse, which appends to it; getTopicArray
	 * hands out this same list, not a copy.
	 */
	List<TopicModel> topicArray=new ArrayList<TopicModel>();


	/**
	 * 请求专题列表
	 */
	public void requestQueryTopic(AsyncRequestRunner.RequestListener rl) {

		topicArray.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		run.request(Connection.QueryTopics, params, this,
				AsyncRequestRunner.GET, rl);
	}

	@Override
	public boolean parseResponse(String response) {
		super.parseResponse(response);

		boolean flag = false;
		try {

			JSONObject res = new JSONObject(response);
			if (this.getIsCorrectReturn()) {
				JSONArray jsonArr = res.getJSONArray("response");

				for (int i = 0; i < jsonArr.length(); i++) {
					TopicModel model = new TopicModel();
					JSONObject json = jsonArr.getJSONObject(i);

					// A missing key throws, which ends the loop with false while the entries added
					// so far stay in the list.
					model.setID(json.getString("ID"));
					model.setIMAGE_SMALL(json.getString("IMAGE_SMALL"));
					model.setTITLE(json.getString("TITLE"));
					model.setDATE_ENTERED(json.getString("DATE_ENTERED"));
					topicArray.add(model);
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

	public List<TopicModel> getTopicArray() {
		return topicArray;
	}

	public void setTopicArray(List<TopicModel> topicArray) {
		this.topicArray = topicArray;
	}

	

}
