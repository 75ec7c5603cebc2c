/*
 * Gathers one weather result: the city and pm strings, plus two lists that are created empty along
 * with the object. The getters return those lists themselves, and no setter replaces them, so
 * callers fill them by adding to what the getters return.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气查询结果：城市、PM2.5、逐日天气和生活指数
 */
public class WeatherForm extends NoSingleton {
	private String city;
	private String pm;
	private List<WeatherInfo> infolist = new ArrayList<WeatherInfo>();
	private List<WeatherSuggestion> suglist = new ArrayList<WeatherSuggestion>();

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public List<WeatherInfo> getInfolist() {
		return infolist;
	}

	public List<WeatherSuggestion> getSuglist() {
		return suglist;
	}
}
