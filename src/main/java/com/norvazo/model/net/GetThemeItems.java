/*
 * Requests the vote items of one theme and turns the reply's "response" array into ThemeItem
 * objects kept in this object's list. requestThemeItems empties the list and sends a GET with the
 * theme. parseResponse then lets the superclass check the reply text before adding one item per
 * array entry. getList returns the list itself, not a copy.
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
 * 获取某一活动主题下的投票项
 *
 */
public class GetThemeItems extends Singleton {

	List<ThemeItem> list = new ArrayList<ThemeItem>();

	/**
	 * 请求主题下的投票项
	 * @param theme
	 * @param listener
	 */
	public void requestThemeItems(String theme, AsyncRequestRunner.RequestListener listener){
		// The list is cleared before sending, so the previous theme's items are gone even if this
		// request fails.
		list.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("theme", theme);
		run.request(Connection.GetThemeItems, map, this, AsyncRequestRunner.GET, listener);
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
				ThemeItem model=new ThemeItem();
				JSONObject json=jsonArr.getJSONObject(i);
				model.id = json.getString("ID");
				model.name = json.getString("NAME");
				model.number = json.getString("NUMBER");
				model.description = json.getString("DESCRIPTION");
				model.phone = json.getString("PHONE");
				// COUNT must be a JSON number or a numeric string, or getInt throws JSONException.
				// Any missing key likewise ends the loop with false, and the items added before it
				// stay in the list.
				model.count = json.getInt("COUNT");
				model.imageUrl = json.getString("IMAGE_SMALL");
				list.add(model);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<ThemeItem> getList() {
		return list;
	}

	public class ThemeItem{
		private String id;
		private String name;
		private String number;
		private String description;
		private String phone;
		private int count;
		private String imageUrl;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getNumber() {
			return number;
		}

		public String getDescription() {
			return description;
		}

		public String getPhone() {
			return phone;
		}

		public int getCount() {
			return count;
		}

		/**
		 * count is the only field with a setter, so it can change after parsing without a new
		 * request.
		 */
		public void setCount(int count) {
			this.count = count;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}

}
