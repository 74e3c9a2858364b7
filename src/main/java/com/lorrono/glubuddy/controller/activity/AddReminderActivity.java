/*
 * Creates a new reminder or edits a stored one, chosen by the "_id" extra of the launching intent.
 * On create it loads the stored reminder, or defaults of the current time, active and no repeat
 * days, into cached fields, then fills the title bar and form from them. Changes to time, active
 * flag and repeat days touch only those cached fields and the button labels; repeat days come back
 * from SetRepeatActivity through onActivityResult. Save writes the cached values through
 * ReminderModel as an update or insert, delete removes the stored row, and both then start
 * ReminderResetService, set RESULT_OK and finish, while back and cancel finish without setting a
 * result.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.po.ReminderItem;
import com.lorrono.glubuddy.utils.DateUtils;

import java.util.Calendar;

/**
 * The cached fields are the only state that save and delete read, so every edit on this screen
 * must go through them rather than being read back from the views.
 */
public class AddReminderActivity extends Activity {
    
    /**
     * Hour (0 to 23) and minute of the reminder; they start as the stored time or the current time
     * and are replaced only by the time picker.
     */
    private int cachedHourOfDay;
    private int cachedMinute;
    /**
     * 1 means active; setActive turns any other value into 0.
     */
    private int cachedActive;
    /**
     * Each day flag is 1 when the reminder repeats on that day; getRepeatText tests only for 1, so
     * any other value counts as not selected.
     */
    private int cachedMondayRepeat;
    private int cachedTuesdayRepeat;
    private int cachedWednesdayRepeat;
    private int cachedThursdayRepeat;
    private int cachedFridayRepeat;
    private int cachedSaturdayRepeat;
    private int cachedSundayRepeat;
    /**
     * Null means create mode; this decides the title text, insert versus update on save, and
     * whether delete removes anything.
     */
    private ReminderItem cachedReminderItem;
    
    private ImageView backButton;
    private TextView titleText;
    private Button activeButton;
    private EditText titleEdit;
    private Button timeButton;
    private Button repeatButton;
    private Button cancelButton;
    private Button deleteButton;
    private Button saveButton;
    
    // request codes
    private static final int INTENT_SET_REPEAT = 1;
    
    /**
     * initCachedValue must run before the two view setups, because they read cachedReminderItem
     * and the cached fields to fill the title and form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reminder);
        
        initCachedValue();
        initTitleView();
        initContentView();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as leaving the repeat screen with back, keeps the
        // current day flags.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
              case INTENT_SET_REPEAT:
                  // A day missing from the returned extras reads as 0, which clears that day.
                  cachedMondayRepeat = data.getIntExtra("monday", 0);
                  cachedTuesdayRepeat = data.getIntExtra("tuesday", 0);
                  cachedWednesdayRepeat = data.getIntExtra("wednesday", 0);
                  cachedThursdayRepeat = data.getIntExtra("thursday", 0);
                  cachedFridayRepeat = data.getIntExtra("friday", 0);
                  cachedSaturdayRepeat = data.getIntExtra("saturday", 0);
                  cachedSundayRepeat = data.getIntExtra("sunday", 0);
                  String repeatText = getRepeatText(cachedMondayRepeat, cachedTuesdayRepeat, cachedWednesdayRepeat,
                          cachedThursdayRepeat, cachedFridayRepeat, cachedSaturdayRepeat, cachedSundayRepeat);
                  // getRepeatText returns null when no day is selected, and in that case the
                  // button shows its plain label again.
                  if (repeatText != null) {
                      repeatButton.setText(repeatText);
                  } else {
                      repeatButton.setText(getResources().getString(R.string.repeat));
                  }
                  break;
              default:
                  break;
            }
        }
    }
    
    /**
     * Without an "_id" extra the default of -1 keeps create mode, and if ReminderModel.get yields
     * null for an id the screen also behaves as create.
     */
    private void initCachedValue() {
        Intent reminderIntent = this.getIntent();
        int _id = reminderIntent.getIntExtra("_id", -1);
        if (_id >= 0) {
            cachedReminderItem = ReminderModel.get(this, _id);
        } else {
            cachedReminderItem = null;
        }
        // Defaults come from the clock when the screen opens: opening it at 14:05 gives hour 14
        // and minute 5.
        Calendar calendar = Calendar.getInstance();
        cachedHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        cachedMinute = calendar.get(Calendar.MINUTE);
        cachedActive = 1;
        cachedMondayRepeat = 0;
        cachedTuesdayRepeat = 0;
        cachedWednesdayRepeat = 0;
        cachedThursdayRepeat = 0;
        cachedFridayRepeat = 0;
        cachedSaturdayRepeat = 0;
        cachedSundayRepeat = 0;
        // Stored values overwrite every default, so only create mode keeps the current time.
        if (cachedReminderItem != null) {
            cachedHourOfDay = cachedReminderItem.getHourOfDay();
            cachedMinute = cachedReminderItem.getMinute();
            cachedActive = cachedReminderItem.getActive();
            cachedMondayRepeat = cachedReminderItem.getMondayRepeat();
            cachedTuesdayRepeat = cachedReminderItem.getTuesdayRepeat();
            cachedWednesdayRepeat = cachedReminderItem.getWednesdayRepeat();
            cachedThursdayRepeat = cachedReminderItem.getThursdayRepeat();
            cachedFridayRepeat = cachedReminderItem.getFridayRepeat();
            cachedSaturdayRepeat = cachedReminderItem.getSaturdayRepeat();
            cachedSundayRepeat = cachedReminderItem.getSundayRepeat();
        }
    }
    
    private void initTitleView() {
        backButton = (ImageView)findViewById(R.id.add_reminder_back_image);
        titleText = (TextView)findViewById(R.id.add_reminder_title_text);
        if (cachedReminderItem != null) {
            titleText.setText(getResources().getString(R.string.modify_reminder));
        } else {
            titleText.setText(getResources().getString(R.string.create_reminder));
        }
        backButton.setOnClickListener(onBackButtonClickListener);
    }
    
    private void initContentView() {
        activeButton = (Button)findViewById(R.id.add_reminder_active_button);
        titleEdit = (EditText)findViewById(R.id.add_reminder_title_edit);
        timeButton = (Button)findViewById(R.id.add_reminder_time_button);
        repeatButton = (Button)findViewById(R.id.add_reminder_repeat_button);
        cancelButton = (Button)findViewById(R.id.add_reminder_cancel_button);
        deleteButton = (Button)findViewById(R.id.add_reminder_delete_button);
        saveButton = (Button)findViewById(R.id.add_reminder_save_button);
        activeButton.setOnClickListener(onActiveButtonClickListener);
        timeButton.setOnClickListener(onTimeButtonClickListener);
        repeatButton.setOnClickListener(onRepeatButtonClickListener);
        cancelButton.setOnClickListener(onCancelButtonClickListener);
        deleteButton.setOnClickListener(onDeleteButtonClickListener);
        saveButton.setOnClickListener(onSaveButtonClickListener);
        
        // A null name leaves the title field empty.
        if (cachedReminderItem != null && cachedReminderItem.getName() != null) {
            titleEdit.setText(cachedReminderItem.getName());
        }
        setActive(cachedActive);
        String repeatText = getRepeatText(cachedMondayRepeat, cachedTuesdayRepeat, cachedWednesdayRepeat,
                cachedThursdayRepeat, cachedFridayRepeat, cachedSaturdayRepeat, cachedSundayRepeat);
        // With no day selected the button keeps the label it already has, unlike onActivityResult,
        // which sets the plain repeat label.
        if (repeatText != null) {
            repeatButton.setText(repeatText);
        }
        timeButton.setText(DateUtils.getStringWithStyle4(cachedHourOfDay, cachedMinute));
    }
    
    private void getTimeFromTimePicker() {
        // The dialog uses 24-hour mode and opens at the cached time; picking a time changes only
        // the cache and label, and nothing is stored until save.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                cachedHourOfDay = hourOfDay;
                cachedMinute = minute;
                timeButton.setText(DateUtils.getStringWithStyle4(cachedHourOfDay, cachedMinute));
            }
            
        }, cachedHourOfDay, cachedMinute, true);
        dialog.show();
    }
    
    /**
     * Builds the label in fixed Monday to Sunday order, putting a comma before each selected day
     * name; with Monday and Friday set, ",Mon,Fri" becomes "Mon,Fri" after the first character is
     * dropped, using the day names from the string resources.
     */
    private String getRepeatText(int monRepeat, int tuesRepeat, int wedRepeat, int thurRepeat,
            int friRepeat, int satRepeat, int sunRepeat) {
        StringBuilder sb = new StringBuilder();
        if (monRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.monday));
        }
        if (tuesRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.tuesday));
        }
        if (wedRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.wednesday));
        }
        if (thurRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.thursday));
        }
        if (friRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.friday));
        }
        if (satRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.saturday));
        }
        if (sunRepeat == 1) {
            sb.append(",").append(getResources().getString(R.string.sunday));
        }
        // drop the leading comma
        return sb.length() > 0 ? sb.substring(1) : null;
    }
    
    /**
     * Keeps the label and cachedActive in step; passing 2 or -1 shows the inactive label and
     * stores 0.
     */
    private void setActive(int active) {
        if (active == 1) {
            activeButton.setText(getResources().getString(R.string.active));
            cachedActive = 1;
        } else {
            activeButton.setText(getResources().getString(R.string.active_not));
            cachedActive = 0;
        }
    }
    
    /**
     * In create mode there is no row to delete, yet the service still starts and RESULT_OK is
     * still returned.
     */
    private void doDelete() {
        if (cachedReminderItem != null) {
            if (cachedReminderItem.get_id() >= 0) {
                ReminderModel.delete(this, cachedReminderItem.get_id());
            }
        }
        startReminderResetService();
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    /**
     * The title is trimmed first, so input of only spaces counts as blank; a blank title shows a
     * toast and the screen stays open with its edits.
     */
    private void doSave() {
        String title = titleEdit.getText().toString().trim();
        if (title.length() == 0) {
            title = null;
        }
        if (title == null) {
            Toast.makeText(this, getResources().getString(R.string.title_is_blank), Toast.LENGTH_LONG).show();
        } else {
            if (cachedReminderItem != null) {
                // Update keeps the id loaded in initCachedValue; every column is written from the
                // cached fields, not only the ones that changed.
                ReminderModel.update(this, cachedReminderItem.get_id(), ReminderModel.getContentValues(
                            title, cachedHourOfDay, cachedMinute, cachedMondayRepeat, cachedTuesdayRepeat,
                            cachedWednesdayRepeat, cachedThursdayRepeat, cachedFridayRepeat,
                            cachedSaturdayRepeat, cachedSundayRepeat, cachedActive));
            } else {
                ReminderModel.insert(this, ReminderModel.getContentValues(
                        title, cachedHourOfDay, cachedMinute, cachedMondayRepeat, cachedTuesdayRepeat,
                        cachedWednesdayRepeat, cachedThursdayRepeat, cachedFridayRepeat,
                        cachedSaturdayRepeat, cachedSundayRepeat, cachedActive));
            }
            // The service starts only after the insert or update call has returned.
            startReminderResetService();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    
    /**
     * Starts the service with an intent that carries no extras.
     */
    private void startReminderResetService() {
        Intent intent = new Intent(this, ReminderResetService.class);
        startService(intent);
    }
    
    /**
     * Sends the current day flags under the same day-name keys that onActivityResult reads back,
     * so the repeat screen opens with the current selection.
     */
    private void doRepeat() {
        Intent intent = new Intent(this, SetRepeatActivity.class);
        intent.putExtra("monday", cachedMondayRepeat);
        intent.putExtra("tuesday", cachedTuesdayRepeat);
        intent.putExtra("wednesday", cachedWednesdayRepeat);
        intent.putExtra("thursday", cachedThursdayRepeat);
        intent.putExtra("friday", cachedFridayRepeat);
        intent.putExtra("saturday", cachedSaturdayRepeat);
        intent.putExtra("sunday", cachedSundayRepeat);
        startActivityForResult(intent, INTENT_SET_REPEAT);
    }
    
    /**
     * Ends the screen without saving; changes held only in the cached fields are lost.
     */
    private void doBack() {
        finish();
    }
    
    private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            doBack();
        }
    };
    
    /**
     * Flips between 1 and 0 through setActive, which also updates the button label.
     */
    private View.OnClickListener onActiveButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (cachedActive == 1) {
                setActive(0);
            } else {
                setActive(1);
            }
        }
    };
    
    private View.OnClickListener onTimeButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            getTimeFromTimePicker();
        }
    };
    
    private View.OnClickListener onRepeatButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            doRepeat();
        }
    };
    
    /**
     * Cancel behaves exactly like the back image.
     */
    private View.OnClickListener onCancelButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            doBack();
        }
    };
    
    /**
     * Deletes with no confirmation step.
     */
    private View.OnClickListener onDeleteButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            doDelete();
        }
    };
    
    /**
     * Save may leave the screen open when the title is blank; see doSave.
     */
    private View.OnClickListener onSaveButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            doSave();
        }
    };
    
}
