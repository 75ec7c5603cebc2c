/*
 * Posts a comment on an activity, carrying text, author, parent and topic ids and an attitude,
 * with no response handling of its own.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论
 */
public class InsertComment extends Singleton {

	/**
	 * 活动评论
	 * @param listener
	 */
	public void requestInsetComm(String context,String createby,String parentid,String topicid,String attitude,AsyncRequestRunner.RequestListener listener){
		Map<String,Object> map =new HashMap<String,Object>();
		map.put("context", context);
		map.put("createby", createby);
		map.put("parentid", parentid);
		map.put("topicid", topicid);
		// 未给态度时按赞同发送
		map.put("attitude", "".equals(attitude) ? "like" : attitude);
		run.request(Connection.InsertComment, map, this, AsyncRequestRunner.POST, listener);
	}
	
	
	
}
