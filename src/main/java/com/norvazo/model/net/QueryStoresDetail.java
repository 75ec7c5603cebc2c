/*
 * Fetches store details filtered by id, module and type, and keeps each returned store as a
 * StoreModel in storeDetailList. requestStoreDetail clears the list and sends a GET with those
 * three parameters, passing this object and the listener to the inherited runner. After the
 * inherited check, parseResponse reads twenty-one string values from each element of the
 * "response" array into the object returned by the new model's getStoreDetail, then appends the
 * model. Callers read the list through getStoreDetailList.
 */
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

public class QueryStoresDetail extends Singleton {

	List<StoreModel> storeDetailList = new ArrayList<StoreModel>();

	public void requestStoreDetail(String id, String module, String type,
			AsyncRequestRunner.RequestListener listener) {
		// Clearing before sending keeps the results of different id, module and type queries from
		// mixing in one list.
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
					JSONObject jsonDetail = jsonArr.getJSONObject(j);
					StoreModel model = new StoreModel();
					// Each setter is applied to whatever getStoreDetail() returns for this model,
					// and the model is appended only after all twenty-one keys have been read.
					model.getStoreDetail().setSTORES_ID(
							jsonDetail.getString("STORES_ID"));
					model.getStoreDetail().setADDRESS(
							jsonDetail.getString("ADDRESS"));
					model.getStoreDetail().setSTORE_NAME(
							jsonDetail.getString("STORE_NAME"));
					model.getStoreDetail().setLOGO(jsonDetail.getString("LOGO"));
					// The key is spelled "OWER_NAME", matching the setter's name.
					model.getStoreDetail().setOWER_NAME(
							jsonDetail.getString("OWER_NAME"));
					model.getStoreDetail().setSTORE_TEL(
							jsonDetail.getString("STORE_TEL"));
					model.getStoreDetail().setBUS_TO(
							jsonDetail.getString("BUS_TO"));
					model.getStoreDetail().setINTRODUCE(
							jsonDetail.getString("INTRODUCE"));
					model.getStoreDetail()
							.setAREA(jsonDetail.getString("AREA"));
					model.getStoreDetail().setPARKING_SPACE(
							jsonDetail.getString("PARKING_SPACE"));
					model.getStoreDetail().setSERVICE_TIME(
							jsonDetail.getString("SERVICE_TIME"));
					model.getStoreDetail()
							.setTYPE(jsonDetail.getString("TYPE"));
					model.getStoreDetail().setMODULE(
							jsonDetail.getString("MODULE"));
					model.getStoreDetail().setDISCOUNT_INTRODUCE(
							jsonDetail.getString("DISCOUNT_INTRODUCE"));
					// SCORES, POSITIVE_SUPPORT, TOTAL_SUPPORT and PER_PRICE are kept as strings;
					// no numeric parsing happens here.
					model.getStoreDetail().setSCORES(
							jsonDetail.getString("SCORES"));
					model.getStoreDetail().setPOSITIVE_SUPPORT(
							jsonDetail.getString("POSITIVE_SUPPORT"));
					model.getStoreDetail().setTOTAL_SUPPORT(
							jsonDetail.getString("TOTAL_SUPPORT"));
					model.getStoreDetail().setSTORE_NUMBER(
							jsonDetail.getString("STORE_NUMBER"));
					model.getStoreDetail().setINTRODUCE_IMAGE(
							jsonDetail.getString("INTRODUCE_IMAGE"));
					model.getStoreDetail().setPER_PRICE(
							jsonDetail.getString("PER_PRICE"));
					model.getStoreDetail().setDISCOUNT_IMAGE(
							jsonDetail.getString("DISCOUNT_IMAGE"));
					storeDetailList.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key in any element returns false. Stores from earlier elements stay in the
			// list, and the partly filled model for the failing element is not added.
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
