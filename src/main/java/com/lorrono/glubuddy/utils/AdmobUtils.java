/*
 * Holds the AdMob publisher identifier as a shared constant.
 */
package com.lorrono.glubuddy.utils;

public class AdmobUtils {

	public static final String PUBLISH_ID = "YOUR_ADMOB_PUBLISHER_ID";
}
