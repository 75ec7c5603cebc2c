/*
 * Collects the fields of a store registration through setters and posts them all in one request,
 * one map entry per field. Callers set the values first, then call requestPostStore, and the reply
 * comes back through parseResponse, which leaves the success decision to the base class. The three
 * image fields are emptied when a reply is parsed, while the text fields keep their values for the
 * next request.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

public class PostStore extends Singleton {

    /**
     * Every field starts as null and is sent as a null map value until its setter is called. There
     * are no getters, so these fields are read only when the request is built.
     */
    private String store_name;
    private String business_licence;
    private String ower_name;
    private String phone;
    private String id_card;
    private String address;
    private String store_tel;
    private String per_price;
    private String service_time;
    private String discount;
    private String discount_image;
    private String area;
    private String parking_space;
    private String type;
    private String module;
    private String bus;
    private String introduce;
    private String introduce_image;

    /**
     * This is sent under its own key beside ower_name, and the two are set independently.
     */
    private String ower_id;

    /**
     * A fresh map is built from the current field values on every call, so setters called after
     * this returns affect only the next request.
     */
    public void requestPostStore(AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("store_name", store_name);
        params.put("business_licence", business_licence);
        params.put("ower_name", ower_name);
        params.put("phone", phone);
        params.put("id_card", id_card);
        params.put("address", address);
        params.put("store_tel", store_tel);
        params.put("per_price", per_price);
        params.put("service_time", service_time);
        params.put("discount", discount);
        params.put("discount_image", discount_image);
        params.put("area", area);
        params.put("parking_space", parking_space);
        params.put("type", type);
        params.put("module", module);
        params.put("bus", bus);
        params.put("introduce", introduce);
        params.put("introduce_image", introduce_image);
        params.put("ower_id", ower_id);

        run.request(Connection.PostStore, params, this, AsyncRequestRunner.POST, listener);
    }

    /**
     * The clearing runs before the base parse and whatever the result. So if a post fails and is
     * retried, the retry sends empty strings for business_licence, discount_image and
     * introduce_image unless their setters are called again.
     */
    @Override
    public boolean parseResponse(String response) {
        // Drop the image payloads once the server has answered
        business_licence = "";
        discount_image = "";
        introduce_image = "";
        return super.parseResponse(response);
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setBusiness_licence(String business_licence) {
        this.business_licence = business_licence;
    }

    public void setOwer_name(String ower_name) {
        this.ower_name = ower_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public void setPer_price(String per_price) {
        this.per_price = per_price;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscount_image(String discount_image) {
        this.discount_image = discount_image;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setParking_space(String parking_space) {
        this.parking_space = parking_space;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduce_image(String introduce_image) {
        this.introduce_image = introduce_image;
    }

    public void setOwer_id(String ower_id) {
        this.ower_id = ower_id;
    }


}
