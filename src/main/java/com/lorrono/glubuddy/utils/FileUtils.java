/*
 * Thin helpers over java.io.File and the ClientEnvironment paths, used to prepare folders and
 * build the file paths for updates and exports.
 */
package com.lorrono.glubuddy.utils;

import java.io.File;

public class FileUtils {

	/**
	 * Returns true only when this call created the folder; it returns false for null, for a folder
	 * that already exists, and when mkdirs fails.
	 */
	public static boolean createFolder(String dataFolder) {

		boolean success = false;

		if (dataFolder != null) {
			File folder = new File(dataFolder);
			if (!folder.exists()) {
				success = folder.mkdirs();
			}
		}

		return success;
	}

	public static boolean checkFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static String getUpdateApkAddress(String objectKey) {
		return ClientEnvironment.getHomeFolder() + "/" + objectKey;
	}

	/**
	 * The name comes from since, formatted to the second, so two exports with the same second
	 * share a path.
	 */
	public static String getDataCSVAddress(long since) {
		String fileName = "";
		String timestamp = DateUtils.getStringWithStyle("yyyy_MM_dd_HH_mm_ss", since);
		fileName = ClientEnvironment.getDataFolder() + "/data" + "_" + timestamp + ".csv";
		return fileName;
	}
}
