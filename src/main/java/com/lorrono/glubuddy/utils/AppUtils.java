/*
 * Reads the app's version name and code from the package manager, and the phone's device id from
 * the telephony service. Each public method turns any exception into a fixed fallback and prints
 * the stack trace.
 */
package com.lorrono.glubuddy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

public class AppUtils {

	/**
	 * Flag 0 asks for no extra package details. The method declares Exception so each caller can
	 * fall back on its own value.
	 */
	private static PackageInfo getPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	// Null on failure
	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// -1 on failure
	public static int getVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	// The device id; may be null
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null TelephonyManager, or a SecurityException when the phone-state permission is
			// missing, both end in the catch below.
			return tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
