/*
 * Edits the locally stored profile (name, birth year, gender and weight) and saves it. It also
 * sends the profile to the server through UserService when the stored account has both a sid and a
 * user id. refreshAccount copies AccountModel and SettingModel values into the form, and the text
 * watchers and gender clicks reveal the save button and keep the age label current. doSave parses
 * and validates the fields, converts the weight back to kilograms and writes the item. Service
 * callbacks post action codes through sendActionMessage to actionHandler, which shows or hides the
 * shared progress dialog and reports the result, while a hidden account section opens
 * AccountActivity and reloads the form on its RESULT_OK reply.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.po.SettingItem;
import com.lorrono.glubuddy.service.Service;
import com.lorrono.glubuddy.service.UserService;
import com.lorrono.glubuddy.utils.UnitUtils;

import java.util.Calendar;
import java.util.Locale;

public class ProfileActivity extends Activity {

    /**
     * Action codes carried under the "action" key of each handler message; sendActionMessage adds
     * the key and handleMessage switches on it.
     */
    private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
    private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
    private static final int ACTION_MODIFY_USER_SUCCESS = 3;
    private static final int ACTION_MODIFY_USER_FAILED = 4;

    /**
     * Request code for AccountActivity; onActivityResult reloads the form only for this code
     * together with RESULT_OK.
     */
    private static final int INTENT_ACCOUNT = 1;

    private ImageView backButton;

    private Button saveButton;
    private EditText nameEdit;
    private EditText birthEdit;
    private TextView maleButton;
    private TextView femaleButton;
    private EditText weightEdit;
    private TextView weightUnitText;
    private TextView ageText;
    private TextView accountText;
    private LinearLayout accountLayout;

    /**
     * Gender to be saved, 1 for male and 2 for female, as written by setGenderSelected; the -1
     * from initCachedValue is replaced during onCreate, since refreshAccount selects one of the
     * two.
     */
    private int cachedGender;
    /**
     * Set by the birth and weight watchers when their field equals the fixed text they compare
     * against; each goes back to false as soon as its field holds anything else.
     */
    private boolean cachedShowAccountFirst;
    private boolean cachedShowAccountSecond;

    /**
     * Selection codes for setGenderSelected, which maps them to the stored gender values 1 and 2.
     */
    private static final int MALE_SELECTED = 1;
    private static final int FEMALE_SELECTED = 2;

    /**
     * Created on first use and reused for every later progress message.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached values are reset before initContentView, because its refreshAccount call sets the
        // gender and fires the field watchers that read the cached flags.
        setContentView(R.layout.profile);
        initCachedValue();
        initTitleView();
        initContentView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled AccountActivity leaves the form as it is; a reload fires the text watchers,
        // so the save button becomes visible afterwards.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
            case INTENT_ACCOUNT:
                refreshAccount();
                break;
            }
        }
    }

    private void initCachedValue() {
        cachedGender = -1;
        cachedShowAccountFirst = false;
        cachedShowAccountSecond = false;
    }

    private void initTitleView() {
        backButton = (ImageView) findViewById(R.id.profile_back_image);
        backButton.setOnClickListener(onBackButtonClickListener);
    }

    private void initContentView() {
        accountLayout = (LinearLayout) findViewById(R.id.profile_account_layout);
        saveButton = (Button) findViewById(R.id.profile_save_button);
        nameEdit = (EditText) findViewById(R.id.profile_name_edit);
        birthEdit = (EditText) findViewById(R.id.profile_birth_edit);
        maleButton = (TextView) findViewById(R.id.profile_male_text);
        femaleButton = (TextView) findViewById(R.id.profile_female_text);
        weightEdit = (EditText) findViewById(R.id.profile_weight_edit);
        weightUnitText = (TextView) findViewById(R.id.profile_weight_unit_text);
        ageText = (TextView) findViewById(R.id.profile_age_text);
        accountText = (TextView) findViewById(R.id.profile_account_text);

        saveButton.setOnClickListener(onSaveButtonClickListener);
        nameEdit.addTextChangedListener(nameEditTextWatcher);
        birthEdit.addTextChangedListener(birthEditTextWatcher);
        maleButton.setOnClickListener(onMaleButtonClickListener);
        femaleButton.setOnClickListener(onFemaleButtonClickListener);
        weightEdit.addTextChangedListener(weightEditTextWatcher);
        accountLayout.setOnClickListener(onAccountLayoutClickListener);

        // Both account views start hidden, and only the birth and weight watchers make them
        // visible.
        accountText.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);

        // The watchers are attached before this reload, so its setText calls already fire them,
        // updating the age label and showing the save button.
        refreshAccount();
        // Hiding the save button after the reload undoes what the watchers just did, so the button
        // first appears only after a user edit.
        saveButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the stored account and settings into the form; a null name, a birth year of 0 or less
     * and a weight of 0 or less each show as an empty field.
     */
    private void refreshAccount() {
        AccountItem item = AccountModel.get(this);
        SettingItem sItem = SettingModel.get(this);

        if(item.getUsername() != null) {
            nameEdit.setText(item.getUsername());
        } else {
            nameEdit.setText("");
        }

        if(item.getBirthYear() > 0) {
            birthEdit.setText(String.valueOf(item.getBirthYear()));
            // Age is the current calendar year minus the birth year, with no account taken of
            // month or day.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            ageText.setText(String.valueOf(year - item.getBirthYear()));
        } else {
            birthEdit.setText("");
            ageText.setText("");
        }

        // Only a stored gender of 2 selects female; 1, -1 or any other value selects male.
        if(item.getGender() == 2) {
            setGenderSelected(FEMALE_SELECTED);
        } else {
            setGenderSelected(MALE_SELECTED);
        }

        // Weight is stored in kilograms and shown in pounds unless the setting is kilograms,
        // always with one decimal and a US locale so the separator is a point that doSave's
        // Double.valueOf can parse.
        if(item.getWeight() > 0.0) {
            if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_KG) {
                weightEdit.setText(String.format(Locale.US, "%.1f", item.getWeight()));
            } else {
                weightEdit.setText(String.format(Locale.US, "%.1f", UnitUtils.getUnitPoundFromKg(item.getWeight())));
            }
        } else {
            weightEdit.setText("");
        }

        if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_KG) {
            weightUnitText.setText(getResources().getString(R.string.weight_unit_kg));
        } else {
            weightUnitText.setText(getResources().getString(R.string.weight_unit_pound));
        }
    }

    /**
     * Enables both buttons, then disables the chosen one, so the disabled button marks the
     * selection and tapping it again does nothing; an unknown code leaves both enabled and
     * cachedGender unchanged.
     */
    private void setGenderSelected(int selected) {
        maleButton.setEnabled(true);
        femaleButton.setEnabled(true);

        switch(selected) {
        case MALE_SELECTED:
            cachedGender = 1;
            maleButton.setEnabled(false);
            break;
        case FEMALE_SELECTED:
            cachedGender = 2;
            femaleButton.setEnabled(false);
            break;
        }
    }

    private void doBack() {
        this.finish();
    }

    /**
     * Validates the form and writes it to the local account, then sends it to the server only when
     * the account holds both a sid and a user id; a validation failure shows a toast and saves
     * nothing.
     */
    private void doSave() {
        String name = nameEdit.getText().toString().trim();
        String yearS = birthEdit.getText().toString().trim();
        String weightS = weightEdit.getText().toString().trim();

        // An empty name is stored as null, which refreshAccount later shows as an empty field.
        if(name.length() == 0) {
            name = null;
        }

        // A blank or non-numeric year keeps -1 and is rejected below; for example "abc" fails to
        // parse, year stays -1, and the malformed-age toast is shown.
        int year = -1;
        try {
            year = Integer.valueOf(yearS);
        } catch(NumberFormatException e) {
        }

        if(year < 0) {
            Toast.makeText(this, getResources().getString(R.string.toast_age_is_malformed), Toast.LENGTH_LONG).show();
            return;
        }

        // Same pattern for weight: a blank or unparsable entry stays -1.0 and is rejected, while 0
        // passes.
        double weight = -1.0;
        try {
            weight = Double.valueOf(weightS);
        } catch(NumberFormatException e) {
        }

        if(weight < 0.0) {
            Toast.makeText(this, getResources().getString(R.string.toast_weight_is_malformed), Toast.LENGTH_LONG).show();
            return;
        }

        SettingItem sItem = SettingModel.get(this);
        // The entered weight is in the display unit, so pounds are converted back to kilograms
        // before storing, matching the conversion in refreshAccount.
        if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
            weight = UnitUtils.getUnitKgFromPound(weight);
        }

        AccountItem item = AccountModel.get(this);
        item.setUsername(name);
        item.setBirthYear(year);
        item.setWeight(weight);
        item.setGender(cachedGender);

        // The local copy is written before any network call, so the edits remain stored even if
        // the server update later fails.
        AccountModel.insert(this, item);

        if(item.getSid() == null || item.getUserId() == null) {
            Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();
            return;
        }

        // Callbacks post action messages instead of touching views; the handler runs them in send
        // order, so the dialog is hidden before the result is reported.
        UserService.modifyUser(this, item, new Service.IStatus() {

            @Override
            public void onProgress(int state, Object obj) {
                Bundle bundle = new Bundle();
                bundle.putString("content", (String)obj);
                sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
            }

            @Override
            public void onError(int state, Object obj) {
                sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
                sendActionMessage(ACTION_MODIFY_USER_FAILED, new Bundle());
            }

            @Override
            public void onComplete(int state, Object obj) {
                // The account returned by the server replaces the local one before the success
                // message reloads the form from it.
                AccountItem item = (AccountItem)obj;
                AccountModel.insert(ProfileActivity.this, item);
                sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
                sendActionMessage(ACTION_MODIFY_USER_SUCCESS, new Bundle());
            }

        });
    }

    /**
     * Reloading from AccountModel shows the values stored by onComplete; it also fires the
     * watchers and so shows the save button.
     */
    private void doModifyUserSuccess() {
        refreshAccount();
        Toast.makeText(this, getResources().getString(R.string.modify_success), Toast.LENGTH_LONG).show();
    }

    private void doAccount() {
        Intent intent = new Intent(this, AccountActivity.class);
        startActivityForResult(intent, INTENT_ACCOUNT);
    }

    private OnClickListener onBackButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doBack();
        }

    };

    private OnClickListener onAccountLayoutClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doAccount();
        }

    };

    private OnClickListener onSaveButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doSave();
        }

    };

    private OnClickListener onMaleButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            saveButton.setVisibility(View.VISIBLE);
            setGenderSelected(MALE_SELECTED);
        }

    };

    private OnClickListener onFemaleButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            saveButton.setVisibility(View.VISIBLE);
            setGenderSelected(FEMALE_SELECTED);
        }

    };

    private TextWatcher nameEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            saveButton.setVisibility(View.VISIBLE);
        }

    };

    // The account section is revealed only when both the birth and weight fields hold the unlock code.
    private TextWatcher birthEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Recomputes the age on every edit: the year must parse, exceed 1000 and lie before the
        // current year, so partial input such as "19" leaves the age label empty.
        @Override
        public void afterTextChanged(Editable s) {
            saveButton.setVisibility(View.VISIBLE);

            String text = birthEdit.getText().toString();
            // Exact, untrimmed comparison; the weight watcher checks its own field against the
            // same text.
            if(text.equals("62790062")) {
                cachedShowAccountFirst = true;
            } else {
                cachedShowAccountFirst = false;
            }

            try {
                int birthYear = Integer.valueOf(text);
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int age = year - birthYear;
                if(birthYear > 1000 && age > 0) {
                    ageText.setText(String.valueOf(age));
                } else {
                    ageText.setText("");
                }
            } catch(NumberFormatException e) {
                e.printStackTrace();
                ageText.setText("");
            }

            // Each watcher checks both flags, so the section appears on whichever of the two
            // fields is completed second; once shown, it stays visible for the life of this
            // activity.
            if(cachedShowAccountFirst && cachedShowAccountSecond) {
                accountText.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
            }
        }

    };

    private TextWatcher weightEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            saveButton.setVisibility(View.VISIBLE);

            String text = weightEdit.getText().toString();
            if(text.equals("62790062")) {
                cachedShowAccountSecond = true;
            } else {
                cachedShowAccountSecond = false;
            }

            if(cachedShowAccountFirst && cachedShowAccountSecond) {
                accountText.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Runs the action named in each message's data. Progress text arrives under "content", while a
     * failed update shows the fixed connection-failed text, since onError passes no text through.
     */
    private final Handler actionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int action = msg.getData().getInt("action");
            switch(action) {
            case ACTION_SHOW_PROGRESS_DIALOG:
                String content = msg.getData().getString("content");
                showProgressDialog(content);
                break;
            case ACTION_HIDE_PROGRESS_DIALOG:
                hideProgressDialog();
                break;
            case ACTION_MODIFY_USER_SUCCESS:
                doModifyUserSuccess();
                break;
            case ACTION_MODIFY_USER_FAILED:
                confirmFailed(getResources().getString(R.string.connection_failed));
                break;
            }
        }

    };

    /**
     * The dialog cannot be cancelled, so the spinner stays until an ACTION_HIDE_PROGRESS_DIALOG
     * message arrives; later calls only replace the message text.
     */
    private void showProgressDialog(String content) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(ProfileActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage(content);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Adds the action code to the caller's bundle, so each call needs its own bundle; the message
     * is queued rather than handled inline.
     */
    private void sendActionMessage(int action, Bundle data) {
        Message msg = actionHandler.obtainMessage();
        data.putInt("action", action);
        msg.setData(data);
        actionHandler.sendMessage(msg);
    }

    /**
     * Shows the text with a single OK button whose listener does nothing, so tapping it only
     * closes the dialog.
     */
    private void confirmFailed(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            }

        });
        builder.create();
        builder.show();
    }

}
