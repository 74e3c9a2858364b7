/*
 * Holds a user profile with identity, contact, gender, weight, birth date and creation time, and
 * serializes it to JSON. Unlike the other items in this package it has setters, so a caller can
 * fill or change fields after construction. toJSONObject and toJSONString read the current values
 * at the moment they are called.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class UserItem {
	private String userId;
	/**
	 * Serialized under the key registerId, not accountId.
	 */
	private String accountId;
	private String username;
	private String emailAddress;
	private String mobilePhone;
	private Integer gender;
	private Float weight;
	/**
	 * Birth date is kept as three separate nullable parts, each written to JSON on its own, so a
	 * record may carry a year without a month or day.
	 */
	private Integer birthYear;
	private Integer birthMonth;
	private Integer birthDay;
	private Long createTime;
	
	public UserItem(String userId, String accountId, String username, String emailAddress, 
			String mobilePhone, Integer gender, Float weight, 
			Integer birthYear, Integer birthMonth, Integer birthDay, Long createTime) {
		this.userId = userId;
		this.accountId = accountId;
		this.username = username;
		this.emailAddress = emailAddress;
		this.mobilePhone = mobilePhone;
		this.gender = gender;
		this.weight = weight;
		this.birthYear = birthYear;
		this.birthMonth = birthMonth;
		this.birthDay = birthDay;
		this.createTime = createTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String id) {
		this.userId = id;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String id) {
		this.accountId = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String name) {
		this.username = name;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String email) {
		this.emailAddress = email;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String phone) {
		this.mobilePhone = phone;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public Float getWeight() {
		return weight;
	}
	public void setWeight(Float weight) {
		this.weight = weight;
	}
	public Integer getBirthYear() {
		return birthYear;
	}
	public void setBirthYear(Integer year) {
		this.birthYear = year;
	}
	public Integer getBirthMonth() {
		return birthMonth;
	}
	public void setBirthMonth(Integer month) {
		this.birthMonth = month;
	}
	public Integer getBirthDay() {
		return birthDay;
	}
	public void setBirthDay(Integer day) {
		this.birthDay = day;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long time) {
		this.createTime = time;
	}

	/**
	 * Returns null unless both userId and accountId are set; for example, a user with a userId but
	 * a null accountId produces no JSON at all. Both required fields are always written, and
	 * optional ones only when non-null. A JSONException from put is printed and the partly filled
	 * object is returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObject = null;
		if(userId != null && accountId != null) {
			jObject = new JSONObject();
			try {
				jObject.put("userId", userId);
				jObject.put("registerId", accountId);
				if(username != null)
					jObject.put("username", username);
				if(emailAddress != null)
					jObject.put("emailAddress", emailAddress);
				if(mobilePhone != null)
					jObject.put("mobilePhone", mobilePhone);
				if(gender !=  null)
					jObject.put("gender", gender);
				if(weight != null)
					jObject.put("weight", weight);
				if(birthYear != null)
					jObject.put("birthYear", birthYear);
				if(birthMonth != null)
					jObject.put("birthMonth", birthMonth);
				if(birthDay != null)
					jObject.put("birthDay", birthDay);
				if(createTime != null)
					jObject.put("createTime", createTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jObject;
	}

	/**
	 * Returns null when toJSONObject does, so callers must check before using the result.
	 */
	public String toJSONString() {
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
