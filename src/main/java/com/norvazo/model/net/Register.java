/*
 * Sends a registration form by POST and reduces the reply to success or failure.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;
import com.norvazo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/***************************************************
 * 注册验证类
 * 
 * 
 ***********************************************************************************/
public class Register extends Singleton {

	/**
	 * 请求注册
	 */
	public void requestRegister(String nickname, String email, String name,
			String pass, String birth, String sex, String pin, String phone,
			AsyncRequestRunner.RequestListener rl) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nickname", nickname);
		params.put("email", email);
		params.put("name", name);
		// The password is sent as an MD5 digest of its bytes in the platform's default charset,
		// not as plain text.
		params.put("pass", StringUtil.getMD5(pass.getBytes()));
		params.put("birth", "");
		params.put("sex", sex);

		params.put("pin", pin);
		params.put("phone", phone);

		run.request(Connection.REGISTER, params, this,
				AsyncRequestRunner.POST, rl);
	}

	@Override
	public boolean parseResponse(String response) {

		super.parseResponse(response);
		if (!this.getIsCorrectReturn()) {
			// Overwrites whatever reason the server gave, so getReason shows this fixed message
			// after any failure.
			this.setReason("注册失败");
			return false;
		} else {

			// Success needs only an empty none.reason; the reply body is not read further.
			return true;
		}

	}

}
