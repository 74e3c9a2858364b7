/*
 * Key name for the report_state preference file, which ShareDBAdapter reads with a default of -1.
 */
package com.lorrono.glubuddy.db.map;

public class ReportState {

  public static final String TABLE_NAME = "report_state";
  public static final String KEY_LATEST_MAKE_REPORT = "latest_make_report";// 最近一次生成报告的日期
}
