/*
 * Fetches one social survey question with four answers by GET and writes it into model, a new
 * ShdcModel created at each request so old values never carry over.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.ShdcModel;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取社会调查信息
 *
 */
public class GetShdc extends Singleton {

	/**
	 * Replaced rather than reset on each request, so a reference taken earlier from getModel keeps
	 * the previous survey.
	 */
	ShdcModel model=new ShdcModel();
	
	public void requestShdc(AsyncRequestRunner.RequestListener listener){
		model=new ShdcModel();
		Map<String, Object> map = new HashMap<String, Object>();
		run.request(Connection.GetShdc, map, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);	
		if(getIsCorrectReturn()){
			JSONObject json;
			try {
				json = new JSONObject(content).getJSONObject("response");
				model.setQID(json.getString("QID"));
				model.setQName(json.getString("QName"));
				model.setAnswerA(json.getString("AnswerA"));
				model.setAnswerB(json.getString("AnswerB"));
				model.setAnswerC(json.getString("AnswerC"));
				model.setAnswerD(json.getString("AnswerD"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		// True unless JSON parsing throws; a false return flag skips parsing and still reports
		// success.
		return true;
	}

	public ShdcModel getModel() {
		return model;
	}

	public void setModel(ShdcModel model) {
		this.model = model;
	}
	
	
	
}
