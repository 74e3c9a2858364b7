/*
 * Lets the user pick which weekdays a reminder repeats on and hands the choice back to the
 * activity that started it. Seven 0/1 values arrive as intent extras under the keys "monday" to
 * "sunday", are held in cached fields, and each day's row toggles its own value on tap. Every
 * change goes through a per-day setter that stores the value and swaps the day's image, keeping
 * field and image in step. The set button writes the seven values back under the same keys and
 * returns RESULT_OK, while the back button finishes with no result.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrono.glubuddy.R;

public class SetRepeatActivity extends Activity {

	private ImageView backButton;

	private LinearLayout mondayLayout;
	private LinearLayout tuesdayLayout;
	private LinearLayout wednesdayLayout;
	private LinearLayout thursdayLayout;
	private LinearLayout fridayLayout;
	private LinearLayout saturdayLayout;
	private LinearLayout sundayLayout;

	private ImageView mondayImage;
	private ImageView tuesdayImage;
	private ImageView wednesdayImage;
	private ImageView thursdayImage;
	private ImageView fridayImage;
	private ImageView saturdayImage;
	private ImageView sundayImage;
	
	private Button setButton;
	
	/**
	 * Current repeat state per day, 1 meaning repeat; these fields, not the images, are what doSet
	 * returns.
	 */
	private int cachedMondayRepeat;
	private int cachedTuesdayRepeat;
	private int cachedWednesdayRepeat;
	private int cachedThursdayRepeat;
	private int cachedFridayRepeat;
	private int cachedSaturdayRepeat;
	private int cachedSundayRepeat;
	
	
	private OnClickListener onBackButtonClickListener;
	private OnClickListener onMondayLayoutClickListener;
	private OnClickListener onTuesdayLayoutClickListener;
	private OnClickListener onWednesdayLayoutClickListener;
	private OnClickListener onThursdayLayoutClickListener;
	private OnClickListener onFridayLayoutClickListener;
	private OnClickListener onSaturdayLayoutClickListener;
	private OnClickListener onSundayLayoutClickListener;
	private OnClickListener onSetButtonClickListener;
	
	/**
	 * Each day listener flips its day with the same rule: a cached 1 becomes 0, and anything else
	 * becomes 1.
	 */
	public SetRepeatActivity() {
		onBackButtonClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		};
		
		// Example: a cached 0 becomes 1 on the first tap and 0 on the second; an incoming 2 shows
		// as not selected but becomes 1 on the first tap.
		onMondayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedMondayRepeat == 1) {
					setMondayRepeat(0);
				}
				else {
					setMondayRepeat(1);
				}
			}
		};
		onTuesdayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedTuesdayRepeat == 1) {
					setTuesdayRepeat(0);
				}
				else {
					setTuesdayRepeat(1);
				}
			}
		};
		onWednesdayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedWednesdayRepeat == 1) {
					setWednesdayRepeat(0);
				}
				else {
					setWednesdayRepeat(1);
				}
			}
		};
		onThursdayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedThursdayRepeat == 1) {
					setThursdayRepeat(0);
				}
				else {
					setThursdayRepeat(1);
				}
			}
		};
		onFridayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedFridayRepeat == 1) {
					setFridayRepeat(0);
				}
				else {
					setFridayRepeat(1);
				}
			}
		};
		onSaturdayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedSaturdayRepeat == 1) {
					setSaturdayRepeat(0);
				}
				else {
					setSaturdayRepeat(1);
				}
			}
		};
		onSundayLayoutClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cachedSundayRepeat == 1) {
					setSundayRepeat(0);
				}
				else {
					setSundayRepeat(1);
				}
			}
		};
		onSetButtonClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSet();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_repeat);
		
		// initCachedValue must come before initContentView, whose final steps draw the images from
		// the cached values.
		initCachedValue();
		initTitleView();
		initContentView();
	}
	
	// private function
	private void initCachedValue() {
		// A missing extra defaults to 0, so a caller that sends nothing gets every day unselected.
		cachedMondayRepeat = getIntent().getIntExtra("monday", 0);
		cachedTuesdayRepeat = getIntent().getIntExtra("tuesday", 0);
		cachedWednesdayRepeat = getIntent().getIntExtra("wednesday", 0);
		cachedThursdayRepeat = getIntent().getIntExtra("thursday", 0);
		cachedFridayRepeat = getIntent().getIntExtra("friday", 0);
		cachedSaturdayRepeat = getIntent().getIntExtra("saturday", 0);
		cachedSundayRepeat = getIntent().getIntExtra("sunday", 0);
	}
	
	private void initTitleView() {
		backButton = (ImageView)findViewById(R.id.set_repeat_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}

	private void initContentView() {
		// The views must be looked up before the setter calls below, because each setter changes
		// its day's image.
		mondayLayout = (LinearLayout)findViewById(R.id.set_repeat_monday_layout);
		tuesdayLayout = (LinearLayout)findViewById(R.id.set_repeat_tuesday_layout);
		wednesdayLayout = (LinearLayout)findViewById(R.id.set_repeat_wednesday_layout);
		thursdayLayout = (LinearLayout)findViewById(R.id.set_repeat_thursday_layout);
		fridayLayout = (LinearLayout)findViewById(R.id.set_repeat_friday_layout);
		saturdayLayout = (LinearLayout)findViewById(R.id.set_repeat_saturday_layout);
		sundayLayout = (LinearLayout)findViewById(R.id.set_repeat_sunday_layout);
		
		mondayImage = (ImageView)findViewById(R.id.set_repeat_monday_image);
		tuesdayImage = (ImageView)findViewById(R.id.set_repeat_tuesday_image);
		wednesdayImage = (ImageView)findViewById(R.id.set_repeat_wednesday_image);
		thursdayImage = (ImageView)findViewById(R.id.set_repeat_thursday_image);
		fridayImage = (ImageView)findViewById(R.id.set_repeat_friday_image);
		saturdayImage = (ImageView)findViewById(R.id.set_repeat_saturday_image);
		sundayImage = (ImageView)findViewById(R.id.set_repeat_sunday_image);
		
		setButton = (Button)findViewById(R.id.set_repeat_set_button);
		
		mondayLayout.setOnClickListener(onMondayLayoutClickListener);
		tuesdayLayout.setOnClickListener(onTuesdayLayoutClickListener);
		wednesdayLayout.setOnClickListener(onWednesdayLayoutClickListener);
		thursdayLayout.setOnClickListener(onThursdayLayoutClickListener);
		fridayLayout.setOnClickListener(onFridayLayoutClickListener);
		saturdayLayout.setOnClickListener(onSaturdayLayoutClickListener);
		sundayLayout.setOnClickListener(onSundayLayoutClickListener);
		setButton.setOnClickListener(onSetButtonClickListener);
		
		// Passes each cached value through its setter so the images match the incoming values; the
		// field is rewritten with the same value.
		setMondayRepeat(cachedMondayRepeat);
		setTuesdayRepeat(cachedTuesdayRepeat);
		setWednesdayRepeat(cachedWednesdayRepeat);
		setThursdayRepeat(cachedThursdayRepeat);
		setFridayRepeat(cachedFridayRepeat);
		setSaturdayRepeat(cachedSaturdayRepeat);
		setSundayRepeat(cachedSundayRepeat);
	}


	/**
	 * The only path that changes a day's state, used for both the first display and every toggle;
	 * only 1 shows the selected image, so a value like 2 is kept but drawn as not selected.
	 */
	private void setMondayRepeat(int value) {
		cachedMondayRepeat = value;
		if (value == 1) {
			mondayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			mondayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Same rule as Monday: stores the value, and shows the selected image only when it equals 1.
	 */
	private void setTuesdayRepeat(int value) {
		cachedTuesdayRepeat = value;
		if (value == 1) {
			tuesdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			tuesdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Same store-and-redraw rule, applied to Wednesday's field and image.
	 */
	private void setWednesdayRepeat(int value) {
		cachedWednesdayRepeat = value;
		if (value == 1) {
			wednesdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			wednesdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Same store-and-redraw rule, applied to Thursday's field and image.
	 */
	private void setThursdayRepeat(int value) {
		cachedThursdayRepeat = value;
		if (value == 1) {
			thursdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			thursdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Same store-and-redraw rule, applied to Friday's field and image.
	 */
	private void setFridayRepeat(int value) {
		cachedFridayRepeat = value;
		if (value == 1) {
			fridayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			fridayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Same store-and-redraw rule, applied to Saturday's field and image.
	 */
	private void setSaturdayRepeat(int value) {
		cachedSaturdayRepeat = value;
		if (value == 1) {
			saturdayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			saturdayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}
	
	/**
	 * Same store-and-redraw rule, applied to Sunday's field and image.
	 */
	private void setSundayRepeat(int value) {
		cachedSundayRepeat = value;
		if (value == 1) {
			sundayImage.setImageResource(R.drawable.kiwi_choose_selected);
		}
		else {
			sundayImage.setImageResource(R.drawable.kiwi_choose_notselected);
		}
	}

	/**
	 * Finishing without setResult gives the caller RESULT_CANCELED, so any toggles made here are
	 * dropped.
	 */
	private void doBack() {
		finish();
	}

	private void doSet() {
		// Reuses the intent that started this activity as the result, so its other extras travel
		// back unchanged and only these seven keys are replaced.
		Intent intent = getIntent();
		// The keys match those read in initCachedValue, so the caller can read the result with the
		// same names it used to send the values in.
		intent.putExtra("monday", cachedMondayRepeat);
		intent.putExtra("tuesday", cachedTuesdayRepeat);
		intent.putExtra("wednesday", cachedWednesdayRepeat);
		intent.putExtra("thursday", cachedThursdayRepeat);
		intent.putExtra("friday", cachedFridayRepeat);
		intent.putExtra("saturday", cachedSaturdayRepeat);
		intent.putExtra("sunday", cachedSundayRepeat);
		// RESULT_OK tells the caller the returned extras hold the user's choice.
		setResult(RESULT_OK, intent);
		finish();
	}

}
