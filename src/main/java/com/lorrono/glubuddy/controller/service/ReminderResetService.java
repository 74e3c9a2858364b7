/*
 * Schedules only the single next reminder alarm. Each start cancels the pending "remind" alarm,
 * scans the active reminders for the one with the fewest days until it next fires and, among
 * those, the earliest time, saves its notification text, and sets a wake-up alarm for that moment.
 * With no active reminders nothing is rescheduled. The service then stops itself.
 */
package com.lorrono.glubuddy.controller.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.controller.receiver.ReminderReceiver;
import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.ReminderItem;

import java.util.Calendar;
import java.util.List;

public class ReminderResetService extends Service{
	
	public static final String TAG = "glubuddy-ReminderResetService";
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent,int startId){
		Log.i(TAG,"on start");
		
		Intent activeIntent = new Intent(this,ReminderReceiver.class);
		activeIntent.setAction("remind");
		// Same component, action and request code 0 each run, so this matches the PendingIntent
		// from an earlier run and the cancel below removes that alarm.
		PendingIntent activePendingIntent = PendingIntent.getBroadcast(this,
				0,activeIntent,0);
		
		AlarmManager alarm = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		// Cancelled first, so if no reminder remains active, no old alarm still fires.
		alarm.cancel(activePendingIntent);
		
		List<ReminderItem> priorityReminderList = ReminderModel.queryActive(this);
		
		Calendar cal = Calendar.getInstance();
		// Calendar numbers days 1 for Sunday through 7 for Saturday.
		int today = cal.get(Calendar.DAY_OF_WEEK);
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		
		// Pick the active reminder that fires next: fewest days ahead, then earliest time
		ReminderItem priorityReminderItem = null;
		// Start values lie beyond any real time, so the first item wins; an item a full week away
		// (day 7) ties with the start and is then taken because its hour is below 24.
		int distanceOfDay = 7;
		int hourOfDayOfPriorityItem = 24;
		int minuteOfPriorityItem = 60;
		if(priorityReminderList != null){
			
			for(ReminderItem item : priorityReminderList){
				boolean forToday = checkReminderForToday(item,today,hourOfDay,minute);
				// Day 0 means later today.
				int day = 0;
				if(!forToday){
					day = getDistanceOfDayWithReminderNotForToday(item,today);
				}
				if(day < distanceOfDay){
					distanceOfDay = day;
					priorityReminderItem = item;
					hourOfDayOfPriorityItem = item.getHourOfDay();
					minuteOfPriorityItem = item.getMinute();
				}
				else if(day == distanceOfDay){
					if(hourOfDayOfPriorityItem > item.getHourOfDay()){
						priorityReminderItem = item;
						hourOfDayOfPriorityItem = item.getHourOfDay();
						minuteOfPriorityItem = item.getMinute();
					}else if(hourOfDayOfPriorityItem == item.getHourOfDay()){
						if(minuteOfPriorityItem > item.getMinute()){
							priorityReminderItem = item;
							// The hour is equal here, so only the minute needs updating.
							minuteOfPriorityItem = item.getMinute();
						}
					}
				}
			}
		}
		
		if(priorityReminderItem != null){
			// Example: Wednesday 21:00 now, reminder Fridays 08:30 gives distance 2; the calendar
			// becomes today 08:30:00.000, then two days on, Friday 08:30, with month rollover
			// handled by add.
			cal.set(Calendar.HOUR_OF_DAY,priorityReminderItem.getHourOfDay());
			cal.set(Calendar.MINUTE, priorityReminderItem.getMinute());
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.add(Calendar.DAY_OF_MONTH, distanceOfDay);
			
			String content = getResources().getString(R.string.app_name)+" "+getResources().getString(R.string.remind_you)+" "+priorityReminderItem.getName();
			// ReminderReceiver reads this text when the alarm fires, so it must be saved before
			// the alarm is set.
			SettingModel.setNotificationContent(this,content);
			alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), activePendingIntent);
			Log.i(TAG,"alarm set: "+cal.getTimeInMillis());
		}
		// The work is done, so the service ends; onDestroy then closes the database adapter.
		stopSelf(startId);
	}
	
	/**
	 * Returns days until the nearest repeat day after today, or 7 when the only repeat day is
	 * today or no day repeats. Example: Friday (Calendar 6, mapped 5) with a Monday repeat gives
	 * (1-5+7)%7 = 3.
	 */
	private int getDistanceOfDayWithReminderNotForToday(ReminderItem item,int today){
		int distanceOfDay = 7;
		// Map Calendar's Sunday-first numbering to Monday=1 .. Sunday=7
		int tagToday = -1;
		switch(today){
		case 1:tagToday = 7;break;
		case 2:tagToday = 1;break;
		case 3:tagToday = 2;break;
		case 4:tagToday = 3;break;
		case 5:tagToday = 4;break;
		case 6:tagToday = 5;break;
		case 7:tagToday = 6;break;
		}
		
		// Days ahead until each repeat day, skipping today
		if(item.getMondayRepeat()==1){
			int day = (1-tagToday+7)%7;
			// Zero is today, skipped because this is only called when today's time has passed or
			// today is not a repeat day.
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getTuesdayRepeat()==1){
			int day = (2-tagToday+7)%7;
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getWednesdayRepeat()==1){
			int day = (3-tagToday+7)%7;
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getThursdayRepeat()==1){
			int day = (4-tagToday+7)%7;
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getFridayRepeat()==1){
			int day = (5-tagToday+7)%7;
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getSaturdayRepeat()==1){
			int day = (6-tagToday+7)%7;
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getSundayRepeat()==1){
			int day = (7-tagToday+7)%7;
			if(day!=0&&day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		
		return distanceOfDay;
	}

	// True when the reminder repeats today and its time is still ahead
	private boolean checkReminderForToday(ReminderItem item,
			int today, int hourOfDay, int minute) {
		boolean forToday = false;
		// Only a zero matters here, meaning today is a repeat day; the absolute differences just
		// let it win over the start value 8.
		int distanceOfDay = 8;
		int tagToday = -1;
		switch(today){
		case 1:tagToday = 7;break;
		case 2:tagToday = 1;break;
		case 3:tagToday = 2;break;
		case 4:tagToday = 3;break;
		case 5:tagToday = 4;break;
		case 6:tagToday = 5;break;
		case 7:tagToday = 6;break;
		}
		
		if(item.getMondayRepeat()==1){
			int day = Math.abs(1-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getTuesdayRepeat()==1){
			int day = Math.abs(2-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getWednesdayRepeat()==1){
			int day = Math.abs(3-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getThursdayRepeat()==1){
			int day = Math.abs(4-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getFridayRepeat()==1){
			int day = Math.abs(5-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getSaturdayRepeat()==1){
			int day = Math.abs(6-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}
		if(item.getSundayRepeat()==1){
			int day = Math.abs(7-tagToday);
			if(day < distanceOfDay){
				distanceOfDay = day;
			}
		}

		// The reminder must be strictly later than now: at 14:30, one set for 14:30 counts as
		// passed and goes to the next repeat day.
		if(distanceOfDay == 0){
			if(item.getHourOfDay() > hourOfDay){
				forToday = true;
			}else if(item.getHourOfDay() <= hourOfDay){
				if(item.getHourOfDay() == hourOfDay){
					if(item.getMinute() > minute){
						forToday = true;
					}
				}
				
			}
		}else{
			forToday = false;
		}	
		
		return forToday;
	}

	@Override
	public void onDestroy(){
		MainDBAdapter.close();
	}
	
	@Override
	public void onCreate(){
		
	}
}
