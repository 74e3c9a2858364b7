/*
 * Key names for the account_state preference file, used by ShareDBAdapter's update-time and
 * old-account getters and setters and cleared as a whole by clearAccountState.
 */
package com.lorrono.glubuddy.db.map;

public class AccountState {

  public static final String TABLE_NAME = "account_state";
  public static final String KEY_DATA_NEED_UPDATE_TIME = "data_need_update_time";// 数据需要更新时间
  public static final String KEY_OLD_ACCOUNT_ID = "old_account_id";// 旧账号编号
  public static final String KEY_OLD_USER_ID = "old_user_id";// 旧用户编号
  public static final String KEY_OLD_EMAIL_ADDRESS = "old_email_address";// 旧邮箱地址

}
