/*
 * Sends a password reset keyed by phone number and pin as a POST; response handling is left
 * entirely to the inherited parseResponse.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;
import com.norvazo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 * 
 *
 */
public class ChangePassword extends Singleton {

	/**
	 * 根据用户手机号找回密码
	 * @param phone
	 * @param pass
	 * @param pin
	 * @param listener
	 */
	public void requestChangePass(String phone, String pass, String pin, AsyncRequestRunner.RequestListener listener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		// The password is sent only after passing through StringUtil.getMD5 over its
		// default-charset bytes; a null pass throws here before any request is made.
		map.put("pass", StringUtil.getMD5(pass.getBytes()));
		map.put("pin", pin);
		run.request(Connection.ChangePass, map, this, AsyncRequestRunner.POST, listener);
	}
	
	@Override
	public boolean parseResponse(String content) {
		return super.parseResponse(content);
	}
}
