/*
 * Column names and DDL for the SQLite table data3; TABLE_CREATE and TABLE_DROP are plain strings
 * for a caller to execute.
 */
package com.lorrono.glubuddy.db.map;

// 数据3
public class Data3 {

  public static final String TABLE_NAME = "data3";
  /**
   * Declared INTEGER PRIMARY KEY, so in SQLite this column is the rowid and gets a fresh value
   * when a row is inserted without one.
   */
  public static final String KEY_ID = "_id";
  public static final String KEY_SID = "sid";
  public static final String KEY_WEATHER_ID = "weather_id";// 天气编号
  public static final String KEY_LOCATION_ID = "location_id";// 位置编号
  public static final String KEY_USER_ID = "user_id";
  public static final String KEY_CLASS = "leibie";// 类别
  public static final String KEY_SUBCLASS = "subclass";// 子类
  public static final String KEY_VALUE = "value";
  public static final String KEY_NOTE = "note";// 注意事项
  public static final String KEY_TIME_TAG = "time_tag";// 时间标签
  public static final String KEY_TYPE = "type";// 类型
  public static final String KEY_DATE = "date";// 日期

  /**
   * IF NOT EXISTS lets this run on every start without failing on an existing table. It does not
   * add columns to an older table, which has to be dropped first.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
      + TABLE_NAME
      + " ("
      + KEY_ID
      + " INTEGER PRIMARY KEY, "
      + KEY_SID
      + " TEXT, "
      + KEY_WEATHER_ID
      + " INTEGER, "
      + KEY_LOCATION_ID
      + " INTEGER, "
      + KEY_USER_ID
      + " INTEGER, "
      + KEY_CLASS
      + " INTEGER, "
      + KEY_SUBCLASS
      + " INTEGER, "
      + KEY_VALUE
      + " DOUBLE, "
      + KEY_NOTE
      + " TEXT, "
      + KEY_TIME_TAG
      + " INTEGER, "
      + KEY_TYPE
      + " INTEGER, "
      + KEY_DATE + " LONG);";

  /**
   * Removes the table and all its rows; IF EXISTS keeps it from failing when the table is absent.
   */
  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
