/*
 * Stores small account, setting and report-state values in Android SharedPreferences, with one
 * preference file per group. Each static method builds the file name from DB_NAME plus the group's
 * TABLE_NAME from the map classes. It then either reads one key with a fixed default or writes it
 * with a synchronous commit and returns what commit reports. The four files share no state, so
 * clearing one leaves the other three as they were. getAccount and setAccount move the account
 * file's keys to and from an AccountItem, and getSetting does the same for the two unit keys.
 */
package com.lorrono.glubuddy.db.adapter;

import android.content.Context;

import com.lorrono.glubuddy.db.map.Account;
import com.lorrono.glubuddy.db.map.AccountState;
import com.lorrono.glubuddy.db.map.ReportState;
import com.lorrono.glubuddy.db.map.Setting;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.po.SettingItem;

public class ShareDBAdapter {

    /**
     * Prefix of every preference file name; for the account-state group the full name is
     * ymd.bloodglucose.share_preference.account_state.
     */
    private static final String DB_NAME = "ymd.bloodglucose." + "share_preference";// 数据库名字

    private Context context;

    /**
     * 获取数据需要更新时间
     */
    public static long getDataNeedUpdateTime(Context context) {
        // The getters and setters of one group must build exactly the same name so that they meet
        // in the same file.
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // Returns -1 when the key has never been written or has been removed by clearAccountState.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getLong(AccountState.KEY_DATA_NEED_UPDATE_TIME, -1);
    }

    /**
     * 设置数据需要更新时间
     */
    public static boolean setDataNeedUpdateTime(Context context, long date) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // commit writes synchronously on the calling thread and returns false if the write fails;
        // that result is handed back to the caller unchanged.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putLong(AccountState.KEY_DATA_NEED_UPDATE_TIME, date).commit();
    }

    /**
     * 获取旧账号编号
     *
     * @return 旧账号编号
     */
    public static String getOldAccountId(Context context) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // Null when no old account id is stored.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(AccountState.KEY_OLD_ACCOUNT_ID, null);
    }

    /**
     * 设置旧账号编号
     *
     * @param oldAccountId 旧账号编号
     */
    public static boolean setOldAccountId(Context context, String oldAccountId) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // Passing null removes the key in SharedPreferences, so a later getOldAccountId returns
        // null again.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(AccountState.KEY_OLD_ACCOUNT_ID, oldAccountId).commit();
    }

    /**
     * 获取旧用户编号
     *
     * @return 旧用户编号
     */
    public static String getOldUserId(Context context) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // Null when no old user id is stored.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(AccountState.KEY_OLD_USER_ID, null);
    }

    /**
     * 设置旧用户编号
     *
     * @param oldUserId 旧用户编号
     */
    public static boolean setOldUserId(Context context, String oldUserId) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(AccountState.KEY_OLD_USER_ID, oldUserId).commit();
    }

    /**
     * 获取旧邮箱地址
     *
     * @return 旧邮箱地址
     */
    public static String getOldEmailAddress(Context context) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // Null when no old email address is stored.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(AccountState.KEY_OLD_EMAIL_ADDRESS, null);
    }

    /**
     * 设置旧邮箱地址
     *
     * @param oldEmailAddress 旧邮箱地址
     */
    public static boolean setOldEmailAddress(Context context, String oldEmailAddress) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(AccountState.KEY_OLD_EMAIL_ADDRESS, oldEmailAddress).commit();
    }

    /**
     * 清空账号状态的所有数据
     */
    public static boolean clearAccountState(Context context) {
        String tableName = DB_NAME + "." + AccountState.TABLE_NAME;
        // Removes every key of the account_state file, so the update time reads back as -1 and the
        // three old-account values read back as null; the other three files are untouched.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 获取是否需要设置默认提醒标识
     */
    public static boolean getSetDefaultReminderState(Context context) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        // False until setSetDefaultReminderState(context, true) has been committed, and false
        // again after clearSetting.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getBoolean(Setting.KEY_SET_DEFAULT_REMINDER_STATE, false);
    }

    /**
     * 设置是否需要设置默认提醒标识
     */
    public static boolean setSetDefaultReminderState(Context context, boolean state) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putBoolean(Setting.KEY_SET_DEFAULT_REMINDER_STATE, state).commit();
    }

    /**
     * 获取通知内容
     */
    public static String getNotificationContent(Context context) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        // Null when nothing has been stored.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Setting.KEY_NOTIFICATION_CONTENT, null);
    }

    /**
     * 设置通知内容
     */
    public static boolean setNotificationContent(Context context, String content) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(Setting.KEY_NOTIFICATION_CONTENT, content).commit();
    }

    /**
     * 获取设置
     */
    public static SettingItem getSetting(Context context) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        // Each unit is read on its own with its own fallback, here SettingItem.T_UNIT_C when the
        // key is unset.
        int tUnit = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getInt(Setting.KEY_TEMPERATURE_UNIT, SettingItem.T_UNIT_C);
        // Because the reads are independent, storing only a temperature unit still leaves this at
        // SettingItem.WEIGHT_UNIT_KG.
        int wUnit = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getInt(Setting.KEY_WEIGHT_UNIT, SettingItem.WEIGHT_UNIT_KG);
        return new SettingItem(tUnit, wUnit);
    }

    /**
     * 设置温度单位
     */
    public static boolean setTemperatureUnit(Context context, int unit) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        // The unit is stored as given, with no range check, and getSetting returns it unchanged.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putInt(Setting.KEY_TEMPERATURE_UNIT, unit).commit();
    }

    /**
     * 设置体重单位
     */
    public static boolean setWeightUnit(Context context, int unit) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putInt(Setting.KEY_WEIGHT_UNIT, unit).commit();
    }

    /**
     * 清空设置的所有数据
     */
    public static boolean clearSetting(Context context) {
        String tableName = DB_NAME + "." + Setting.TABLE_NAME;
        // Removes all four setting keys at once, so getSetting then returns the two default units
        // and getSetDefaultReminderState returns false.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 获取最近一次生成报告的日期
     */
    public static long getLatestMakeReport(Context context) {
        String tableName = DB_NAME + "." + ReportState.TABLE_NAME;
        // -1 means that no report date has been stored yet.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getLong(ReportState.KEY_LATEST_MAKE_REPORT, -1);
    }

    /**
     * 设置最近一次生成报告的日期
     */
    public static boolean setLatestMakeReport(Context context, long date) {
        String tableName = DB_NAME + "." + ReportState.TABLE_NAME;
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putLong(ReportState.KEY_LATEST_MAKE_REPORT, date).commit();
    }

    /**
     * 清空报告状态的所有数据
     */
    public static boolean clearReportState(Context context) {
        String tableName = DB_NAME + "." + ReportState.TABLE_NAME;
        // Clears only the report_state file, so getLatestMakeReport returns -1 afterwards.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 获取账号
     */
    public static AccountItem getAccount(Context context) {
        String tableName = DB_NAME + "." + Account.TABLE_NAME;
        // Each field is read with its own default: null for strings and -1 for numbers, so any
        // field that setAccount never wrote comes back as null or -1.
        String sid = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Account.KEY_SID, null);
        String emailAddress = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Account.KEY_EMAIL_ADDRESS, null);
        String password = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Account.KEY_PASSWORD, null);
        String userId = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Account.KEY_USER_ID, null);
        String username = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Account.KEY_USERNAME, null);
        String mobilePhone = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getString(Account.KEY_MOBILE_PHONE, null);
        int birthYear = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getInt(Account.KEY_BIRTH_YEAR, -1);
        int birthMonth = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getInt(Account.KEY_BIRTH_MONTH, -1);
        int birthDay = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getInt(Account.KEY_BIRTH_DAY, -1);
        // Weight is kept as a float and widened to double here, so a saved weight such as 65.3
        // comes back with float precision rather than as the exact double. The default of -1 is
        // unchanged by the widening.
        double weight = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getFloat(Account.KEY_WEIGHT, -1);
        int gender = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getInt(Account.KEY_GENDER, -1);
        long updateTime = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getLong(Account.KEY_UPDATE_TIME, -1);
        long modifyTime = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getLong(Account.KEY_MODIFY_TIME, -1);

        AccountItem account = new AccountItem(sid, emailAddress, password, userId, username, mobilePhone, birthYear, birthMonth, birthDay, weight, gender, updateTime, modifyTime);
        return account;
    }

    /**
     * 设置账号
     */
    public static boolean setAccount(Context context, AccountItem account) {
        // Starts true and is ANDed with each commit's result. Because &= does not short-circuit,
        // later fields are still written after one commit fails, and the method returns false if
        // any commit failed. Each field gets its own editor and commit, so a failure partway
        // through leaves the earlier fields saved.
        boolean result = true;
        String tableName = DB_NAME + "." + Account.TABLE_NAME;
        // Null strings and non-positive numbers are skipped, not written. An AccountItem with only
        // a few fields set therefore updates just those keys and leaves the rest as stored; a
        // field can only be emptied through clearAccount.
        if (account.getSid() != null) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(Account.KEY_SID, account.getSid()).commit();
        }
        if (account.getEmailAddress() != null) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(Account.KEY_EMAIL_ADDRESS, account.getEmailAddress()).commit();
        }
        if (account.getPassword() != null) {
            // The password is not kept on the device: log-in sends it, and what follows uses the
            // sid. A password left from an earlier save is removed.
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().remove(Account.KEY_PASSWORD).commit();
        }
        if (account.getUserId() != null) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(Account.KEY_USER_ID, account.getUserId()).commit();
        }
        if (account.getUsername() != null) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(Account.KEY_USERNAME, account.getUsername()).commit();
        }
        if (account.getMobilePhone() != null) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putString(Account.KEY_MOBILE_PHONE, account.getMobilePhone()).commit();
        }
        // For example, a birth year of 0 or -1 is skipped, which keeps any year stored earlier.
        if (account.getBirthYear() > 0) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putInt(Account.KEY_BIRTH_YEAR, account.getBirthYear()).commit();
        }
        if (account.getBirthMonth() > 0) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putInt(Account.KEY_BIRTH_MONTH, account.getBirthMonth()).commit();
        }
        if (account.getBirthDay() > 0) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putInt(Account.KEY_BIRTH_DAY, account.getBirthDay()).commit();
        }
        if (account.getWeight() > 0) {
            // Narrowed to float because SharedPreferences has no double type.
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putFloat(Account.KEY_WEIGHT, new Float(account.getWeight())).commit();
        }
        // A gender of 0 is not written, so it cannot replace a stored positive value.
        if (account.getGender() > 0) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putInt(Account.KEY_GENDER, account.getGender()).commit();
        }
        if (account.getUpdateTime() > 0) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putLong(Account.KEY_UPDATE_TIME, account.getUpdateTime()).commit();
        }
        if (account.getModifyTime() > 0) {
            result &= context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().putLong(Account.KEY_MODIFY_TIME, account.getModifyTime()).commit();
        }
        return result;
    }

    /**
     * 清空账号的所有数据
     */
    public static boolean clearAccount(Context context) {
        String tableName = DB_NAME + "." + Account.TABLE_NAME;
        // Removes every account key, including any password left from an earlier save, so
        // getAccount then returns an item of nulls and -1s.
        return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().clear().commit();
    }

}
