/*
 * Adds three Float readings, systolic, diastolic and heart rate, to the shared DataItem record and
 * appends them to its JSON form. The base fields come either from an existing DataItem or from the
 * full argument list.
 */
package com.quanemex.connect.po;

import org.json.JSONException;
import org.json.JSONObject;

public class BPHDataItem extends DataItem
{
	private Float systolic;
	private Float diastolic;
	private Float heartRate;

	/**
	 * Copies the base fields through DataItem's copy constructor, so item must be non-null.
	 */
	public BPHDataItem(DataItem item, Float systolic, Float diastolic, Float heartRate)
	{
		super(item);
		
		this.systolic  = systolic;
		this.diastolic  = diastolic;
		this.heartRate  = heartRate;
	}
	
	public BPHDataItem(String dataId, String weatherId, String locationId, String accountId, String userId, String type, String note, Long createTime, Long modifyTime, Integer modifyType, Float systolic, Float diastolic, Float heartRate)
	{
		super(dataId, weatherId, locationId, accountId, userId, type, note, createTime, modifyTime, modifyType);
		
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.heartRate = heartRate;
	}
	
	public Float getSystolic()
	{
		return systolic;
	}
	
	public void setSystolic(Float value)
	{
		this.systolic = value;
	}
	
	public Float getDiastolic()
	{
		return diastolic;
	}
	
	public void setDiastolic(Float value)
	{
		this.diastolic = value;
	}
	
	public Float getHeartRate()
	{
		return heartRate;
	}
	
	public void setHeartRate(Float value)
	{
		this.heartRate = value;
	}
	
	@Override
	public JSONObject toJSONObject()
	{
		JSONObject jObject = super.toJSONObject();
	
		// The base returns null when dataId is null. The readings are then dropped too, so a
		// record with no id never serialises.
		if(jObject != null)
		{
			try
			{
				if(systolic != null)
				{
					jObject.put("systolic", systolic);
				}
				if(diastolic != null)
				{
					jObject.put("diastolic", diastolic);
				}
				if(heartRate != null)
				{
					jObject.put("heartRate", heartRate);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return jObject;
	}
	
	@Override
	public String toJSONString()
	{
		// Resolves to this class's toJSONObject, so the three readings are included.
		JSONObject jObject = toJSONObject();
		return jObject != null ? jObject.toString() : null;
	}
}
