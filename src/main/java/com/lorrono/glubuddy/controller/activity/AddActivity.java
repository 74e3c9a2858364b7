/*
 * Adds one health record, or edits an existing one when the launching intent carries a
 * non-negative "id" extra. onCreate loads that record with its stored weather and location, or
 * starts from the current time. For a new record it also starts a background thread that looks up
 * the weather through the Yahoo connector classes and posts a message to actionHandler, which
 * updates the weather text on the main thread. Picking a category in the dialogs changes which
 * inputs are shown, and the value typed for the old category is cached so it can return when that
 * category is picked again. saveData checks the input, converts Fahrenheit and pounds to Celsius
 * and kilograms, and saves any newly fetched location and weather first so their ids can go into
 * the record. It then inserts or updates the record and finishes with RESULT_OK, while the note
 * words are edited in AddNoteActivity and joined back in onActivityResult.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.LocationModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.model.WeatherModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.LocationItem2;
import com.lorrono.glubuddy.po.SettingItem;
import com.lorrono.glubuddy.po.WeatherAndLocationItem;
import com.lorrono.glubuddy.po.WeatherItem2;
import com.lorrono.glubuddy.utils.DateUtils;
import com.lorrono.glubuddy.utils.DesignationUtils;
import com.lorrono.glubuddy.utils.NetworkUtils;
import com.lorrono.glubuddy.utils.UnitUtils;
import com.lorrono.glubuddy.utils.YahooServerConnector;
import com.lorrono.glubuddy.utils.YahooServerResultParser;
import com.lorrono.glubuddy.utils.YahooWeatherCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * All form state lives in the cached* fields, which the dialogs, pickers and lookup thread write
 * and saveData reads; of the views, only the text of valueEdit and noteEdit is read back at save
 * time.
 */
public class AddActivity extends Activity {

	private static final String TAG = "bloodglucose.AddActivity";

	/**
	 * Dialog
	 */
	private static final int CLASS_DIALOG = 2;
	/**
	 * These ids, with CLASS_DIALOG, are passed to showDialog and switched on in onCreateDialog;
	 * the framework builds each dialog on its first showDialog call and reuses it afterwards.
	 */
	private static final int SUBCLASS_DIALOG = 3;
	private static final int DESIGNATION_DIALOG = 4;

	/**
	 * Message
	 */
	private static final int ACTION_SET_WEATHER = 1;

	/**
	 * Intent Flag
	 */
	private static final int INTENT_ADD_NOTE = 1;

	/**
	 * DB Adapter
	 */
	private MainDBAdapter mainDBAdapter;
	private ShareDBAdapter shareDBAdapter;

	/**
	 * Model
	 */
	private AccountModel accountModel;
	private DataModel dataModel;
	private LocationModel locationModel;
	private WeatherModel weatherModel;
	private SettingModel settingModel;

	/**
	 * Cached Value
	 */
	private int cachedYear;
	/**
	 * The month is 0-based, as Calendar.MONTH gives it and DatePickerDialog takes it, so it passes
	 * through unchanged; saveData combines these five fields into the record's date.
	 */
	private int cachedMonthOfYear;
	private int cachedDayOfMonth;
	private int cachedHourOfDay;
	private int cachedMinute;
	/**
	 * 1-based category, equal to the record's leibie and to the picked index + 1 in the leibie
	 * array; it defaults to 1.
	 */
	private int cachedClass;
	/**
	 * 1-based glucose subclass, equal to the index + 1 in glu_subclass; it defaults to 6 and is
	 * saved with every record, whatever the category.
	 */
	private int cachedSubclass;
	/**
	 * Per-category values kept when the user switches away, so setvalue can restore them; -1 means
	 * none. The six glucose fields hold at most one value at a time, because TemporarySaveData
	 * resets the other five.
	 */
	private double cachedFas_glu;
	private double cachedAc_glu;
	private double cachedOne_glu;
	private double cachedTwo_glu;
	private double cachedBed_glu;
	private double cachedOth_glu;
	private double cachedTemperature;
	private double cachedWeight;
	private double cachedHbalc;
	private double cachedUrine_sugar;
	/**
	 * For category 6 this holds the 1-based designation index rather than a typed number, and
	 * saveData stores it as the record's value.
	 */
	private int cachedUrine_protein;
	private double cachedKetone;

	/**
	 * Devices
	 */
	private LocationBroadcastReceiver locationReceiver;
	/**
	 * Written only by LocationBroadcastReceiver, from the broadcast extras.
	 */
	private Double cachedLatitude;
	private Double cachedLongitude;
	/**
	 * Raw lookup result written by the background thread; saveData does not read it directly but
	 * uses the WeatherItem2 and LocationItem2 built from it.
	 */
	private WeatherAndLocationItem cachedWeatherAndLocationItem;
	/**
	 * Either the stored weather of the record being edited or a new item with id -1 from the
	 * lookup thread; an id below 0 makes saveData insert it.
	 */
	private WeatherItem2 cachedWeatherItem;
	private LocationItem2 cachedLocationItem;
	/**
	 * Null for a new record; otherwise the record being edited, which sets the title, prefills the
	 * form and makes saveData update instead of insert.
	 */
	private DataItem4 cachedDataItem;

	/**
	 * Widget
	 */
	private EditText valueEdit;
	private EditText noteEdit;
	private Button dateButton;
	private Button timeButton;
	private Button addNoteButton;
	private Button saveButton;

	private Button classButton;
	private Button subclassButton;
	private TextView weatherText;
	private TextView titleText;
	private TextView subclassText;
	private TextView valueText;
	private TextView valueunitText;
	private ImageView backButton;
	private LinearLayout valueLayout;
	private LinearLayout subclassLayout;
	private Button designationButton;
	private TextView designationText;
	private LinearLayout designationLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initCachedValue must run before the two init*View calls, because it loads
		// cachedDataItem, which they read to choose add or edit mode; it also decides whether the
		// weather lookup starts, so an edited record keeps the weather it was saved with.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		initCachedValue();
		initTitleView();
		initContentView();
		if (cachedDataItem == null) {
			startGetWeatherThread();
		}
	}

	/**
	 * Lifecycle
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result changes the note; backing out of AddNoteActivity leaves the
		// field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_ADD_NOTE:
				String[] notes = data.getStringArrayExtra("notes");
				// The picked words are joined with single spaces, and substring(1) drops the
				// leading space, e.g. {"a","b"} gives "a b". An empty array, from a cleared box,
				// clears the field.
				if (notes != null) {
					int length = notes.length;
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < length; i++) {
						sb.append(" ").append(notes[i]);
					}
					if (sb.length() > 0) {
						noteEdit.setText(sb.substring(1));
					} else {
						noteEdit.setText("");
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Creates the receiver that registerReceivers and unregisterReceivers pass on, so it has to
	 * run before either of them.
	 */
	private void initReceivers() {
		locationReceiver = new LocationBroadcastReceiver();
	}

	private void registerReceivers() {
		// The receiver only acts on this action, so this filter string and the check in onReceive
		// must stay identical.
		registerReceiver(locationReceiver, new IntentFilter("com.quanemex.bloodpressure.controller.service.LOCATION_SERVICE_BROADCAST"));
	}

	private void unregisterReceivers() {
		unregisterReceiver(locationReceiver);
	}

	private void initTitleView() {
		backButton = (ImageView) findViewById(R.id.add_back_image);
		titleText = (TextView) findViewById(R.id.add_title_text);
		backButton.setOnClickListener(onBackButtonClickListener);
		if (cachedDataItem == null) {
			titleText.setText(R.string.main_add);
		} else {
			titleText.setText(R.string.modify);
		}
	}

	/**
	 * Defaults the form to the current time, category 1, subclass 6 and no cached values, then
	 * loads the record named by the "id" extra. Its location and weather are loaded only when the
	 * stored ids are non-negative, so a record saved without them leaves those items null.
	 */
	private void initCachedValue() {
		Calendar calendar = Calendar.getInstance();
		cachedYear = calendar.get(Calendar.YEAR);
		cachedMonthOfYear = calendar.get(Calendar.MONTH);
		cachedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		cachedHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		cachedMinute = calendar.get(Calendar.MINUTE);
		cachedClass = 1;
		cachedSubclass = 6;
		cachedFas_glu = -1;
		cachedAc_glu = -1;
		cachedOne_glu = -1;
		cachedTwo_glu = -1;
		cachedBed_glu = -1;
		cachedOth_glu = -1;
		cachedTemperature = -1;
		cachedWeight = -1;
		cachedHbalc = -1;
		cachedUrine_sugar = -1;
		cachedUrine_protein = -1;
		cachedKetone = -1;

		// -1 when the extra is absent, which selects add mode.
		int _id = getIntent().getIntExtra("id", -1);
		if (_id < 0) {
			cachedDataItem = null;
		} else {
			// If DataModel.get yields null, the null checks that follow treat the screen as add
			// mode.
			cachedDataItem = DataModel.get(this, _id);
		}
		if (cachedDataItem != null) {
			if (cachedDataItem.getLocationId() >= 0) {
				cachedLocationItem = LocationModel.get(this, cachedDataItem.getLocationId());
			}
			if (cachedDataItem.getWeatherId() >= 0) {
				cachedWeatherItem = WeatherModel.get(this, cachedDataItem.getWeatherId());
			}
		}
		// Starts empty; only the lookup thread fills it.
		cachedWeatherAndLocationItem = null;
	}

	private void initContentView() {
		dateButton = (Button) findViewById(R.id.add_date_button);
		timeButton = (Button) findViewById(R.id.add_time_button);
		classButton = (Button) findViewById(R.id.add_class);
		subclassButton = (Button) findViewById(R.id.add_subclass);
		weatherText = (TextView) findViewById(R.id.add_weather_text);
		subclassText = (TextView) findViewById(R.id.add_subclass_t);
		designationText = (TextView) findViewById(R.id.add_designation_t);

		valueText = (TextView) findViewById(R.id.add_value_text);
		valueunitText = (TextView) findViewById(R.id.add_value_unit_text);

		valueEdit = (EditText) findViewById(R.id.add_value);
		noteEdit = (EditText) findViewById(R.id.add_note_edit);
		addNoteButton = (Button) findViewById(R.id.add_add_note_button);
		saveButton = (Button) findViewById(R.id.add_save_button);
		designationButton = (Button) findViewById(R.id.add_designation_b);

		valueLayout = (LinearLayout) findViewById(R.id.add_value_layout);
		subclassLayout = (LinearLayout) findViewById(R.id.add_subclass_layout);
		designationLayout = (LinearLayout) findViewById(R.id.add_designation_layout);

		dateButton.setOnClickListener(onDateButtonClickListener);
		timeButton.setOnClickListener(onTimeButtonClickListener);
		classButton.setOnClickListener(onClassButtonClickListener);
		subclassButton.setOnClickListener(onSubClassButtonClickListener);
		designationButton.setOnClickListener(onDesignationButtonClickListener);
		valueEdit.setOnFocusChangeListener(onValueEditFocusChangeListener);
		addNoteButton.setOnClickListener(onAddNoteButtonClickListener);
		saveButton.setOnClickListener(onSaveButtonClickListener);

		// Edit mode: the stored millis replace the defaults from initCachedValue, so the date and
		// time buttons set at the end show the record's own time.
		if (cachedDataItem != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(cachedDataItem.getDate());
			cachedYear = calendar.get(Calendar.YEAR);
			cachedMonthOfYear = calendar.get(Calendar.MONTH);
			cachedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			cachedHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			cachedMinute = calendar.get(Calendar.MINUTE);
			// Builds the text YahooWeatherCode.getCN gives for the code, then a space and the
			// temperature with a degree mark; with a negative code only the temperature is shown.
			if (cachedWeatherItem != null) {
				StringBuilder weatherSB = new StringBuilder();
				if (cachedWeatherItem.getCode() >= 0) {
					weatherSB.append(YahooWeatherCode.getCN(String.valueOf(cachedWeatherItem.getCode())));
				}
				if (weatherSB.length() > 0) {
					weatherSB.append(" ");
				}
				weatherSB.append(cachedWeatherItem.getTemperature() + "℃");
				weatherText.setText(weatherSB.toString());
			}
			int leibie = cachedDataItem.getLeibie();
			int subclass = cachedDataItem.getSubclass();
			// leibie and subclass are 1-based, hence the -1 when indexing the resource arrays;
			// e.g. leibie 3 shows leibie[2].
			classButton.setText(getResources().getStringArray(R.array.leibie)[leibie - 1]);
			subclassButton.setText(getResources().getStringArray(R.array.glu_subclass)[subclass - 1]);
			// Only category 1 restores the stored subclass; other categories keep the default 6 in
			// cachedSubclass, and saveData writes that back.
			if (leibie == 1) {
				cachedClass = 1;
				cachedSubclass = subclass;
				doSetVisibility1();
				doSetUnit(leibie - 1);
				valueEdit.setText(String.format(Locale.US, "%.1f", cachedDataItem.getValue()));
			} else if (leibie == 6) {
				cachedClass = leibie;
				doSetVisibility3();
				doSetUnit(leibie - 1);
				int designationIndex = (int) cachedDataItem.getValue();
				cachedUrine_protein = designationIndex;
				designationButton.setText(DesignationUtils.DESIGNATION[designationIndex - 1]);

			} else {
				cachedClass = leibie;
				doSetVisibility2();
				doSetUnit(leibie - 1);
				// Stored in C and kg, shown in the chosen unit.
				double value = cachedDataItem.getValue();
				SettingItem sItem = SettingModel.get(this);
				if (leibie == 2 && sItem.getTUnit() == SettingItem.T_UNIT_F) {
					value = UnitUtils.getUnitFFromC(value);
				} else if (leibie == 3 && sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
					value = UnitUtils.getUnitPoundFromKg(value);
				}
				// Locale.US keeps the decimal mark a dot, so Double.valueOf in saveData can parse
				// the text back.
				valueEdit.setText(String.format(Locale.US, "%.1f", value));
			}
			if (cachedDataItem.getNote() != null) {
				noteEdit.setText(String.valueOf(cachedDataItem.getNote()));
			}
		} else {
			// Add mode starts on category 1, so the designation row is hidden and the glucose unit
			// shown without calling doSetVisibility1; the other rows keep their layout defaults.
			designationText.setVisibility(View.GONE);
			designationButton.setVisibility(View.GONE);
			valueunitText.setText(getResources().getString(R.string.blood_glucose_unit_mmol));
		}
		// Runs in both modes, after edit mode has replaced the cached date and time.
		dateButton.setText(DateUtils.getStringWithStyle3(cachedYear, cachedMonthOfYear, cachedDayOfMonth));
		timeButton.setText(DateUtils.getStringWithStyle4(cachedHourOfDay, cachedMinute));
	}

	private View.OnClickListener onSaveButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			saveData();
		}
	};

	private void saveData() {
		Log.v(TAG ,"cachedClass="+cachedClass);
		String note = noteEdit.getText().toString().trim();
		// marker value meaning the input could not be parsed
		double value = -1.978675546;
		// Category 6 has no typed value; the designation picked in its dialog must be set, meaning
		// 1 or more.
		if (cachedClass == 6) {
			if (cachedUrine_protein <= 0) {
				Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_urine_protein_is_blank), Toast.LENGTH_LONG).show();
				return;
			}
			value = cachedUrine_protein;
			Log.v(TAG , "1value="+value);
		} else {
			try {
				// Empty or non-numeric text throws here and leaves the marker in value.
				value = Double.valueOf(valueEdit.getText().toString());
			} catch (NumberFormatException e) {
			}
			Log.v(TAG , "2value="+value);
			// The marker means nothing parsed, so each category shows its own blank message and
			// the save stops without a result.
			if (value == -1.978675546) {
				switch (cachedClass) {
				case 1:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_blood_glucose_is_blank), Toast.LENGTH_LONG).show();
					return;
				case 2:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_temperature_is_blank), Toast.LENGTH_LONG).show();
					return;
				case 3:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_weight_is_blank), Toast.LENGTH_LONG).show();
					return;
				case 4:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_hbalc_is_blank), Toast.LENGTH_LONG).show();
					return;
				case 5:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_urine_sugar_is_blank), Toast.LENGTH_LONG).show();
					return;
				case 7:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.toast_ketone_is_blank), Toast.LENGTH_LONG).show();
					return;

				default:
					break;
				}
			} else if (value < 0) {
				// Negative numbers are refused per category, with the category's name put in front
				// of the shared message.
				switch (cachedClass) {
				case 1:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.blood_glucose) + getResources().getString(R.string.couldnotbenegative), Toast.LENGTH_LONG)
							.show();
					return;
				case 2:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.temperature) + getResources().getString(R.string.couldnotbenegative), Toast.LENGTH_LONG)
							.show();
					return;
				case 3:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.weight) + getResources().getString(R.string.couldnotbenegative), Toast.LENGTH_LONG).show();
					return;
				case 4:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.hbalc) + getResources().getString(R.string.couldnotbenegative), Toast.LENGTH_LONG).show();
					return;
				case 5:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.couldnotbenegative), Toast.LENGTH_LONG).show();
					return;
				case 7:
					Toast.makeText(AddActivity.this, getResources().getString(R.string.ketone) + getResources().getString(R.string.couldnotbenegative), Toast.LENGTH_LONG).show();
					return;

				default:
					break;
				}
			}
			SettingItem sItem = SettingModel.get(this);
			// A value typed in F or lb is stored in C or kg, and the limit of 100 applies to that.
			if (cachedClass == 2 && sItem.getTUnit() == SettingItem.T_UNIT_F) {
				value = UnitUtils.getUnitCFromF(value);
			}
			if (cachedClass == 3 && sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				value = UnitUtils.getUnitKgFromPound(value);
			}
			// The limit applies to every category except 6; e.g. a weight of 120 in kg mode or a
			// glucose of 101 is refused, while exactly 100 passes.
			if (value>100){
				Toast.makeText(AddActivity.this, getResources().getString(R.string.correctvalue), Toast.LENGTH_LONG).show();
				return;
			}

		}
		Log.v(TAG , "3value="+value);
		// A blank note is stored as null rather than an empty string.
		if (note.length() == 0) {
			note = null;
		}
		// weatherId and locationId stay -1 when nothing was fetched or stored; userId is always -1
		// here, and timeTag stays -1 unless the hour below parses.
		int weatherId = -1;
		int locationId = -1;
		int userId = -1;
		int timeTag = -1;
		long date = DateUtils.getLongWithStyle5(cachedYear, cachedMonthOfYear, cachedDayOfMonth, cachedHourOfDay, cachedMinute);
		Log.v(TAG , "4value="+value);
		// Only a location built by the lookup thread, with id -1, is inserted; a loaded location
		// or none leaves locationId at -1. It is saved first so the weather row can carry the new
		// location id.
		if ((cachedLocationItem != null) && (cachedLocationItem.get_id() < 0)) {
			locationId = new Long(LocationModel.insert(AddActivity.this, LocationModel.getContentValues(null, cachedLocationItem.getLatitude(), cachedLocationItem.getLongitude(),
					cachedLocationItem.getNote(), cachedLocationItem.getType(), cachedLocationItem.getDate()))).intValue();
		}
		// A fetched weather item is inserted with the locationId from above; a stored one keeps
		// its existing id.
		if (cachedWeatherItem != null) {
			if (cachedWeatherItem.get_id() < 0) {
				weatherId = new Long(WeatherModel.insert(AddActivity.this, WeatherModel.getContentValues(null, locationId, cachedWeatherItem.getTemperature(), cachedWeatherItem.getCode(),
						cachedWeatherItem.getNote(), cachedWeatherItem.getType(), cachedWeatherItem.getDate()))).intValue();
			} else {
				weatherId = cachedWeatherItem.get_id();
			}
		}

		// time tag by hour: 6-11 -> 1, 12-17 -> 2, 18-23 -> 3, 0-5 -> 4
		String timeTagS = DateUtils.getStringWithStyle("HH", date);
		// If the hour string does not parse, timeTagI stays -1 and the record keeps timeTag -1;
		// e.g. a record at 17:59 gives "17" and TIME_TAG_AFTERNOON.
		int timeTagI = -1;
		try {
			timeTagI = Integer.valueOf(timeTagS);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (timeTagI >= 0) {
			if (timeTagI >= 18) {
				timeTag = DataItem4.TIME_TAG_EVENING;
			} else if (timeTagI >= 12) {
				timeTag = DataItem4.TIME_TAG_AFTERNOON;
			} else if (timeTagI >= 6) {
				timeTag = DataItem4.TIME_TAG_MORNING;
			} else {
				timeTag = DataItem4.TIME_TAG_NIGHT;
			}
		}
		long nowTime = DateUtils.getLongNow();
		// A new record is inserted with MODIFY_TYPE_ADD and -1L in the slot where the edit path
		// passes getUpdateTime. The edit path keeps the record's own sid and its weather, location
		// and user ids, and marks it MODIFY_TYPE_MODIFY.
		if (cachedDataItem == null) {
			DataModel.insert(AddActivity.this, DataModel.getContentValues(null, weatherId, locationId, userId, cachedClass, cachedSubclass, value, note, timeTag, DataItem4.TYPE_NONE, date, -1L, nowTime, DataItem4.MODIFY_TYPE_ADD));
		} else {
			DataModel.update(AddActivity.this,
					cachedDataItem.get_id(),
					DataModel.getContentValues(cachedDataItem.getSid(), cachedDataItem.getWeatherId(), cachedDataItem.getLocationId(), cachedDataItem.getUserId(), cachedClass, cachedSubclass,
							value, note, timeTag, DataItem4.TYPE_NONE, date, cachedDataItem.getUpdateTime(), nowTime, DataItem4.MODIFY_TYPE_MODIFY));
		}
		// RESULT_OK tells the caller a record was written; the early returns above leave the
		// screen open and set no result.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * setvalue calls this with the 0-based index of the newly picked category while cachedClass
	 * still holds the old one. Picking the current category again keeps the typed text, and any
	 * other pick empties it; e.g. with cachedClass 3, which 2 keeps it and which 4 clears it.
	 */
	private void doClear(int which) {
		if (which == cachedClass - 1) {

		} else {
			valueEdit.setText("");
		}

	}

	private void sendActionMessage(int action, Bundle bundle) {
		// The given bundle is changed: the action goes under "action", where handleMessage reads
		// it, and the message runs on the thread that created actionHandler.
		Message msg = actionHandler.obtainMessage();
		bundle.putInt("action", action);
		msg.setData(bundle);
		actionHandler.sendMessage(msg);
	}

	/**
	 * Copies the value field into the cache for the current cachedClass, and for glucose the
	 * current cachedSubclass, so it survives a category switch. Text that does not parse changes
	 * nothing, because each reset of the other glucose fields comes after the parse. Category 6
	 * has nothing to copy, since its value lives in cachedUrine_protein.
	 */
	private void TemporarySaveData() {
		String text = valueEdit.getText().toString().trim();
		if (cachedClass == 1) {
			if (cachedSubclass == 1) {
				try {
					cachedFas_glu = Double.valueOf(text);
					cachedAc_glu = -1;
					cachedOne_glu = -1;
					cachedTwo_glu = -1;
					cachedBed_glu = -1;
					cachedOth_glu = -1;
				} catch (NumberFormatException e) {
				}

			} else if (cachedSubclass == 2) {
				try {
					cachedAc_glu = Double.valueOf(text);
					cachedFas_glu = -1;
					cachedOne_glu = -1;
					cachedTwo_glu = -1;
					cachedBed_glu = -1;
					cachedOth_glu = -1;
				} catch (NumberFormatException e) {
				}
			} else if (cachedSubclass == 3) {
				try {
					cachedOne_glu = Double.valueOf(text);
					cachedFas_glu = -1;
					cachedAc_glu = -1;
					cachedTwo_glu = -1;
					cachedBed_glu = -1;
					cachedOth_glu = -1;
				} catch (NumberFormatException e) {
				}
			} else if (cachedSubclass == 4) {
				try {
					cachedTwo_glu = Double.valueOf(text);
					cachedFas_glu = -1;
					cachedAc_glu = -1;
					cachedOne_glu = -1;
					cachedBed_glu = -1;
					cachedOth_glu = -1;
				} catch (NumberFormatException e) {
				}
			} else if (cachedSubclass == 5) {
				try {
					cachedBed_glu = Double.valueOf(text);
					cachedFas_glu = -1;
					cachedAc_glu = -1;
					cachedOne_glu = -1;
					cachedTwo_glu = -1;
					cachedOth_glu = -1;
				} catch (NumberFormatException e) {
				}
			} else if (cachedSubclass == 6) {
				try {
					cachedOth_glu = Double.valueOf(text);
					cachedFas_glu = -1;
					cachedAc_glu = -1;
					cachedOne_glu = -1;
					cachedTwo_glu = -1;
					cachedBed_glu = -1;
				} catch (NumberFormatException e) {
				}
			}
		} else if (cachedClass == 2) {
			try {
				cachedTemperature = Double.valueOf(text);
			} catch (NumberFormatException e) {
			}
		} else if (cachedClass == 3) {
			try {
				cachedWeight = Double.valueOf(text);
			} catch (NumberFormatException e) {
			}
		} else if (cachedClass == 4) {
			try {
				cachedHbalc = Double.valueOf(text);
			} catch (NumberFormatException e) {
			}
		} else if (cachedClass == 5) {
			try {
				cachedUrine_sugar = Double.valueOf(text);
			} catch (NumberFormatException e) {
			}
		} else if (cachedClass == 6) {

		} else if (cachedClass == 7) {
			try {
				cachedKetone = Double.valueOf(text);
			} catch (NumberFormatException e) {
			}
		}

	}

	/**
	 * Puts back the cached value for the 0-based category index, using cachedSubclass for glucose
	 * and formatting to one decimal; with no cached value it calls doClear. Glucose, temperature
	 * and weight need a value above 0, while indexes 3, 4 and 6 also accept 0, so a cached 0 there
	 * shows as 0.0. Index 5 leaves the field alone.
	 */
	private void setvalue(int which) {
		if (which == 0) {
			if (cachedSubclass == 1) {
				if (cachedFas_glu > 0) {
					valueEdit.setText(String.format(Locale.US, "%.1f", cachedFas_glu));
				} else {
					doClear(which);
				}
			} else if (cachedSubclass == 2) {
				if (cachedAc_glu > 0) {
					valueEdit.setText(String.format(Locale.US, "%.1f", cachedAc_glu));
				} else {
					doClear(which);
				}
			} else if (cachedSubclass == 3) {
				if (cachedOne_glu > 0) {
					valueEdit.setText(String.format(Locale.US, "%.1f", cachedOne_glu));
				} else {
					doClear(which);
				}
			} else if (cachedSubclass == 4) {
				if (cachedTwo_glu > 0) {
					valueEdit.setText(String.format(Locale.US, "%.1f", cachedTwo_glu));
				} else {
					doClear(which);
				}
			} else if (cachedSubclass == 5) {
				if (cachedBed_glu > 0) {
					valueEdit.setText(String.format(Locale.US, "%.1f", cachedBed_glu));
				} else {
					doClear(which);
				}
			} else if (cachedSubclass == 6) {
				if (cachedOth_glu > 0) {
					valueEdit.setText(String.format(Locale.US, "%.1f", cachedOth_glu));
				} else {
					doClear(which);
				}
			}

		} else if (which == 1) {
			if (cachedTemperature > 0) {
				valueEdit.setText(String.format(Locale.US, "%.1f", cachedTemperature));
			} else {
				doClear(which);
			}
		} else if (which == 2) {
			if (cachedWeight > 0) {
				valueEdit.setText(String.format(Locale.US, "%.1f", cachedWeight));
			} else {
				doClear(which);
			}
		} else if (which == 3) {
			if (cachedHbalc >= 0) {
				valueEdit.setText(String.format(Locale.US, "%.1f", cachedHbalc));
			} else {
				doClear(which);
			}
		} else if (which == 4) {
			if (cachedUrine_sugar >= 0) {
				valueEdit.setText(String.format(Locale.US, "%.1f", cachedUrine_sugar));
			} else {
				doClear(which);
			}
		} else if (which == 5) {

		} else if (which == 6) {
			if (cachedKetone >= 0) {
				valueEdit.setText(String.format(Locale.US, "%.1f", cachedKetone));
			} else {
				doClear(which);
			}
		}

	}

	/**
	 * Created with the activity on the main thread, so it handles the lookup thread's message
	 * there, where weatherText may be changed. If there is no weather item, for example because
	 * the lookup found nothing, the text stays as it is.
	 */
	private final Handler actionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int action = msg.getData().getInt("action");

			switch (action) {
			case ACTION_SET_WEATHER:
				if (cachedWeatherItem != null) {
					StringBuilder weatherSB = new StringBuilder();
					if (cachedWeatherItem.getCode() >= 0) {
						weatherSB.append(YahooWeatherCode.getCN(String.valueOf(cachedWeatherItem.getCode())));
					}
					if (weatherSB.length() > 0) {
						weatherSB.append(" ");
					}
					weatherSB.append(cachedWeatherItem.getTemperature() + "C");
					weatherText.setText(weatherSB.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Records latitude and longitude from the broadcast extras; Bundle.getDouble gives 0.0 for a
	 * missing key, so extras without them set both fields to 0.0.
	 */
	private class LocationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.quanemex.bloodpressure.controller.service.LOCATION_SERVICE_BROADCAST".equals(action)) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					cachedLatitude = extras.getDouble("latitude");
					cachedLongitude = extras.getDouble("longitude");
				}
			}
		}

	}

	private View.OnClickListener onDateButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The picker result is written to the cached date fields and the button text, and
			// saveData reads it from there.
			getDateFromDatePicker();
		}

	};

	private View.OnClickListener onTimeButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getTimeFromTimePicker();
		}

	};

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doBack();
		}

	};
	/**
	 * Each of the three selector buttons opens its managed dialog by id; the dialogs themselves
	 * are built in onCreateDialog.
	 */
	private View.OnClickListener onClassButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(CLASS_DIALOG);
		}

	};
	private View.OnClickListener onSubClassButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(SUBCLASS_DIALOG);
		}

	};
	private View.OnClickListener onDesignationButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(DESIGNATION_DIALOG);
		}

	};

	private View.OnFocusChangeListener onValueEditFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}

		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}
	};

	private View.OnClickListener onAddNoteButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doAddNote();
		}

	};

	/**
	 * Finishes without setting a result, so the caller gets RESULT_CANCELED and nothing is saved.
	 */
	private void doBack() {
		finish();
	}

	/**
	 * Splits the note on single whitespace characters and drops the empty pieces that runs of
	 * spaces leave, e.g. "a   b" gives {"a","b"}; a blank note sends no extra. The edited words
	 * come back in onActivityResult under INTENT_ADD_NOTE.
	 */
	private void doAddNote() {
		String noteS = noteEdit.getText().toString().trim();
		if (noteS.length() == 0) {
			noteS = null;
		}
		String[] notes = null;
		if (noteS != null) {
			String[] split = noteS.split("\\s");
			List<String> noteList = new ArrayList<String>();
			for (String word : split) {
				if (word.trim().length() > 0) {
					noteList.add(word.trim());
				}
			}
			notes = new String[noteList.size()];
			for (int i = 0; i < noteList.size(); i++) {
				notes[i] = noteList.get(i);
			}
		}

		Intent intent = new Intent(this, AddNoteActivity.class);
		if (notes != null) {
			intent.putExtra("notes", notes);
		}
		startActivityForResult(intent, INTENT_ADD_NOTE);
	}

	/**
	 * Layout for category 1: the subclass row and the value row are shown, and the designation row
	 * is hidden.
	 */
	private void doSetVisibility1() {
		subclassButton.setVisibility(View.VISIBLE);
		subclassText.setVisibility(View.VISIBLE);
		designationText.setVisibility(View.GONE);
		designationButton.setVisibility(View.GONE);
		valueText.setVisibility(View.VISIBLE);
		valueEdit.setVisibility(View.VISIBLE);
		valueunitText.setVisibility(View.VISIBLE);
	}

	/**
	 * Layout for the numeric categories other than glucose: only the value row is shown.
	 */
	private void doSetVisibility2() {
		subclassButton.setVisibility(View.GONE);
		subclassText.setVisibility(View.GONE);
		valueText.setVisibility(View.VISIBLE);
		valueEdit.setVisibility(View.VISIBLE);
		valueunitText.setVisibility(View.VISIBLE);
		designationText.setVisibility(View.GONE);
		designationButton.setVisibility(View.GONE);

	}

	/**
	 * Layout for category 6: only the designation row is shown, because its value comes from the
	 * designation dialog.
	 */
	private void doSetVisibility3() {
		designationText.setVisibility(View.VISIBLE);
		designationButton.setVisibility(View.VISIBLE);
		subclassButton.setVisibility(View.GONE);
		subclassText.setVisibility(View.GONE);
		valueText.setVisibility(View.GONE);
		valueEdit.setVisibility(View.GONE);
		valueunitText.setVisibility(View.GONE);

	}

	/**
	 * which is the 0-based category; 5 sets no unit, since doSetVisibility3 hides the unit text.
	 * Temperature and weight follow the settings read on each call, so a changed setting shows the
	 * next time a category is picked.
	 */
	private void doSetUnit(int which) {
		SettingItem sItem = SettingModel.get(this);
		if (which == 0) {
			valueunitText.setText(getResources().getString(R.string.blood_glucose_unit_mmol));
		} else if (which == 1) {
			if (sItem.getTUnit() == SettingItem.T_UNIT_C) {
				valueunitText.setText(getResources().getString(R.string.temperature_unit_c));
			} else {
				valueunitText.setText(getResources().getString(R.string.temperature_unit_f));
			}
		} else if (which == 2) {
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_KG) {
				valueunitText.setText(getResources().getString(R.string.weight_unit_kg));
			} else {
				valueunitText.setText(getResources().getString(R.string.weight_unit_pound));
			}
		} else if (which == 3) {
			valueunitText.setText(getResources().getString(R.string.percent));
		} else if (which == 4) {
			valueunitText.setText(getResources().getString(R.string.urine_sugar_unit_g));
		} else if (which == 6) {
			valueunitText.setText(getResources().getString(R.string.blood_glucose_unit_mmol));
		}
	}

	private void getDateFromDatePicker() {
		// The picker opens on the cached date, and the fields change only when the user confirms.
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				cachedYear = year;
				cachedMonthOfYear = monthOfYear;
				cachedDayOfMonth = dayOfMonth;
				dateButton.setText(DateUtils.getStringWithStyle3(cachedYear, cachedMonthOfYear, cachedDayOfMonth));
			}
		}, cachedYear, cachedMonthOfYear, cachedDayOfMonth);
		dialog.show();
	}

	private void getTimeFromTimePicker() {
		// The true argument makes a 24-hour picker, which matches the hour of day the fields hold.
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				cachedHourOfDay = hourOfDay;
				cachedMinute = minute;
				timeButton.setText(DateUtils.getStringWithStyle4(cachedHourOfDay, cachedMinute));
			}

		}, cachedHourOfDay, cachedMinute, true);
		dialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built once per id and then reused by showDialog, so the listeners read
		// and write the fields at click time rather than holding copied values.
		Dialog dialog = null;
		switch (id) {
		case CLASS_DIALOG:
			AlertDialog.Builder classBuilder = new AlertDialog.Builder(this);
			classBuilder.setTitle(R.string.leibie);
			classBuilder.setItems(R.array.leibie, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The typed value is cached under the old category first. setvalue then has to
					// run before cachedClass changes, so that doClear can compare the pick with
					// the old category.
					TemporarySaveData();
					classButton.setText(getResources().getStringArray(R.array.leibie)[which]);
					if (which == 0) {
						setvalue(which);
						cachedClass = 1;
						doSetVisibility1();
						doSetUnit(which);
					} else if (which == 5) {
						setvalue(which);
						cachedClass = which + 1;
						doSetVisibility3();
						doSetUnit(which);
					} else {
						setvalue(which);
						cachedClass = which + 1;
						doSetVisibility2();
						doSetUnit(which);
					}
				}
			});
			dialog = classBuilder.create();
			break;
		case SUBCLASS_DIALOG:
			AlertDialog.Builder subclassBuilder = new AlertDialog.Builder(this);
			subclassBuilder.setTitle(R.string.glu_subclass);
			subclassBuilder.setItems(R.array.glu_subclass, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// cachedSubclass is set before TemporarySaveData, so the text in the field is
					// cached under the newly picked subclass; the field text itself does not
					// change.
					cachedSubclass = which + 1;
					TemporarySaveData();
					subclassButton.setText(getResources().getStringArray(R.array.glu_subclass)[which]);
				}
			});
			dialog = subclassBuilder.create();
			break;
		case DESIGNATION_DIALOG:
			AlertDialog.Builder designationBuilder = new AlertDialog.Builder(this);
			designationBuilder.setTitle(R.string.designation);
			designationBuilder.setItems(DesignationUtils.DESIGNATION, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Stored 1-based so that 0 or less means no designation; saveData relies on
					// this.
					cachedUrine_protein = which+1;
					designationButton.setText(DesignationUtils.DESIGNATION[which]);
				}
			});
			dialog = designationBuilder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	private void startGetWeatherThread() {
		// Runs off the main thread because it sleeps and makes network calls. While there is no IP
		// address it checks again every 300 ms until 8 seconds have passed, which is about 27
		// checks.
		new Thread(new Runnable() {

			@Override
			public void run() {
				long time = System.currentTimeMillis();
				// poll for a network address for up to 8 seconds, then fetch the weather once
				while (true) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					String localIP = NetworkUtils.getLocalIpAddress(AddActivity.this);
					Log.i(TAG, "localIP = " + localIP);
					if (localIP != null) {
						String result = YahooServerConnector.getWoeId(localIP);
						if (result != null) {
							String woeId = YahooServerResultParser.parseGetWoeId(result);
							if (woeId != null) {
								result = YahooServerConnector.getWeather(woeId);
								if (result != null) {
									// A null at any step of this chain skips the rest and leaves
									// cachedWeatherItem and cachedLocationItem as they were.
									cachedWeatherAndLocationItem = YahooServerResultParser.parseGetWeather(result);
									if (cachedWeatherAndLocationItem != null) {
										int code = -1;
										try {
											code = Integer.valueOf(cachedWeatherAndLocationItem.getCode());
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
										if (code >= 0) {
											// The -1 id marks the item as not yet saved, which
											// makes saveData insert it. A weather item is made
											// only when the code parses to a non-negative number.
											cachedWeatherItem = new WeatherItem2(
													-1,
													null,
													-1,
													cachedWeatherAndLocationItem.getTemperature(),
													code,
													null,
													WeatherItem2.TYPE_READY,
													cachedWeatherAndLocationItem
															.getCreateTime());
										}
										// A location is built whenever the weather result parsed,
										// even if its code did not; its id of -1 makes saveData
										// insert it.
										cachedLocationItem = new LocationItem2(-1, null,
												cachedWeatherAndLocationItem.getLatitude(),
												cachedWeatherAndLocationItem.getLongitude(), null,
												LocationItem2.TYPE_READY, cachedWeatherAndLocationItem.getCreateTime());
									}
								}
							}
						}
						// Reached once an address exists, whatever the lookup gave, so a failed
						// lookup is not retried.
						break;
					}
					if (System.currentTimeMillis() - time >= 8000) {
						break;
					}
				}
				// Sent in every case, including the timeout, and handleMessage does nothing when
				// no weather item exists.
				sendActionMessage(ACTION_SET_WEATHER, new Bundle());
			}
		}).start();
	}

}
