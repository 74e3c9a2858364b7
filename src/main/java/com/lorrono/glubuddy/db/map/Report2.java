/*
 * Column names and DDL for the SQLite table report2, holding report text with a type, a level and
 * a date range.
 */
package com.lorrono.glubuddy.db.map;

// 报告2
public class Report2 {

  public static final String TABLE_NAME = "report2";
  public static final String KEY_ID = "_id";
  public static final String KEY_TYPE = "type";// 类型
  public static final String KEY_CONTENT = "content";// 内容
  /**
   * The range is kept twice: as LONG dates, which have NUMERIC affinity in SQLite, and as TEXT
   * tags in start_date_tag and end_date_tag. Both pairs are written separately, so the schema does
   * not keep them in step.
   */
  public static final String KEY_START_DATE = "start_date";// 开始日期
  public static final String KEY_END_DATE = "end_date";// 结束日期
  public static final String KEY_START_DATE_TAG = "start_date_tag";// 开始日期标签
  public static final String KEY_END_DATE_TAG = "end_date_tag";// 结束日期标签
  public static final String KEY_LEVEL = "level";// 级别

  public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
      + TABLE_NAME + " ("
      + KEY_ID + " INTEGER PRIMARY KEY, "
      + KEY_TYPE + " INTEGER, "
      + KEY_CONTENT + " TEXT, "
      + KEY_START_DATE + " LONG, "
      + KEY_END_DATE + " LONG, "
      + KEY_START_DATE_TAG + " TEXT, "
      + KEY_END_DATE_TAG + " TEXT, "
      + KEY_LEVEL + " INTEGER);";

  /**
   * Drops the table with all stored reports.
   */
  public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
