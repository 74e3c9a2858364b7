/*
 * Tests that units chosen in settings change how stored readings are shown. Two readings go into
 * the database first. Settings switch temperature and weight to the second entry of each choice
 * dialog. The test then checks the settings labels, the values in the graphs screen's list, and
 * the unit label on the add screen for each reading class. text() reads a label, and choose()
 * opens a row's dialog and picks an entry by position.
 */
package com.lorrono.glubuddy;

import static com.lorrono.glubuddy.ReminderTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.glubuddy.controller.activity.AddActivity;
import com.lorrono.glubuddy.controller.activity.GraphsActivity2;
import com.lorrono.glubuddy.controller.activity.SettingsActivity;
import com.lorrono.glubuddy.model.DataModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnitsDisplayTest {

    @After
    public void tearDown() {
        ReminderTest.clearDatabase();
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row that opens a list dialog, clicks the entry at the given position, then lets
     * the choice be applied before the caller checks anything.
     */
    private static void choose(Activity activity, int id, int item) {
        click(activity, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ReminderTest.idle();
    }

    @Test
    
    public void unitsChosenInSettingsChangeTheReadingsListAndTheAddScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Cleared here as well as in tearDown, so the list holds only the two readings inserted
        // next.
        ReminderTest.clearDatabase();
        long now = System.currentTimeMillis();
        DataModel.insert(app, DataModel.getContentValues(null, -1, -1, -1, 2, 0, 37.0, null, 1, 0, now, -1L, now, 1));
        // Stamped one second earlier than the first reading; it comes second in the list, so the
        // list puts the newer reading first.
        DataModel.insert(app, DataModel.getContentValues(null, -1, -1, -1, 3, 0, 70.0, null, 1, 0, now - 1000, -1L, now, 1));
        Activity main = StartTest.launch();
        click(main, R.id.main_settings_layout);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Before any choice is made, temperature shows the Celsius label.
        assertEquals(app.getString(R.string.temperature_unit_c), text(settings, R.id.settings_t_text));
        choose(settings, R.id.settings_t_layout, 1);
        choose(settings, R.id.settings_weight_layout, 1);
        assertEquals(app.getString(R.string.temperature_unit_f), text(settings, R.id.settings_t_text));
        assertEquals(app.getString(R.string.weight_unit_pound), text(settings, R.id.settings_weight_text));

        // Graphs is opened from the same MainActivity after settings changed, so the units must be
        // read from stored settings, not handed over on the intent.
        click(main, R.id.main_graphs_layout);
        GraphsActivity2 graphs = Robolectric.buildActivity(GraphsActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ReminderTest.idle();
        ListView list = (ListView) graphs.findViewById(R.id.graphs2_data_list);
        ListAdapter adapter = list.getAdapter();
        List<String> values = new ArrayList<String>();
        // Rows whose view has no value text are skipped, so only reading values are collected, in
        // the adapter's order.
        for (int i = 0; i < adapter.getCount(); i++) {
            View value = adapter.getView(i, null, list).findViewById(R.id.data_list_item_value_text);
            if (value != null) {
                values.add(((TextView) value).getText().toString());
            }
        }
        // Worked values: 37 × 9/5 + 32 = 98.6 °F, and 70 kg is shown to one decimal as 154.2 lb.
        assertEquals("[98.6, 154.2]", values.toString()); // 37 C and 70 kg

        click(main, R.id.main_add_layout);
        AddActivity add = Robolectric.buildActivity(AddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Entry 1 of the class dialog gives the Fahrenheit label and entry 2 the pound label, so
        // on the add screen the unit follows both the class and the chosen units.
        choose(add, R.id.add_class, 1);
        assertEquals(app.getString(R.string.temperature_unit_f), text(add, R.id.add_value_unit_text));
        choose(add, R.id.add_class, 2);
        assertEquals(app.getString(R.string.weight_unit_pound), text(add, R.id.add_value_unit_text));
        // isShown checks that the label is actually visible, not only that its text was set.
        assertTrue(add.findViewById(R.id.add_value_unit_text).isShown());
    }
}
