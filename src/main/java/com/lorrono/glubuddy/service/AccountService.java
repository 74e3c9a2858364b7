/*
 * Logs in and registers accounts through the remote account proxy, each call on its own new thread
 * so the caller returns at once. Both methods follow one pattern: report progress, call the proxy,
 * turn the first user of the response into a local AccountItem and pass it to onComplete with
 * status 0, or else pass a localized message to onError. Status -2 marks a known account error and
 * -1 marks everything else. All callbacks are made on the worker thread, not the caller's thread.
 */
package com.lorrono.glubuddy.service;

import android.content.Context;
import android.util.Log;

import com.quanemex.connect.AccountProxy;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.po.AccountVariableItem;
import com.quanemex.connect.po.UserItem;
import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.utils.DateUtils;

import java.util.List;

/**
 * 账号服务
 */
public class AccountService extends Service {

    private static final String TAG = "glubuddy-AccountService";

    /**
     * 登录
     * @param context
     * @param emailAddress 电子邮件
     * @param password 密码
     * @param deviceId 设备ID
     * @param deviceType 设备类型
     * @param status 状态通知
     */
    public static void login(final Context context, final String emailAddress, final String password, final String deviceId, final String deviceType, final IStatus status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                status.onProgress(0, context.getResources().getString(R.string.connecting));

                try {
                    AccountVariableItem savItem = AccountProxy.login(emailAddress, password, deviceId, deviceType);

                    // Only a non-null response with at least one user succeeds; a null response or
                    // an empty list falls through to the -1 failure at the end.
                    if (savItem != null) {
                        List<UserItem> suItemList = savItem.getUserList();
                        if (suItemList != null && suItemList.size() > 0) {
                            // Only the first user of the account is used; any further users are
                            // ignored.
                            UserItem suItem = suItemList.get(0);

                            String sid = savItem.getAccountId();
                            // This local shadows the parameter, so the stored address is the one
                            // the server returns, not the one that was typed.
                            String emailAddress = savItem.getEmailAddress();
                            String userId = suItem.getUserId();
                            String username = suItem.getUsername();
                            String mobilePhone = savItem.getMobilePhone();
                            // Profile fields the server leaves null become -1, which register and
                            // UserService.modifyUser turn back into null before sending, e.g. a
                            // missing birth year is stored as -1 and later sent as null.
                            int birthYear = suItem.getBirthYear() != null ? suItem.getBirthYear() : -1;
                            int birthMonth = suItem.getBirthMonth() != null ? suItem.getBirthMonth() : -1;
                            int birthDay = suItem.getBirthDay() != null ? suItem.getBirthDay() : -1;
                            double weight = suItem.getWeight() != null ? suItem.getWeight() : -1;
                            int gender = suItem.getGender() != null ? suItem.getGender() : -1;
                            long modifyTime = DateUtils.getLongNow();

                            // The password comes from the argument, not from the response, and the
                            // same current time fills both time arguments.
                            AccountItem item = new AccountItem(sid, emailAddress, password, userId, username, mobilePhone, birthYear, birthMonth, birthDay, weight, gender, modifyTime, modifyTime);
                            status.onComplete(0, item);
                            return;
                        }
                    }
                }
                catch (ServerResultException e) {
                    e.printStackTrace();
                    // Malformed address, unknown address and wrong password all map to one -2
                    // message; any other server error falls through to -1.
                    if (e.getErrorCode() == ServerResultException.ERROR_ACCOUNT_EMAIL_ADDRESS_MALFORMED || e.getErrorCode() == ServerResultException.ERROR_ACCOUNT_EMAIL_ADDRESS_NOT_EXIST || e.getErrorCode() == ServerResultException.ERROR_ACCOUNT_PASSWORD_WRONG) {
                        status.onError(-2, context.getResources().getString(R.string.account_email_address_or_password_wrong));
                        return;
                    }
                }

                // Reached on a null or userless response and on any ServerResultException not
                // handled above.
                status.onError(-1, context.getResources().getString(R.string.connection_failed));
            }
        }).start();
    }

    /**
     * 注册
     * @param context
     * @param accountItem 账号
     * @param deviceId 设备ID
     * @param deviceType 设备类型
     * @param status 状态通知
     */
    public static void register(final Context context, final AccountItem accountItem, final String deviceId, final String deviceType, final IStatus status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                status.onProgress(0, context.getResources().getString(R.string.connecting));

                // Values of zero or below mean unset and are sent as null, e.g. a stored gender of
                // -1 becomes null; weight is narrowed from double to float for the proxy.
                Integer gender = accountItem.getGender() > 0 ? accountItem.getGender() : null;
                Float weight = accountItem.getWeight() > 0 ? Double.valueOf(accountItem.getWeight()).floatValue() : null;
                Integer birthYear = accountItem.getBirthYear() > 0 ? accountItem.getBirthYear() : null;
                Integer birthMonth = accountItem.getBirthMonth() > 0 ? accountItem.getBirthMonth() : null;
                Integer birthDay = accountItem.getBirthDay() > 0 ? accountItem.getBirthDay() : null;

                try {
                    AccountVariableItem savItem = AccountProxy.register(accountItem.getEmailAddress(), accountItem.getPassword(), accountItem.getMobilePhone(), accountItem.getUsername(), gender, weight, birthYear, birthMonth, birthDay, deviceId, deviceType);

                    if (savItem != null) {
                        Log.i(TAG, savItem.toJSONString());

                        List<UserItem> suItemList = savItem.getUserList();
                        if (suItemList != null && suItemList.size() > 0) {
                            UserItem suItem = suItemList.get(0);

                            String sid = savItem.getAccountId();
                            String emailAddress = savItem.getEmailAddress();
                            // The password is taken from the input item, while the address, ids
                            // and profile come from the response.
                            String password = accountItem.getPassword();
                            String userId = suItem.getUserId();
                            String username = suItem.getUsername();
                            String mobilePhone = savItem.getMobilePhone();
                            // Same null-to-minus-one mapping as in login, so the returned item
                            // reflects what the server stored rather than what was sent.
                            int gen = suItem.getGender() != null ? suItem.getGender() : -1;
                            int bYear = suItem.getBirthYear() != null ? suItem.getBirthYear() : -1;
                            int bMonth = suItem.getBirthMonth() != null ? suItem.getBirthMonth() : -1;
                            int bDay = suItem.getBirthDay() != null ? suItem.getBirthDay() : -1;
                            double weightD = suItem.getWeight() != null ? suItem.getWeight() : -1;
                            long modifyTime = DateUtils.getLongNow();

                            AccountItem item = new AccountItem(sid, emailAddress, password, userId, username, mobilePhone, bYear, bMonth, bDay, weightD, gen, modifyTime, modifyTime);
                            status.onComplete(0, item);
                            return;
                        }
                    }
                }
                catch (ServerResultException e) {
                    e.printStackTrace();
                    // Only an address already in use gets -2; every other failure reports a
                    // connection failure.
                    if (e.getErrorCode() == ServerResultException.ERROR_ACCOUNT_EMAIL_USED) {
                        status.onError(-2, context.getResources().getString(R.string.account_email_address_used));
                        return;
                    }
                }

                status.onError(-1, context.getResources().getString(R.string.connection_failed));
            }
        }).start();
    }
}
