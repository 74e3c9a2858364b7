/*
 * Runs the add-suggestion action on a new thread: it reports progress, reads the app version name,
 * version code and device identifier, and then always reports a connection failure with status -1.
 */
package com.lorrono.glubuddy.service;

import android.content.Context;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.utils.AppUtils;

/**
 * 意见服务
 */
public class SuggestionService extends Service {

    /**
     * 添加意见
     * @param context
     * @param accountId 账号ID
     * @param content 内容
     * @param emailAddress 电子邮件
     * @param mobilePhone 手机号码
     * @param status 状态通知
     */
    public static void addSuggestion(final Context context, final String accountId, final String content, final String emailAddress, final String mobilePhone, final IStatus status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                status.onProgress(0, context.getResources().getString(R.string.connecting));

                String versionName = AppUtils.getVersionName(context);
                Integer versionCode = AppUtils.getVersionCode(context);
                // A negative version code from AppUtils becomes null rather than being kept as a
                // number.
                if (versionCode < 0) {
                    versionCode = null;
                }
                String IMEI = AppUtils.getIMEI(context);

                status.onError(-1, context.getResources().getString(R.string.connection_failed));
            }
        }).start();
    }
}
