/*
 * Posts an appeal together with its attachments as one form and relies on the inherited reply
 * handling.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.SubmitModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**********************************************************
 * 提交信访信息
 * 
 * 
 *********************************************************************************/
public class SubmitAppeal extends Singleton {

	/**
	 * 提交信访事项及附件
	 */
	public void requestSubmitAppeal(int choiceinfo, String userid, String nr,
			String sq, String type, String pub, ArrayList<SubmitModel> file,
			AsyncRequestRunner.RequestListener rl) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userid", userid);
		params.put("nr", nr);
		params.put("sq", sq);
		params.put("type", type);
		params.put("pub", pub);
		// The source is fixed; filemun tells the receiver how many numbered file groups follow.
		params.put("source", "mobile");
		params.put("filemun", file.size());
		// choiceinfo is sent as an int under the sensitived key.
		params.put("sensitived", choiceinfo);
		for (int i = 0; i < file.size(); i++) {

			SubmitModel sModel = file.get(i);

			// Each attachment yields three keys that share its 1-based index; for example, the
			// second file gives file2, file2type and suf2.
			params.put("file" + (i + 1), sModel.getFile());
			int len = sModel.getFile().getBytes().length;
			System.out.println(len + "");
			params.put("file" + (i + 1) + "type", sModel.getFiletype());
			params.put("suf" + (i + 1), sModel.getSuf());

		}

		run.request(Connection.SubmitAppeal, params, this,
				AsyncRequestRunner.POST, rl);
	}

}
