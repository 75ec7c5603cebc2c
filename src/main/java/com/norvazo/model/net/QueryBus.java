/*
 * Searches bus lines by type, name and station and keeps each match's ID and line name. requestBus
 * clears busLineList and sends the three values through the inherited runner, together with this
 * instance and the listener. parseResponse appends one BusLineModel per element of the "response"
 * array. The list field is package-private, but getBusLineList returns the same object, so the
 * next request empties it for callers too.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBus extends Singleton {
    ArrayList<BusLineModel> busLineList = new ArrayList<BusLineModel>();

    public void requestBus(String type, String name, String station,AsyncRequestRunner.RequestListener listener) {
        busLineList.clear();
        Map<String,Object> params = new HashMap<>();
        params.put("type",type);
        params.put("name",name);
        params.put("station",station);

        run.request(Connection.QueryBus,params,this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String responseJSON) {
        super.parseResponse(responseJSON);
        boolean result = false;
        boolean isCorrect = getIsCorrectReturn();
        try {
            if (isCorrect) {

                JSONObject resJson = new JSONObject(responseJSON);
                // An empty "response" array adds nothing and still returns true, so success does
                // not mean that any line matched.
                JSONArray resJsonArr = resJson.getJSONArray("response");
                for(int i = 0;i < resJsonArr.length();i++)
                {
                    JSONObject obj = resJsonArr.getJSONObject(i);
                    BusLineModel model = new BusLineModel();
                    model.setID(obj.getString("ID"));
                    model.setBUS_NAME(obj.getString("BUS_NAME"));
                    busLineList.add(model);

                }
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException returns false, so the listener sees the failure; the rows parsed
            // before the failing entry stay in the list.
            result = false;
        }
        return result;
    }

    public ArrayList<BusLineModel> getBusLineList() {
        return busLineList;
    }

    public void setBusLineList(ArrayList<BusLineModel> busLineList) {
        this.busLineList = busLineList;
    }

    /**
     * Non-static inner class, so each instance is tied to a QueryBus. parseResponse can create
     * them with a plain new because it runs inside that instance. The fields are public as well as
     * exposed through accessors.
     */
    public class BusLineModel {
        public String ID;
        public String BUS_NAME;

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getBUS_NAME() {
            return BUS_NAME;
        }

        public void setBUS_NAME(String bUS_NAME) {
            BUS_NAME = bUS_NAME;
        }
    }
}
