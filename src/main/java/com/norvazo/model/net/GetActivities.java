/*
 * Fetches the activity themes by GET and keeps them in list, which requestThemes empties before
 * each call and parseResponse fills from the response array. getList returns that live list, not a
 * copy.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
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
 * 获取活动主题信息
 *
 */
public class GetActivities extends Singleton {

	/**
	 * Shared across calls; setList swaps in the caller's own list, which later requests will then
	 * clear.
	 */
	List<Theme> list = new ArrayList<>();
	
	/**
	 * 请求活动主题列表
	 * @param listener
	 */
	public void requestThemes(AsyncRequestRunner.RequestListener listener){
		list.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		run.request(Connection.GetThemes, map, this, AsyncRequestRunner.GET, listener);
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
				Theme model=new Theme();
				JSONObject json=jsonArr.getJSONObject(i);
				// Only the THEME key is read; a missing key throws and ends the loop, keeping the
				// themes already added and returning false.
				model.setTheme(json.getString("THEME"));
				list.add(model);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<Theme> getList() {
		return list;
	}

	public void setList(List<Theme> list) {
		this.list = list;
	}
	
	public class Theme{
		private String theme;

		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}
	}
	
}
