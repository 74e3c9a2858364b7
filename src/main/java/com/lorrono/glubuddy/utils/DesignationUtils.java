/*
 * Six display symbols, read by their array position.
 */
package com.lorrono.glubuddy.utils;

public class DesignationUtils {
	public static final String[] DESIGNATION = { "－", " ±", "＋", "＋＋", "＋＋＋", "＋＋＋＋" };
}
