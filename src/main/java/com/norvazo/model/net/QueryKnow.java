/*
 * Fetches knowledge entries (id and title) for one of five fixed root categories and files them
 * into a separate list per category. requestKnow remembers the root and clears that category's
 * list before sending the root through the inherited runner. parseResponse then reads the
 * remembered root to decide which list each parsed row joins. The two calls share the root field,
 * so each response is sorted by the root of the most recent request.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.CommenModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryKnow extends Singleton {// 生活百科
    List<CommenModel> eduList = new ArrayList<>();
    List<CommenModel> jobList = new ArrayList<>();
    List<CommenModel> baoxianList = new ArrayList<>();
    List<CommenModel> homeList = new ArrayList<>();
    List<CommenModel> gjjList = new ArrayList<>();
    /**
     * Set by requestKnow and read by parseResponse to pick the target list. A response parsed
     * before any request matches none of the five categories, so its rows are dropped.
     */
    String root = "";

    /**
     * A null root is stored and then throws NullPointerException at the first equals call below.
     */
    public void requestKnow(String root, AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("root", root);
        this.root = root;
        // parseResponse only appends, so this root's list is emptied before it is fetched again.
        if (root.equals("便民通教育")) eduList.clear();
        else if (root.equals("便民通就业")) jobList.clear();
        else if (root.equals("便民通保险")) baoxianList.clear();
        else if (root.equals("便民通住房")) homeList.clear();
        else if (root.equals("便民通公积金")) gjjList.clear();
        run.request(Connection.QueryKnow, params, this, AsyncRequestRunner.GET, listener);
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
                for (int i = 0; i < resJsonArr.length(); i++) {
                    JSONObject obj = resJsonArr.getJSONObject(i);
                    CommenModel model = new CommenModel();
                    model.setId(obj.getString("ID"));
                    model.setTitle(obj.getString("TITLE"));
                    // A root outside the five names still parses every row but adds none of them,
                    // and the method still returns true.
                    if (root.equals("便民通教育"))

                    {
                        eduList.add(model);
                    } else if (root.equals("便民通就业")) {
                        jobList.add(model);
                    } else if (root.equals("便民通保险")) {
                        baoxianList.add(model);
                    } else if (root.equals("便民通住房")) {
                        homeList.add(model);
                    } else if (root.equals("便民通公积金")) {
                        gjjList.add(model);
                    }

                }
                // True means the array was read, not that any list grew.
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The getters return the live lists, and the next requestKnow for that category clears its
     * list in place.
     */
    public List<CommenModel> getEduList() {
        return eduList;
    }

    public void setEduList(List<CommenModel> eduList) {
        this.eduList = eduList;
    }

    public List<CommenModel> getJobList() {
        return jobList;
    }

    public void setJobList(List<CommenModel> jobList) {
        this.jobList = jobList;
    }

    public List<CommenModel> getBaoxianList() {
        return baoxianList;
    }

    public void setBaoxianList(List<CommenModel> baoxianList) {
        this.baoxianList = baoxianList;
    }

    public List<CommenModel> getHomeList() {
        return homeList;
    }

    public void setHomeList(List<CommenModel> homeList) {
        this.homeList = homeList;
    }

    public List<CommenModel> getGjjList() {
        return gjjList;
    }

    public void setGjjList(List<CommenModel> gjjList) {
        this.gjjList = gjjList;
    }
}
