/*
 * Turns org.json objects from server responses into value items and into ServerResultException
 * instances. Every item reader follows the same pattern: it starts from a null result and reads
 * each known key only when has() reports it, so absent fields stay null. It then builds the item
 * only if the identifying keys were found, which means callers must check for null, and a null
 * JSONObject also yields null. Errors are parsed in two steps: the JSONObject overload pulls out
 * errorCode and errorMsg and hands them to the int overload, which maps the code to an exception.
 */
package com.quanemex.connect.parser;

import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.po.AccountItem;
import com.quanemex.connect.po.BPHDataItem;
import com.quanemex.connect.po.DataItem;
import com.quanemex.connect.po.DeviceItem;
import com.quanemex.connect.po.LocationItem;
import com.quanemex.connect.po.RemoteInfoItem;
import com.quanemex.connect.po.SuggestionItem;
import com.quanemex.connect.po.UserItem;
import com.quanemex.connect.po.VersionItem;
import com.quanemex.connect.po.WeatherItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {
	/**
	 * Only accountId is required. If it is missing the method returns null even when the other
	 * keys are present. A present key whose value can't be read as the requested type makes the
	 * getter throw a JSONException, and that exception propagates to the caller.
	 */
	protected static AccountItem getAccountItem(JSONObject jObject)
			throws JSONException {
		AccountItem accountItem = null;
		if (jObject != null) {
			String accountId = null;
			String emailAddress = null;
			String password = null;
			String mobilePhone = null;
			// Boxed types let an absent key reach the constructor as null, so a missing createTime
			// is not confused with zero.
			Long createTime = null;
			if (jObject.has("accountId")) {
				accountId = jObject.getString("accountId");
			}
			if (jObject.has("emailAddress")) {
				emailAddress = jObject.getString("emailAddress");
			}
			if (jObject.has("password")) {
				password = jObject.getString("password");
			}
			if (jObject.has("mobilePhone")) {
				mobilePhone = jObject.getString("mobilePhone");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// accountId is the single gate for building the item. An object holding only
			// emailAddress and password gives null.
			if (accountId != null) {
				accountItem = new AccountItem(accountId, emailAddress,
						password, mobilePhone, createTime);
			}
		}
		return accountItem;
	}

	/**
	 * Both userId and accountId must be present. Every other field is optional and passed through
	 * as null when absent.
	 */
	protected static UserItem getUserItem(JSONObject jObject)
			throws JSONException {
		UserItem userItem = null;
		if (jObject != null) {
			String userId = null;
			String accountId = null;
			String username = null;
			String emailAddress = null;
			String mobilePhone = null;
			Integer gender = null;
			Float weight = null;
			Integer birthYear = null;
			Integer birthMonth = null;
			Integer birthDay = null;
			Long createTime = null;

			if (jObject.has("userId")) {
				userId = jObject.getString("userId");
			}
			if (jObject.has("accountId")) {
				accountId = jObject.getString("accountId");
			}
			if (jObject.has("username")) {
				username = jObject.getString("username");
			}
			if (jObject.has("emailAddress")) {
				emailAddress = jObject.getString("emailAddress");
			}
			if (jObject.has("mobilePhone")) {
				mobilePhone = jObject.getString("mobilePhone");
			}
			if (jObject.has("gender")) {
				gender = jObject.getInt("gender");
			}
			// The JSON number is read as a double and narrowed to float, which keeps about seven
			// significant digits. For example, 72.123456789 becomes roughly 72.12346.
			if (jObject.has("weight")) {
				weight = Double.valueOf(jObject.getDouble("weight"))
						.floatValue();
			}
			if (jObject.has("birthYear")) {
				birthYear = jObject.getInt("birthYear");
			}
			if (jObject.has("birthMonth")) {
				birthMonth = jObject.getInt("birthMonth");
			}
			if (jObject.has("birthDay")) {
				birthDay = jObject.getInt("birthDay");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// A user record without its owning accountId is dropped and null is returned, even if
			// userId was read.
			if (userId != null && accountId != null) {
				userItem = new UserItem(userId, accountId, username,
						emailAddress, mobilePhone, gender, weight, birthYear,
						birthMonth, birthDay, createTime);
			}
		}
		return userItem;
	}

	/**
	 * Requires both deviceId and accountId. deviceType and createTime are optional.
	 */
	protected static DeviceItem getDeviceItem(JSONObject jObject)
			throws JSONException {
		DeviceItem deviceItem = null;
		if (jObject != null) {
			String deviceId = null;
			String accountId = null;
			String deviceType = null;
			Long createTime = null;
			if (jObject.has("deviceId")) {
				deviceId = jObject.getString("deviceId");
			}
			if (jObject.has("accountId")) {
				accountId = jObject.getString("accountId");
			}
			if (jObject.has("deviceType")) {
				deviceType = jObject.getString("deviceType");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}

			if (deviceId != null && accountId != null) {
				deviceItem = new DeviceItem(deviceId, accountId, deviceType,
						createTime);
			}
		}
		return deviceItem;
	}

	/**
	 * Only locationId is required. Coordinates are optional and may reach the constructor as null.
	 */
	protected static LocationItem getLocationItem(JSONObject jObject)
			throws JSONException {
		LocationItem locationItem = null;
		if (jObject != null) {
			String locationId = null;
			Float latitude = null;
			Float longitude = null;
			String description = null;
			Long createTime = null;
			if (jObject.has("locationId")) {
				locationId = jObject.getString("locationId");
			}
			// The narrowing to float limits coordinate precision. For example, 31.2304567 is
			// stored as about 31.230457, which is still within roughly a metre.
			if (jObject.has("latitude")) {
				latitude = Double.valueOf(jObject.getDouble("latitude"))
						.floatValue();
			}
			if (jObject.has("longitude")) {
				longitude = Double.valueOf(jObject.getDouble("longitude"))
						.floatValue();
			}
			if (jObject.has("description")) {
				description = jObject.getString("description");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// A location object that has coordinates but no locationId yields null.
			if (locationId != null) {
				locationItem = new LocationItem(locationId, latitude,
						longitude, description, createTime);
			}
		}
		return locationItem;
	}

	/**
	 * Requires weatherId and the locationId it belongs to. temperature, code and description are
	 * optional.
	 */
	protected static WeatherItem getWeatherItem(JSONObject jObject)
			throws JSONException {
		WeatherItem weatherItem = null;
		if (jObject != null) {
			String weatherId = null;
			String locationId = null;
			Float temperature = null;
			Integer code = null;
			String description = null;
			Long createTime = null;
			if (jObject.has("weatherId")) {
				weatherId = jObject.getString("weatherId");
			}
			if (jObject.has("locationId")) {
				locationId = jObject.getString("locationId");
			}
			// The temperature is narrowed from double to float in the same way as the other
			// decimal fields.
			if (jObject.has("temperature")) {
				temperature = Double.valueOf(jObject.getDouble("temperature"))
						.floatValue();
			}
			if (jObject.has("code")) {
				code = jObject.getInt("code");
			}
			if (jObject.has("description")) {
				description = jObject.getString("description");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// A weather object that lacks either id is discarded and null is returned.
			if (weatherId != null && locationId != null) {
				weatherItem = new WeatherItem(weatherId, locationId,
						temperature, code, description, createTime);
			}
		}
		return weatherItem;
	}

	/**
	 * Reads the version, device, user, account and contact keys, but only suggestionId decides
	 * whether an item is built. The linking ids may all be null in the result.
	 */
	protected static SuggestionItem getSuggestionItem(JSONObject jObject)
			throws JSONException {
		SuggestionItem suggestionItem = null;
		if (jObject != null) {
			String suggestionId = null;
			Integer versionType = null;
			String versionName = null;
			Integer versionCode = null;
			String deviceId = null;
			String userId = null;
			String accountId = null;
			String content = null;
			String emailAddress = null;
			String mobilePhone = null;
			Long createTime = null;

			if (jObject.has("suggestionId")) {
				suggestionId = jObject.getString("suggestionId");
			}
			if (jObject.has("versionType")) {
				versionType = jObject.getInt("versionType");
			}
			if (jObject.has("versionName")) {
				versionName = jObject.getString("versionName");
			}
			if (jObject.has("versionCode")) {
				versionCode = jObject.getInt("versionCode");
			}
			if (jObject.has("deviceId")) {
				deviceId = jObject.getString("deviceId");
			}
			if (jObject.has("userId")) {
				userId = jObject.getString("userId");
			}
			if (jObject.has("accountId")) {
				accountId = jObject.getString("accountId");
			}
			if (jObject.has("content")) {
				content = jObject.getString("content");
			}
			if (jObject.has("emailAddress")) {
				emailAddress = jObject.getString("emailAddress");
			}
			if (jObject.has("mobilePhone")) {
				mobilePhone = jObject.getString("mobilePhone");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// suggestionId alone gates construction, so a suggestion with content but no id gives
			// null.
			if (suggestionId != null) {
				suggestionItem = new SuggestionItem(suggestionId, versionType,
						versionName, versionCode, deviceId, userId, accountId,
						content, emailAddress, mobilePhone, createTime);
			}
		}
		return suggestionItem;
	}

	/**
	 * Only versionId is required. size and createTime are read as longs, while versionCode and
	 * type are read as ints.
	 */
	protected static VersionItem getVersionItem(JSONObject jObject)
			throws JSONException {
		VersionItem versionItem = null;
		if (jObject != null) {
			String versionId = null;
			Integer versionCode = null;
			String versionName = null;
			String description = null;
			Integer type = null;
			// size is read with getLong, so values above the int range are kept.
			Long size = null;
			Long createTime = null;
			if (jObject.has("versionId")) {
				versionId = jObject.getString("versionId");
			}
			if (jObject.has("versionCode")) {
				versionCode = jObject.getInt("versionCode");
			}
			if (jObject.has("versionName")) {
				versionName = jObject.getString("versionName");
			}
			if (jObject.has("description")) {
				description = jObject.getString("description");
			}
			if (jObject.has("type")) {
				type = jObject.getInt("type");
			}
			if (jObject.has("size")) {
				size = jObject.getLong("size");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// Without versionId the other fields are ignored and null is returned.
			if (versionId != null) {
				versionItem = new VersionItem(versionId, versionCode,
						versionName, description, type, size, createTime);
			}
		}
		return versionItem;
	}

	/**
	 * Requires dataId, accountId and userId. weatherId and locationId are optional links, and type
	 * is read as a string.
	 */
	protected static DataItem getDataItem(JSONObject jObject)
			throws JSONException {
		DataItem dataItem = null;
		if (jObject != null) {
			String dataId = null;
			String weatherId = null;
			String locationId = null;
			String accountId = null;
			String userId = null;
			String type = null;
			String note = null;
			Long createTime = null;
			Long modifyTime = null;
			Integer modifyType = null;
			if (jObject.has("dataId")) {
				dataId = jObject.getString("dataId");
			}
			if (jObject.has("weatherId")) {
				weatherId = jObject.getString("weatherId");
			}
			if (jObject.has("locationId")) {
				locationId = jObject.getString("locationId");
			}
			if (jObject.has("accountId")) {
				accountId = jObject.getString("accountId");
			}
			if (jObject.has("userId")) {
				userId = jObject.getString("userId");
			}
			if (jObject.has("type")) {
				type = jObject.getString("type");
			}
			if (jObject.has("note")) {
				note = jObject.getString("note");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			// modifyTime and modifyType are read independently, so either one can be present
			// without the other.
			if (jObject.has("modifyTime")) {
				modifyTime = jObject.getLong("modifyTime");
			}
			if (jObject.has("modifyType")) {
				modifyType = jObject.getInt("modifyType");
			}
			// All three ids must be present. For example, an object with dataId and accountId but
			// no userId gives null.
			if (dataId != null && accountId != null && userId != null) {
				dataItem = new DataItem(dataId, weatherId, locationId,
						accountId, userId, type, note, createTime, modifyTime,
						modifyType);
			}
		}
		return dataItem;
	}

	/**
	 * Reads the same keys as getDataItem plus three decimal measurements, and applies the same
	 * three-id rule. Changes to the shared keys need to be made in both methods to keep them
	 * consistent.
	 */
	protected static BPHDataItem getBPHDataItem(JSONObject jObject)
			throws JSONException {
		BPHDataItem dataItem = null;
		if (jObject != null) {
			String dataId = null;
			String weatherId = null;
			String locationId = null;
			String accountId = null;
			String userId = null;
			String type = null;
			String note = null;
			Long createTime = null;
			Long modifyTime = null;
			Integer modifyType = null;
			Float systolic = null;
			Float diastolic = null;
			Float heartRate = null;
			if (jObject.has("dataId")) {
				dataId = jObject.getString("dataId");
			}
			if (jObject.has("weatherId")) {
				weatherId = jObject.getString("weatherId");
			}
			if (jObject.has("locationId")) {
				locationId = jObject.getString("locationId");
			}
			if (jObject.has("accountId")) {
				accountId = jObject.getString("accountId");
			}
			if (jObject.has("userId")) {
				userId = jObject.getString("userId");
			}
			if (jObject.has("type")) {
				type = jObject.getString("type");
			}
			if (jObject.has("note")) {
				note = jObject.getString("note");
			}
			if (jObject.has("createTime")) {
				createTime = jObject.getLong("createTime");
			}
			if (jObject.has("modifyTime")) {
				modifyTime = jObject.getLong("modifyTime");
			}
			if (jObject.has("modifyType")) {
				modifyType = jObject.getInt("modifyType");
			}
			// Each measurement is narrowed from double to float. For example, a systolic value of
			// 120.5 is exact as a float, while 120.3 is rounded slightly.
			if (jObject.has("systolic")) {
				systolic = Double.valueOf(jObject.getDouble("systolic"))
						.floatValue();
			}
			if (jObject.has("diastolic")) {
				diastolic = Double.valueOf(jObject.getDouble("diastolic"))
						.floatValue();
			}
			if (jObject.has("heartRate")) {
				heartRate = Double.valueOf(jObject.getDouble("heartRate"))
						.floatValue();
			}
			// The gate is identical to getDataItem, so a record that one method accepts is also
			// accepted by the other.
			if (dataId != null && accountId != null && userId != null) {
				dataItem = new BPHDataItem(dataId, weatherId, locationId,
						accountId, userId, type, note, createTime, modifyTime,
						modifyType, systolic, diastolic, heartRate);
			}
		}
		return dataItem;
	}

	/**
	 * Only address is required. host may be null in the result.
	 */
	protected static RemoteInfoItem getRemoteInfoItem(JSONObject jObject)
			throws JSONException {
		RemoteInfoItem remoteInfoItem = null;
		if (jObject != null) {
			String address = null;
			String host = null;
			if (jObject.has("address")) {
				address = jObject.getString("address");
			}
			if (jObject.has("host")) {
				host = jObject.getString("host");
			}
			if (address != null) {
				remoteInfoItem = new RemoteInfoItem(address, host);
			}
		}
		return remoteInfoItem;
	}

	/**
	 * Returns null unless both errorCode and errorMsg are present. If only errorCode is sent, no
	 * exception is produced, so callers must treat null as meaning no error was reported.
	 */
	protected static ServerResultException getServerResultException(
			JSONObject jObject) throws JSONException {
		ServerResultException serverResultException = null;
		if (jObject != null) {
			int errorCode = ServerResultException.ERROR_UNKNOWN;
			String errorMsg = null;
			// Both keys are checked before either is read. getInt throws a JSONException if
			// errorCode isn't numeric.
			if (jObject.has("errorCode") && jObject.has("errorMsg")) {
				errorCode = jObject.getInt("errorCode");
				errorMsg = jObject.getString("errorMsg");
				serverResultException = getServerResultException(errorCode,
						errorMsg);
			}
		}
		return serverResultException;
	}

	/**
	 * Always returns a non-null exception. Listed codes keep the server's message, while any other
	 * code becomes ERROR_UNKNOWN.
	 */
	protected static ServerResultException getServerResultException(
			int errorCode, String errorMsg) {
		ServerResultException serverResultException = null;
		// Each listed case rebuilds the exception with the matching constant, so the code passed
		// in is preserved unchanged.
		switch (errorCode) {
		case ServerResultException.ERROR_ACCOUNT_EMAIL_ADDRESS_MALFORMED:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_ACCOUNT_EMAIL_ADDRESS_MALFORMED,
					errorMsg);
			break;
		case ServerResultException.ERROR_ACCOUNT_EMAIL_ADDRESS_NOT_EXIST:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_ACCOUNT_EMAIL_ADDRESS_NOT_EXIST,
					errorMsg);
			break;
		case ServerResultException.ERROR_ACCOUNT_PASSWORD_WRONG:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_ACCOUNT_PASSWORD_WRONG,
					errorMsg);
			break;
		case ServerResultException.ERROR_ACCOUNT_EMAIL_USED:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_ACCOUNT_EMAIL_USED, errorMsg);
			break;
		case ServerResultException.ERROR_USER_EMAIL_ADDRESS_MALFORMED:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_USER_EMAIL_ADDRESS_MALFORMED,
					errorMsg);
			break;
		case ServerResultException.ERROR_USER_NOT_EXIST:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_USER_NOT_EXIST, errorMsg);
			break;
		case ServerResultException.ERROR_USER_GENDER_MALFORMED:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_USER_GENDER_MALFORMED, errorMsg);
			break;
		case ServerResultException.ERROR_USER_BIRTH_TIME_WRONG:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_USER_BIRTH_TIME_WRONG, errorMsg);
			break;
		case ServerResultException.ERROR_NO_PARAMS:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_NO_PARAMS, errorMsg);
			break;
		case ServerResultException.ERROR_UNKNOWN_PARAMS:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_UNKNOWN_PARAMS, errorMsg);
			break;
		case ServerResultException.ERROR_LOCATION_NOT_EXIST:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_LOCATION_NOT_EXIST, errorMsg);
			break;
		case ServerResultException.ERROR_DATA_NOT_EXIST:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_DATA_NOT_EXIST, errorMsg);
			break;
		case ServerResultException.ERROR_WEATHER_NOT_EXIST:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_WEATHER_NOT_EXIST, errorMsg);
			break;
		// An explicit -1 from the server keeps the server's own errorMsg, unlike the default
		// branch.
		case ServerResultException.ERROR_UNKNOWN:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_UNKNOWN, errorMsg);
			break;
		// An unlisted code, for example -99 or 5, is collapsed to ERROR_UNKNOWN and the server's
		// message is replaced with the literal "unknown". A new server code therefore needs its
		// own case above to keep its value and text.
		default:
			serverResultException = new ServerResultException(
					ServerResultException.ERROR_UNKNOWN, "unknown");
			break;
		}
		return serverResultException;
	}
}
