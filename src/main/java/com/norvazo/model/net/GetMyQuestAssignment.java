/*
 * Sends a GET for one id to the MyQuestAssignment endpoint and keeps nothing from the response.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

public class GetMyQuestAssignment extends Singleton {
	public void requestMyQuest(String id,AsyncRequestRunner.RequestListener listener){
		Map<String, Object> map = new HashMap<>();
		map.put("id", id);
		run.request(Connection.MyQuestAssignment, map, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);
		// The result is true whatever the base parse or return flag says.
		return true;
	}
	
	
}
