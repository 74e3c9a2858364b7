/*
 * Key names for the setting preference file; ShareDBAdapter supplies a default when each key is
 * read, and clearSetting removes all four.
 */
package com.lorrono.glubuddy.db.map;

// 设置
public class Setting {

  public static final String TABLE_NAME = "setting";
  public static final String KEY_SET_DEFAULT_REMINDER_STATE = "set_default_reminder_state"; //是否已经设置过默认提醒
  public static final String KEY_NOTIFICATION_CONTENT = "notification_content";// 通知内容
  public static final String KEY_TEMPERATURE_UNIT = "t_unit"; //温度单位
  public static final String KEY_WEIGHT_UNIT = "weight_unit"; //体重单位
}
