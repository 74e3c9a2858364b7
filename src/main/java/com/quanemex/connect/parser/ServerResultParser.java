/*
 * Turns JSON response strings from the server into the connect package's item objects, with one
 * static method per request type. Every method follows the same path. A null string yields null.
 * Otherwise the text is parsed into a JSONObject and the ResultParser helper
 * getServerResultException is checked; any exception it returns is thrown. If there is none, a
 * ResultParser getter builds the item from that same object. Malformed JSON is caught and its
 * stack trace printed, and the method returns whatever it had built so far, usually null. The
 * methods share no state, so they can be called in any order.
 */
package com.quanemex.connect.parser;

import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.po.AccountItem;
import com.quanemex.connect.po.AccountVariableItem;
import com.quanemex.connect.po.BPHDataItem;
import com.quanemex.connect.po.DataItem;
import com.quanemex.connect.po.DeviceItem;
import com.quanemex.connect.po.LocationItem;
import com.quanemex.connect.po.RemoteInfoItem;
import com.quanemex.connect.po.SuggestionItem;
import com.quanemex.connect.po.UserItem;
import com.quanemex.connect.po.VersionItem;
import com.quanemex.connect.po.WeatherItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members declared here are static, so callers need no instance to use them.
 */
public class ServerResultParser extends ResultParser
{
	/**
	 * Builds the logged-in account from the response. The account fields come from getAccountItem
	 * on the top-level object and the users from its optional "userList" array. Returns null for a
	 * null string, for JSON that fails to parse, or when getAccountItem returns null, even if
	 * users were read.
	 */
	public static AccountVariableItem parseLogin(String result) throws ServerResultException
	{
		AccountVariableItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				// The error check runs before any field is read, so an error response never
				// produces a half-filled item.
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					AccountItem aItem = getAccountItem(jObject);
					
					List<UserItem> uItemList = null;
					
					// A missing "userList" key leaves the list null, while an empty array gives an
					// empty list, so callers can tell "no list sent" from "no users".
					if(jObject.has("userList"))
					{
						uItemList = new ArrayList<UserItem>();
						
						JSONArray jArray = jObject.getJSONArray("userList");
						for(int i = 0; i < jArray.length(); i++)
						{
							UserItem uItem = getUserItem(jArray.getJSONObject(i));
							// Entries for which getUserItem returns null are dropped, so the list
							// can be shorter than the array: three entries with one rejected give
							// a list of two.
							if(uItem != null)
								uItemList.add(uItem);
						}
					}
					
					if(aItem != null)
					{
						// The device list is always null here; only account fields and users are
						// taken from this response.
						item = new AccountVariableItem(aItem.getAccountId(), aItem.getEmailAddress(), aItem.getPassword(), aItem.getMobilePhone(), aItem.getCreateTime(), uItemList, null);
					}
				}
			}
			catch(JSONException e)
			{
				// The failure is printed, not rethrown, so a caller sees bad JSON only as a null
				// return.
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Same steps and result rules as parseLogin: account from the top level, users from an
	 * optional "userList", and no device list.
	 */
	public static AccountVariableItem parseRegister(String result) throws ServerResultException
	{
		AccountVariableItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					AccountItem aItem = getAccountItem(jObject);
					
					List<UserItem> uItemList = null;
					
					if(jObject.has("userList"))
					{
						uItemList = new ArrayList<UserItem>();
						
						JSONArray jArray = jObject.getJSONArray("userList");
						for(int i = 0; i < jArray.length(); i++)
						{
							UserItem uItem = getUserItem(jArray.getJSONObject(i));
							if(uItem != null)
								uItemList.add(uItem);
						}
					}
					
					if(aItem != null)
					{
						item = new AccountVariableItem(aItem.getAccountId(), aItem.getEmailAddress(), aItem.getPassword(), aItem.getMobilePhone(), aItem.getCreateTime(), uItemList, null);
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Returns the single user that getUserItem reads from the top-level object, or null on a null
	 * string or unparseable JSON.
	 */
	public static UserItem parseUserAdd(String result) throws ServerResultException
	{
		UserItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getUserItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Returns null when the string is null, does not parse, or has no "userList" key; an empty
	 * array gives an empty list.
	 */
	public static List<UserItem> parseUserQuery(String result) throws ServerResultException
	{
		List<UserItem> itemList = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					if(jObject.has("userList"))
					{
						// The list is assigned before the loop. If a later entry is not a JSON
						// object, the catch below returns the users collected up to that point
						// rather than null: a failure at index 2 leaves whichever of entries 0 and
						// 1 were accepted.
						itemList = new ArrayList<UserItem>();
						JSONArray jArray = jObject.getJSONArray("userList");
						for(int i = 0; i < jArray.length(); i++)
						{
							JSONObject jObj = jArray.getJSONObject(i);
							UserItem item = getUserItem(jObj);
							if(item != null)
								itemList.add(item);
						}
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return itemList;
	}
	
	/**
	 * Reads the user from the top level of the response, exactly as parseUserAdd does.
	 */
	public static UserItem parseUserModify(String result) throws ServerResultException
	{
		UserItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getUserItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads the user from the top level, following the same rules as parseUserAdd.
	 */
	public static UserItem parseUserDelete(String result) throws ServerResultException
	{
		UserItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getUserItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads a DeviceItem from the top-level object; returns null on a null string or unparseable
	 * JSON.
	 */
	public static DeviceItem parseDeviceAdd(String result) throws ServerResultException
	{
		DeviceItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getDeviceItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Follows the same rules as parseDeviceAdd, applied to the delete response.
	 */
	public static DeviceItem parseDeviceDelete(String result) throws ServerResultException
	{
		DeviceItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getDeviceItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads a LocationItem from the top-level object; returns null on a null string or unparseable
	 * JSON.
	 */
	public static LocationItem parseLocationAdd(String result) throws ServerResultException
	{
		LocationItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getLocationItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Follows the same rules as parseLocationAdd.
	 */
	public static LocationItem parseLocationGet(String result) throws ServerResultException
	{
		LocationItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getLocationItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads a WeatherItem from the top-level object; returns null on a null string or unparseable
	 * JSON.
	 */
	public static WeatherItem parseWeatherAdd(String result) throws ServerResultException
	{
		WeatherItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getWeatherItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Follows the same rules as parseWeatherAdd.
	 */
	public static WeatherItem parseWeatherGet(String result) throws ServerResultException
	{
		WeatherItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getWeatherItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads a SuggestionItem from the top-level object; returns null on a null string or
	 * unparseable JSON.
	 */
	public static SuggestionItem parseSuggestionAdd(String result) throws ServerResultException
	{
		SuggestionItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getSuggestionItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads a VersionItem from the top-level object; returns null on a null string or unparseable
	 * JSON.
	 */
	public static VersionItem parseVersionGetLatest(String result) throws ServerResultException
	{
		VersionItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getVersionItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads one BPHDataItem from the top-level object; returns null on a null string or
	 * unparseable JSON.
	 */
	public static BPHDataItem parseDataAddBPH(String result) throws ServerResultException
	{
		BPHDataItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getBPHDataItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Follows the rules of parseUserQuery, but over the "dataList" array. The result is null when
	 * the key is absent, a partial list if an entry fails to parse, and any entries that
	 * getBPHDataItem rejects are dropped.
	 */
	public static List<BPHDataItem> parseDataQueryBPH(String result) throws ServerResultException
	{
		List<BPHDataItem> itemList = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					if(jObject.has("dataList"))
					{
						itemList = new ArrayList<BPHDataItem>();
						JSONArray jArray = jObject.getJSONArray("dataList");
						for(int i = 0; i < jArray.length(); i++)
						{
							JSONObject jObj = jArray.getJSONObject(i);
							BPHDataItem item = getBPHDataItem(jObj);
							if(item != null)
								itemList.add(item);
						}
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return itemList;
	}
	
	public static BPHDataItem parseDataModifyBPH(String result) throws ServerResultException
	{
		BPHDataItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getBPHDataItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Declared to return the base DataItem rather than BPHDataItem, so through its type callers
	 * get only the shared record fields from the delete response.
	 */
	public static DataItem parseDataDelete(String result) throws ServerResultException
	{
		DataItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getDataItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads a RemoteInfoItem from the top-level object; returns null on a null string or
	 * unparseable JSON.
	 */
	public static RemoteInfoItem parseRemoteInfoCheck(String result) throws ServerResultException
	{
		RemoteInfoItem item = null;
		if(result != null)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				ServerResultException exception = getServerResultException(jObject);
				if(exception != null)
					throw exception;
				else
				{
					item = getRemoteInfoItem(jObject);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return item;
	}
}
