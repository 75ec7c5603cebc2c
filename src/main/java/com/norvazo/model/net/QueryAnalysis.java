/*
 * Requests analysis for a data string and keeps one content text and one picture value from the
 * reply, readable through two getters.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAnalysis extends Singleton {

    /**
     * Both start empty and keep their last values when a reply fails the check, since
     * parseResponse writes them only on success.
     */
    String ANALYSIS_CONTENT = "";
    String ANALYSIS_PICTURE = "";

    public void requestAnalysis(String data, AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", data);

        run.request(Connection.QueryAnalysis, params, this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean isSuccess = false;
        super.parseResponse(response);
        JSONObject jsonObj;
        isSuccess = getIsCorrectReturn();
        try {
            if (isSuccess) {
                jsonObj = new JSONObject(response);
                JSONArray jsonArr = jsonObj.getJSONArray("response");
                JSONObject object;
                // An empty array resets both fields, so values from an earlier reply do not carry
                // over.
                if (jsonArr.length() == 0) {
                    ANALYSIS_CONTENT = "";
                    ANALYSIS_PICTURE = "";
                } else {
                    // Every element overwrites the same two fields, so only the last one counts.
                    // With three elements, the getters return the values from index 2.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        object = jsonArr.getJSONObject(i);
                        ANALYSIS_CONTENT = object
                                .getString("ANALYSIS_CONTENT");
                        ANALYSIS_PICTURE = object
                                .getString("ANALYSIS_PICTURE");
                    }
                }
            }
        } catch (JSONException e) {
            // Any values set from earlier elements before the error are kept.
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    public String getANALYSIS_CONTENT() {
        return ANALYSIS_CONTENT;
    }

    public String getANALYSIS_PICTURE() {
        return ANALYSIS_PICTURE;
    }

}
