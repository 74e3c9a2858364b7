/*
 * Holds one location record whose fields are set once by the constructor, and turns it into a JSON
 * object or string whose keys match the field names. Serialization needs locationId; every other
 * field is written only when it is non-null.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationItem {
	private String locationId;
	private Float latitude;
	private Float longitude;
	private String description;
	private Long createTime;
	
	public LocationItem(String locationId, Float latitude, Float longitude, 
			String description, Long createTime) {
		this.locationId = locationId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.description = description;
		this.createTime = createTime;
	}

	public String getLocationId() {
		return locationId;
	}

	public Float getLatitude() {
		return latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public String getDescription() {
		return description;
	}

	public Long getCreateTime() {
		return createTime;
	}

	/**
	 * Returns null when locationId is null, so callers must check. Otherwise absent optional
	 * fields are left out rather than written as JSON null; for example, a location with only
	 * latitude set yields two keys.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObject = null;
		if(locationId != null) {
			jObject = new JSONObject();
			try {
				jObject.put("locationId", locationId);
				if(latitude != null)
					jObject.put("latitude", latitude);
				if(longitude != null)
					jObject.put("longitude", longitude);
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
