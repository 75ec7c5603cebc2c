/*
 * Fetches one politics item by id and keeps its fields on this object. requestPoliticsDetail sends
 * a GET with a single "id" parameter, handing this object and the listener to the inherited
 * runner. parseResponse then reads the reply's "response" object into the seven string fields,
 * which callers read through the getters. The fields are not reset before a new request, so values
 * from an earlier reply stay until a later parse overwrites them.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPoliticsDetail extends Singleton {

	private String ID;

	private String TITLE;

	private String DATE_PUBLISH;

	private String CONTEXT;

	private String TYPE;
	
	private String IMAGE;
	
	private String NEWS_ID;

	public void requestPoliticsDetail (String id,
			AsyncRequestRunner.RequestListener listener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		this.run.request(Connection.QueryPoliticeDetail, params, this,
				AsyncRequestRunner.GET, listener);
	}
	
	@Override
	public boolean parseResponse(String msg) {
		// Stays false unless the inherited check passes and every key is present, so it tells the
		// caller whether the getters now hold data from this reply.
		boolean returnValue = false;
		super.parseResponse(msg);
		if (this.getIsCorrectReturn()) {
			try {
				JSONObject json = new JSONObject(msg);
				JSONObject jsonResponse = json.getJSONObject("response");
				// Each getString throws JSONException when its key is absent. A reply missing
				// "TYPE", for example, leaves ID, TITLE, DATE_PUBLISH and CONTEXT updated, keeps
				// the later fields at their old values, and returns false.
				this.ID = jsonResponse.getString("ID");
				this.TITLE = jsonResponse.getString("TITLE");
				this.DATE_PUBLISH = jsonResponse.getString("DATE_PUBLISH");
				this.CONTEXT = jsonResponse.getString("CONTEXT");
				this.TYPE = jsonResponse.getString("TYPE");
				this.IMAGE = jsonResponse.getString("IMAGE");
				// The field is filled from the key spelled "ORGINAL_ID", not from a key named
				// after the field.
				this.NEWS_ID = jsonResponse.getString("ORGINAL_ID");
				returnValue = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return returnValue;
	}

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

	public String getDATE_PUBLISH() {
		return DATE_PUBLISH;
	}

	public void setDATE_PUBLISH(String dATE_PUBLISH) {
		DATE_PUBLISH = dATE_PUBLISH;
	}

	public String getCONTEXT() {
		return CONTEXT;
	}

	public void setCONTEXT(String cONTEXT) {
		CONTEXT = cONTEXT;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getIMAGE() {
		return IMAGE;
	}

	public void setIMAGE(String iMAGE) {
		IMAGE = iMAGE;
	}

	public String getNEWS_ID() {
		return NEWS_ID;
	}

	public void setNEWS_ID(String nEWS_ID) {
		NEWS_ID = nEWS_ID;
	}
}
