/*
 * Column names and DDL for the SQLite table user2, holding a name, age, weight and gender per row.
 */
package com.lorrono.glubuddy.db.map;

public class User2 {

  public static final String TABLE_NAME = "user2";
  public static final String KEY_ID = "_id";
  public static final String KEY_SID = "sid";
  public static final String KEY_NAME = "name";
  public static final String KEY_AGE = "age";
  public static final String KEY_WEIGHT = "weight";// 体重
  public static final String KEY_GENDER = "gender";// 性别

  /**
   * Weight is DOUBLE, so it has REAL affinity, and age and gender are INTEGER. _id as INTEGER
   * PRIMARY KEY is the rowid.
   */
  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + KEY_ID
      + " INTEGER PRIMARY KEY, "
      + KEY_SID
      + " TEXT, "
      + KEY_NAME
      + " TEXT, "
      + KEY_AGE
      + " INTEGER, "
      + KEY_WEIGHT
      + " DOUBLE, "
      + KEY_GENDER + " INTEGER);";

  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
