/*
 * Loads street office entries by GET, clearing burealList at the start of each request and
 * refilling it from the response array in parseResponse; getBurealList returns that same list.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.BurealModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取街道办信息
 *
 */
public class GetBureal extends Singleton {

	/**
	 * Not final: setBurealList replaces it, and the next requestBureal clears whichever list is
	 * current.
	 */
	List<BurealModel> burealList=new ArrayList<BurealModel>();
	public void requestBureal(AsyncRequestRunner.RequestListener listener){
		burealList.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		run.request(Connection.GetBurealList, map, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);		
		if(!getIsCorrectReturn()){			
			return false;
		}
		try {
			JSONArray jsonArr=new JSONObject(content).getJSONArray("response");
			for(int i=0;i<jsonArr.length();i++){
				BurealModel model=new BurealModel();
				JSONObject json=jsonArr.getJSONObject(i);
				// Keys here are lowercase, unlike the uppercase keys the other parsers read; each
				// of the three must be present or the parse stops and returns false.
				model.setBureauguid(json.getString("bureauguid"));
				model.setBureauname(json.getString("bureauname"));
				model.setBureautel(json.getString("bureautel"));
				burealList.add(model);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<BurealModel> getBurealList() {
		return burealList;
	}

	public void setBurealList(List<BurealModel> burealList) {
		this.burealList = burealList;
	}
	
	
}
