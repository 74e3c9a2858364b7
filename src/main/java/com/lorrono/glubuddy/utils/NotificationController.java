/*
 * Posts one status-bar notification, titled with the app name and showing the given text; tapping
 * it opens ReminderActivity. Every call uses the same notification ID, so each new call replaces
 * the previous notification instead of adding another.
 */
package com.lorrono.glubuddy.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.controller.activity.ReminderActivity;

public class NotificationController {

	public static final int ID_NORMAL_NOTIFICATION = 202036;

	public static void notify(Context context, String content) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getResources().getString(R.string.app_name);
		Intent intent = new Intent(context, ReminderActivity.class);
		// Needed because the context may be a service or receiver rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call and
		// refreshes its extras.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification(R.drawable.ic_launcher, content, System.currentTimeMillis());
		n.setLatestEventInfo(context, title, content, pi);
		nm.notify(ID_NORMAL_NOTIFICATION, n);
	}
}
