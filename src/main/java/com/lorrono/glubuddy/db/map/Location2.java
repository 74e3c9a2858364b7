/*
 * Column names and DDL for the SQLite table location2, holding one coordinate pair per row with a
 * note, type and date.
 */
package com.lorrono.glubuddy.db.map;

// 位置2
public class Location2 {

  public static final String TABLE_NAME = "location2";
  public static final String KEY_ID = "_id";
  public static final String KEY_SID = "sid";
  public static final String KEY_LATITUDE = "latitude";// 纬度
  public static final String KEY_LONGITUDE = "longitude";// 经度
  public static final String KEY_NOTE = "note";// 注意事项
  public static final String KEY_TYPE = "type";// 类型
  public static final String KEY_DATE = "date";// 日期

  /**
   * DOUBLE gives the two coordinates REAL affinity; _id is the SQLite rowid.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
      + KEY_ID + " INTEGER PRIMARY KEY, "
      + KEY_SID + " TEXT, "
      + KEY_LATITUDE + " DOUBLE, "
      + KEY_LONGITUDE + " DOUBLE, "
      + KEY_NOTE + " TEXT, "
      + KEY_TYPE + " INTEGER, "
      + KEY_DATE + " LONG);";

  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
