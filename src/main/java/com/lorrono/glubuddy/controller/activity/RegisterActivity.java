/*
 * Collects an email, password, confirmation and optional phone number, checks them, and registers
 * a new account through AccountService, reusing profile fields already stored in AccountModel.
 * doRegister builds the request and passes AccountService callbacks that post action codes to
 * actionHandler, which drives the progress dialog and reacts to the outcome. On success the
 * returned account is stored locally and the activity finishes with RESULT_OK. On error the
 * service's message appears in an alert and the form stays open.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.service.AccountService;
import com.lorrono.glubuddy.service.Service;
import com.lorrono.glubuddy.utils.AppUtils;

public class RegisterActivity extends Activity {

    /**
     * Action codes carried under the "action" key of each handler message and dispatched by
     * handleMessage.
     */
    private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
    private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
    private static final int ACTION_REGISTER_SUCCESS = 3;
    private static final int ACTION_REGISTER_FAILED = 4;

    private ImageView backButton;
    private Button registerButton;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText phoneEdit;

    /**
     * The account sent in the latest register call; null until doRegister passes validation.
     */
    private AccountItem cachedAccountItem;
    private ProgressDialog progressDialog;

    private AccountModel accountModel;
    private ShareDBAdapter shareDBAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initCachedValue();
        initTitleView();
        initContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleView() {
        backButton = (ImageView)findViewById(R.id.register_back_image);
        backButton.setOnClickListener(onBackButtonClickListener);
    }

    private void initContentView() {
        registerButton = (Button)findViewById(R.id.register_register_button);
        emailEdit = (EditText)findViewById(R.id.register_email_edit);
        passwordEdit = (EditText)findViewById(R.id.register_password_edit);
        confirmEdit = (EditText)findViewById(R.id.register_password_confirm_edit);
        phoneEdit = (EditText)findViewById(R.id.register_mobile_phone_edit);

        registerButton.setOnClickListener(onRegisterButtonClickListener);
    }

    private void initCachedValue() {
        cachedAccountItem = null;
    }

    /**
     * RESULT_OK tells the activity that started this one that an account was registered.
     */
    private void doRegisterSuccess() {
        setResult(RESULT_OK);
        this.finish();
    }

    private void doBack() {
        this.finish();
    }

    /**
     * All inputs are trimmed and empty ones become null; email, password and confirmation are
     * required, while the phone is optional and is sent as null when blank.
     */
    private void doRegister() {
        String emailAddress = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        if(emailAddress.length() == 0) {
            emailAddress = null;
        }

        if(password.length() == 0) {
            password = null;
        }

        if(confirm.length() == 0) {
            confirm = null;
        }

        if(phone.length() == 0) {
            phone = null;
        }

        if(emailAddress == null || password == null || confirm == null) {
            Toast.makeText(this, getResources().getString(R.string.account_email_address_or_password_is_blank), Toast.LENGTH_LONG).show();
            return;
        }

        // Compared after trimming, so "abc " and "abc" count as matching.
        if(!password.equals(confirm)) {
            Toast.makeText(this, getResources().getString(R.string.password_is_not_the_same_as_confirm), Toast.LENGTH_LONG).show();
            return;
        }

        // The new account takes its name, birth date, weight and gender from the stored account,
        // so profile data entered before registering carries over; the remaining constructor
        // arguments are passed as null or -1L.
        AccountItem aItem = AccountModel.get(this);
        cachedAccountItem = new AccountItem(null, emailAddress, password, null, aItem.getUsername(), phone, aItem.getBirthYear(), aItem.getBirthMonth(), aItem.getBirthDay(), aItem.getWeight(), aItem.getGender(), -1L, -1L);

        // The callbacks run on the service's worker thread, so every UI effect is posted to
        // actionHandler.
        AccountService.register(this, cachedAccountItem, AppUtils.getIMEI(this), null, new Service.IStatus() {

            @Override
            public void onProgress(int state, Object obj) {
                Bundle bundle = new Bundle();
                bundle.putString("content", (String)obj);
                sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
            }

            @Override
            public void onError(int state, Object obj) {
                // The error object is taken as the message text and travels under "content" to
                // confirmFailed; the hide message is sent first, so the spinner is gone before the
                // alert appears.
                Bundle bundle = new Bundle();
                bundle.putString("content", (String)obj);
                sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
                sendActionMessage(ACTION_REGISTER_FAILED, bundle);
            }

            @Override
            public void onComplete(int state, Object obj) {
                // Storing the returned account before the success message means it is already in
                // AccountModel when this activity finishes.
                AccountModel.insert(RegisterActivity.this, (AccountItem)obj);
                sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
                sendActionMessage(ACTION_REGISTER_SUCCESS, new Bundle());
            }

        });
    }

    private OnClickListener onBackButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doBack();
        }

    };

    private OnClickListener onRegisterButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doRegister();
        }

    };

    /**
     * Unlike ProfileActivity, a failure here shows the text supplied by the service rather than a
     * fixed string.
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
            case ACTION_REGISTER_SUCCESS:
                doRegisterSuccess();
                break;
            case ACTION_REGISTER_FAILED:
                content = msg.getData().getString("content");
                confirmFailed(content);
                break;
            }
        }

    };

    /**
     * One spinner that cannot be cancelled is created lazily and reused, so repeated progress
     * calls update its text instead of stacking dialogs.
     */
    private void showProgressDialog(String content) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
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
     * Puts the action code into the given bundle, so onError's content text and the code travel
     * together in one queued message.
     */
    private void sendActionMessage(int action, Bundle data) {
        Message msg = actionHandler.obtainMessage();
        data.putInt("action", action);
        msg.setData(data);
        actionHandler.sendMessage(msg);
    }

    /**
     * Shows the service's message with a single OK button whose listener does nothing, so tapping
     * it only closes the dialog.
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
