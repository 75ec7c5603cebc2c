/*
 * Fetches a weather forecast over HTTP and parses the JSON reply into a WeatherForm holding the
 * city, a PM2.5 value, per-day forecasts and suggestion entries. It also offers a static weekday
 * label for the GMT+8 zone and a reader that pulls the text of string elements out of an XML
 * stream. weatherquery returns null on a network error, a non-200 reply, an empty body, a
 * non-success status or malformed JSON, so callers must check for null.
 */
package com.norvazo.util;

import android.util.Log;
import android.util.Xml;

import com.norvazo.R;
import com.norvazo.controller.CustomerHttpClient;
import com.norvazo.controller.MyApplication;
import com.norvazo.model.WeatherForm;
import com.norvazo.model.WeatherInfo;
import com.norvazo.model.WeatherSuggestion;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;


public class WeatherQueryManageImpl implements WeatherQueryManage {
	private final String TAG = "message";

	@Override
	public WeatherForm weatherquery(String CityId) {
		String Weather_Result = "";
		WeatherForm WF = null;
		try {
			// The request URL is the resource prefix, then the URL-encoded fixed city name, then
			// the output format and key parameters. CityId only appears in the log.
			String URL_HEAD = MyApplication.getInstance().getString(R.string.weather_url);
			String URL_END = "&output=json&ak=YOUR_BAIDU_AK";
			String city = URLEncoder.encode("太仓","utf-8");
			Log.i("cityID", CityId);
			HttpGet httpRequest = new HttpGet(URL_HEAD + city + URL_END);
			HttpClient httpClient = CustomerHttpClient.getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any other status code leaves Weather_Result empty, which the check below turns into
			// a null return.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Weather_Result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString());
			return null;
		}
		if (Weather_Result == null || "".equals(Weather_Result)) {
			return null;
		}
		Log.i("aaaaaaaaaaaaaaaa", Weather_Result);
		WeatherForm weaf = new WeatherForm();
		try {
			JSONObject object = new JSONObject(Weather_Result);
			// Only the first entry of results is read, and a status other than success leaves WF
			// null.
			if (object.getString("status").equals("success")) {
				JSONArray infoarrs = object.getJSONArray("results")
						.getJSONObject(0).getJSONArray("weather_data");
				weaf.setCity(object.getJSONArray("results").getJSONObject(0)
						.getString("currentCity"));
				weaf.setPm(object.getJSONArray("results").getJSONObject(0)
						.getString("pm25"));
				for (int i = 0; i < infoarrs.length(); i++) {
					WeatherInfo weatherinfo = new WeatherInfo();
					JSONObject infoob = infoarrs.getJSONObject(i);
					weatherinfo.setDate(infoob.getString("date"));
					weatherinfo.setDayPictureUrl(infoob
							.getString("dayPictureUrl"));
					weatherinfo.setNightPictureUrl(infoob
							.getString("nightPictureUrl"));
					weatherinfo.setTemperature(infoob.getString("temperature"));
					weatherinfo.setWeather(infoob.getString("weather"));
					weatherinfo.setWind(infoob.getString("wind"));
					weaf.getInfolist().add(weatherinfo);
				}
				JSONArray sugsarrs = object.getJSONArray("results")
						.getJSONObject(0).getJSONArray("index");
				for (int i = 0; i < sugsarrs.length(); i++) {
					WeatherSuggestion suggestion = new WeatherSuggestion();
					JSONObject sugob = sugsarrs.getJSONObject(i);
					suggestion.setDes(sugob.getString("des"));
					suggestion.setTipt(sugob.getString("tipt"));
					suggestion.setTitle(sugob.getString("title"));
					suggestion.setZs(sugob.getString("zs"));
					weaf.getSuglist().add(suggestion);
				}
				// WF is set only after every field has parsed, so a JSONException partway through
				// returns null rather than a half-filled form.
				WF = weaf;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return WF;
	}

	/**
	 * Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday. So 1 maps to the Sunday
	 * character, and 2 to 7 map in turn to Monday through Saturday.
	 */
	public static String StringData() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "星期" + mWay;
	}

	/**
	 * Collects the text of each string element, in document order, into a fixed 30-slot array.
	 * Slots after the last element stay null. A 31st element throws inside the try, so the method
	 * then returns null.
	 */
	public static String[] readXML(InputStream inStream) {

		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			int count = 0;
			String[] mss = new String[30];
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("string")) {
						// nextText moves the parser to the element's end tag, so the parser.next()
						// call below resumes after it.
						mss[count] = parser.nextText();
						count++;
					}

					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("string")) {

					}

					break;
				}
				eventType = parser.next();
			}
			inStream.close();
			return mss;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				inStream.close();
			} catch (Exception closeError) {
			}
		}
		return null;
	}
}
