/*
 * Queries one record by its declaration number and copies eight string fields from the reply
 * object into a single Xingzheng_cx instance.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.Xingzheng_cx;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 查询行政办理的进度接口
 */
public class QueryApproveInfo extends Singleton {

    /**
     * One instance is created with this object and filled in place on every successful reply, so
     * everyone holding a getModel result sees the newest values. setModel swaps in another
     * instance, which later replies then fill.
     */
    Xingzheng_cx model = new Xingzheng_cx();

    public void requestApproveInfo(String declaresn, AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("declaresn", declaresn);

        run.request(Connection.QueryApproveInfo, params, this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean isSuccess = false;
        super.parseResponse(response);
        JSONObject jsonObj;
        isSuccess = getIsCorrectReturn();
        // When the base check fails nothing is touched, and the model keeps the previous reply's
        // values.
        if (isSuccess) {
            try {
                jsonObj = new JSONObject(response);

                JSONObject object = jsonObj.getJSONObject("response");
                // All eight keys are required. If enddate is missing, the first four setters have
                // already run, so the model mixes new and old values while false is returned.
                model.setApproveitemname(object.getString("approveitemname"));
                model.setBegindate(object.getString("begindate"));
                model.setBureauname(object.getString("bureauname"));
                model.setDeclaresn(object.getString("declaresn"));
                model.setEnddate(object.getString("enddate"));
                model.setExpectdate(object.getString("expectdate"));
                model.setLimittime(object.getString("limittime"));
                model.setState(object.getString("state"));

            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    public Xingzheng_cx getModel() {
        return model;
    }

    public void setModel(Xingzheng_cx model) {
        this.model = model;
    }
}
