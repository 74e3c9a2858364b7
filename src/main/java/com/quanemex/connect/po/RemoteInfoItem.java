/*
 * Holds an address and host pair and serializes it to JSON, writing each key only when its value
 * is non-null.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteInfoItem {
	private String address;
	private String host;
	
	public RemoteInfoItem(String address, String host) {
		this.address = address;
		this.host = host;
	}

	public String getAddress() {
		return address;
	}

	public String getHost() {
		return host;
	}

	/**
	 * No field is required here: the object is always created, so two null fields give an empty {}
	 * rather than null.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObject = new JSONObject();
		try {
			if(address != null)
				jObject.put("address", address);
			if(host != null)
				jObject.put("host", host);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
	
	public String toJSONString() {
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
