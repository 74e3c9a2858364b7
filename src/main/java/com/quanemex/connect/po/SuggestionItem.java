/*
 * Holds one user suggestion together with version, device, user and contact details, and
 * serializes it into a JSON object or string. Fields are fixed at construction and exposed only
 * through getters. toJSONString goes through toJSONObject, so both keep the same rule that
 * suggestionId is required.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionItem {
	private String suggestionId;
	private Integer versionType;
	private String versionName;
	private Integer versionCode;
	private String deviceId;
	private String userId;
	private String accountId;
	private String content;
	private String emailAddress;
	private String mobilePhone;
	private Long createTime;
	
	public SuggestionItem(String suggestionId, Integer versionType, String versionName, 
			Integer versionCode, String deviceId, String userId, 
			String accountId, String content, String emailAddress, 
			String mobilePhone, Long createTime) {
		this.suggestionId = suggestionId;
		this.versionType = versionType;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.deviceId = deviceId;
		this.userId = userId;
		this.accountId = accountId;
		this.content = content;
		this.emailAddress = emailAddress;
		this.mobilePhone = mobilePhone;
		this.createTime = createTime;
	}

	public String getSuggestionId() {
		return suggestionId;
	}

	public Integer getVersionType() {
		return versionType;
	}

	public String getVersionName() {
		return versionName;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getContent() {
		return content;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public Long getCreateTime() {
		return createTime;
	}
	
	/**
	 * Returns null unless suggestionId is set. Each other field becomes a key only when it is
	 * non-null, so a receiver must treat missing keys as unknown, and key names match field names
	 * exactly. If put throws a JSONException, it is printed and the object filled so far is
	 * returned, so a partial JSON may be passed on.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObject = null;
		if(suggestionId != null) {
			jObject = new JSONObject();
			try {
				jObject.put("suggestionId", suggestionId);
				if(versionType != null)
					jObject.put("versionType", versionType);
				if(versionCode != null)
					jObject.put("versionCode", versionCode);
				if(versionName != null)
					jObject.put("versionName", versionName);
				if(deviceId != null)
					jObject.put("deviceId", deviceId);
				if(userId != null)
					jObject.put("userId", userId);
				if(accountId != null)
					jObject.put("accountId", accountId);
				if(content != null)
					jObject.put("content", content);
				if(emailAddress != null)
					jObject.put("emailAddress", emailAddress);
				if(mobilePhone != null)
					jObject.put("mobilePhone", mobilePhone);
				if(createTime != null)
					jObject.put("createTime", createTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jObject;
	}
	
	/**
	 * Yields null whenever toJSONObject does, meaning when suggestionId is null, instead of the
	 * text "null".
	 */
	public String toJSONString() {
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
