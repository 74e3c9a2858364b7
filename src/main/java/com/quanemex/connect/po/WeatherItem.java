/*
 * Holds one weather reading tied to a location by locationId, with temperature, a numeric code and
 * a description, and serializes it to JSON. Fields are set once by the constructor.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherItem {
	private String weatherId;
	/**
	 * Stored and serialized as a plain string; nothing here checks it against any location record.
	 */
	private String locationId;
	private Float temperature;
	private Integer code;
	private String description;
	private Long createTime;
	
	public WeatherItem(String weatherId, String locationId, Float temperature, 
			Integer code, String description, Long createTime) {
		this.weatherId = weatherId;
		this.locationId = locationId;
		this.temperature = temperature;
		this.code = code;
		this.description = description;
		this.createTime = createTime;
	}

	public String getWeatherId() {
		return weatherId;
	}

	public String getLocationId() {
		return locationId;
	}

	public Float getTemperature() {
		return temperature;
	}

	public Integer getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Long getCreateTime() {
		return createTime;
	}
	
	/**
	 * Returns null when weatherId is null. Other fields, including locationId, are written only
	 * when non-null, so a reading may serialize without its location.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObject = null;
		if(weatherId != null) {
			jObject = new JSONObject();
			try {
				jObject.put("weatherId", weatherId);
				if(locationId != null)
					jObject.put("locationId", locationId);
				if(temperature != null)
					jObject.put("temperature", temperature);
				if(code != null)
					jObject.put("code", code);
				if(description != null)
					jObject.put("description", description);
				if(createTime != null)
					jObject.put("createTime", createTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jObject;
	}
	
	public String toJSONString() {
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
