/*
 * Holds one suggestion as the four strings des, tipt, title and zs, each stored exactly as passed
 * to its setter with no checks.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 生活指数
 */
public class WeatherSuggestion extends NoSingleton {
	private String des;
	private String tipt;
	private String title;
	private String zs;

	public void setDes(String des) {
		this.des = des;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}
}
