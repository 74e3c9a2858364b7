package com.lorrono.glubuddy.utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class YahooServerConnector {

	// The weather service; the system property glubuddy.weather.url, read on each call, points it
	// elsewhere
	private static String domain() {
		return System.getProperty("glubuddy.weather.url", "http://weather.yahooapis.com");
	}

	// The WOEID lookup for an address, as XML
	public static String getWoeId(String ip) {
		return get("/woeid?ip=", ip);
	}

	// The weather of a WOEID in degrees C, as XML
	public static String getWeather(String woeId) {
		return get("/forecastrss?u=c&w=", woeId);
	}

	// The body as text, null on any failure
	private static String get(String path, String value) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(domain() + path + URLEncoder.encode(value, "UTF-8")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(conn.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
