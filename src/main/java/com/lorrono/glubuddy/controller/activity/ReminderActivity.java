/*
 * Shows the stored reminders as a list of inflated rows, each with its name, time, repeat days and
 * an active toggle, built from ReminderModel.query. Tapping a row or the add button opens
 * AddReminderActivity for a result, and a RESULT_OK reply rebuilds the list. Tapping a row's
 * active area flips the stored active flag through ReminderModel.update, rebuilds the list and
 * starts ReminderResetService. The list is always rebuilt from the model rather than patched, so
 * every change path ends in refreshListView.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.po.ReminderItem;

import java.util.List;

public class ReminderActivity extends Activity {
	private static final String TAG = "bpbuddy-ReminderActivity";
	/**
	 * One request code serves both adding and modifying, so onActivityResult refreshes the list
	 * after either editor returns.
	 */
	private static final int INTENT_ADD_REMINDER = 1;

	private ImageView backButton;

	private LinearLayout listLayout;
	private Button addButton;
	private TextView noReminderText;
	
	private OnClickListener onBackButtonClickListener;
	private OnClickListener onAddButtonClickListener;
	
	/**
	 * The listeners are created before onCreate runs but only call into the activity when clicked,
	 * by which time the views exist.
	 */
	public ReminderActivity() {
		onBackButtonClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		};		
		onAddButtonClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				doAdd();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reminder);
		
		// initContentView must run after setContentView, since its last step, refreshListView,
		// needs listLayout from the inflated layout.
		initCachedValue();
		initTitleView();
		initContentView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK triggers a rebuild; backing out of the editor leaves the current rows as
		// they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_ADD_REMINDER:
				refreshListView();
				break;
			}
		}
	}
	
	// private function
	private void initCachedValue() {
		
	}
	
	private void initTitleView() {
		backButton = (ImageView)findViewById(R.id.reminder_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}

	private void initContentView() {
		addButton = (Button)findViewById(R.id.reminder_add_button);
		listLayout = (LinearLayout)findViewById(R.id.reminder_list_layout);
		noReminderText = (TextView)findViewById(R.id.reminder_no_reminder_text);
		addButton.setOnClickListener(onAddButtonClickListener);
		refreshListView();
	}
	
	/**
	 * Rebuilds every row from a fresh query on each call, so it is safe to call after any add,
	 * edit or toggle.
	 */
	private void refreshListView() {
		List<ReminderItem> itemList = ReminderModel.query(this);
		// Rows are removed before the empty check, so deleting the last reminder clears the old
		// rows instead of leaving them shown.
		listLayout.removeAllViews();
		if (itemList == null || itemList.size() == 0) {
			return;
		}
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < itemList.size(); i++) {
			final ReminderItem item = itemList.get(i);
			LinearLayout itemLayout = (LinearLayout)layoutInflater.inflate(R.layout.reminder_list_item, null);
			TextView name = (TextView)itemLayout.findViewById(R.id.reminder_list_item_name_text);
			TextView repeat = (TextView)itemLayout.findViewById(R.id.reminder_list_item_repeat_text);
			LinearLayout activeLayout = (LinearLayout)itemLayout.findViewById(R.id.reminder_list_item_active_layout);
			TextView active = (TextView)itemLayout.findViewById(R.id.reminder_list_item_active_text);
			ImageView activeImage = (ImageView)itemLayout.findViewById(R.id.reminder_list_item_active_image);
			TextView time = (TextView)itemLayout.findViewById(R.id.reminder_list_item_time_text);
			
			// The background depends on position: with one item it gets the single style; with
			// three items rows 0, 1 and 2 get top, mid and bottom.
			if (itemList.size() == 1) {
				itemLayout.setBackgroundResource(R.drawable.kiwi_list_single_background);
			}
			else {
				if (i == 0) {
					itemLayout.setBackgroundResource(R.drawable.kiwi_list_top_background);	
				}
				else if (i == itemList.size() - 1) {
					itemLayout.setBackgroundResource(R.drawable.kiwi_list_bottom_background);
				}
				else {
					itemLayout.setBackgroundResource(R.drawable.kiwi_list_mid_background);
				}
			}
			if (item.getName() != null) {
				name.setText(item.getName());
			}
			// Only the value 1 counts as active; any other stored value shows the not-active text
			// and image.
			if (item.getActive() == 1) {
				active.setText(getResources().getString(R.string.active));
				activeImage.setImageResource(R.drawable.kiwi_choose_selected);
			}
			else {
				active.setText(getResources().getString(R.string.active_not));
				activeImage.setImageResource(R.drawable.kiwi_choose_notselected);
			}
			String repeatText = getRepeatText(item);
			if (repeatText != null) {
				repeat.setText(repeatText);
			}
			// Minutes below 10 get a leading zero but hours never do: hour 7, minute 5 shows
			// "7:05", and hour 14, minute 30 shows "14:30".
			if (item.getMinute() < 10) {
				time.setText(new StringBuilder().append(item.getHourOfDay()).append(":0").append(item.getMinute()).toString());
			}
			else {
				time.setText(new StringBuilder().append(item.getHourOfDay()).append(":").append(item.getMinute()).toString());
			}

			// The final item is captured, so each row's listener acts on its own reminder id.
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doModify(item.get_id());
				}
			});
			activeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doActive(item.get_id());
				}
			});
			listLayout.addView(itemLayout);
		}
	}
	
	/**
	 * Joins the names of the days whose repeat flag is 1, in Monday-to-Sunday order, each preceded
	 * by a space; returns null when no day is set, and the caller then leaves the repeat text
	 * untouched.
	 */
	private String getRepeatText(ReminderItem item) {
		StringBuilder builder = new StringBuilder();
		if (item.getMondayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.monday));
		}
		if (item.getTuesdayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.tuesday));
		}
		if (item.getWednesdayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.wednesday));
		}
		if (item.getThursdayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.thursday));
		}
		if (item.getFridayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.friday));
		}
		if (item.getSaturdayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.saturday));
		}
		if (item.getSundayRepeat() == 1) {
			builder.append(" ").append(getResources().getString(R.string.sunday));
		}
		if (builder.length() > 0) {
			// Drops the space added before the first day: Monday and Friday give " " + monday + "
			// " + friday, returned as monday + " " + friday.
			return builder.substring(1);
		}
		else {
			return null;
		}
	}
	
	
	// event
	private void doBack() {
		finish();
	}
	
	private void doAdd() {
		Intent intent = new Intent(this, AddReminderActivity.class);
		startActivityForResult(intent, INTENT_ADD_REMINDER);
	}
	
	private void doModify(int _id) {
		Log.i(TAG,"doModify: " + _id);
		Intent intent = new Intent(this, AddReminderActivity.class);
		// The row's database id goes under the "_id" key; doAdd sends no such extra.
		intent.putExtra("_id", _id);
		startActivityForResult(intent, INTENT_ADD_REMINDER);
	}
	
	private void doActive(int _id) {
		Log.i(TAG,"doActive: " + _id);
		ReminderItem item = ReminderModel.get(this, _id);
		if (item != null) {
			// A stored 0 becomes 1 and any other value becomes 0, so 1 → 0 and 2 → 0.
			int active = 0;
			if (item.getActive() == 0) {
				active = 1;
			}
			// The update writes every field back with the values just read, so only the active
			// flag differs from the stored row.
			ReminderModel.update(this, item.get_id(),ReminderModel.getContentValues(item.getName(),
				item.getHourOfDay(), item.getMinute(), item.getMondayRepeat(), item.getTuesdayRepeat(), item.getWednesdayRepeat(),
				item.getThursdayRepeat(), item.getFridayRepeat(), item.getSaturdayRepeat(), item.getSundayRepeat(),
				active));
			refreshListView();
			// Started after the update is written, so the service runs once the new active value
			// is stored.
			startReminderResetService();
		}
	}
	
	private void startReminderResetService() {
		Intent intent = new Intent(this, ReminderResetService.class);
		startService(intent);
	}
}
