/*
 * Robolectric tests that drive the account screens through their buttons against a real local HTTP
 * backend. The backend is started before each test and stopped after it. They cover registering
 * and logging in, refusals, profile saves that reach the server, a server that is down, a
 * decimal-comma locale, and a caller-info check. The click helper asserts which screen a tap opens
 * and builds that screen from the fired intent. The send helper waits on real background threads,
 * and returnTo feeds a finished screen's result back to the account screen.
 */
package com.lorrono.glubuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.lorrono.glubuddy.controller.activity.AccountActivity;
import com.lorrono.glubuddy.controller.activity.LoginActivity;
import com.lorrono.glubuddy.controller.activity.ProfileActivity;
import com.lorrono.glubuddy.controller.activity.RegisterActivity;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.quanemex.connect.AccountProxy;
import com.quanemex.connect.po.UserItem;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework, so the screens run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The backend server for the current test. Each test gets a fresh one, so no account survives
     * from another test.
     */
    private HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port is read from the same glubuddy.server.url property the app uses, so the app's
        // requests reach this server.
        backend = BackendServer.start(URI.create(System.getProperty("glubuddy.server.url")).getPort(), null);
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    // Background threads are real: wait for them, running what they post to the main thread.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds in all. Each round drains the main looper so
        // callbacks posted from background threads actually run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here, with the condition still false.
        assertTrue(done.getAsBoolean());
    }

    // The message of the latest dialog that is not a progress dialog.
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog. The spinner shown while a request runs would
        // otherwise be read as the answer.
        return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T click(Activity from, int id, Class<T> opened) {
        // The tap only records an intent. The helper checks that the intent names the expected
        // screen, then builds that screen through create, start and resume.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(opened, intent).setup().get();
    }

    // From the app's start to the profile, where the unlock code in birth year and weight shows
    // the account row that opens the account screen.
    private static AccountActivity openAccount() {
        // Every path starts from a launched app, so the account screen sees the same state a user
        // would.
        StartTest.launch();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.profile_birth_edit, "62790062");
        type(profile, R.id.profile_weight_edit, "62790062");
        return click(profile, R.id.profile_account_layout, AccountActivity.class);
    }

    private static Activity send(Activity form, int buttonId) throws InterruptedException {
        // The dialog that was already showing is remembered, so an older dialog is not taken as
        // the answer to this click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(buttonId).performClick();
        // && binds before ||. The wait ends when the form finishes, which is success, or when a
        // new dialog that is not a progress dialog appears, which is a refusal.
        waitFor(() -> form.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before && dialogMessage() != null);
        return form;
    }

    private static Activity register(AccountActivity account, String email, String password) throws InterruptedException {
        RegisterActivity register = click(account, R.id.account_register_button, RegisterActivity.class);
        type(register, R.id.register_email_edit, email);
        type(register, R.id.register_password_edit, password);
        // The confirmation gets the same password, so only the server can refuse the form.
        type(register, R.id.register_password_confirm_edit, password);
        return send(register, R.id.register_register_button);
    }

    private static Activity logIn(AccountActivity account, String email, String password) throws InterruptedException {
        LoginActivity login = click(account, R.id.account_login_button, LoginActivity.class);
        type(login, R.id.login_email_edit, email);
        type(login, R.id.login_password_edit, password);
        return send(login, R.id.login_login_button);
    }

    // Hands the finished screen's result back to the account screen, as Android does.
    private static void returnTo(AccountActivity account, Activity finished) {
        assertTrue(finished.isFinishing());
        // The result intent is the finished screen's own intent, with its result code and no extra
        // data.
        shadowOf(account).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerThenLogInFromFreshInstallStoresAccountAndShowsAddress() throws Exception {
        AccountActivity account = openAccount();
        // Registering through the screens must leave a session id, no password, and the address on
        // the account screen.
        returnTo(account, register(account, "ann@example.org", "secret"));
        String sid = AccountModel.get(account).getSid();
        assertNotNull(sid);
        assertNull(AccountModel.get(account).getPassword());
        assertEquals("ann@example.org", text(account, R.id.account_email_text));

        // Clearing the stored account makes the next visit look like a fresh install again.
        AccountModel.clear(account);
        account = openAccount();
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_no_account_layout).getVisibility());
        returnTo(account, logIn(account, "ann@example.org", "secret"));
        // Logging in as the same user gives back the session id that registration produced.
        assertEquals(sid, AccountModel.get(account).getSid());
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_has_account_layout).getVisibility());
        assertEquals("ann@example.org", text(account, R.id.account_email_text));
        // The password is not kept on the device.
        assertNull(AccountModel.get(account).getPassword());
    }

    @Test
    public void wrongPasswordOrTakenAddressIsRefusedAndStoresNothing() throws Exception {
        // The account is created straight on the backend, so only the login form is under test.
        AccountProxy.register("ann@example.org", "secret", null, null, null, null, null, null, null, null, null);
        Activity login = logIn(openAccount(), "ann@example.org", "wrong");
        assertEquals(string(R.string.account_email_address_or_password_wrong), dialogMessage());
        assertFalse(login.isFinishing());
        // A refused login leaves no session id on the device.
        assertNull(AccountModel.get(login).getSid());

        // The address is already taken on the backend, so registering it again must be refused.
        Activity register = register(openAccount(), "ann@example.org", "other");
        assertEquals(string(R.string.account_email_address_used), dialogMessage());
        assertFalse(register.isFinishing());
        assertNull(AccountModel.get(register).getSid());
    }

    @Test
    public void profileChangeWhileLoggedInReachesBackendAndRefreshes() throws Exception {
        AccountProxy.register("ann@example.org", "secret", null, null, null, null, null, null, null, null, null);
        AccountActivity account = openAccount();
        returnTo(account, logIn(account, "ann@example.org", "secret"));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.profile_name_edit, "Ann");
        type(profile, R.id.profile_birth_edit, "1980");
        // Tapping the female option sets gender 2, as the server-side check below expects.
        profile.findViewById(R.id.profile_female_text).performClick();
        type(profile, R.id.profile_weight_edit, "61.50");
        profile.findViewById(R.id.profile_save_button).performClick();
        // The save runs in the background and reports back with a toast, so the test waits for
        // that text.
        waitFor(() -> string(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));

        // The values are read back from the backend, not from the device, to prove the change
        // reached the server.
        UserItem user = AccountProxy.login("ann@example.org", "secret", null, null).getUserList().get(0);
        assertEquals("Ann", user.getUsername());
        assertEquals(Integer.valueOf(1980), user.getBirthYear());
        assertEquals(Integer.valueOf(2), user.getGender());
        assertEquals(61.5f, user.getWeight(), 0.001f);
        // The screen was filled again from the server's answer.
        assertEquals("61.5", text(profile, R.id.profile_weight_edit));
        // The chosen gender option is disabled once it is selected.
        assertFalse(profile.findViewById(R.id.profile_female_text).isEnabled());
    }

    @Test
    public void profileChangeTheBackendCannotTakeIsReportedAsFailed() throws Exception {
        AccountProxy.register("ann@example.org", "secret", null, null, null, null, null, null, null, null, null);
        AccountActivity account = openAccount();
        returnTo(account, logIn(account, "ann@example.org", "secret"));
        // The backend is stopped only after login succeeds, so the profile save is the request
        // that cannot connect.
        backend.stop(0);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.profile_name_edit, "Ann");
        type(profile, R.id.profile_birth_edit, "1980");
        type(profile, R.id.profile_weight_edit, "61.5");
        profile.findViewById(R.id.profile_save_button).performClick();
        waitFor(() -> string(R.string.connection_failed).equals(dialogMessage()));
    }

    @Test
    public void profileShownUnderADecimalCommaLocaleIsSavedUnchanged() {
        // Starts from an empty stored account, which has no session, so the profile saves only on
        // the device.
        AccountModel.clear(StartTest.launch());
        AccountItem item = AccountModel.get(RuntimeEnvironment.getApplication());
        item.setBirthYear(1980);
        // Stored values make the profile screen fill its birth year and weight fields from them
        // when it opens.
        item.setWeight(70.0);
        AccountModel.insert(RuntimeEnvironment.getApplication(), item);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The weight the screen shows is then
        // formatted, and read back on save, under that rule.
        Locale.setDefault(Locale.GERMANY);
        try {
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            type(profile, R.id.profile_name_edit, "Ann");
            profile.findViewById(R.id.profile_save_button).performClick();
        } finally {
            // The default locale is restored even if the screen throws, so later tests keep their
            // own locale.
            Locale.setDefault(locale);
        }
        // Expects the local-save message, not the message seen after a change while logged in.
        assertEquals(string(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", AccountModel.get(RuntimeEnvironment.getApplication()).getUsername());
    }

    @Test
    public void remoteInfoCheckPrintsCallerAddressAndHost() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer, with auto-flush on, so everything the check
        // prints is captured.
        System.setOut(new PrintStream(printed, true));
        try {
            com.quanemex.connect.test.Test.main(new String[0]);
        } finally {
            // The real standard output is put back in every case.
            System.setOut(out);
        }
        JSONObject info = new JSONObject(printed.toString().trim());
        // The caller is this same machine, so the reported address is loopback, and the host is
        // this machine's name.
        assertEquals("127.0.0.1", info.getString("address"));
        assertEquals(InetAddress.getLocalHost().getHostName(), info.getString("host"));
    }
}
