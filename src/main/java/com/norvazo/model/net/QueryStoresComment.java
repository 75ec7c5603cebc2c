/*
 * Loads the comments for a store id into commentList. requestStoresComment clears the list and
 * sends a GET with an "id" parameter, handing this object and the listener to the inherited
 * runner. After the inherited check, parseResponse appends one StoreComment per element of the
 * "response" array, with its name, store id, detail and entry date, all read as strings.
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

public class QueryStoresComment extends Singleton {

	/**
	 * The list is public, so callers may read and change it directly, and the next request clears
	 * whatever it holds.
	 */
	public List<StoreComment> commentList = new ArrayList<QueryStoresComment.StoreComment>();

	public void requestStoresComment(String id, AsyncRequestRunner.RequestListener listener) {
		commentList.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		run.request(Connection.QueryStoresComment, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		boolean returnValue = false;
		super.parseResponse(msg);
		// When the inherited check fails, false is returned and the list is not touched.
		returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONObject json = new JSONObject(msg);
				JSONArray jsonArray = json.getJSONArray("response");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonDetail = jsonArray.getJSONObject(i);
					StoreComment model = new StoreComment();
					// All four keys must be present; otherwise getString throws JSONException and
					// the loop stops at that element.
					model.setCOMMENTS_NAME(jsonDetail.getString("COMMENTS_NAME"));
					model.setSTORES_ID(jsonDetail.getString("STORES_ID"));
					model.setCOMMENTS_DETAIL(jsonDetail.getString("COMMENTS_DETAIL"));
					model.setDATE_ENTERED(jsonDetail.getString("DATE_ENTERED"));
					commentList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Comments parsed before the error stay in the list; a bad fourth element, for
			// example, leaves three.
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * An inner class, so each instance is tied to an enclosing QueryStoresComment.
	 */
	public class StoreComment {
		private String COMMENTS_NAME;
		private String STORES_ID;
		private String COMMENTS_DETAIL;
		private String DATE_ENTERED;

		/**
		 * @return the cOMMENTS_NAME
		 */
		public String getCOMMENTS_NAME() {
			return COMMENTS_NAME;
		}

		/**
		 * @param cOMMENTS_NAME
		 *            the cOMMENTS_NAME to set
		 */
		public void setCOMMENTS_NAME(String cOMMENTS_NAME) {
			COMMENTS_NAME = cOMMENTS_NAME;
		}

		public String getSTORES_ID() {
			return STORES_ID;
		}

		public void setSTORES_ID(String sTORES_ID) {
			STORES_ID = sTORES_ID;
		}

		public String getCOMMENTS_DETAIL() {
			return COMMENTS_DETAIL;
		}

		public void setCOMMENTS_DETAIL(String cOMMENTS_DETAIL) {
			COMMENTS_DETAIL = cOMMENTS_DETAIL;
		}

		public String getDATE_ENTERED() {
			return DATE_ENTERED;
		}

		public void setDATE_ENTERED(String dATE_ENTERED) {
			DATE_ENTERED = dATE_ENTERED;
		}
	}
}
