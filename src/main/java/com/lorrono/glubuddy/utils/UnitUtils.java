/*
 * Temperature and weight conversions; each pair undoes the other, for example 100°F gives 37.78°C.
 */
package com.lorrono.glubuddy.utils;

public class UnitUtils {
	public static double getUnitCFromF(double f) {

		return (f - 32) / 1.8;
	}

	public static double getUnitFFromC(double c) {

		return 1.8 * c + 32;

	}

	/**
	 * Uses 0.454 kg per pound, so 10 pounds gives 4.54 kg.
	 */
	public static double getUnitKgFromPound(double pound) {

		return 0.454 * pound;
	}

	public static double getUnitPoundFromKg(double kg) {

		return kg / 0.454;
	}
}
