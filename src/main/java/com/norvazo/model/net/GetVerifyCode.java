/*
 * Asks the server to send a verification code for a phone number via POST; success is just the
 * inherited return flag after the base parse, with no response body read.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码
 * 
 *
 */
public class GetVerifyCode extends Singleton {

	/**
	 * 获取验证码
	 * @param phone
	 * @param listener
	 */
	public void requestCode(String phone, AsyncRequestRunner.RequestListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		run.request(Connection.GetCode, map, this, AsyncRequestRunner.POST, listener);
	}
	
	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);
		return getIsCorrectReturn();
	}
	
	
}
