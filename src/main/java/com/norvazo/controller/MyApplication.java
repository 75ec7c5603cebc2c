/*
 * Keeps the running Application in a static field that onCreate sets, so getInstance returns null
 * before that call.
 */
package com.norvazo.controller;

import android.app.Application;

public class MyApplication extends Application {
	private static MyApplication instance;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public MyApplication() {

	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
	}

}
