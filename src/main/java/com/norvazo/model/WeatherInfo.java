/*
 * Holds one day's weather as strings: the date, the day and night picture addresses, temperature,
 * weather and wind. The two picture addresses can only be set, while the other four can also be
 * read back.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 某一天的天气
 */
public class WeatherInfo extends NoSingleton {
	private String date;
	private String dayPictureUrl;
	private String nightPictureUrl;
	/**
	 * Held as text and never parsed here, so its format is whatever the setter was given.
	 */
	private String temperature;
	private String weather;
	private String wind;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}

	public void setNightPictureUrl(String nightPictureUrl) {
		this.nightPictureUrl = nightPictureUrl;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}
}
