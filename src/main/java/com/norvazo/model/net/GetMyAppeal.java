/*
 * Gets the appeals submitted by one user, sending uid as a GET parameter, and maps each response
 * entry to a MyApprealModel in myAppealList. The list is cleared on each request and has no
 * setter, so it always stays the same instance handed out by getMyAppealList.
 */
package com.norvazo.model.net;

import android.util.Log;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.MyApprealModel;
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
 * 获取我的诉求
 * 
 *
 */
public class GetMyAppeal extends Singleton {

	private List<MyApprealModel> myAppealList = new ArrayList<MyApprealModel>();
	
	public void requestMyAppeal(String uid,AsyncRequestRunner.RequestListener listener){
		myAppealList.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		run.request(Connection.MyAppreal, map, this, AsyncRequestRunner.GET, listener);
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
				JSONObject json=jsonArr.getJSONObject(i);
				MyApprealModel model=new MyApprealModel();
				model.setID(json.getString("ID"));
				model.setNODE_NAME(json.getString("NODE_NAME"));
				model.setTITLE(json.getString("TITLE"));
				model.setDEMAND_NUMBER(json.getString("DEMAND_NUMBER"));
				model.setDATE_ENTERED(json.getString("DATE_ENTERED"));
				// COUNT is the one integer field; getInt throws JSONException if it is absent or
				// not numeric, so the string "3" is accepted but "three" ends the loop with false.
				model.setCOUNT(json.getInt("COUNT"));
				myAppealList.add(model);
			}
			return true;
		} catch (JSONException e) {
			Log.i("111111111111", e.toString());
		}
		return false;
	}

	public List<MyApprealModel> getMyAppealList() {
		return myAppealList;
	}
	
	
	
}
