/*
 * Robolectric tests of reminders: saving and listing them, alarm times, the notification when an
 * alarm fires, switching reminders on and off, deleting them, setting the alarm again after boot,
 * and refusing a blank title. setUp moves the default time zone so local time is about noon, and
 * tearDown restores it; both clear the reminder and reading tables. The code schedules by starting
 * ReminderResetService. Robolectric only records that start, so runStartedResetService takes the
 * recorded intent, checks that it names the service and runs it; alarms() then reads the
 * AlarmManager schedule. KnowledgeTest reuses the static helpers. at() and insertReminder() give
 * times and days relative to today, so the expected values hold on any date.
 */
package com.lorrono.glubuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.controller.activity.AddReminderActivity;
import com.lorrono.glubuddy.controller.activity.ReminderActivity;
import com.lorrono.glubuddy.controller.activity.SetRepeatActivity;
import com.lorrono.glubuddy.controller.activity.SettingsActivity;
import com.lorrono.glubuddy.controller.service.ReminderResetService;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.ReminderModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.ReminderItem;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1.
     */
    private static final int[] DAY_LAYOUTS = {R.id.set_repeat_sunday_layout, R.id.set_repeat_monday_layout,
            R.id.set_repeat_tuesday_layout, R.id.set_repeat_wednesday_layout, R.id.set_repeat_thursday_layout,
            R.id.set_repeat_friday_layout, R.id.set_repeat_saturday_layout};
    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Captured when the test object is built, before setUp changes the zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private Application app;

    // The service reads the wall clock: a zone where it is now about noon keeps times before and
    // after "now" fixed; moving the zone moves the clock.
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        clearDatabase();
        setLocalHour(12);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        clearDatabase();
    }

    // The database helper is a static singleton that outlives a test (and its preferences).
    static void clearDatabase() {
        ReminderModel.clear(RuntimeEnvironment.getApplication());
        DataModel.clear(RuntimeEnvironment.getApplication());
    }

    static void setLocalHour(int hour) {
        // Example: at 07:40 UTC with hour 12 the offset is +5, the zone becomes GMT+05:00 and
        // local time is 12:40. Only the hour is moved, so the minutes stay as they were. For hour
        // 12 the offset runs from -11 to +12.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void drainStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one recorded start, so the loop with its empty body empties the queue.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    // Runs the reset service the code just started, as Android would.
    static void runStartedResetService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ReminderResetService.class.getName(), started.getComponent().getClassName());
        // After create, onStart is called directly with start id 1, as the system would after
        // starting the service.
        Robolectric.buildService(ReminderResetService.class, started).create().get().onStart(started, 1);
    }

    static List<ScheduledAlarm> alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static long at(int daysAhead, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The time fields are set first and the days added after, so at(1, 15, 30) is tomorrow at
        // 15:30 local time, even across a month end.
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return c.getTimeInMillis();
    }

    static int dayOfWeek(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    // An active reminder repeating on the days that are the given numbers of days ahead.
    static void insertReminder(String name, int hour, int minute, int... daysAhead) {
        int[] flags = new int[7]; // Monday first
        for (int d : daysAhead) {
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 and taking mod 7 maps
            // Monday (2) to 0 and Sunday (1) to 6, which gives the Monday-first order.
            flags[(dayOfWeek(d) + 5) % 7] = 1;
        }
        // The seven flags follow the name and time in Monday-first order; the last argument is 1
        // for an active reminder.
        ReminderModel.insert(RuntimeEnvironment.getApplication(), ReminderModel.getContentValues(name, hour, minute,
                flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], 1));
    }

    private ReminderActivity openReminderList() {
        Activity main = StartTest.launch();
        click(main, R.id.main_settings_layout);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(settings, R.id.settings_reminder_layout);
        Intent toList = shadowOf(settings).getNextStartedActivity();
        // The launch and the settings screen start services of their own. Draining them leaves
        // only starts caused by the test's own clicks for runStartedResetService to find.
        drainStartedServices();
        return Robolectric.buildActivity(ReminderActivity.class, toList).setup().get();
    }

    private LinearLayout rowNamed(Activity list, String name) {
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.reminder_list_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.reminder_list_item_name_text);
            if (name.equals(text.getText().toString())) {
                return (LinearLayout) rows.getChildAt(i);
            }
        }
        // A null result means no row has that name, which is how a test proves a deletion.
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderSavedWithTimeAndDaysIsListedAndAlarmedForItsNextTime() {
        ReminderActivity list = openReminderList();
        // The list starts with two reminders already present.
        assertEquals(2, ((LinearLayout) list.findViewById(R.id.reminder_list_layout)).getChildCount());
        click(list, R.id.reminder_add_button);
        Intent toAdd = shadowOf(list).getNextStartedActivityForResult().intent;
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.add_reminder_title_edit)).setText("Check glucose");
        click(add, R.id.add_reminder_time_button);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15:30", text(add.getWindow().getDecorView(), R.id.add_reminder_time_button));

        // Today and the day after tomorrow, on the repeat screen.
        click(add, R.id.add_reminder_repeat_button);
        Intent toRepeat = shadowOf(add).getNextStartedActivityForResult().intent;
        SetRepeatActivity repeat = Robolectric.buildActivity(SetRepeatActivity.class, toRepeat).setup().get();
        // Today's and the day after tomorrow's weekday rows are tapped, using DAY_OF_WEEK minus
        // one as the index.
        click(repeat, DAY_LAYOUTS[dayOfWeek(0) - 1]);
        click(repeat, DAY_LAYOUTS[dayOfWeek(2) - 1]);
        click(repeat, R.id.set_repeat_set_button);
        assertTrue(repeat.isFinishing());
        // The repeat screen's result is delivered to the add screen by hand, as Robolectric does
        // not return it.
        shadowOf(add).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertTrue(text(add.getWindow().getDecorView(), R.id.add_reminder_repeat_button).contains(DAY_NAMES[dayOfWeek(2) - 1]));

        click(add, R.id.add_reminder_save_button);
        assertTrue(add.isFinishing());
        runStartedResetService();
        assertEquals(1, alarms().size());
        // At about local noon, 15:30 today is the nearest occurrence.
        assertEquals(at(0, 15, 30), alarms().get(0).getTriggerAtMs());

        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        LinearLayout row = rowNamed(list, "Check glucose");
        assertEquals("15:30", text(row, R.id.reminder_list_item_time_text));
        // contains is used because the repeat text names more than one day.
        assertTrue(text(row, R.id.reminder_list_item_repeat_text).contains(DAY_NAMES[dayOfWeek(0) - 1]));
        assertEquals(app.getString(R.string.active), text(row, R.id.reminder_list_item_active_text));
    }

    @Test
    public void firedAlarmNotifiesWithNameOpensListAndSetsNextAlarm() throws Exception {
        StartTest.launch();
        drainStartedServices();
        // Repeats today and tomorrow at 15:00.
        insertReminder("Check glucose", 15, 0, 0, 1);
        app.startService(new Intent(app, ReminderResetService.class));
        runStartedResetService();
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(at(0, 15, 0), alarm.getTriggerAtMs());

        // Moving the clock to 15:00 makes the service see today's time as passed, so the next
        // occurrence is tomorrow.
        setLocalHour(15); // the time has come
        // The pending intent is sent as AlarmManager would send it when the alarm fires.
        alarm.operation.send();
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("GluBuddy reminds you: Check glucose", shadowOf(posted.get(0)).getContentText().toString());
        posted.get(0).contentIntent.send();
        idle();
        assertEquals(ReminderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Handling the alarm started the reset service again, and it now sets tomorrow's alarm.
        runStartedResetService();
        assertEquals(1, alarms().size());
        assertEquals(at(1, 15, 0), alarms().get(0).getTriggerAtMs());
    }

    @Test
    public void nextAlarmIsTheNearestActiveOccurrence() {
        StartTest.launch();
        drainStartedServices();
        insertReminder("Passed today", 9, 15, 0);
        insertReminder("In two days", 10, 0, 2, 4);
        insertReminder("Tomorrow", 15, 30, 1);
        // Only one alarm exists at a time, for the nearest reminder. 9:15 today has already passed
        // at noon, so that reminder next falls on the same weekday 7 days ahead. Deleting each
        // reminder after its check leaves the next nearest to be scheduled.
        long[] expected = {at(1, 15, 30), at(2, 10, 0), at(7, 9, 15)};
        String[] names = {"Tomorrow", "In two days", "Passed today"};
        for (int i = 0; i < expected.length; i++) {
            app.startService(new Intent(app, ReminderResetService.class));
            runStartedResetService();
            assertEquals(1, alarms().size());
            assertEquals(expected[i], alarms().get(0).getTriggerAtMs());
            // The saved notification text ends with the name of the reminder that owns the alarm.
            assertTrue(SettingModel.getNotificationContent(app).endsWith(names[i]));
            for (ReminderItem item : ReminderModel.query(app)) {
                if (item.getName().equals(names[i])) {
                    ReminderModel.delete(app, item.get_id());
                }
            }
        }
    }

    @Test
    public void toggledOffOrDeletedReminderLeavesNoAlarm() {
        ReminderActivity list = openReminderList();
        String name = app.getString(R.string.default_reminder_measure_blood_glucose);
        // The first tap makes the reminder active, so it started inactive. Its 9:00 time has
        // passed at local noon, so the alarm is set for tomorrow.
        View activeArea = rowNamed(list, name).findViewById(R.id.reminder_list_item_active_layout);
        activeArea.performClick();
        runStartedResetService();
        assertEquals(at(1, 9, 0), alarms().get(0).getTriggerAtMs());
        assertEquals(app.getString(R.string.active), text(rowNamed(list, name), R.id.reminder_list_item_active_text));

        // The second tap turns it off, and its alarm is removed.
        rowNamed(list, name).findViewById(R.id.reminder_list_item_active_layout).performClick();
        runStartedResetService();
        assertTrue(alarms().isEmpty());
        assertEquals(app.getString(R.string.active_not), text(rowNamed(list, name), R.id.reminder_list_item_active_text));

        // It is turned on again so the delete below can be shown to remove the alarm.
        rowNamed(list, name).findViewById(R.id.reminder_list_item_active_layout).performClick();
        runStartedResetService();
        assertEquals(1, alarms().size());
        rowNamed(list, name).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
        AddReminderActivity edit = Robolectric.buildActivity(AddReminderActivity.class, toEdit).setup().get();
        assertEquals(name, ((EditText) edit.findViewById(R.id.add_reminder_title_edit)).getText().toString());
        click(edit, R.id.add_reminder_delete_button);
        runStartedResetService();
        assertTrue(alarms().isEmpty());
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        assertNull(rowNamed(list, name));
        // Of the two reminders present at the start, one is left.
        assertEquals(1, ReminderModel.query(app).size());
    }

    @Test
    public void bootBroadcastSetsTheAlarmAgain() {
        StartTest.launch();
        drainStartedServices();
        insertReminder("Check glucose", 15, 0, 0);
        // The boot broadcast must lead to a reset service start, which runStartedResetService then
        // finds.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        runStartedResetService();
        assertEquals(at(0, 15, 0), alarms().get(0).getTriggerAtMs());
    }

    @Test
    public void blankTitleIsRefused() {
        ReminderActivity list = openReminderList();
        click(list, R.id.reminder_add_button);
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.add_reminder_title_edit)).setText("   ");
        click(add, R.id.add_reminder_save_button);
        assertEquals(app.getString(R.string.title_is_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, ReminderModel.query(app).size());
        // No service was started, so the schedule was left as it was.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
