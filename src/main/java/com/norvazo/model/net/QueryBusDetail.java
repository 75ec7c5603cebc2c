/*
 * Loads the detail record of one bus line by id into a BusDetailModel. requestBusDetail puts in a
 * fresh model before it sends the id through the inherited runner with this instance and the
 * listener. parseResponse copies nine string fields from the first element of the "response" array
 * into that model. Callers then read the result through getBusDetailModel.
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

public class QueryBusDetail extends Singleton {
    BusDetailModel busDetailModel = new BusDetailModel();

    public void requestBusDetail(String id,AsyncRequestRunner.RequestListener listener) {
        // A new object is made rather than resetting the old one. A model that a caller took from
        // the previous request therefore keeps its values while this one is filled.
        busDetailModel = new BusDetailModel();
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);

        run.request(Connection.QueryBusDetail,params,this, AsyncRequestRunner.GET, listener);
    }

    @Override
    public boolean parseResponse(String responseJSON) {
        super.parseResponse(responseJSON);
        boolean result = false;
        // Without a correct return, the fresh model keeps all nine fields null and false is
        // returned.
        if(getIsCorrectReturn())
        {//正确返回
            try {
                JSONObject resJson = new JSONObject(responseJSON);
                // Only element 0 is read and any further elements are ignored. An empty array
                // makes getJSONObject(0) throw, so the method returns false.
                JSONArray resJsonArray = resJson.getJSONArray("response");
                // The fields are set one at a time. If a key is missing part way down, the earlier
                // fields stay filled and the later ones stay null, and the method returns false.
                busDetailModel.setBUS_NAME(resJsonArray.getJSONObject(0).getString("BUS_NAME"));
                busDetailModel.setBUS_TYPE(resJsonArray.getJSONObject(0).getString("BUS_TYPE"));
                busDetailModel.setBUS_TIME_START(resJsonArray.getJSONObject(0).getString("BUS_TIME_START"));
                busDetailModel.setBUS_TIME_END(resJsonArray.getJSONObject(0).getString("BUS_TIME_END"));
                busDetailModel.setBUS_TIME(resJsonArray.getJSONObject(0).getString("BUS_TIME"));
                busDetailModel.setBUS_TIME_REVERSE(resJsonArray.getJSONObject(0).getString("BUS_TIME_REVERSE"));
                busDetailModel.setBUS_PRICE(resJsonArray.getJSONObject(0).getString("BUS_PRICE"));
                busDetailModel.setBUS_STATION(resJsonArray.getJSONObject(0).getString("BUS_STATION"));
                busDetailModel.setBUS_REMARK(resJsonArray.getJSONObject(0).getString("BUS_REMARK"));
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public BusDetailModel getBusDetailModel() {
        return busDetailModel;
    }

    /**
     * A model set here is replaced by the next requestBusDetail, which installs a new one each
     * time.
     */
    public void setBusDetailModel(BusDetailModel busDetailModel) {
        this.busDetailModel = busDetailModel;
    }

    /**
     * Plain holder of the detail text. Every value, including the times and the price, stays a
     * string exactly as the server sent it, with no parsing or checks. As a non-static inner class
     * it can only be created through a QueryBusDetail instance.
     */
    public class BusDetailModel {
        private String BUS_NAME;// 线路名称
        private String BUS_TYPE;//线路类型
        private String BUS_TIME_START;//首车时间
        private String BUS_TIME_END;//尾车时间
        private String BUS_TIME;//正向时间
        private String BUS_TIME_REVERSE;//反向时间
        private String BUS_PRICE;//票价
        private String BUS_STATION;//途经
        private String BUS_REMARK;//备注

        public String getBUS_NAME() {
            return BUS_NAME;
        }

        public void setBUS_NAME(String bUS_NAME) {
            BUS_NAME = bUS_NAME;
        }

        public String getBUS_TYPE() {
            return BUS_TYPE;
        }

        public void setBUS_TYPE(String bUS_TYPE) {
            BUS_TYPE = bUS_TYPE;
        }

        public String getBUS_TIME_START() {
            return BUS_TIME_START;
        }

        public void setBUS_TIME_START(String bUS_TIME_START) {
            BUS_TIME_START = bUS_TIME_START;
        }

        public String getBUS_TIME_END() {
            return BUS_TIME_END;
        }

        public void setBUS_TIME_END(String bUS_TIME_END) {
            BUS_TIME_END = bUS_TIME_END;
        }

        public String getBUS_TIME() {
            return BUS_TIME;
        }

        public void setBUS_TIME(String bUS_TIME) {
            BUS_TIME = bUS_TIME;
        }

        public String getBUS_TIME_REVERSE() {
            return BUS_TIME_REVERSE;
        }

        public void setBUS_TIME_REVERSE(String bUS_TIME_REVERSE) {
            BUS_TIME_REVERSE = bUS_TIME_REVERSE;
        }

        public String getBUS_PRICE() {
            return BUS_PRICE;
        }

        public void setBUS_PRICE(String bUS_PRICE) {
            BUS_PRICE = bUS_PRICE;
        }

        public String getBUS_STATION() {
            return BUS_STATION;
        }

        public void setBUS_STATION(String bUS_STATION) {
            BUS_STATION = bUS_STATION;
        }

        public String getBUS_REMARK() {
            return BUS_REMARK;
        }

        public void setBUS_REMARK(String bUS_REMARK) {
            BUS_REMARK = bUS_REMARK;
        }
    }

}
