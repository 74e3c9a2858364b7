/*
 * Runs once at launch, prepares stored state, then hands off to MainActivity. onCreate makes sure
 * an account record and the home folder exist. It inserts default reminders only once, as tracked
 * by a SettingModel flag. It then starts the reminder-reset and week-report services, opens
 * MainActivity and finishes itself. onResume and onPause report to the MobclickAgent analytics
 * library.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.controller.service.MakeWeekReportService;
import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.utils.ClientEnvironment;
import com.lorrono.glubuddy.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

public class StartActivity extends Activity {
	
	private static final String TAG = "glubuddy-StartActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start);

        // State is prepared before the services start, so they run against an existing account and
        // reminders.
        doCheck();
        initDefaultReminder();
        startReminderResetService();
		startMakeWeekReportService();
        doIntent();
        // Finishing here keeps this screen out of the back stack.
        finish();
    }
	
	@Override
    public void onResume() {
    	super.onResume();
    	// MobclickAgent needs matched onResume and onPause calls for every activity it tracks.
    	MobclickAgent.onResume(this);
    }
    
    @Override
	public void onPause() {
    	super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onDestroy() {
	    super.onDestroy();
	}
	
	private void doCheck() {
		AccountItem item = AccountModel.get(this);
		// Gives a missing username the name "Default". The item is written back in either case.
		if (item.getUsername() == null) {
			item.setUsername("Default");
		}
		AccountModel.insert(this, item);
		// Creates the home folder only when it does not already exist.
		if (!FileUtils.checkFileExists(ClientEnvironment.getHomeFolder())) {
			FileUtils.createFolder(ClientEnvironment.getHomeFolder());
		}
	}
	
	private void initDefaultReminder() {
		// The flag stops the two default reminders from being inserted again on every launch.
		boolean state = SettingModel.getSetDefaultReminderState(this);
		if (!state) {
			ReminderModel.insert(this,
					ReminderModel.getContentValues(getResources().getString(R.string.default_reminder_measure_blood_glucose),
							9,
							0,
							1, 1, 1, 1, 1, 1, 1,
							0));
			ReminderModel.insert(this,
					ReminderModel.getContentValues(getResources().getString(R.string.default_reminder_take_medicine),
							11,
							0,
							1, 1, 1, 1, 1, 1, 1,
							0));
			// The flag is set only after both inserts have run.
			SettingModel.setSetDefaultReminderState(this, true);
		}
	}
	
	private void startReminderResetService() {
		Intent intent = new Intent(this, ReminderResetService.class);
		startService(intent);
	}
	
	private void startMakeWeekReportService() {
		Intent intent = new Intent(this, MakeWeekReportService.class);
		startService(intent);
	}
	
	private void doIntent() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
}
