/*
 * Sends a login request with the user name and an MD5 digest of the password, then copies the
 * user's ID, nickname, authority, name and phone from a successful reply into fields that callers
 * read through getters. The fields start from values stored under preference keys, with an empty
 * string when a key is absent, so the getters return values even before any login reply arrives.
 * The inherited run field sends the request, and this instance receives the reply in
 * parseResponse.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;
import com.norvazo.util.PreferencesUtil;
import com.norvazo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Singleton {

    /**
     * These are read once, when the instance is built. parseResponse replaces them in memory only,
     * and LEVEL is not among the fields it sets.
     */
    String UID = PreferencesUtil.getStringData("UID", "");
    String nick_name = PreferencesUtil.getStringData("Nick_name", "");
    String LEVEL = PreferencesUtil.getStringData("LEVEL", "");
    String AUTHORITY = PreferencesUtil.getStringData("AUTHORITY", "");
    String NAME = PreferencesUtil.getStringData("NAME", "");
    String PHONE = PreferencesUtil.getStringData("PHONE", "");

    public void requestLogin(String name, String pass, AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        // Only the digest of the password's default-charset bytes goes into the map, never the raw
        // text.
        params.put("pass", StringUtil.getMD5(pass.getBytes()));

        run.request(Connection.Login, params, this, AsyncRequestRunner.POST, listener);
    }

    @Override
    public boolean parseResponse(String response) {
        boolean isSuccess = false;
        super.parseResponse(response);
        JSONObject jsonObj;
        try {
            // Parsing happens before the success check, so malformed text lands in the catch and
            // the method returns false.
            jsonObj = new JSONObject(response);
            if (getIsCorrectReturn()) {
                jsonObj = jsonObj.getJSONObject("response");

                // Each getString throws if its key is missing, and assignments already made stay.
                // For example, a reply with ID and NICKNAME but no AUTHORITY updates UID and
                // nick_name, then returns false.
                UID = jsonObj.getString("ID");
                nick_name = jsonObj.getString("NICKNAME");
                AUTHORITY = jsonObj.getString("AUTHORITY");
                NAME = jsonObj.getString("NAME");
                PHONE = jsonObj.getString("PHONE");

                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLEVEL() {
        return LEVEL;
    }

    public void setLEVEL(String lEVEL) {
        LEVEL = lEVEL;
    }

    public String getAUTHORITY() {
        return AUTHORITY;
    }

    public void setAUTHORITY(String aUTHORITY) {
        AUTHORITY = aUTHORITY;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String pHONE) {
        PHONE = pHONE;
    }

}
