/*
 * Holds the constants used to reach the server: a site URL, an API host, and path fragments for
 * resources, methods and subtypes, each starting with a slash. It also holds negative integer
 * error codes, grouped by area: -1 to -3 are general, -10 to -13 are account, -20 to -23 are user,
 * -50 is weather, -70 is location and -100 is data. The class has no methods; it only supplies
 * these values to the connector code.
 */
package com.quanemex.connect.utils;

public class ServerEnvironment {

	public static final String SERVER_URL = "http://www.vendor.example";
	
	/**
	 * The API host is separate from the site URL above; the path constants below are fragments
	 * without a host.
	 */
	public static final String SERVER_API_URL = "http://api-v1.vendor.example";
	
	/**
	 * Resource path segments, each naming one area of the API.
	 */
	public static final String SERVER_API_PATH_SUGGESTION = "/suggestion";
	
	public static final String SERVER_API_PATH_WEATHER = "/weather";
	
	public static final String SERVER_API_PATH_REMOTE_INFO = "/remote_info";
	
	public static final String SERVER_API_PATH_USER = "/user";
	
	public static final String SERVER_API_PATH_DEVICE = "/device";
	
	public static final String SERVER_API_PATH_DATA = "/data";
	
	public static final String SERVER_API_PATH_VERSION = "/version";
	
	public static final String SERVER_API_PATH_LOCATION = "/location";
	
	public static final String SERVER_API_PATH_LOGIN = "/login";
	
	public static final String SERVER_API_PATH_REGISTER = "/register";
	
	/**
	 * Method segments naming the action to perform on a resource.
	 */
	public static final String SERVER_API_METHOD_CHECK = "/check";
	
	public static final String SERVER_API_METHOD_ADD = "/add";
	
	public static final String SERVER_API_METHOD_MODIFY = "/modify";
	
	public static final String SERVER_API_METHOD_DELETE = "/delete";
	
	public static final String SERVER_API_METHOD_QUERY = "/query";
	
	public static final String SERVER_API_METHOD_GET = "/get";

	/**
	 * Subtype segments used with the version and data resources.
	 */
	public static final String SERVER_API_VERSION_TYPE_LATEST = "/latest";
	
	public static final String SERVER_API_DATA_TYPE_BPH = "/bph";
	
	/**
	 * General request errors share the -1 to -3 range.
	 */
	public static final int SERVER_ERROR_UNKNOWN = -1;
	
	public static final int SERVER_ERROR_NO_PARAMS = -2;
	
	public static final int SERVER_ERROR_UNKNOWN_PARAMS = -3;
	
	public static final int SERVER_ERROR_LOCATION_NOT_EXIST = -70;
	
	public static final int SERVER_ERROR_WEATHER_NOT_EXIST = -50;
	
	/**
	 * Account errors take -10 to -13, separate from the user errors at -20 to -23 below.
	 */
	public static final int SERVER_ERROR_ACCOUNT_EMAIL_ADDRESS_MALFORMED = -10;
	
	public static final int SERVER_ERROR_ACCOUNT_EMAIL_ADDRESS_NOT_EXIST = -11;
	
	public static final int SERVER_ERROR_ACCOUNT_PASSWORD_WRONG = -12;
	
	public static final int SERVER_ERROR_ACCOUNT_EMAIL_USED = -13;
	
	public static final int SERVER_ERROR_USER_EMAIL_ADDRESS_MALFORMED = -20;
	
	public static final int SERVER_ERROR_USER_NOT_EXIST = -21;
	
	public static final int SERVER_ERROR_USER_GENDER_MALFORMED = -22;
	
	public static final int SERVER_ERROR_USER_BIRTH_TIME_WRONG = -23;
	
	public static final int SERVER_ERROR_DATA_NOT_EXIST = -100;
	
}
