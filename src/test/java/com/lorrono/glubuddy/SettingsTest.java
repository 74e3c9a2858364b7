/*
 * Tests the settings screen, reached from the home screen the way a user gets there. The first
 * test fills the database with one reading, an account email and one scheduled reminder. It then
 * confirms "clear all data" and checks that readings and reminders are gone, the account is back
 * to its default and no alarm remains. The second test checks the intents fired by the profile,
 * feedback and rating rows. Both tests lean on helpers in ReminderTest and on StartTest.launch.
 */
package com.lorrono.glubuddy;

import static com.lorrono.glubuddy.ReminderTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.lorrono.glubuddy.controller.activity.ProfileActivity;
import com.lorrono.glubuddy.controller.activity.SettingsActivity;
import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.po.AccountItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database outlives a single test, so it is emptied before and after each one;
        // otherwise rows left by another test would break the isEmpty checks below.
        ReminderTest.clearDatabase();
    }

    @After
    public void tearDown() {
        ReminderTest.clearDatabase();
    }

    /**
     * Opens settings by clicking the home tile and building SettingsActivity from the intent
     * MainActivity actually started, so any extras MainActivity puts on that intent reach the
     * screen.
     */
    static SettingsActivity openSettings() {
        Activity main = StartTest.launch();
        click(main, R.id.main_settings_layout);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void clearingAllDataEmptiesReadingsRemindersAndAccountButDefault() {
        SettingsActivity settings = openSettings();
        ReminderTest.drainStartedServices();
        long now = System.currentTimeMillis();
        // One stored reading, stamped now, so there is a row for the clear to remove.
        DataModel.insert(app, DataModel.getContentValues(null, -1, -1, -1, 1, 1, 6.5, null, 1, 0, now, -1L, now, 1));
        AccountItem account = AccountModel.get(app);
        account.setEmailAddress("me@mail.example");
        AccountModel.insert(app, account);
        ReminderTest.insertReminder("Check glucose", 15, 0, 0);
        // Running the reset service once turns the single reminder into exactly one alarm; this is
        // the state the clear must undo.
        app.startService(new Intent(app, ReminderResetService.class));
        ReminderTest.runStartedResetService();
        assertEquals(1, ReminderTest.alarms().size());

        click(settings, R.id.settings_clear_layout);
        // The clear only happens after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ReminderTest.idle();
        assertTrue(settings.isFinishing());
        assertTrue(DataModel.query(app).isEmpty());
        assertTrue(ReminderModel.query(app).isEmpty());
        // The account is reset rather than deleted: the username goes back to "Default" and the
        // email set above is dropped.
        assertEquals("Default", AccountModel.get(app).getUsername());
        assertNull(AccountModel.get(app).getEmailAddress());
        // The reset service is run again after the clear; with no reminders left, it must leave
        // the alarm list empty.
        ReminderTest.runStartedResetService();
        assertTrue(ReminderTest.alarms().isEmpty());
    }

    @Test
    public void rowsOpenProfileFeedbackMailAndStorePage() {
        SettingsActivity settings = openSettings();
        click(settings, R.id.settings_profile_layout);
        // getNextStartedActivity removes and returns the oldest recorded intent, so checking right
        // after each click pairs each row with its own intent.
        assertEquals(ProfileActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.id.settings_suggestion_layout);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("GluBuddy Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The feedback body starts with the build's version code and version name, the same
        // version 1.0 that the home screen shows.
        assertTrue(body, body.startsWith("versionCode:1\nversionName:1.0\n"));

        click(settings, R.id.settings_rating_layout);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rating row opens the store listing through the market scheme, keyed by the app's
        // package name.
        assertEquals("market://details?id=com.lorrono.glubuddy", store.getDataString());
    }
}
