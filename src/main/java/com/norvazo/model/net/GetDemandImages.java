/*
 * Fetches the images attached to one demand, sending demandId as a GET parameter, and collects
 * each DEMAND_ID and IMAGE_URL pair from the response array into demandImages. The list is cleared
 * at request time and filled during parseResponse, so a reader sees only the latest demand's
 * images.
 */
package com.norvazo.model.net;

import android.util.Log;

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

public class GetDemandImages extends Singleton {
	/**
	 * Private, but getDemandImages hands out the live list rather than a copy.
	 */
	private List<DemandImage> demandImages = new ArrayList<>();

	public void requestDemandImages(String demandId, AsyncRequestRunner.RequestListener listener) {
		demandImages.clear();
		Map<String, Object> map = new HashMap<>();
		map.put("demandId", demandId);
		run.request(Connection.GetDemandImages, map, this, AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String content) {
		super.parseResponse(content);
		if (!getIsCorrectReturn()) {
			return false;
		}
		try {
			JSONArray jsonArr = new JSONObject(content).getJSONArray("response");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject json = jsonArr.getJSONObject(i);
				DemandImage model = new DemandImage();
				model.setDemandId(json.getString("DEMAND_ID"));
				model.setImageUrl(json.getString("IMAGE_URL"));
				demandImages.add(model);
			}
			return true;
		} catch (JSONException e) {
			// Parse failures are logged at info level instead of printed; entries added before the
			// failure remain.
			Log.i("111111111111", e.toString());
		}
		return false;
	}

	public List<DemandImage> getDemandImages() {
		return demandImages;
	}

	public void setDemandImages(List<DemandImage> demandImages) {
		this.demandImages = demandImages;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to the enclosing GetDemandImages
	 * and can only be created through one.
	 */
	public class DemandImage {
		private String demandId;

		private String imageUrl;

		public String getDemandId() {
			return demandId;
		}

		public void setDemandId(String demandId) {
			this.demandId = demandId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

	}
}
