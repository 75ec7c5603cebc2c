/*
 * Loads one activity's detail by id over GET and stores the single response object in model, a
 * TopicDetailModel replaced at the start of every request. parseResponse copies six string fields
 * into it.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.TopicDetailModel;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动详情
 */
public class GetTopicDetail extends Singleton {
	TopicDetailModel model=new TopicDetailModel();
	
	/**
	 * 取活动详情
	 * @param id
	 * @param listener
	 */
	public void requestTopicDetail(String id,AsyncRequestRunner.RequestListener listener){
		model=new TopicDetailModel();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", id);
		run.request(Connection.QueryTopicsDetail, map, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);	
		if(getIsCorrectReturn()){
			JSONObject json;
			try {
				// The response here is an object, not an array; if it is missing or an array,
				// getJSONObject throws before any field is set and the method returns false.
				// Fields copied before a later missing key stay set on model.
				json = new JSONObject(content).getJSONObject("response");
				model.setID(json.getString("ID"));
				model.setTITLE(json.getString("TITLE"));
				model.setDATE_ENTERED(json.getString("DATE_ENTERED"));
				model.setCREATE_BY(json.getString("CREATE_BY"));
				model.setCONTEXT(json.getString("CONTEXT"));
				model.setIMAGE_BIG(json.getString("IMAGE_BIG"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public TopicDetailModel getModel() {
		return model;
	}
	
	

	public void setModel(TopicDetailModel model) {
		this.model = model;
	}
	
	
}
