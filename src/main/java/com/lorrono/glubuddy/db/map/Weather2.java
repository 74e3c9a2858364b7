/*
 * Column names and DDL for the SQLite table weather2, holding a temperature and code per row with
 * a location id, note, type and date.
 */
package com.lorrono.glubuddy.db.map;

// 天气2
public class Weather2 {

  public static final String TABLE_NAME = "weather2";
  public static final String KEY_ID = "_id";
  public static final String KEY_SID = "sid";
  /**
   * A plain INTEGER column with no foreign key declared, so the schema does not check it against
   * location2.
   */
  public static final String KEY_LOCATION_ID = "location_id";// 位置编号
  public static final String KEY_TEMPERATURE = "temperature";// 温度
  public static final String KEY_CODE = "code";// 天气编号
  public static final String KEY_NOTE = "note";// 注意事项
  public static final String KEY_TYPE = "type";// 类型
  public static final String KEY_DATE = "date";// 日期

  /**
   * IF NOT EXISTS lets this run again without error, and temperature has REAL affinity from
   * DOUBLE.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
      + KEY_ID + " INTEGER PRIMARY KEY, "
      + KEY_SID + " TEXT, "
      + KEY_LOCATION_ID + " INTEGER, "
      + KEY_TEMPERATURE + " DOUBLE, "
      + KEY_CODE + " INTEGER, "
      + KEY_NOTE + " TEXT, "
      + KEY_TYPE + " INTEGER, "
      + KEY_DATE + " LONG);";

  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
