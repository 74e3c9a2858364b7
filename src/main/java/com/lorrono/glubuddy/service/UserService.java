/*
 * Sends an account's profile fields to the remote user proxy on a new thread and builds an updated
 * AccountItem from the reply. Progress is reported first; success passes the new item to
 * onComplete with status 0, while a null reply or any ServerResultException passes a
 * connection-failed message to onError with status -1. Callbacks are made on the worker thread.
 */
package com.lorrono.glubuddy.service;

import android.content.Context;
import android.util.Log;

import com.quanemex.connect.UserProxy;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.po.UserItem;
import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.utils.DateUtils;

/**
 * 用户服务
 */
public class UserService extends Service {

    private static final String TAG = "bpbuddy-UserService";

    /**
     * 修改用户
     * @param context
     * @param accountItem 账号
     * @param status 状态通知
     */
    public static void modifyUser(final Context context, final AccountItem accountItem, final IStatus status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                status.onProgress(0, context.getResources().getString(R.string.connecting));

                // As in registration, values of zero or below are sent as null, and weight is
                // narrowed from double to float.
                Integer gender = accountItem.getGender() > 0 ? accountItem.getGender() : null;
                Float weight = accountItem.getWeight() > 0 ? Double.valueOf(accountItem.getWeight()).floatValue() : null;
                Integer birthYear = accountItem.getBirthYear() > 0 ? accountItem.getBirthYear() : null;
                Integer birthMonth = accountItem.getBirthMonth() > 0 ? accountItem.getBirthMonth() : null;
                Integer birthDay = accountItem.getBirthDay() > 0 ? accountItem.getBirthDay() : null;

                try {
                    // The account's sid and user id pick whom to change; the two null arguments
                    // are passed as null on every call.
                    UserItem suItem = UserProxy.userModify(accountItem.getSid(), accountItem.getUserId(), accountItem.getUsername(), null, null, gender, weight, birthYear, birthMonth, birthDay);
                    if (suItem != null) {
                        Log.i(TAG, suItem.toJSONString());

                        // Fields the server returns as null become -1, the local value for unset.
                        int newBirthYear = suItem.getBirthYear() != null ? suItem.getBirthYear() : -1;
                        int newBirthMonth = suItem.getBirthMonth() != null ? suItem.getBirthMonth() : -1;
                        int newBirthDay = suItem.getBirthDay() != null ? suItem.getBirthDay() : -1;
                        int newGender = suItem.getGender() != null ? suItem.getGender() : -1;
                        double newWeight = suItem.getWeight() != null ? suItem.getWeight() : -1;
                        long modifyTime = DateUtils.getLongNow();

                        // Email, password, phone and sid are kept from the input item, while user
                        // id, username and profile come from the reply; the first time argument is
                        // now and the second keeps the input's getModifyTime().
                        AccountItem item = new AccountItem(accountItem.getSid(), accountItem.getEmailAddress(), accountItem.getPassword(), suItem.getUserId(), suItem.getUsername(), accountItem.getMobilePhone(), newBirthYear, newBirthMonth, newBirthDay, newWeight, newGender, modifyTime, accountItem.getModifyTime());
                        status.onComplete(0, item);
                        return;
                    }
                }
                catch (ServerResultException e) {
                    e.printStackTrace();
                }

                status.onError(-1, context.getResources().getString(R.string.connection_failed));
            }
        }).start();
    }
}
