/*
 * Starts ReminderResetService for any broadcast it gets, without checking the action, so the next
 * reminder alarm is worked out and set again.
 */
package com.lorrono.glubuddy.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrono.glubuddy.controller.service.ReminderResetService;

public class SystemBootCompleteReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context,ReminderResetService.class));		
	}
	
}
