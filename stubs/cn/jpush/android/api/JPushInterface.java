// Stand-in for the JPush push-notification SDK, which is not served by any registry:
// the two calls the app makes do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * Unlike the real SDK, no push service starts and no device is registered.
	 */
	public static void init(Context context) {
	}

	public static void onPause(Context context) {
	}
}
