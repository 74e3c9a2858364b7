/*
 * Shows the user's account state. refreshContentView reads the stored account through
 * AccountModel. It shows either the signed-in layout, with the email and a masked password, or the
 * layout with the register and login buttons. Those buttons start RegisterActivity or
 * LoginActivity for a result, and onActivityResult refreshes the view when either returns
 * RESULT_OK, so a completed sign-in shows on this screen right away. Both the title back image and
 * the hardware back key end the screen with RESULT_OK.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.po.AccountItem;

public class AccountActivity extends Activity {

    /**
     * The request codes tell onActivityResult which child screen returned; both currently lead to
     * the same refresh.
     */
    private static final int INTENT_LOGIN = 1;

    private static final int INTENT_REGISTER = 2;

    private ImageView backButton;

    private LinearLayout noAccountLayout;

    private Button registerButton;

    private Button loginButton;

    private LinearLayout hasAccountLayout;

    private TextView emailText;

    private TextView passwordText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);

        this.initTitleView();
        this.initContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled login, leaves the view as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INTENT_LOGIN:
                case INTENT_REGISTER: {
                    this.refreshContentView();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key and returning true stops the default handling, so the screen
        // closes through doBack with its result set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initTitleView() {
        this.backButton = (ImageView) findViewById(R.id.account_back_image);
        this.backButton.setOnClickListener(this.onBackButtonClickListener);
    }

    private void initContentView() {
        this.noAccountLayout = (LinearLayout) findViewById(R.id.account_no_account_layout);
        this.registerButton = (Button) findViewById(R.id.account_register_button);
        this.loginButton = (Button) findViewById(R.id.account_login_button);
        this.hasAccountLayout = (LinearLayout) findViewById(R.id.account_has_account_layout);
        this.emailText = (TextView) findViewById(R.id.account_email_text);
        this.passwordText = (TextView) findViewById(R.id.account_password_text);

        this.registerButton.setOnClickListener(this.onRegisterButtonClickListener);
        this.loginButton.setOnClickListener(this.onLoginButtonClickListener);

        // This must run after the findViewById calls above, because refreshContentView writes to
        // those fields.
        this.refreshContentView();
    }

    private void refreshContentView() {
        AccountItem accountItem = AccountModel.get(this);

        // Only a non-null sid decides the signed-in state; the email address is not checked.
        if (accountItem.getSid() != null) {
            this.noAccountLayout.setVisibility(View.GONE);
            this.hasAccountLayout.setVisibility(View.VISIBLE);
            this.emailText.setText(accountItem.getEmailAddress());
            // A fixed mask is shown, so the real password is never placed in the view.
            this.passwordText.setText("**********");
        } else {
            this.noAccountLayout.setVisibility(View.VISIBLE);
            this.hasAccountLayout.setVisibility(View.GONE);
        }
    }

    private void doBack() {
        // RESULT_OK is returned even when nothing changed on this screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void doRegister() {
        Intent intent = new Intent(AccountActivity.this, com.lorrono.glubuddy.controller.activity.RegisterActivity.class);
        startActivityForResult(intent, INTENT_REGISTER);
    }

    private void doLogin() {
        Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
        startActivityForResult(intent, INTENT_LOGIN);
    }

    private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doBack();
        }
    };

    private View.OnClickListener onRegisterButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doRegister();
        }
    };


    private View.OnClickListener onLoginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doLogin();
        }
    };
}
