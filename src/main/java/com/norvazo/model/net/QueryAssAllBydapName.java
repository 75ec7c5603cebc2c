/*
 * Fetches AssallModel rows filtered by a dapName and keeps them in a public list.
 * requestAssAllBydapName empties the list, then hands the query, this instance and the caller's
 * listener to the inherited runner. parseResponse turns each element of the "response" array into
 * one model and appends it. Callers read that same list object through getAssallList.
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

public class QueryAssAllBydapName extends Singleton{
    public List<AssallModel> assallList = new ArrayList<>();

    public void requestAssAllBydapName(String dapName,AsyncRequestRunner.RequestListener listener){
        // The list is cleared here rather than in parseResponse, and that keeps rows from an
        // earlier query out of the new result. The getter hands out this same list, so a caller
        // that holds it sees it empty at once.
        assallList.clear();
        Map<String,Object> params = new HashMap<>();
        params.put("dapName",dapName);

        run.request(Connection.QueryAssAllBydapName,params,this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String responseJSON) {
        super.parseResponse(responseJSON);
        boolean result = false;
        boolean isCorrect = getIsCorrectReturn();
        try {
            if (isCorrect) {

                JSONObject resJson = new JSONObject(responseJSON);
                JSONArray resJsonArr = resJson.getJSONArray("response");
                for(int i = 0;i < resJsonArr.length();i++)
                {
                    JSONObject obj = resJsonArr.getJSONObject(i);
                    AssallModel model = new AssallModel();
                    // A missing key or a wrong type in any element raises JSONException, and the
                    // method returns false. The rows before that element stay appended.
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
