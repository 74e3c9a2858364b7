/*
 * Holds a version record with code, name, description, type, size and creation time, and
 * serializes it to JSON. Values are fixed at construction, and toJSONString builds on
 * toJSONObject.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionItem {
	private String versionId;
	private Integer versionCode;
	private String versionName;
	private String description;
	private Integer type;
	/**
	 * A Long, so sizes beyond the Integer range serialize without truncation.
	 */
	private Long size;
	private Long createTime;
	
	public VersionItem(String versionId, Integer versionCode, String versionName, 
			String description, Integer type, Long size, Long createTime) {
		this.versionId = versionId;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.description = description;
		this.type = type;
		this.size = size;
		this.createTime = createTime;
	}

	public String getVersionId() {
		return versionId;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}

	public Integer getType() {
		return type;
	}

	public Long getSize() {
		return size;
	}

	public Long getCreateTime() {
		return createTime;
	}
	
	/**
	 * Returns null when versionId is null. Otherwise versionId is always written and each other
	 * field only when non-null; for example, a version with only versionCode 12 set yields just
	 * the versionId and versionCode keys. A JSONException is printed and the partial object is
	 * returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObject = null;
		if(versionId != null) {
			jObject = new JSONObject();
			try {
				jObject.put("versionId", versionId);
				if(versionCode != null)
					jObject.put("versionCode", versionCode);
				if(versionName != null)
					jObject.put("versionName", versionName);
				if(description != null)
					jObject.put("description", description);
				if(type != null)
					jObject.put("type", type);
				if(size != null)
					jObject.put("size", size);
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
