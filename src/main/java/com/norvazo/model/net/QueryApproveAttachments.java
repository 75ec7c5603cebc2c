/*
 * Requests the attachment file names of one approval item and keeps them as a list of strings.
 * request empties the list before sending, and parseResponse appends the FileName value of each
 * reply element in order.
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

public class QueryApproveAttachments extends Singleton {
    /**
     * The getter returns this list itself and the setter replaces it; the next request clears
     * whichever list is in place.
     */
    List<String> ApproveAttachmentsList = new ArrayList<String>();

    public void request(String approveitemguid, AsyncRequestRunner.RequestListener listener) {
        ApproveAttachmentsList.clear();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("approveitemguid", approveitemguid);

        run.request(Connection.QueryApproveAttachments, params, this, AsyncRequestRunner.GET,
                listener);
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
                // A missing FileName throws partway through. For example, with names at indexes 0
                // and 1 and none at 2, the list keeps two entries while the method returns false.
                for (int i = 0; i < jsonArr.length(); i++) {
                    object = jsonArr.getJSONObject(i);
                    ApproveAttachmentsList.add(object.getString("FileName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    public List<String> getApproveAttachmentsList() {
        return ApproveAttachmentsList;
    }

    public void setApproveAttachmentsList(List<String> ApproveAttachmentsList) {
        this.ApproveAttachmentsList = ApproveAttachmentsList;
    }
}
