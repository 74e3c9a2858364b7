/*
 * Builds the app's storage paths under the external storage root; the data folder is nested inside
 * the home folder.
 */
package com.lorrono.glubuddy.utils;

import android.os.Environment;

public class ClientEnvironment {
	private static final String CLIENT_FOLDER = "/kiwi_glubuddy";
	private static final String DATA_FOLDER = "/data";

	public static String getHomeFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + CLIENT_FOLDER;
	}

	public static String getDataFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + CLIENT_FOLDER + DATA_FOLDER;
	}
}
