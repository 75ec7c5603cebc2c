package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.StoreModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects store details, each wrapped in a StoreModel, for the given id, module and type.
 */
public class QueryStoresDetail extends Singleton {

	List<StoreModel> storeDetailList = new ArrayList<StoreModel>();

	public void requestStoreDetail(String id, String module, String type,
			AsyncRequestRunner.RequestListener listener) {
		// The list is cleared before sending so results of a previous query do not mix in.
		storeDetailList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("module", module);
		params.put("type", type);
		run.request(Connection.QueryStoresDetail, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		boolean returnValue = false;
		super.parseResponse(msg);
		returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONObject json = new JSONObject(msg);
				JSONArray jsonArr = json.getJSONArray("response");
				for (int j = 0; j < jsonArr.length(); j++) {
					JSONObject jsonArray = jsonArr.getJSONObject(j);
					// A fresh StoreModel must already hold a detail object, since every setter
					// below goes through getStoreDetail.
					StoreModel model = new StoreModel();
					// All twenty keys are read with getString. Any missing key aborts the parse
					// with false, and earlier stores stay listed.
					model.getStoreDetail().setSTORES_ID(
							jsonArray.getString("STORES_ID"));
					model.getStoreDetail().setADDRESS(
							jsonArray.getString("ADDRESS"));
					model.getStoreDetail().setSTORE_NAME(
							jsonArray.getString("STORE_NAME"));
					model.getStoreDetail().setLOGO(jsonArray.getString("LOGO"));
					// The key "OWER_NAME" must match the response spelling exactly.
					model.getStoreDetail().setOWER_NAME(
							jsonArray.getString("OWER_NAME"));
					model.getStoreDetail().setSTORE_TEL(
							jsonArray.getString("STORE_TEL"));
					model.getStoreDetail().setBUS_TO(
							jsonArray.getString("BUS_TO"));
					model.getStoreDetail().setINTRODUCE(
							jsonArray.getString("INTRODUCE"));
					model.getStoreDetail()
							.setAREA(jsonArray.getString("AREA"));
					model.getStoreDetail().setPARKING_SPACE(
							jsonArray.getString("PARKING_SPACE"));
					model.getStoreDetail().setSERVICE_TIME(
							jsonArray.getString("SERVICE_TIME"));
					model.getStoreDetail()
							.setTYPE(jsonArray.getString("TYPE"));
					model.getStoreDetail().setMODULE(
							jsonArray.getString("MODULE"));
					model.getStoreDetail().setDISCOUNT_INTRODUCE(
							jsonArray.getString("DISCOUNT_INTRODUCE"));
					model.getStoreDetail().setSCORES(
							jsonArray.getString("SCORES"));
					model.getStoreDetail().setPOSITIVE_SUPPORT(
							jsonArray.getString("POSITIVE_SUPPORT"));
					model.getStoreDetail().setTOTAL_SUPPORT(
							jsonArray.getString("TOTAL_SUPPORT"));
					model.getStoreDetail().setSTORE_NUMBER(
							jsonArray.getString("STORE_NUMBER"));
					model.getStoreDetail().setINTRODUCE_IMAGE(
							jsonArray.getString("INTRODUCE_IMAGE"));
					model.getStoreDetail().setPER_PRICE(
							jsonArray.getString("PER_PRICE"));
					model.getStoreDetail().setDISCOUNT_IMAGE(
							jsonArray.getString("DISCOUNT_IMAGE"));
					// Stores are appended in response order. An empty array gives an empty list
					// and true.
					storeDetailList.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			returnValue = false;
		}
		return returnValue;
	}

	public List<StoreModel> getStoreDetailList() {
		return storeDetailList;
	}

	public void setStoreDetailList(List<StoreModel> storeDetailList) {
		this.storeDetailList = storeDetailList;
	}
}
