/*
 * Runs one HTTP request per call on a new background thread, using a Connection that is created on
 * first use and then reused. The given model parses the response, and the listener hears the
 * result unless the request was cancelled. cancelThread sets the shared volatile flag and aborts
 * the connection's pending POST. The flag is checked before parsing and again before each
 * callback, so a cancel that arrives during parsing still suppresses the callback. Listener
 * callbacks run on the worker thread.
 */
package com.norvazo.controller;

import android.util.Log;

import com.norvazo.model.util.BizModel;

import java.util.Map;

import org.json.JSONObject;

public class AsyncRequestRunner {
	Connection con;
	public static final int POST = 1;
	public static final int GET = 2;
	volatile boolean isCancel = false;

	public void request(final String bizCode,
			final Map<String, Object> params, final BizModel model,
			final int netMethod, final RequestListener listener) {
		// 在调用线程上复位：请求之后、线程运行之前的取消不会被线程抹掉
		isCancel = false;
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String response;
					if (con == null)
						con = new Connection();
					// If netMethod is neither POST nor GET, no request is sent and the empty
					// string goes to the model.
					response = "";
					if (POST == netMethod)
						response = con.executeHttpPost(bizCode, params);
					else if (GET == netMethod)
						response = con.executeHttpGet(bizCode, params);
					// toString(3) pretty-prints JSON with a three-space indent; a non-JSON body
					// throws, so the raw text is logged instead.
					try {
						Log.i("asy_response",
								new JSONObject(response).toString(3));
					} catch (Exception e) {
						Log.i("asy_exce_response", response);
					}
					if (!isCancel)
						if (model.parseResponse(response)) {
							if (!isCancel)
								listener.onSuccess(response);
						} else if (!isCancel) {
							// A null exception marks a body that the model rejected, as opposed to
							// a failed request.
							listener.onError(null);
						}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("eeeeeeeeeeee", e.toString());
					if (!isCancel)
						listener.onError(e);
				}
			}
		};
		thread.start();

	}

	public void cancelThread() {
		isCancel = true;
		if (con != null) {
			con.cancelPost();
		}
	}

	public interface RequestListener {
		public void onSuccess(String response);

		public void onError(Exception e);
	}
}
