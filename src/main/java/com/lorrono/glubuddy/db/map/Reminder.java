/*
 * Column names and DDL for the SQLite table reminder: a name, an hour and minute, one repeat flag
 * per weekday, and an active flag.
 */
package com.lorrono.glubuddy.db.map;

// 提醒
public class Reminder {

  public static final String TABLE_NAME = "reminder";
  public static final String KEY_ID = "_id";
  public static final String KEY_NAME = "name";// 名字
  public static final String KEY_HOUR_OF_DAY = "hour_of_day";// 日内小时
  public static final String KEY_MINUTE = "minute";// 分钟
  /**
   * Each weekday flag is its own INTEGER column because SQLite has no boolean type; a reader has
   * to check all seven columns to know which days repeat.
   */
  public static final String KEY_MONDAY_REPEAT = "monday_repeat";
  public static final String KEY_TUESDAY_REPEAT = "tuesday_repeat";
  public static final String KEY_WEDNESDAY_REPEAT = "wednesday_repeat";
  public static final String KEY_THURSDAY_REPEAT = "thursday_repeat";
  public static final String KEY_FRIDAY_REPEAT = "friday_repeat";
  public static final String KEY_SATURDAY_REPEAT = "saturday_repeat";
  public static final String KEY_SUNDAY_REPEAT = "sunday_repeat";
  public static final String KEY_ACTIVE = "active";  //对应sqlite的boolean

  /**
   * hour_of_day and minute are plain INTEGER columns with no CHECK constraint, so the schema
   * accepts any value. IF NOT EXISTS keeps a repeated create from failing.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
      + TABLE_NAME + " ("
      + KEY_ID + " INTEGER PRIMARY KEY, "
      + KEY_NAME + " TEXT, "
      + KEY_HOUR_OF_DAY + " INTEGER, "
      + KEY_MINUTE + " INTEGER, "
      + KEY_MONDAY_REPEAT + " INTEGER, "
      + KEY_TUESDAY_REPEAT + " INTEGER, "
      + KEY_WEDNESDAY_REPEAT + " INTEGER, "
      + KEY_THURSDAY_REPEAT + " INTEGER, "
      + KEY_FRIDAY_REPEAT + " INTEGER, "
      + KEY_SATURDAY_REPEAT + " INTEGER, "
      + KEY_SUNDAY_REPEAT + " INTEGER, "
      + KEY_ACTIVE + " INTEGER);";

  /**
   * Removes the table and every stored reminder.
   */
  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
