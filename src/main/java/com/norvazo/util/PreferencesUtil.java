package com.norvazo.util;

import android.preference.PreferenceManager;

import com.norvazo.controller.MyApplication;

/**
 * All values live in the default SharedPreferences of MyApplication.getInstance().
 */
public class PreferencesUtil {

	/**
	 * 保存 int 类型键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public static void saveIntData(String key, int value) {
		// commit() writes to disk synchronously and blocks the caller until done. Its success
		// result is discarded; the other save methods behave the same way.
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putInt(key,value).commit();
	}
	
	/**
	 * 保存 boolean 类型键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public static void saveBooleanData(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putBoolean(key, value).commit();
	}
	
	/**
	 * 保存 float 类型键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public static void saveFloatData(String key, float value) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putFloat(key, value).commit();
	}
	
	/**
	 * 保存 long 类型键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public static void saveLongData(String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putLong(key, value).commit();
	}
	
	/**
	 * 保存 String 类型键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public static void saveStringData(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit().putString(key, value).commit();
	}
	
	/**
	 * @param key 键
	 * @param defValue 取值失败默认值
	 * @return 取到的值
	 */
	public static int getIntData(String key, int defValue) {
		// defValue is returned only when the key is absent. A key stored with another type makes
		// SharedPreferences throw ClassCastException; the other getters behave the same way.
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getInt(key, defValue);
	}
	
	/**
	 * @param key 键
	 * @param defValue 取值失败默认值
	 * @return 取到的值
	 */
	public static boolean getBooleanData(String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean(key, defValue);
	}
	
	/**
	 * @param key 键
	 * @param defValue 取值失败默认值
	 * @return 取到的值
	 */
	public static float getFloatData(String key, float defValue) {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getFloat(key, defValue);
	}
	
	/**
	 * @param key 键
	 * @param defValue 取值失败默认值
	 * @return 取到的值
	 */
	public static long getLongData(String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getLong(key, defValue);
	}
	
	/**
	 * @param key 键
	 * @param defValue 取值失败默认值
	 * @return 取到的值
	 */
	public static String getStringData(String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString(key, defValue);
	}
}
