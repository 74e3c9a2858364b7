/*
 * Key names for the account preference file that ShareDBAdapter reads and writes. TABLE_NAME is
 * used as a file-name suffix, not as a SQL table, and each KEY_ constant names one field of an
 * AccountItem.
 */
package com.lorrono.glubuddy.db.map;

// 账号
public class Account {

//列名
  public static final String TABLE_NAME = "account";
  /**
   * Renaming any key leaves values saved under the old name unread.
   */
  public static final String KEY_SID = "sid";
  public static final String KEY_EMAIL_ADDRESS = "email_address";
  public static final String KEY_PASSWORD = "password";
  public static final String KEY_USER_ID = "user_id";
  public static final String KEY_USERNAME = "username";
  public static final String KEY_MOBILE_PHONE = "mobile_phone";
  public static final String KEY_BIRTH_YEAR = "birth_year";
  public static final String KEY_BIRTH_MONTH = "birth_month";
  public static final String KEY_BIRTH_DAY = "birth_day";
  public static final String KEY_WEIGHT = "weight";
  public static final String KEY_GENDER = "gender";// 性别
  public static final String KEY_UPDATE_TIME = "update_time";// 更新时间
  public static final String KEY_MODIFY_TIME = "modify_time";// 修改时间
}
