/*
 * Requests the politics images for a given type and turns the reply's "response" array into
 * PoliticsImage entries held in imageList. requestPoliticsImage empties the list and then sends a
 * GET with a "type" parameter, handing this object and the listener to the inherited runner.
 * parseResponse appends one entry per array element, and getImageList returns that same list
 * object.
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

public class QueryPoliticsImage extends Singleton{

	/**
	 * Shared between request and parse: each request clears it and each parse appends to it.
	 */
	List<PoliticsImage> imageList = new ArrayList<QueryPoliticsImage.PoliticsImage>();
	
	public void requestPoliticsImage(String type,
			AsyncRequestRunner.RequestListener listener) {
		imageList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		run.request(Connection.QueryPoliticeImage, params, this,
				AsyncRequestRunner.GET, listener);
	}
	
	@Override
	public boolean parseResponse(String msg) {
		super.parseResponse(msg);
		// When the reply's array has no elements, the inherited check alone decides the result, so
		// an empty array gives true with an empty list.
		boolean returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONObject json = new JSONObject(msg);
				JSONArray jsonArr = json.getJSONArray("response");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonDetail = jsonArr.getJSONObject(i);
					PoliticsImage model = new PoliticsImage();
					model.setTITLE(jsonDetail.getString("TITLE"));
					model.setIMAGE_SMALL(jsonDetail.getString("IMAGE_SMALL"));
					model.setID(jsonDetail.getString("ID"));
					imageList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Entries added before the failing element stay in imageList even though false is
			// returned.
			return false;
		}
		return returnValue;
	}
	
	/**
	 * A non-static inner class, so each instance belongs to an enclosing QueryPoliticsImage.
	 */
	public class PoliticsImage {
		String ID;
		String TITLE;
		String IMAGE_SMALL;
		
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getTITLE() {
			return TITLE;
		}
		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}
		public String getIMAGE_SMALL() {
			return IMAGE_SMALL;
		}
		public void setIMAGE_SMALL(String iMAGE_SMALL) {
			IMAGE_SMALL = iMAGE_SMALL;
		}
	}

	public List<PoliticsImage> getImageList() {
		return imageList;
	}

	public void setImageList(List<PoliticsImage> imageList) {
		this.imageList = imageList;
	}

	
}
