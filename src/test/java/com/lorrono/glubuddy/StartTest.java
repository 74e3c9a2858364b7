/*
 * Tests start-up: a launch goes from StartActivity to MainActivity, and the defaults are created
 * once. launch() performs that hop and is also used by the other tests to reach the home screen.
 * The check on the five tiles depends on the ad stub measuring itself at zero size.
 */
package com.lorrono.glubuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorrono.glubuddy.controller.activity.MainActivity;
import com.lorrono.glubuddy.controller.activity.StartActivity;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.ReminderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // Starts the app as the launcher does and follows it to the screen it opens.
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher entry, so StartActivity gets the same action
        // and category as a real launch.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // StartActivity forwards to the next screen instead of staying open; the test takes the
        // recorded intent and asserts that it targets MainActivity.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    // The database outlives a test here: start as a fresh install does, with no reminders.
    @Before
    public void freshInstall() {
        ReminderModel.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchSetsUpDefaultsOnceAndShowsHome() {
        // The app is launched twice so that setup running again would show up: two launches must
        // still give 2 reminders, not 4.
        launch();
        MainActivity main = launch();
        assertEquals("Default", AccountModel.get(main).getUsername());
        assertEquals(2, ReminderModel.query(main).size());
        TextView version = (TextView) main.findViewById(R.id.main_version_text);
        assertEquals("Version 1.0", version.getText().toString());
        // The five tiles share the screen below the (empty) ad banner.
        for (int tile : new int[] { R.id.main_add_layout, R.id.main_graphs_layout, R.id.main_report_layout,
                R.id.main_knowledge_layout, R.id.main_settings_layout }) {
            // A positive height means the tile was laid out with room, not just inflated.
            assertTrue(main.findViewById(tile).getHeight() > 0);
        }
    }
}
