/*
 * Posts a vote for an id together with a phone number and turns the reply into a boolean.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/*******************************************
 * 投票手机接口
 * 
 * 
 ******************************************************************************/
public class VoteItem extends Singleton {

	/**
	 * 请求投票
	 * 
	 * @param phone
	 * @param id
	 * @param rl
	 */
	public void requestVoteItem(String phone, String id, AsyncRequestRunner.RequestListener rl) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("id", id);
		run.request(Connection.VoteActivity, params, this,
				AsyncRequestRunner.POST, rl);
	}

	@Override
	public boolean parseResponse(String response) {
		super.parseResponse(response);
		// The result simply mirrors the flag the base parse has just set: true only when
		// none.reason came back empty.
		if (this.getIsCorrectReturn()) {

			return true;
		} else {
			return false;
		}
	}

}
