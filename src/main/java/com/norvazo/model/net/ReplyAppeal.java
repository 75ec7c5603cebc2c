/*
 * Posts a comment on an appeal flow using four string fields. There is no parseResponse override
 * here, so the reply is judged only by the inherited none.reason check and nothing from it is
 * kept.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/***********************************************
 * 评论信访动态
 **************************************************************************************/
public class ReplyAppeal extends Singleton {

	/**
	 * 提交信访评论
	 */
	public void requestReplyAppeal(String assid, String flow_id, String des,
			String user_id, AsyncRequestRunner.RequestListener rl) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("assid", assid);
		params.put("flow_id", flow_id);
		params.put("des", des);
		params.put("user_id", user_id);
		run.request(Connection.ReplyAppeal, params, this,
				AsyncRequestRunner.POST, rl);
	}

}
