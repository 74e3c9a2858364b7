/*
 * Immutable pair of unit codes, tUnit and weightUnit, numbered 1 or 2 to match the constants below
 * but stored without any check.
 */
package com.lorrono.glubuddy.po;

public class SettingItem {
    public static final int T_UNIT_C = 1;
    public static final int T_UNIT_F = 2;

    public static final int WEIGHT_UNIT_KG = 1;
    public static final int WEIGHT_UNIT_POUND = 2;

    private int tUnit;
    private int weightUnit;

    public SettingItem(int tUnit, int weightUnit) {
        this.tUnit = tUnit;
        this.weightUnit = weightUnit;
    }

    public int getTUnit() {
        return tUnit;
    }


    public int getWeightUnit() {
        return weightUnit;
    }

}
