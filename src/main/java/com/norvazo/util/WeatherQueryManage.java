/*
 * Declares one weather lookup that returns a WeatherForm for a city id.
 */
package com.norvazo.util;

import com.norvazo.model.WeatherForm;

public interface WeatherQueryManage {
	public WeatherForm weatherquery(String CityId);
}
