/*
 * Shows the settings screen: rows open the profile and reminder screens, pick the T unit and the
 * weight unit, send a feedback mail, open the store page, or wipe all stored data. onCreate loads
 * the layout, then initTitleView and initContentView find the views and attach one listener per
 * row. Unit rows and the wipe row go through showDialog, which calls onCreateDialog; that method
 * builds the matching AlertDialog. The chosen units are shown in tText and weightText and saved
 * through SettingModel.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.AccountStateModel;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.LocationModel;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.model.ReportModel;
import com.lorrono.glubuddy.model.ReportStateModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.model.UserModel;
import com.lorrono.glubuddy.model.WeatherModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.po.SettingItem;
import com.lorrono.glubuddy.utils.AppUtils;

public class SettingsActivity extends Activity {
	
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; they must stay distinct
	 * or one row would open another row's dialog.
	 */
	private final static int DIALOG_SET_T = 1;
	private final static int DIALOG_SET_WEIGHT = 2;
	private final static int DIALOG_CLEAR_DATA = 3;

	private ImageView              backButton;
	private TextView               tText;
	private TextView               weightText;
	private LinearLayout           profileLayout;
	private LinearLayout           accountLayout;
	private LinearLayout           reminderLayout;
	private LinearLayout           tLayout;
	private LinearLayout           weightLayout;
	private LinearLayout           suggestionLayout;
	private LinearLayout           ratingLayout;
	private LinearLayout           clearLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come first, because both init methods find their views by id in this layout.
        setContentView(R.layout.settings2);       
        
        // initTitleView assigns profileLayout, accountLayout and reminderLayout, and
        // initContentView attaches listeners to them. If the two calls were swapped, those fields
        // would still be null and the listener calls would throw a NullPointerException.
        initTitleView();
        initContentView();
    }
	
    private View.OnClickListener onProfileLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toProfile();
		}
	};
	
	private View.OnClickListener onAccountLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toAccount();
		}
	};
	
	private View.OnClickListener onReminderLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toReminder();
		}
	};

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private View.OnClickListener onTLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With Activity's managed dialogs, onCreateDialog runs only the first time an id is
			// shown; later calls reshow the same Dialog instance.
			showDialog(SettingsActivity.DIALOG_SET_T);
		}
	};
	
	private View.OnClickListener onWeightLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(SettingsActivity.DIALOG_SET_WEIGHT);
		}
	};
	
	private View.OnClickListener onSuggestionLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doSuggestion();
		}
	};
	
	private View.OnClickListener onRatingLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doRating();
		}
	};
	
	private View.OnClickListener onClearLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(SettingsActivity.DIALOG_CLEAR_DATA);
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch (id) {
	        case SettingsActivity.DIALOG_SET_T: 
	        	dialog = getSetTDialog();
	            break;
	        case SettingsActivity.DIALOG_SET_WEIGHT:
	        	dialog = getSetWeightDialog();
	            break;
	        case SettingsActivity.DIALOG_CLEAR_DATA:
	        	dialog = getClearDataDialog();
	            break;
        }
        return dialog;
	}
	
	private void initTitleView() {
		profileLayout      = (LinearLayout)findViewById(R.id.settings_profile_layout);
		accountLayout      = (LinearLayout)findViewById(R.id.settings_account_layout);
		reminderLayout     = (LinearLayout)findViewById(R.id.settings_reminder_layout);
		backButton         = (ImageView)findViewById(R.id.settings_back_image);
		
		backButton.setOnClickListener(onBackButtonClickListener);
		// The account row is hidden here, but initContentView still attaches its listener.
		accountLayout.setVisibility(View.GONE);
	}
	
	private void initContentView() {
		tLayout            = (LinearLayout)findViewById(R.id.settings_t_layout);
		weightLayout       = (LinearLayout)findViewById(R.id.settings_weight_layout);
		tText              = (TextView)findViewById(R.id.settings_t_text);
		weightText         = (TextView)findViewById(R.id.settings_weight_text);
		suggestionLayout   = (LinearLayout)findViewById(R.id.settings_suggestion_layout);
		ratingLayout       = (LinearLayout)findViewById(R.id.settings_rating_layout);
		clearLayout        = (LinearLayout)findViewById(R.id.settings_clear_layout);
		
		profileLayout.setOnClickListener(onProfileLayoutClickListener);
		accountLayout.setOnClickListener(onAccountLayoutClickListener);
		reminderLayout.setOnClickListener(onReminderLayoutClickListener);
		tLayout.setOnClickListener(onTLayoutClickListener);
		weightLayout.setOnClickListener(onWeightLayoutClickListener);
		suggestionLayout.setOnClickListener(onSuggestionLayoutClickListener);
		ratingLayout.setOnClickListener(onRatingLayoutClickListener);
		clearLayout.setOnClickListener(onClearLayoutClickListener);
		
		// Needs tText and weightText, which are found just above.
		initSetting();
	}
	
	/**
	 * Reads the stored settings once when the screen opens. Any T unit other than T_UNIT_C shows
	 * the F string, and any weight unit other than WEIGHT_UNIT_KG shows the pound string.
	 */
	private void initSetting() {
		SettingItem settingItem = SettingModel.get(this);
		if (settingItem.getTUnit() == SettingItem.T_UNIT_C) {
			tText.setText(getResources().getString(R.string.temperature_unit_c));
		} else {
			tText.setText(getResources().getString(R.string.temperature_unit_f));
		}
		if (settingItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_KG) {
			weightText.setText(getResources().getString(R.string.weight_unit_kg));
		} else {
			weightText.setText(getResources().getString(R.string.weight_unit_pound));
		}
	}
	
	private void toProfile() {
		Intent intent;
		intent = new Intent(this, ProfileActivity.class);
		startActivity(intent);
	}
	
	private void toAccount() {
		Intent intent;
		intent = new Intent(this, AccountActivity.class);
		startActivity(intent);
	}
	
	private void toReminder() {
		Intent intent;
		intent = new Intent(this, ReminderActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Updates the label and the stored value together, so the screen and SettingModel agree. Any
	 * unitId other than T_UNIT_C is saved as T_UNIT_F, so only those two values are ever stored.
	 */
	private void setTUnit(int unitId) {
		if (unitId == SettingItem.T_UNIT_C) {
			tText.setText(getResources().getString(R.string.temperature_unit_c));
			SettingModel.setTUnit(this, SettingItem.T_UNIT_C);
		} else {
			tText.setText(getResources().getString(R.string.temperature_unit_f));
			SettingModel.setTUnit(this, SettingItem.T_UNIT_F);
		}
	}
	
	/**
	 * Any unitId other than WEIGHT_UNIT_KG is saved as WEIGHT_UNIT_POUND, so only those two values
	 * are ever stored.
	 */
	private void setWeightUnit(int unitId) {
		if (unitId == SettingItem.WEIGHT_UNIT_KG) {
			weightText.setText(getResources().getString(R.string.weight_unit_kg));
			SettingModel.setWeightUnit(this, SettingItem.WEIGHT_UNIT_KG);
		} else {
			weightText.setText(getResources().getString(R.string.weight_unit_pound));
			SettingModel.setWeightUnit(this, SettingItem.WEIGHT_UNIT_POUND);
		}
	}
	
	/**
	 * Builds a mail view intent whose subject is the app name and the feedback string joined by a
	 * space, with device details in the body.
	 */
	private void doSuggestion() {
		Intent intent;
		intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("mailto:support@mail.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.feedback));
		
		StringBuilder textSB = new StringBuilder();
		int versionCode = AppUtils.getVersionCode(this);
		// The version code line is added only when the code is positive, and the name line only
		// when the name is non-null. With code 12 and name "1.2", the body starts
		// "versionCode:12\nversionName:1.2\n".
		if (versionCode > 0) {
			textSB.append("versionCode:").append(versionCode).append("\n");
		}
		String versionName = AppUtils.getVersionName(this);
		if (versionName != null) {
			textSB.append("versionName:").append(versionName).append("\n");
		}
		String imei = AppUtils.getIMEI(this);
		// The IMEI line is always added. A null value becomes the text "null" through
		// StringBuilder.append.
		textSB.append("IMEI:").append(imei).append("\n");
		
		intent.putExtra(Intent.EXTRA_TEXT, textSB.toString());
		// If no installed app handles the intent, startActivity throws ActivityNotFoundException.
		startActivity(intent);
	}
	
	private void doRating() {
		Intent intent;
		intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.lorrono.glubuddy"));
		startActivity(intent);
	}
	
	/**
	 * Empties every model store listed below before anything is recreated.
	 */
	private void doClear() {
		// Clear data
		AccountModel.clear(this);
		AccountStateModel.clear(this);
		DataModel.clear(this);
		LocationModel.clear(this);
		ReminderModel.clear(this);
		ReportModel.clear(this);
		ReportStateModel.clear(this);
		SettingModel.clear(this);
		UserModel.clear(this);
		WeatherModel.clear(this);
		
		// Recreates an account named "Default", as StartActivity.doCheck does at launch, so the
		// account store is not left empty.
		AccountItem accountItem = AccountModel.get(this);
		accountItem.setUsername("Default");
		AccountModel.insert(this, accountItem);
		// Restarts ReminderResetService after the reminder store is cleared, as StartActivity does
		// at startup.
		startService(new Intent(this, ReminderResetService.class));
		
		// Closes settings after the wipe.
		finish();
	}
	
	private Dialog getSetWeightDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.select))
			.setItems(new String[]{
					getResources().getString(R.string.weight_unit_kg),
					getResources().getString(R.string.weight_unit_pound),},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which is the index of the tapped item: 0 is the kg string and 1 is
							// the pound string. The cases must follow the array order.
							switch (which) {
								case 0:
									setWeightUnit(SettingItem.WEIGHT_UNIT_KG);
									break;
								case 1:
									setWeightUnit(SettingItem.WEIGHT_UNIT_POUND);
									break;
							}
						}
					})
			.create();	
	}
	
	private Dialog getSetTDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.select))
			.setItems(new String[]{
					getResources().getString(R.string.temperature_unit_c),
					getResources().getString(R.string.temperature_unit_f),},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is the C string and index 1 is the F string, in the same
							// order as the items array.
							switch (which) {
								case 0:
									setTUnit(SettingItem.T_UNIT_C);
									break;
								case 1:
									setTUnit(SettingItem.T_UNIT_F);
									break;
							}
						}
					})
			.create();	
	}
	
	/**
	 * Only the positive button runs doClear. The empty negative listener lets the dialog close
	 * without doing anything else.
	 */
	private Dialog getClearDataDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.important))
			.setMessage(getResources().getString(R.string.clear_data_note))
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doClear();
				}	
			})
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}	
			})
			.create();
	}
	
	/**
	 * Ends the screen and returns to the activity that opened it.
	 */
	private void doBack() {
		finish();
	}
}
