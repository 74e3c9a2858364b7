/*
 * Turns single readings into integer stage codes and provides small statistics helpers. Each stage
 * method compares the reading against the GluEnvironment range tables, from the highest range
 * down, and returns the first match. The average, standard deviation and sum helpers produce the
 * inputs that the regression coefficient methods expect. A caller computes the averages and sums
 * first and then passes them to getCoefficientsB, getCoefficientsA and getCoefficientsR.
 */
package com.lorrono.glubuddy.utils;

public class AnalysisUtils {

	@SuppressWarnings("unused")
	private static final String TAG = "BloodPressure.BMPAnalysisUtils";

	/**
	 * Weights the low value twice and the high value once; for example 120/80 gives 80 + 40/3 =
	 * 93.33.
	 */
	public static double getMeanBP(double bmpHigh, double bmpLow) {
		double meanBMP = bmpLow + (bmpHigh - bmpLow) / 3;
		return meanBMP;
	}

	/**
	 * Checks only the lower bound (index 0) of each range, with a strict greater-than, from the
	 * highest stage down, so a reading sitting exactly on a boundary falls into the lower stage:
	 * 7.0 gives Glu_STAGE_HIGH_NORMAL (4), 6.5 also gives 4, and 6.1 gives Glu_STAGE_NORMAL (3). A
	 * reading of 0 or below, or NaN, passes no test and returns Glu_STAGE_DEATH (10).
	 */
	public static int getFastingGluStage(double fas_glu) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (fas_glu > GluEnvironment.FASTING_GLU_STAGE_VALUE_HYPERTENSION_HIGH[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_HIGH;
		} else if (fas_glu > GluEnvironment.FASTING_GLU_STAGE_VALUE_HIGH_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_HIGH_NORMAL;
		} else if (fas_glu > GluEnvironment.FASTING_GLU_STAGE_VALUE_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_NORMAL;
		} else if (fas_glu > GluEnvironment.FASTING_GLU_STAGE_VALUE_LOW_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_LOW_NORMAL;
		} else if (fas_glu > GluEnvironment.FASTING_GLU_STAGE_VALUE_HYPERTENSION_LOW[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_LOW;
		}

		return stage;
	}

	/**
	 * Same cascade as the fasting method but on the AC tables, whose normal range ends at 5.9, so
	 * 6.0 gives Glu_STAGE_HIGH_NORMAL here and Glu_STAGE_NORMAL in the fasting method.
	 */
	public static int getAcGluStage(double ac_glu) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (ac_glu > GluEnvironment.AC_GLU_STAGE_VALUE_HYPERTENSION_HIGH[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_HIGH;
		} else if (ac_glu > GluEnvironment.AC_GLU_STAGE_VALUE_HIGH_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_HIGH_NORMAL;
		} else if (ac_glu > GluEnvironment.AC_GLU_STAGE_VALUE_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_NORMAL;
		} else if (ac_glu > GluEnvironment.AC_GLU_STAGE_VALUE_LOW_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_LOW_NORMAL;
		} else if (ac_glu > GluEnvironment.AC_GLU_STAGE_VALUE_HYPERTENSION_LOW[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_LOW;
		}

		return stage;
	}

	/**
	 * Uses the one-hour tables, so 8.0 gives Glu_STAGE_NORMAL while 5.0 gives
	 * Glu_STAGE_LOW_NORMAL.
	 */
	public static int getOneHourGluStage(double one_hour_glu) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (one_hour_glu > GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_HYPERTENSION_HIGH[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_HIGH;
		} else if (one_hour_glu > GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_HIGH_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_HIGH_NORMAL;
		} else if (one_hour_glu > GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_NORMAL;
		} else if (one_hour_glu > GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_LOW_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_LOW_NORMAL;
		} else if (one_hour_glu > GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_HYPERTENSION_LOW[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_LOW;
		}

		return stage;
	}

	/**
	 * Uses the two-hour tables, so 8.0 gives Glu_STAGE_HIGH_NORMAL here.
	 */
	public static int getTwoHourGluStage(double two_hour_glu) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (two_hour_glu > GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_HYPERTENSION_HIGH[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_HIGH;
		} else if (two_hour_glu > GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_HIGH_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_HIGH_NORMAL;
		} else if (two_hour_glu > GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_NORMAL;
		} else if (two_hour_glu > GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_LOW_NORMAL[0]) {
			stage = GluEnvironment.Glu_STAGE_LOW_NORMAL;
		} else if (two_hour_glu > GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_HYPERTENSION_LOW[0]) {
			stage = GluEnvironment.Glu_STAGE_HYPERTENSION_LOW;
		}

		return stage;
	}

	/**
	 * Tests the ranges in the order TERRIBLE, BAD, NORMAL, PERFECT, GOOD, so 6.5 returns PERFECT
	 * (2) and 5.0 returns GOOD (1). A value of 0 or below returns Glu_STAGE_DEATH.
	 */
	public static int getHbalcStage(double hbalc_glu) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (hbalc_glu > GluEnvironment.HBALC_STAGE_VALUE_TERRIBLE[0]) {
			stage = GluEnvironment.TERRIBLE;
		} else if (hbalc_glu > GluEnvironment.HBALC_STAGE_VALUE_BAD[0]) {
			stage = GluEnvironment.BAD;
		} else if (hbalc_glu > GluEnvironment.HBALC_STAGE_VALUE_NORMAL[0]) {
			stage = GluEnvironment.NORMAL;
		} else if (hbalc_glu > GluEnvironment.HBALC_STAGE_VALUE_PERFECT[0]) {
			stage = GluEnvironment.PERFECT;
		} else if (hbalc_glu > GluEnvironment.HBALC_STAGE_VALUE_GOOD[0]) {
			stage = GluEnvironment.GOOD;
		}

		return stage;
	}

	/**
	 * The last test is strict against 0.0, so a reading of exactly 0 returns Glu_STAGE_DEATH
	 * rather than NEGETIVE, while 0.005 returns NEGETIVE.
	 */
	public static int getUrineSugarStage(double urine_sugar) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (urine_sugar > GluEnvironment.URINE_SUGAR_STAGE_VALUE_PLUS_FOUR[0]) {
			stage = GluEnvironment.PLUS_FOUR;
		} else if (urine_sugar > GluEnvironment.URINE_SUGAR_STAGE_VALUE_PLUS_THREE[0]) {
			stage = GluEnvironment.PLUS_THREE;
		} else if (urine_sugar > GluEnvironment.URINE_SUGAR_STAGE_VALUE_PLUS_TWO[0]) {
			stage = GluEnvironment.PLUS_TWO;
		} else if (urine_sugar > GluEnvironment.URINE_SUGAR_STAGE_VALUE_PLUS_ONE[0]) {
			stage = GluEnvironment.PLUS_ONE;
		} else if (urine_sugar > GluEnvironment.URINE_SUGAR_STAGE_VALUE_LITTLE[0]) {
			stage = GluEnvironment.LITTLE;
		} else if (urine_sugar > GluEnvironment.URINE_SUGAR_STAGE_VALUE_NEGETIVE[0]) {
			stage = GluEnvironment.NEGETIVE;
		}

		return stage;
	}

	/**
	 * Expects a whole-number code from 1 to 6 rather than a measurement. Any other value,
	 * including fractions such as 2.5, returns Glu_STAGE_DEATH.
	 */
	public static int getUrineProteinStage(double urine_protein) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (urine_protein == 6) {
			stage = GluEnvironment.PLUS_FOUR;
		} else if (urine_protein == 5) {
			stage = GluEnvironment.PLUS_THREE;
		} else if (urine_protein == 4) {
			stage = GluEnvironment.PLUS_TWO;
		} else if (urine_protein == 3) {
			stage = GluEnvironment.PLUS_ONE;
		} else if (urine_protein == 2) {
			stage = GluEnvironment.LITTLE;
		} else if (urine_protein == 1) {
			stage = GluEnvironment.NEGETIVE;
		}

		return stage;
	}

	/**
	 * Same cascade on the ketone tables; for example 2.0 is above 1.5 but not above 3.9, so it
	 * gives PLUS_ONE.
	 */
	public static int getKetoneStage(double ketone) {

		int stage = GluEnvironment.Glu_STAGE_DEATH;
		if (ketone > GluEnvironment.KETONE_STAGE_VALUE_PLUS_FOUR[0]) {
			stage = GluEnvironment.PLUS_FOUR;
		} else if (ketone > GluEnvironment.KETONE_STAGE_VALUE_PLUS_THREE[0]) {
			stage = GluEnvironment.PLUS_THREE;
		} else if (ketone > GluEnvironment.KETONE_STAGE_VALUE_PLUS_TWO[0]) {
			stage = GluEnvironment.PLUS_TWO;
		} else if (ketone > GluEnvironment.KETONE_STAGE_VALUE_PLUS_ONE[0]) {
			stage = GluEnvironment.PLUS_ONE;
		} else if (ketone > GluEnvironment.KETONE_STAGE_VALUE_LITTLE[0]) {
			stage = GluEnvironment.LITTLE;
		} else if (ketone > GluEnvironment.KETONE_STAGE_VALUE_NEGETIVE[0]) {
			stage = GluEnvironment.NEGETIVE;
		}

		return stage;
	}

	/**
	 * An empty array divides 0.0 by 0 and returns NaN.
	 */
	public static double getAVE(double[] D) {

		double ave = 0.0;
		double sum = 0.0;

		for (double d : D) {
			sum += d;
		}

		ave = sum / D.length;
		return ave;
	}

	/**
	 * Divides by n - 1, which gives the sample standard deviation: for {2, 4} with ave 3 the
	 * squared deviations sum to 2, and the root of 2/1 is about 1.414. A single element gives 0/0
	 * = NaN.
	 */
	public static double getSD(double[] D, double ave) {

		int n = D.length;
		double sum = 0.0;

		for (double d : D) {
			sum += Math.pow((d - ave), 2.0);
		}
		double sd = Math.pow((sum / (n - 1)), 0.5);

		return sd;
	}

	/**
	 * Loops over the length of X, so a Y shorter than X throws ArrayIndexOutOfBoundsException and
	 * extra Y values are ignored.
	 */
	public static double getSumXY(double[] X, double[] Y) {
		double XY = 0.0;
		for (int i = 0, n = X.length; i < n; i++) {
			XY += X[i] * Y[i];
		}

		return XY;
	}

	public static double getSumX2(double[] X) {
		double X2 = 0.0;
		for (int i = 0, n = X.length; i < n; i++) {
			X2 += Math.pow(X[i], 2.0);
		}

		return X2;
	}

	/**
	 * Least-squares slope. For X = {1,2,3} and Y = {2,4,6}: SumXY 28, SumX2 14, averages 2 and 4,
	 * N 3, so b = (28 - 24) / (14 - 12) = 2. If all X values are equal the divisor is 0.
	 */
	public static double getCoefficientsB(double SumXY, double SumX2, double xAve, double yAve, int N) {

		double b = (SumXY - N * xAve * yAve) / (SumX2 - N * Math.pow(xAve, 2.0));
		return b;
	}

	/**
	 * Makes the fitted line pass through the point of averages; with the example above a = 4 - 2*2
	 * = 0.
	 */
	public static double getCoefficientsA(double xAve, double yAve, double b) {
		double a = yAve - b * xAve;

		return a;
	}

	/**
	 * Correlation coefficient from the same sums. With the slope example and SumY2 = 56, the
	 * divisor is sqrt(2 * 8) = 4, so r = 4/4 = 1.
	 */
	public static double getCoefficientsR(double SumXY, double SumX2, double SumY2, double xAve, double yAve, int N) {
		double r = (SumXY - N * xAve * yAve)
				/ Math.pow((SumX2 - N * Math.pow(xAve, 2.0)) * (SumY2 - N * Math.pow(yAve, 2.0)), 0.5);

		return r;
	}

}
