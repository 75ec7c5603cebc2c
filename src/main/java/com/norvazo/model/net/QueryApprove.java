/*
 * Requests the approval items for one id and parses each reply element into an ApproveModel,
 * exposed as a list through getApproveList. Unlike the classes that clear a list before sending,
 * this one keeps the previous list until a reply has been fully parsed, then swaps in a new one.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.ApproveModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryApprove extends Singleton {

    /**
     * parseResponse replaces this list but never modifies it, so a reference obtained from the
     * getter is not changed by later replies.
     */
    List<ApproveModel> approveList = new ArrayList<ApproveModel>();

    /**
     * The id is sent under the key bureauguid. Nothing is cleared here, so the old items stay
     * visible while the request is pending.
     */
    public void requestApproveList(String id, AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bureauguid", id);

        run.request(Connection.QueryApproveItem, params, this, AsyncRequestRunner.GET, listener);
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
                // 新列表在请求线程上填好再换上：列表页的适配器仍持有旧列表，不能在此线程上改动它
                List<ApproveModel> list = new ArrayList<ApproveModel>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    object = jsonArr.getJSONObject(i);
                    ApproveModel model = new ApproveModel();
                    model.setApproveitemguid(object
                            .getString("Approveitemguid"));
                    model.setApproveitemname(object
                            .getString("Approveitemname"));
                    model.setApproveitemstatus(object
                            .getString("Approveitemstatus"));
                    model.setTimelit(object.getString("Timelit"));
                    model.setDeclaredesc(object.getString("Declaredesc"));
                    model.setDeclareunittype(object
                            .getString("Declareunittype"));
                    model.setChargeinfo(object.getString("Chargeinfo"));
                    model.setApproveitemtype(object
                            .getString("Approveitemtype"));
                    model.setBureautype(object.getString("Bureautype"));
                    model.setQuanlibianma(object.getString("Quanlibianma"));
                    model.setQlname(object.getString("Qlname"));
                    model.setIsfree(object.getString("Isfree"));
                    // bureauTel is the only optional key, and when it is absent the model's phone
                    // is simply not set. Any other missing key throws and fails the whole parse.
                    if(object.has("bureauTel")){
                        model.setBureauTel(object.getString("bureauTel"));
                    }
                    list.add(model);
                }
                // This line is reached only after every element has parsed. An exception earlier
                // leaves approveList as it was, so a failed reply never yields a partial list.
                approveList = list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    public List<ApproveModel> getApproveList() {
        return approveList;
    }

    public void setApproveList(List<ApproveModel> approveList) {
        this.approveList = approveList;
    }

}
