/*
 * Handles the two alarm actions of the reminder cycle: "reset" only reschedules, while "remind"
 * first posts a notification using the text ReminderResetService stored in SettingModel, then
 * reschedules.
 */
package com.lorrono.glubuddy.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.utils.NotificationController;

public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("reset")){
			context.startService(new Intent(context,ReminderResetService.class));
		}else if(intent.getAction().equals("remind")){
			String title = SettingModel.getNotificationContent(context);
			NotificationController.notify(context,title);
			// The alarm set by the service fires once, so restarting it here picks the following
			// occurrence.
			context.startService(new Intent(context,ReminderResetService.class));
		}
	}
	
}
