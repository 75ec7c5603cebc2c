/*
 * Fetches the full, unfiltered list of AssallModel rows and holds them in a public list that
 * callers read through getAssallList. requestAssall clears the list and sends an empty parameter
 * map through the inherited runner, together with this instance and the listener. parseResponse
 * appends one model per element of the "response" array, reading the same five keys as the by-name
 * query.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.AssallModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAssall extends Singleton {
    public List<AssallModel> assallList = new ArrayList<>();

    public void requestAssall(AsyncRequestRunner.RequestListener listener){
        assallList.clear();
        Map<String,Object> params = new HashMap<>();
     // An empty map is passed because this query sends no filter values.
     run.request(Connection.QueryAssall,params,this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String responseJSON) {
        super.parseResponse(responseJSON);
        boolean result = false;
        // Parsing runs only when the base class, after its own parseResponse call above, reports a
        // correct return. Otherwise nothing is added and false is returned.
        boolean isCorrect = getIsCorrectReturn();
        try {
            if (isCorrect) {

                JSONObject resJson = new JSONObject(responseJSON);
                JSONArray resJsonArr = resJson.getJSONArray("response");
                for(int i = 0;i < resJsonArr.length();i++)
                {
                    JSONObject obj = resJsonArr.getJSONObject(i);
                    AssallModel model = new AssallModel();
                    model.setName(obj.getString("NAME"));
                    model.setAllEndCnt(obj.getInt("allEndCnt"));
                    model.setMonEndCnt(obj.getInt("monEndCnt"));
                    model.setRunCnt(obj.getInt("RunCnt"));
                    model.setFull_Name(obj.getString("FULL_NAME"));
                    assallList.add(model);

                }
                result = true;
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<AssallModel> getAssallList() {
        return assallList;
    }

    public void setAssallList(List<AssallModel> assallList) {
        this.assallList = assallList;
    }
}
