/*
 * Posts a comment on a store by storeid, including the author's userId, nickname and an integer
 * support value, and leaves the result to the inherited parseResponse.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

public class InsertStoreComment extends Singleton{
	public void requestInsertComment(String userId,String context,String nickname,String storeid,int support,AsyncRequestRunner.RequestListener requestListener){
		Map<String, Object> map = new HashMap<>();
		map.put("context", context);
		map.put("nickname", nickname);
		map.put("storeid", storeid);
		// The int is autoboxed to Integer, so this key alone holds a non-String value in the map.
		map.put("support", support);
		map.put("userId", userId);
		run.request(Connection.InsertStoreComment, map, this, AsyncRequestRunner.POST, requestListener);
	}
	
	@Override
	public boolean parseResponse(String content){
		return super.parseResponse(content);
	}
}
