/*
 * Holds the fields shared by data records: ids linking a record to weather, location, account and
 * user, plus type, note, timestamps and a modify type. All of them can be changed through setters.
 * Subclasses such as BPHDataItem start from the copy constructor or the full constructor and
 * extend the JSON output by adding keys to the object this class returns.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class DataItem
{
	private String dataId;
	private String weatherId;
	private String locationId;
	private String accountId;
	private String userId;
	private String type;
	private String note;
	private Long createTime;
	private Long modifyTime;
	/**
	 * Integer rather than int, so an unset value can be null and is then left out of the JSON.
	 */
	private Integer modifyType;
	
	public DataItem(String dataId, String weatherId, String locationId, String accountId, String userId, String type, String note, Long createTime, Long modifyTime, Integer modifyType)
	{
		this.dataId = dataId;
		this.weatherId = weatherId;
		this.locationId = locationId;
		this.accountId = accountId;
		this.userId = userId;
		this.type = type;
		this.note = note;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.modifyType = modifyType;
	}
	
	/**
	 * Copies field by field through the getters, so item must not be null. The copy shares the
	 * String and boxed values, which are immutable, so a later setter call on either object does
	 * not affect the other.
	 */
	public DataItem(DataItem item)
	{
		this.dataId = item.getDataId();
		this.weatherId = item.getWeatherId();
		this.locationId = item.getLocationId();
		this.accountId = item.getAccountId();
		this.userId = item.getUserId();
		this.type = item.getType();
		this.note = item.getNote();
		this.createTime = item.getCreateTime();
		this.modifyTime = item.getModifyTime();
		this.modifyType = item.getModifyType();
	}
	
	public String getDataId()
	{
		return dataId;
	}
	
	public void setDataId(String id)
	{
		this.dataId = id;
	}
	
	public String getWeatherId()
	{
		return weatherId;
	}
	
	public void setWeatherId(String id)
	{
		this.weatherId = id;
	}
	
	public String getLocationId()
	{
		return locationId;
	}
	
	public void setLocationId(String id)
	{
		this.locationId = id;
	}
	
	public String getAccountId()
	{
		return accountId;
	}
	
	public void setAccountId(String id)
	{
		this.accountId = id;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	public void setUserId(String id)
	{
		this.userId = id;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public String getNote()
	{
		return note;
	}
	
	public void setNote(String note)
	{
		this.note = note;
	}
	
	public Long getCreateTime()
	{
		return createTime;
	}
	
	public void setCreateTime(Long time)
	{
		this.createTime = time;
	}
	
	public Long getModifyTime()
	{
		return modifyTime;
	}
	
	public void setModifyTime(Long time)
	{
		this.modifyTime = time;
	}
	
	public Integer getModifyType()
	{
		return modifyType;
	}
	
	public void setModifyType(Integer type)
	{
		this.modifyType = type;
	}
	
	/**
	 * Needs a dataId; without one it returns null, and subclasses then add nothing. Each other
	 * field appears only when non-null: dataId "d1" with createTime 1000 and all else null gives
	 * {"dataId":"d1","createTime":1000}.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject jObject = null;
		if(dataId != null)
		{
			jObject = new JSONObject();
			try
			{
				jObject.put("dataId", dataId);
				if(weatherId != null)
				{
					jObject.put("weatherId", weatherId);
				}
				if(locationId != null)
				{
					jObject.put("locationId", locationId);
				}
				if(accountId != null)
				{
					jObject.put("accountId", accountId);
				}
				if(userId != null)
				{
					jObject.put("userId", userId);
				}
				if(type != null)
				{
					jObject.put("type", type);
				}
				if(note != null)
				{
					jObject.put("note", note);
				}
				if(createTime != null)
				{
					jObject.put("createTime", createTime);
				}
				if(modifyTime != null)
				{
					jObject.put("modifyTime", modifyTime);
				}
				if(modifyType != null)
				{
					jObject.put("modifyType", modifyType);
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
	 * toJSONObject is dispatched on the runtime type, so a BPHDataItem's readings appear here too.
	 */
	public String toJSONString()
	{
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
