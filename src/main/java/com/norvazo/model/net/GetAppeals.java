/*
 * Requests the public appeals list by GET with an empty parameter map and turns each entry of the
 * response array into a PublicApprealModel appended to apprealModels. The list is cleared when a
 * request starts, so it holds only the latest parse; it is public as well as exposed by the
 * getter.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.PublicApprealModel;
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
 * 获取公众诉求
 * 
 *
 */
public class GetAppeals extends Singleton {

	public List<PublicApprealModel> apprealModels = new ArrayList<PublicApprealModel>();
	
	
	public void requestAppreal(AsyncRequestRunner.RequestListener listener){
		apprealModels.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		run.request(Connection.PublicAppreals, map, this, AsyncRequestRunner.GET, listener);
	}
	
	@Override
	public boolean parseResponse(String content) {
		// The base parse runs first; only after it is getIsCorrectReturn consulted, and a false
		// flag returns before the content is touched.
		super.parseResponse(content);	
		if(!getIsCorrectReturn()){			
			return false;
		}
		try {			
			JSONArray jsonArr=new JSONObject(content).getJSONArray("response");
			for(int i=0;i<jsonArr.length();i++){
				JSONObject json=jsonArr.getJSONObject(i);
				PublicApprealModel model=new PublicApprealModel();
				// All six keys are required strings; one missing key in item i leaves items 0 to
				// i-1 in the list and yields false.
				model.setId(json.getString("ID"));
				model.setDemand_number(json.getString("DEMAND_NUMBER"));
				model.setSource(json.getString("SOURCE"));
				model.setTitle(json.getString("TITLE"));
				model.setType(json.getString("TYPE"));
				model.setTime(json.getString("TIME"));
				apprealModels.add(model);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<PublicApprealModel> getApprealModels() {
		return apprealModels;
	}

	public void setApprealModels(List<PublicApprealModel> apprealModels) {
		this.apprealModels = apprealModels;
	}
	
	

	
}
