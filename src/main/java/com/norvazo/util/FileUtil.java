/*
 * External-storage constants; CACHE_FOLDER ends with a slash, so callers append file names
 * directly.
 */
package com.norvazo.util;

import android.os.Environment;

public class FileUtil {
	/**
	 * SDCARD is mounted.
	 */
	public static final String SDCARD_MOUNTED = "mounted";
	
	public static final String CACHE_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/ShiMinTong/cache/";
}
