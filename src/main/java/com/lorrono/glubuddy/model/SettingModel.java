/*
 * Static pass-through for app settings held by ShareDBAdapter: get returns the whole SettingItem,
 * while separate setters change the temperature unit, weight unit, notification content and a
 * default-reminder flag. Each method makes one adapter call and returns its result unchanged, and
 * clear resets these settings through clearSetting.
 */
package com.lorrono.glubuddy.model;

import android.content.Context;

import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;
import com.lorrono.glubuddy.po.SettingItem;

public class SettingModel {

    public static SettingItem get(Context context) {
        return ShareDBAdapter.getSetting(context);
    }

    public static boolean setTUnit(Context context, int tUnit) {
        return ShareDBAdapter.setTemperatureUnit(context, tUnit);
    }

    public static boolean setWeightUnit(Context context, int weightUnit) {
        return ShareDBAdapter.setWeightUnit(context, weightUnit);
    }

    public static String getNotificationContent(Context context) {
        return ShareDBAdapter.getNotificationContent(context);
    }

    public static boolean setNotificationContent(Context context, String notificationContent) {
        return ShareDBAdapter.setNotificationContent(context, notificationContent);
    }

    /**
     * The notification content and the default-reminder flag have their own getters here, apart
     * from the SettingItem returned by get.
     */
    public static boolean getSetDefaultReminderState(Context context) {
        return ShareDBAdapter.getSetDefaultReminderState(context);
    }

    public static boolean setSetDefaultReminderState(Context context, boolean state) {
        return ShareDBAdapter.setSetDefaultReminderState(context, state);
    }

    public static boolean clear(Context context) {
        return ShareDBAdapter.clearSetting(context);
    }

}
