/*
 * Sends a suggestion text with a user id as a GET request; with no parseResponse override here,
 * the reply is handled by the base class alone.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.util.Singleton;

import java.util.HashMap;
import java.util.Map;

public class PostSuggestion extends Singleton {
    public void requestSuggestion(String suggestion, String userid, AsyncRequestRunner.RequestListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("suggestion", suggestion);
        params.put("userid", userid);

        run.request(Connection.PostSuggestion, params, this, AsyncRequestRunner.GET, listener);
    }
}
