/*
 * Builds a profile-update request for one user id and sends it by POST through the inherited run,
 * together with the caller's listener; only nickname, email and address carry caller values.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息
 * 
 *
 */
public class AlterUserInfo extends Singleton {

	/**
	 * 根据用户id修改个人信息
	 * @param id
	 * @param nickname
	 * @param email
	 * @param address
	 * @param listener
	 */
	public void requestAlterUserInfo(String id, String nickname, String email,
			String address, AsyncRequestRunner.RequestListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// The other profile fields go out as empty strings, so every key is always present in the
		// body.
		map.put("level", "");
		map.put("remainingscores", "");
		map.put("totalscores", "");
		map.put("modules", "");
		map.put("headphoto", "");
		map.put("nickname", nickname);
		map.put("email", email);
		map.put("address", address);
		run.request(Connection.AlterUserInfo, map, this, AsyncRequestRunner.POST, listener);
	}
	
	
}
