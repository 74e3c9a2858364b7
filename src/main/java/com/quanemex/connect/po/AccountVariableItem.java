/*
 * Combines an account's fields with its lists of users and devices and writes the whole tree as
 * JSON, with or without the top-level password. The lists are kept as the references passed in, so
 * later changes to them show up in the next serialisation. Both builders need a non-null account
 * id and write other fields only when set. Each list element is nested through its own
 * toJSONObject output.
 */
package com.quanemex.connect.po;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountVariableItem
{
	private String accountId;
	private String emailAddress;
	private String password;
	private String mobilePhone;
	private Long createTime;
	private List<UserItem> userList;
	private List<DeviceItem> deviceList;
	
	/**
	 * The lists are stored as given, without copying. A null list is left out of the JSON, while
	 * an empty list is written as an empty array.
	 */
	public AccountVariableItem(String accountId, String emailAddress, String password, String mobilePhone, Long createTime, List<UserItem> userList, List<DeviceItem> deviceList)
	{
		this.accountId = accountId;
		this.emailAddress = emailAddress;
		this.password = password;
		this.mobilePhone = mobilePhone;
		this.createTime = createTime;
		this.userList = userList;
		this.deviceList = deviceList;
	}
	
	public String getAccountId()
	{
		return accountId;
	}
	
	public String getEmailAddress()
	{
		return emailAddress;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public String getMobilePhone()
	{
		return mobilePhone;
	}
	
	public Long getCreateTime()
	{
		return createTime;
	}
	
	public List<UserItem> getUserList()
	{
		return userList;
	}
	
	public List<DeviceItem> getDeviceList()
	{
		return deviceList;
	}
	
	public JSONObject toJSONObject()
	{
		JSONObject jObject = null;
		
		if(accountId != null)
		{
			jObject = new JSONObject();
			try
			{
				jObject.put("accountId", accountId);
				if(emailAddress != null)
				{
					jObject.put("emailAddress", emailAddress);
				}
				if(password != null)
				{
					jObject.put("password", password);
				}
				if(mobilePhone != null)
				{
					jObject.put("mobilePhone", mobilePhone);
				}
				if(createTime != null)
				{
					jObject.put("createTime", createTime);
				}
				if(userList != null)
				{
					// Elements whose toJSONObject returns null are skipped, so a list of three
					// users where one returns null gives an array of two.
					JSONArray jArray = new JSONArray();
					for(UserItem item : userList)
					{
						JSONObject jObj = item.toJSONObject();
						if(jObj != null)
						{
							jArray.put(jObj);
						}
					}
					jObject.put("userList", jArray);
				}
				if(deviceList != null)
				{
					JSONArray jArray = new JSONArray();
					for(DeviceItem item : deviceList)
					{
						JSONObject jObj = item.toJSONObject();
						if(jObj != null)
						{
							jArray.put(jObj);
						}
					}
					jObject.put("deviceList", jArray);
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
	 * Only the top-level password is left out. Users and devices go through the same toJSONObject
	 * calls as in the full form, so whatever those include appears here too.
	 */
	public JSONObject toNoPasswordJSONObject()
	{
		JSONObject jObject = null;
		
		if(accountId != null)
		{
			jObject = new JSONObject();
			try
			{
				jObject.put("accountId", accountId);
				if(emailAddress != null)
				{
					jObject.put("emailAddress", emailAddress);
				}
				if(mobilePhone != null)
				{
					jObject.put("mobilePhone", mobilePhone);
				}
				if(createTime != null)
				{
					jObject.put("createTime", createTime);
				}
				if(userList != null)
				{
					JSONArray jArray = new JSONArray();
					for(UserItem item : userList)
					{
						JSONObject jObj = item.toJSONObject();
						if(jObj != null)
						{
							jArray.put(jObj);
						}
					}
					jObject.put("userList", jArray);
				}
				if(deviceList != null)
				{
					JSONArray jArray = new JSONArray();
					for(DeviceItem item : deviceList)
					{
						JSONObject jObj = item.toJSONObject();
						if(jObj != null)
						{
							jArray.put(jObj);
						}
					}
					jObject.put("deviceList", jArray);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return jObject;
	}
	
	public String toJSONString()
	{
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
	
	public String toNoPasswordJSONString()
	{
		JSONObject jObject = toNoPasswordJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
