/*
 * Logs a user in with email and password and, on success, returns RESULT_OK to the caller. Blank
 * fields are rejected with a toast before any request is made. Otherwise AccountService.login is
 * called with the device IMEI. Its callbacks become messages to actionHandler, which shows or
 * hides a progress dialog, finishes after the account has been stored through AccountModel.insert,
 * or shows an alert with the error text.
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

public class LoginActivity extends Activity {

	/**
	 * Action codes travel in the message Bundle under the key "action", not in Message.what.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG	= 1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG	= 2;
	private static final int ACTION_LOGIN_SUCCESS			= 3;
	private static final int ACTION_LOGIN_FAILED			= 4;

	private ShareDBAdapter shareDBAdapter;

	private AccountModel accountModel;

	private ImageView backButton;
	private EditText emailEdit;
	private EditText passwordEdit;
	private Button loginButton;
	/**
	 * Created on first use and reused for later progress updates.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		initTitleView();
		initContentView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initTitleView() {
		backButton = (ImageView) findViewById(R.id.login_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}

	private void initContentView() {
		loginButton = (Button) findViewById(R.id.login_login_button);
		emailEdit = (EditText) findViewById(R.id.login_email_edit);
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);

		loginButton.setOnClickListener(onLoginButtonClickListener);
	}

	private void doLogin() {
		// Input is trimmed, so a value of only spaces counts as blank.
		String emailAddress = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		if (emailAddress.length() == 0) {
			emailAddress = null;
		}
		if (password.length() == 0) {
			password = null;
		}

		if (emailAddress == null || password == null) {
			Toast.makeText(this, getResources().getString(R.string.account_email_address_or_password_is_blank), Toast.LENGTH_LONG).show();

			return;
		}

		// The callbacks run on the service's worker thread, so every UI effect is posted to
		// actionHandler.
		AccountService.login(this, emailAddress, password, AppUtils.getIMEI(this), null, new Service.IStatus() {

			@Override
			public void onProgress(int state, Object obj) {
				Bundle bundle = new Bundle();
				bundle.putString("content", (String)obj);
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
			}

			@Override
			public void onError(int state, Object obj) {
				// Each message gets its own Bundle, because sendActionMessage writes the action
				// key into the Bundle it is given. A shared Bundle would make both messages carry
				// the same action.
				Bundle bundle = new Bundle();
				bundle.putString("content", (String)obj);
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				sendActionMessage(ACTION_LOGIN_FAILED, bundle);
			}

			@Override
			public void onComplete(int state, Object obj) {
				// The account is stored on the callback's thread, before the success message is
				// queued.
				AccountModel.insert(LoginActivity.this, (AccountItem)obj);
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				sendActionMessage(ACTION_LOGIN_SUCCESS, new Bundle());
			}
		});
	}

	private void doLoginSuccess() {
		// RESULT_OK tells the starting activity that login succeeded.
		setResult(RESULT_OK);
		finish();
	}

	private void doBack() {
		finish();
	}

	private void showProgressDialog(String content) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Not cancelable, so the user cannot dismiss it while the request is running.
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(content);
		progressDialog.show();
	}

	private void hideProgressDialog() {
		// The null check covers a hide message that arrives before any show, for example when an
		// error is reported without any progress.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void sendActionMessage(int action, Bundle data) {
		Message msg = actionHandler.obtainMessage();
		// This changes the caller's Bundle by adding the action code to it.
		data.putInt("action", action);
		msg.setData(data);
		actionHandler.sendMessage(msg);
	}

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doBack();
		}
	};

	private View.OnClickListener onLoginButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doLogin();
		}
	};

	private final Handler actionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is absent, and 0 or any unknown code matches no case
			// and is ignored.
			int action = msg.getData().getInt("action");
			switch(action) {
			case ACTION_SHOW_PROGRESS_DIALOG:
				String content = msg.getData().getString("content");
				showProgressDialog(content);
				break;
			case ACTION_HIDE_PROGRESS_DIALOG:
				hideProgressDialog();
				break;
			case ACTION_LOGIN_SUCCESS:
				doLoginSuccess();
				break;
			case ACTION_LOGIN_FAILED:
				// Reuses the content variable declared in the earlier case, since all cases of a
				// switch share one scope.
				content = msg.getData().getString("content");
				confirmFailed(content);
				break;
			}
		}
	};

	private void confirmFailed(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			// Does nothing itself; pressing the positive button dismisses the dialog.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}
				);
		builder.create();
		builder.show();
	}
}
