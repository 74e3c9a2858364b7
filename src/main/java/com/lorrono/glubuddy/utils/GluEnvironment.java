/*
 * Shared constants: the integer stage codes that AnalysisUtils returns, and two-element {lower,
 * upper} range tables per measurement. The classifiers read only index 0 of each table. Within a
 * table family, each upper bound equals the lower bound of the next range, so the ranges tile from
 * 0 upward.
 */
package com.lorrono.glubuddy.utils;

public class GluEnvironment {
	public final static int Glu_STAGE_HYPERTENSION_HIGH = 5;
	public final static int Glu_STAGE_HIGH_NORMAL = 4;
	public final static int Glu_STAGE_NORMAL = 3;
	public final static int Glu_STAGE_LOW_NORMAL = 2;
	public final static int Glu_STAGE_HYPERTENSION_LOW = 1;
	/**
	 * Returned when a reading exceeds no lower bound, for example 0 or a negative value. It lies
	 * outside 1 to 5, so it cannot be confused with a real stage.
	 */
	public final static int Glu_STAGE_DEATH = 10;

	/**
	 * Fasting ranges; the normal band runs from 3.89 to 6.1.
	 */
	public final static double[] FASTING_GLU_STAGE_VALUE_HYPERTENSION_LOW = new double[] { 0, 2.8 };
	public final static double[] FASTING_GLU_STAGE_VALUE_LOW_NORMAL = new double[] { 2.8, 3.89 };
	public final static double[] FASTING_GLU_STAGE_VALUE_NORMAL = new double[] { 3.89, 6.1 };
	public final static double[] FASTING_GLU_STAGE_VALUE_HIGH_NORMAL = new double[] { 6.1, 7.0 };
	public final static double[] FASTING_GLU_STAGE_VALUE_HYPERTENSION_HIGH = new double[] { 7.0, 20.0 };

	/**
	 * AC ranges match the fasting ones except that the normal and high-normal bands meet at 5.9.
	 */
	public final static double[] AC_GLU_STAGE_VALUE_HYPERTENSION_LOW = new double[] { 0, 2.8 };
	public final static double[] AC_GLU_STAGE_VALUE_LOW_NORMAL = new double[] { 2.8, 3.89 };
	public final static double[] AC_GLU_STAGE_VALUE_NORMAL = new double[] { 3.89, 5.9 };
	public final static double[] AC_GLU_STAGE_VALUE_HIGH_NORMAL = new double[] { 5.9, 7.0 };
	public final static double[] AC_GLU_STAGE_VALUE_HYPERTENSION_HIGH = new double[] { 7.0, 20.0 };

	/**
	 * One-hour ranges; the low-normal band spans 2.8 to 7.8.
	 */
	public final static double[] ONEHOUR_GLU_STAGE_VALUE_HYPERTENSION_LOW = new double[] { 0, 2.8 };
	public final static double[] ONEHOUR_GLU_STAGE_VALUE_LOW_NORMAL = new double[] { 2.8, 7.8 };
	public final static double[] ONEHOUR_GLU_STAGE_VALUE_NORMAL = new double[] { 7.8, 9.0 };
	public final static double[] ONEHOUR_GLU_STAGE_VALUE_HIGH_NORMAL = new double[] { 9.0, 11.1 };
	public final static double[] ONEHOUR_GLU_STAGE_VALUE_HYPERTENSION_HIGH = new double[] { 11.1, 20.0 };

	/**
	 * Two-hour ranges; the normal band runs from 3.9 to 7.8 and high-normal from 7.8 to 11.1.
	 */
	public final static double[] TWOHOUR_GLU_STAGE_VALUE_HYPERTENSION_LOW = new double[] { 0, 2.8 };
	public final static double[] TWOHOUR_GLU_STAGE_VALUE_LOW_NORMAL = new double[] { 2.8, 3.9 };
	public final static double[] TWOHOUR_GLU_STAGE_VALUE_NORMAL = new double[] { 3.9, 7.8 };
	public final static double[] TWOHOUR_GLU_STAGE_VALUE_HIGH_NORMAL = new double[] { 7.8, 11.1 };
	public final static double[] TWOHOUR_GLU_STAGE_VALUE_HYPERTENSION_HIGH = new double[] { 11.1, 20.0 };

	/**
	 * HbA1c codes. The numeric order does not follow the range order: GOOD (1) covers 0 to 6 and
	 * PERFECT (2) covers 6 to 7.
	 */
	public final static int GOOD = 1;
	public final static int PERFECT = 2;
	public final static int NORMAL = 3;
	public final static int BAD = 4;
	public final static int TERRIBLE = 5;

	/**
	 * The upper bound 50.0 of the last table is never checked, so any value above 9.0 counts as
	 * TERRIBLE.
	 */
	public final static double[] HBALC_STAGE_VALUE_GOOD = new double[] { 0.0, 6.0 };
	public final static double[] HBALC_STAGE_VALUE_PERFECT = new double[] { 6.0, 7.0 };
	public final static double[] HBALC_STAGE_VALUE_NORMAL = new double[] { 7.0, 8.0 };
	public final static double[] HBALC_STAGE_VALUE_BAD = new double[] { 8.0, 9.0 };
	public final static double[] HBALC_STAGE_VALUE_TERRIBLE = new double[] { 9.0, 50.0 };

	/**
	 * Codes shared by the urine sugar, urine protein and ketone classifiers. PLUS_ONE through
	 * PLUS_FOUR have the same values as several Glu_STAGE codes, so a code only has meaning
	 * together with the classifier that produced it.
	 */
	public final static int NEGETIVE = -1;
	public final static int LITTLE = 0;
	public final static int PLUS_ONE = 1;
	public final static int PLUS_TWO = 2;
	public final static int PLUS_THREE = 3;
	public final static int PLUS_FOUR = 4;

	/**
	 * Urine sugar ranges; the lowest band is only 0.01 wide.
	 */
	public final static double[] URINE_SUGAR_STAGE_VALUE_NEGETIVE = new double[] { 0.0, 0.01 };
	public final static double[] URINE_SUGAR_STAGE_VALUE_LITTLE = new double[] { 0.01, 0.25 };
	public final static double[] URINE_SUGAR_STAGE_VALUE_PLUS_ONE = new double[] { 0.25, 0.5 };
	public final static double[] URINE_SUGAR_STAGE_VALUE_PLUS_TWO = new double[] { 0.5, 1.0 };
	public final static double[] URINE_SUGAR_STAGE_VALUE_PLUS_THREE = new double[] { 1.0, 2.0 };
	public final static double[] URINE_SUGAR_STAGE_VALUE_PLUS_FOUR = new double[] { 2.0, 10.0 };

	/**
	 * Ketone ranges; from 1.5 upward each band roughly doubles its lower bound.
	 */
	public final static double[] KETONE_STAGE_VALUE_NEGETIVE = new double[] { 0.0, 0.5 };
	public final static double[] KETONE_STAGE_VALUE_LITTLE = new double[] { 0.5, 1.5 };
	public final static double[] KETONE_STAGE_VALUE_PLUS_ONE = new double[] { 1.5, 3.9 };
	public final static double[] KETONE_STAGE_VALUE_PLUS_TWO = new double[] { 3.9, 7.8 };
	public final static double[] KETONE_STAGE_VALUE_PLUS_THREE = new double[] { 7.8, 15.6 };
	public final static double[] KETONE_STAGE_VALUE_PLUS_FOUR = new double[] { 15.6, 30.0 };

}
