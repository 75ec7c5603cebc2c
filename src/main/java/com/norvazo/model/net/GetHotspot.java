/*
 * Retrieves hot recommended items by GET and fills potlist with one Hotspot per element of the
 * response array, each holding an image, a title and a web URL.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取热门推荐产品
 *
 */
public class GetHotspot extends Singleton {

	List<Hotspot> potlist=new ArrayList<Hotspot>();
	public void requestHotspot(AsyncRequestRunner.RequestListener listener){
		potlist.clear();
		// No parameters are sent; the map passed on is null, not an empty map.
		Map<String, Object> map = null;
		run.request(Connection.QueryHotspot, map, this, AsyncRequestRunner.GET, listener);
	}
	
	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);
		// The flag is read once after the base parse and becomes the result when parsing succeeds,
		// so a false flag returns false with potlist left as cleared.
		boolean isCorrectReturn = getIsCorrectReturn();
		try {
			if(isCorrectReturn){
				JSONObject json=new JSONObject(content);
				JSONArray jsonArray =json.getJSONArray("response");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj=jsonArray.getJSONObject(i);
					Hotspot hotspot=new Hotspot();
					hotspot.setImage(obj.getString("IMAGE"));
					hotspot.setTitle(obj.getString("TITLE"));
					hotspot.setWeburl(obj.getString("WEBURL"));
					potlist.add(hotspot);
				}
			}
		} catch (JSONException e) {
			// Any JSONException returns false even when the flag was true; Hotspots added before
			// it stay in potlist.
			e.printStackTrace();
			return false;
		}
		
		return isCorrectReturn;
	}

	public List<Hotspot> getPotlist() {
		return potlist;
	}

	public void setPotlist(List<Hotspot> potlist) {
		this.potlist = potlist;
	}
	
	public class Hotspot{
		
		private String image;
		private String title;
		private String weburl;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getWeburl() {
			return weburl;
		}
		public void setWeburl(String weburl) {
			this.weburl = weburl;
		}
		
	}
}
