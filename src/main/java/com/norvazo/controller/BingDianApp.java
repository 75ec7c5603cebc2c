package com.norvazo.controller;

import android.app.Application;

public class BingDianApp extends Application {
	private static BingDianApp instance;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public BingDianApp() {

	}

	public static BingDianApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
	}

}
