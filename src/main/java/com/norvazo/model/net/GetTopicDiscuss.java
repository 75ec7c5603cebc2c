/*
 * Retrieves the discussion entries of an activity, identified by topicid and parentid, via GET,
 * and rebuilds topicDiscussArray from the response array. The array is cleared as a request begins
 * and filled in parseResponse, and getTopicDiscussArray returns it directly.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.TopicDetailDiscussModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动讨论
 */
public class GetTopicDiscuss extends Singleton {

	List<TopicDetailDiscussModel> topicDiscussArray=new ArrayList<TopicDetailDiscussModel>();
	/**
	 * 活动讨论
	 * @param topicid
	 * @param parentid
	 * @param listener
	 */
	public void requestTopicDiscuss(String topicid,String parentid,AsyncRequestRunner.RequestListener listener){
		topicDiscussArray.clear();
		Map<String,Object> map =new HashMap<String,Object>();
		map.put("topicid", topicid);
		// parentid is sent as given; a null value still occupies the key in the HashMap.
		map.put("parentid", parentid);
		run.request(Connection.QueryTopicsComment, map, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);	
		if(!getIsCorrectReturn()){			
			return false;
		}
		try {
			JSONArray jsonArr=new JSONObject(content).getJSONArray("response");
			for(int i=0;i<jsonArr.length();i++){
				// Seven keys are read as strings per entry; any one missing ends parsing with
				// false, keeping the entries already appended.
				TopicDetailDiscussModel model=new TopicDetailDiscussModel();
				JSONObject json=jsonArr.getJSONObject(i);
				model.setID(json.getString("ID"));
				model.setCREATE_BY(json.getString("CREATE_BY"));
				model.setATTITUDE(json.getString("ATTITUDE"));
				model.setDATE_ENTERED(json.getString("DATE_ENTERED"));
				model.setPARENT_ID(json.getString("PARENT_ID"));
				model.setCONTEXT(json.getString("CONTEXT"));
				model.setTOPIC_ID(json.getString("TOPIC_ID"));
				topicDiscussArray.add(model);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public List<TopicDetailDiscussModel> getTopicDiscussArray() {
		return topicDiscussArray;
	}

	

	/**
	 * The replacement list becomes the one cleared and refilled by later requests, so it must be
	 * mutable or the next clear throws UnsupportedOperationException.
	 */
	public void setTopicDiscussArray(
			List<TopicDetailDiscussModel> topicDiscussArray) {
		this.topicDiscussArray = topicDiscussArray;
	}

	
}
