/*
 * Fetches the stores for a given id and records each one as a StoreManager. requestStore clears
 * storeList, then sends a GET with an "id" parameter through the inherited runner together with
 * this object and the listener. If the inherited check passes, parseResponse appends one
 * StoreManager per element of the reply's "response" array, reading "LEVEL", "MANAGER_ID",
 * "STORE_NAME" and "STORES_ID" as strings. Callers reach the resulting list through getStoreList.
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

public class QueryStores extends Singleton {

	/**
	 * getStoreList returns this same list instance, so a caller holding it also sees the clear at
	 * the next request.
	 */
	List<StoreManager> storeList = new ArrayList<QueryStores.StoreManager>();

	public void requestStore(String id, AsyncRequestRunner.RequestListener listener) {
		// Because the clear happens here and not in parseResponse, the list is empty from the
		// moment a request is sent until a reply is parsed.
		storeList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		this.run.request(Connection.QueryStores, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		boolean returnValue = false;
		super.parseResponse(msg);
		// When the inherited check fails, the array is never read and the list stays as the
		// request left it.
		returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONObject json = new JSONObject(msg);
				JSONArray jsonArr = json.getJSONArray("response");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonDetail = jsonArr.getJSONObject(i);
					StoreManager managerModel = new StoreManager();
					// All four keys are required; getString throws JSONException if any one of
					// them is missing.
					managerModel.setLEVEL(jsonDetail.getString("LEVEL"));
					managerModel.setMANAGER_ID(jsonDetail
							.getString("MANAGER_ID"));
					managerModel
							.setSTORE_NAME(jsonDetail.getString("STORE_NAME"));
					managerModel.setSTORES_ID(jsonDetail.getString("STORES_ID"));
					storeList.add(managerModel);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Stores appended before the failing element remain in storeList.
			returnValue = false;
		}
		return returnValue;
	}

	public List<StoreManager> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<StoreManager> storeList) {
		this.storeList = storeList;
	}

	/**
	 * parseResponse fills four of the five fields; USERNAME is set only through its setter.
	 */
	public class StoreManager {
		private String STORE_NAME;
		private String STORES_ID;
		private String MANAGER_ID;
		private String LEVEL;
		private String USERNAME;

		/**
		 * @return the sTORE_NAME
		 */
		public String getSTORE_NAME() {
			return STORE_NAME;
		}

		/**
		 * @param sTORE_NAME
		 *            the sTORE_NAME to set
		 */
		public void setSTORE_NAME(String sTORE_NAME) {
			STORE_NAME = sTORE_NAME;
		}

		public String getSTORES_ID() {
			return STORES_ID;
		}

		public void setSTORES_ID(String sTORES_ID) {
			STORES_ID = sTORES_ID;
		}

		public String getMANAGER_ID() {
			return MANAGER_ID;
		}

		public void setMANAGER_ID(String mANAGER_ID) {
			MANAGER_ID = mANAGER_ID;
		}

		public String getLEVEL() {
			return LEVEL;
		}

		public void setLEVEL(String lEVEL) {
			LEVEL = lEVEL;
		}

		/**
		 * @return the uSERNAME
		 */
		public String getUSERNAME() {
			return USERNAME;
		}

		/**
		 * @param uSERNAME
		 *            the uSERNAME to set
		 */
		public void setUSERNAME(String uSERNAME) {
			USERNAME = uSERNAME;
		}
	}
}
