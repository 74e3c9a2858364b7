/*
 * Static pass-through for the stored account record: each method hands its Context straight to
 * ShareDBAdapter to read, store or clear that record, and returns the adapter's result unchanged.
 */
package com.lorrono.glubuddy.model;

import android.content.Context;

import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;
import com.lorrono.glubuddy.po.AccountItem;

public class AccountModel {

    public static AccountItem get(Context context) {
        return ShareDBAdapter.getAccount(context);
    }

    public static boolean insert(Context context, AccountItem accountItem) {
        return ShareDBAdapter.setAccount(context, accountItem);
    }

    public static boolean clear(Context context) {
        return ShareDBAdapter.clearAccount(context);
    }

}
