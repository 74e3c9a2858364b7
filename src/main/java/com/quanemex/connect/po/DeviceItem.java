/*
 * Holds a device record, made up of its id, owning account id, type and creation time, and builds
 * its JSON form.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceItem
{
	private String deviceId;
	private String accountId;
	private String deviceType;
	private Long createTime;
	
	public DeviceItem(String deviceId, String accountId, String deviceType, Long createTime)
	{
		this.deviceId = deviceId;
		this.accountId = accountId;
		this.deviceType = deviceType;
		this.createTime = createTime;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public String getAccountId()
	{
		return accountId;
	}
	
	public String getDeviceType()
	{
		return deviceType;
	}
	
	public Long getCreateTime()
	{
		return createTime;
	}
	
	public JSONObject toJSONObject()
	{
		JSONObject jObject = null;
		
		// Both deviceId and accountId are required. If either is null the result is null, and
		// AccountVariableItem then drops this device from its array.
		if(deviceId != null && accountId != null)
		{
			jObject = new JSONObject();
			try
			{
				jObject.put("deviceId", deviceId);
				jObject.put("accountId", accountId);
				if(deviceType != null)
				{
					jObject.put("deviceType", deviceType);
				}
				if(createTime != null)
				{
					jObject.put("createTime", createTime);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return jObject;
	}
	
	/**
	 * Passes a null from toJSONObject through instead of producing a string.
	 */
	public String toJSONString()
	{
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
