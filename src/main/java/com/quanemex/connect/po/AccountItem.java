/*
 * Holds one account's fields and writes them out as JSON, with or without the password. Both JSON
 * builders require an account id and return null without it. Every other field is written only
 * when non-null, and the string forms stringify that object or pass the null on.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountItem
{
	private String accountId;
	private String password;
	private String emailAddress;
	private String mobilePhone;
	private Long createTime;
	
	/**
	 * The parameter order is id, email, password, phone, creation time, which differs from the
	 * field order; swapping the two String arguments email and password would still compile.
	 */
	public AccountItem(String accountId, String emailAddress, String password, String mobilePhone, Long createTime)
	{
		this.accountId = accountId;
		this.password = password;
		this.emailAddress = emailAddress;
		this.mobilePhone = mobilePhone;
		this.createTime = createTime;
	}
	
	public String getAccountId()
	{
		return accountId;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public String getEmailAddress()
	{
		return emailAddress;
	}
	
	public String getMobilePhone()
	{
		return mobilePhone;
	}
	
	public Long getCreateTime()
	{
		return createTime;
	}
	
	/**
	 * Example: id "a1", password "p" and all else null gives {"accountId":"a1","password":"p"}.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject jObject = null;
		
		if(accountId != null)
		{
			jObject = new JSONObject();
			try
			{
				jObject.put("accountId", accountId);
				if(password != null)
				{
					jObject.put("password", password);
				}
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
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return jObject;
	}
	
	/**
	 * Same as toJSONObject, except that the password key is never written.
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
