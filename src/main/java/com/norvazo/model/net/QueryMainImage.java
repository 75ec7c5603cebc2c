/*
 * Sends a GET with no parameters and turns each entry of the reply's "response" array into a
 * PoliticsImage holding its TITLE, IMAGE_SMALL and ID. The entries are inner objects of
 * QueryPoliticsImage, so one owner instance is kept for the life of this object to create them.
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
 * Collects the 勤廉 image entries. Each request empties the list and parseResponse appends to it.
 */
public class QueryMainImage extends Singleton{

	List<QueryPoliticsImage.PoliticsImage> imageList = new ArrayList<QueryPoliticsImage.PoliticsImage>();
	private QueryPoliticsImage owner = new QueryPoliticsImage();

	public void requestMainImage(AsyncRequestRunner.RequestListener listener) {
		imageList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		run.request(Connection.QueryMainImage, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		super.parseResponse(msg);
		boolean returnValue = this.getIsCorrectReturn();
		try {
			// The array is read only when the superclass accepted the reply; otherwise that
			// refusal is returned and the list stays empty.
			if (returnValue) {
				JSONArray jsonArr = new JSONObject(msg).getJSONArray("response");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonDetail = jsonArr.getJSONObject(i);
					QueryPoliticsImage.PoliticsImage model = owner.new PoliticsImage();
					model.setTITLE(jsonDetail.getString("TITLE"));
					model.setIMAGE_SMALL(jsonDetail.getString("IMAGE_SMALL"));
					model.setID(jsonDetail.getString("ID"));
					imageList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or a malformed array returns false at once, and entries added before
			// the failure stay in the list.
			return false;
		}
		return returnValue;
	}

	public List<QueryPoliticsImage.PoliticsImage> getImageList() {
		return imageList;
	}
}
