/*
 * Static pass-through for account state kept in ShareDBAdapter: a data-update timestamp and the
 * previous account id, user id and email address. Each getter and setter pairs with one adapter
 * call and returns its result unchanged, and clear removes this state with a single adapter call.
 */
package com.lorrono.glubuddy.model;

import android.content.Context;

import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;

public class AccountStateModel {

    public static long getDataNeedUpdateTime(Context context) {
        return ShareDBAdapter.getDataNeedUpdateTime(context);
    }

    public static boolean setDataNeedUpdateTime(Context context, long timestamp) {
        return ShareDBAdapter.setDataNeedUpdateTime(context, timestamp);
    }

    public static String getOldAccountId(Context context) {
        return ShareDBAdapter.getOldAccountId(context);
    }

    /**
     * The parameter is named sid but is stored as the old account id; setOldUserId reuses the same
     * parameter name for the user id.
     */
    public static boolean setOldAccountId(Context context, String sid) {
        return ShareDBAdapter.setOldAccountId(context, sid);
    }

    public static String getOldUserId(Context context) {
        return ShareDBAdapter.getOldUserId(context);
    }

    public static boolean setOldUserId(Context context, String sid) {
        return ShareDBAdapter.setOldUserId(context, sid);
    }

    public static String getOldEmailAddress(Context context) {
        return ShareDBAdapter.getOldEmailAddress(context);
    }

    public static boolean setOldEmailAddress(Context context, String emailAddress) {
        return ShareDBAdapter.setOldEmailAddress(context, emailAddress);
    }

    public static boolean clear(Context context) {
        return ShareDBAdapter.clearAccountState(context);
    }

}
