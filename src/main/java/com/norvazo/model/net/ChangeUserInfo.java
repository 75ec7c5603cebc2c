/*
 * Posts a profile update for one id, filling blanks for the fields the caller does not set, and
 * reports success purely from the inherited return flag.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息（昵称）
 * 
 *
 */
public class ChangeUserInfo extends Singleton {

	/**
	 * 根据id修改用户昵称
	 * @param id
	 * @param nickname
	 * @param email
	 * @param address
	 * @param listener
	 */
	public void requestChangeInfo(String id, String nickname, String email,
			String address, AsyncRequestRunner.RequestListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("level", "");
		map.put("remainingscores", "");
		map.put("totalscores", "");
		map.put("modules", "");
		// Unlike the body AlterUserInfo builds, this one also carries an empty birthday key.
		map.put("birthday", "");
		map.put("nickname", nickname);
		map.put("email", email);
		map.put("address", address);
		map.put("headphoto", "");
		run.request(Connection.ChangeUserInfo, map, this, AsyncRequestRunner.POST, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);
		// Nothing in the body is read; the result equals getIsCorrectReturn after the base parse.
		if(!getIsCorrectReturn())
			return false;
		return true;
	}
	
}
