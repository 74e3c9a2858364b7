/*
 * Robolectric tests of adding, editing, deleting, charting and exporting readings, plus the
 * location broadcast. setUp launches the home screen, empties the reading, location and weather
 * tables, and starts a local weather HTTP server seeded with a row for this machine's address;
 * tearDown stops it. The helpers drive the screens as a user would: they open a screen from a home
 * tile by building it from the recorded intent, pick dialog items, type values and idle the main
 * looper after each click so posted work has run. The graphs list puts a title row above the
 * readings and one more row below them, and rows() and row() count around both.
 */
package com.lorrono.glubuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.glubuddy.controller.activity.AddActivity;
import com.lorrono.glubuddy.controller.activity.AddNoteActivity;
import com.lorrono.glubuddy.controller.activity.GraphsActivity2;
import com.lorrono.glubuddy.controller.activity.MainActivity;
import com.lorrono.glubuddy.controller.service.LocationService;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.LocationModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.model.WeatherModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.LocationItem2;
import com.lorrono.glubuddy.po.WeatherItem2;
import com.lorrono.glubuddy.utils.ClientEnvironment;
import com.lorrono.glubuddy.utils.NetworkUtils;
import com.lorrono.glubuddy.utils.NoteUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

    /**
     * The local server the add screen asks for weather; kept in a field so tearDown can stop it.
     */
    private HttpServer weather;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = StartTest.launch();
        // The database outlives a test here, so each starts from no readings.
        DataModel.clear(main);
        LocationModel.clear(main);
        WeatherModel.clear(main);
        // The weather stand-in knows the place of the address this machine reports.
        String ip = NetworkUtils.getLocalIpAddress(main);
        // Only the port is taken from the configured URL. The seeded row ties the local address to
        // the values the weather test later expects: latitude 39.9, longitude 116.4, code 28 and a
        // temperature of 21.
        weather = WeatherServer.start(URI.create(System.getProperty("glubuddy.weather.url")).getPort(),
                List.of(ip + ",2151330,39.9,116.4,28,21"));
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port for the server the next test starts.
        weather.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens the add screen from the home tile and waits for its weather lookup to end.
    private AddActivity openAdd() throws InterruptedException {
        main.findViewById(R.id.main_add_layout).performClick();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView weatherText = add.findViewById(R.id.add_weather_text);
        // The weather lookup finishes off the main thread, so the loop sleeps and idles until the
        // weather text is filled. It gives up after 100 rounds of 100 ms, about ten seconds, and
        // returns the screen anyway.
        for (int i = 0; i < 100 && weatherText.length() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        return add;
    }

    private static void pick(Activity activity, int buttonId, int item) {
        activity.findViewById(buttonId).performClick();
        idle();
        // clickOnItem picks entry number item of the list dialog that the button opened; idling
        // after it lets the choice reach the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // Adds a reading of class index cls (0-based, as in the class list) dated daysAgo days back.
    private AddActivity add(int cls, String value, int daysAgo) throws InterruptedException {
        AddActivity add = openAdd();
        // Index 0 is the class the screen starts with, so the class dialog is opened only for
        // other classes.
        if (cls > 0) {
            pick(add, R.id.add_class, cls);
        }
        type(add, R.id.add_value, value);
        // Likewise, a daysAgo of 0 keeps the date the screen starts with.
        if (daysAgo > 0) {
            click(add, R.id.add_date_button);
            Calendar c = Calendar.getInstance();
            // For example, with daysAgo 2 on the 10th the calendar moves to the 8th. Calendar.add
            // carries across month and year ends, so 400 days back lands in an earlier year.
            c.add(Calendar.DAY_OF_MONTH, -daysAgo);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Pressing the positive button makes the dialog hand the chosen date to the screen.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        click(add, R.id.add_save_button);
        return add;
    }

    private GraphsActivity2 openGraphs() {
        main.findViewById(R.id.main_graphs_layout).performClick();
        // Idling after setup lets the list finish loading before tests read rows from it.
        GraphsActivity2 graphs = Robolectric.buildActivity(GraphsActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return graphs;
    }

    private static ListView list(Activity graphs) {
        return graphs.findViewById(R.id.graphs2_data_list);
    }

    // The shown texts of list row n (1 is the first reading, below the title row).
    private static String row(Activity graphs, int n) {
        ListView list = list(graphs);
        View v = list.getAdapter().getView(n, null, list);
        // The three texts are joined with "|" so a test can compare a whole row in one string. The
        // class text holds the class and subclass on two lines.
        return ((TextView) v.findViewById(R.id.data_list_item_classandsubclass_text)).getText() + "|"
                + ((TextView) v.findViewById(R.id.data_list_item_value_text)).getText() + "|"
                + ((TextView) v.findViewById(R.id.data_list_item_note_text)).getText();
    }

    private static int rows(Activity graphs) {
        // Two is subtracted for the title row above the readings and the extra row below them.
        return list(graphs).getAdapter().getCount() - 2;
    }

    // Long-presses list row n and picks modify (0) or delete (1).
    private static void longPress(Activity graphs, int n, int item) {
        ListView list = list(graphs);
        // The listener is called directly with a null view, so no laid-out row is needed; the
        // position says which row was pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, n, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    // Long-presses row n, picks modify and returns the edit screen with its request.
    private static AddActivity modify(Activity graphs, int n, ShadowActivity.IntentForResult[] request) {
        longPress(graphs, n, 0);
        // The edit screen is started for a result. The one-element array hands this request back
        // to the caller, which later returns the result with receiveResult.
        request[0] = shadowOf(graphs).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AddActivity.class, request[0].intent).setup().get();
    }

    @Test
    public void glucoseWithSubclassAndPresetNoteIsListedFirst() throws Exception {
        // A weight reading (class 2) of 70 dated yesterday, so today's glucose reading added next
        // sorts above it.
        add(2, "70", 1);
        AddActivity add = openAdd();
        pick(add, R.id.add_subclass, 0);
        type(add, R.id.add_value, "5.6");
        type(add, R.id.add_note_edit, "tired");
        click(add, R.id.add_add_note_button);
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, request.intent).setup().get();
        ((LinearLayout) notes.findViewById(R.id.add_note_notes_layout)).getChildAt(0).performClick();
        click(notes, R.id.add_note_save_button);
        // Robolectric does not return results between activities, so the note screen's result
        // intent is delivered to the add screen by hand.
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        assertEquals("tired " + NoteUtils.NOTES[0], ((EditText) add.findViewById(R.id.add_note_edit)).getText().toString());
        click(add, R.id.add_save_button);
        assertTrue(add.isFinishing());

        GraphsActivity2 graphs = openGraphs();
        assertEquals(2, rows(graphs));
        assertEquals("Blood glucose\nFasting blood sugar|5.6|tired " + NoteUtils.NOTES[0], row(graphs, 1));
        // Weight has no subclass, which is shown as "-", and 70 is shown with one decimal.
        assertEquals("Weight\n-|70.0|", row(graphs, 2));
    }

    @Test
    public void noteClearedOnTheNoteScreenClearsTheNoteField() throws Exception {
        AddActivity add = openAdd();
        type(add, R.id.add_note_edit, "tired");
        click(add, R.id.add_add_note_button);
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, request.intent).setup().get();
        assertEquals("tired", ((EditText) notes.findViewById(R.id.add_note_notes_edit)).getText().toString());
        type(notes, R.id.add_note_notes_edit, "");
        click(notes, R.id.add_note_save_button);
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        // The empty note coming back must replace "tired", not leave it in place.
        assertEquals("", ((EditText) add.findViewById(R.id.add_note_edit)).getText().toString());
    }

    @Test
    public void invalidValuesAreRefusedWithTheirMessages() throws Exception {
        // Each pair is the typed value and the toast it must raise. 150 is refused because of the
        // limit of 100 on the stored value.
        String[][] cases = { { "", "Please enter the blood glucose" }, { "-3", "Blood glucose cannot be negative" },
                { "150", "Please enter a correct value" } };
        for (String[] c : cases) {
            AddActivity add = add(0, c[0], 0);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // A refused value keeps the add screen open.
            assertFalse(add.isFinishing());
        }
        AddActivity add = openAdd();
        // Class 5 is urine protein, which takes a chosen level instead of a typed value, so saving
        // with no level is refused.
        pick(add, R.id.add_class, 5);
        click(add, R.id.add_save_button);
        assertEquals("Please choose the urine protein level", ShadowToast.getTextOfLatestToast());
        // Not one of the four refused attempts left a reading behind.
        assertEquals(0, DataModel.query(main).size());
    }

    @Test
    public void readingIsEditedAndAnotherDeleted() throws Exception {
        // Glucose from two days ago, temperature (class 1) from yesterday and HbA1c (class 3) from
        // today. Newest first, they sit in rows 1 to 3 as HbA1c, temperature and glucose.
        add(0, "6.1", 2);
        add(1, "36.6", 1);
        add(3, "6.5", 0);
        GraphsActivity2 graphs = openGraphs();
        assertEquals(3, rows(graphs));

        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddActivity edit = modify(graphs, 2, request);
        assertEquals("36.6", ((EditText) edit.findViewById(R.id.add_value)).getText().toString());
        type(edit, R.id.add_value, "37.4");
        type(edit, R.id.add_note_edit, "fever");
        click(edit, R.id.add_save_button);
        assertTrue(edit.isFinishing());
        // The result is handed back with no data, and the row is read only after the looper idles.
        shadowOf(graphs).receiveResult(request[0].intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Temperature\n-|37.4|fever", row(graphs, 2));
        // A cleared note is saved as no note.
        edit = modify(graphs, 2, request);
        type(edit, R.id.add_note_edit, "");
        click(edit, R.id.add_save_button);
        shadowOf(graphs).receiveResult(request[0].intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Temperature\n-|37.4|", row(graphs, 2));

        // Row 3 is the glucose reading from two days ago, and item 1 deletes it.
        longPress(graphs, 3, 1);
        assertEquals(2, rows(graphs));
        assertEquals("HbA1c\n-|6.5|", row(graphs, 1));
        assertEquals(2, DataModel.query(main).size());
        // A long press on the "more" row below the readings opens nothing.
        list(graphs).getOnItemLongClickListener().onItemLongClick(list(graphs), null, 3, 0);
        // If no new dialog opened, the latest dialog is the closed delete dialog, so it is not
        // showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void urineProteinReadingIsEditedAndSaved() throws Exception {
        AddActivity add = openAdd();
        pick(add, R.id.add_class, 5);
        // Level index 2 is listed as "+".
        pick(add, R.id.add_designation_b, 2);
        click(add, R.id.add_save_button);
        GraphsActivity2 graphs = openGraphs();
        assertEquals("Urine protein\n-|+|", row(graphs, 1));

        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddActivity edit = modify(graphs, 1, request);
        // Only the note changes; the level chosen before must survive the edit.
        type(edit, R.id.add_note_edit, "morning");
        click(edit, R.id.add_save_button);
        assertTrue(edit.isFinishing());
        shadowOf(graphs).receiveResult(request[0].intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Urine protein\n-|+|morning", row(graphs, 1));
    }

    @Test
    public void fahrenheitAndPoundsAreStoredInCelsiusAndKilograms() throws Exception {
        SettingModel.setTUnit(main, 2);
        SettingModel.setWeightUnit(main, 2);
        // The limit of 100 applies to the stored value: 100.4 F is 38 C and 150 lb is 68.1 kg.
        add(1, "100.4", 1);
        add(2, "150", 0);
        List<DataItem4> stored = DataModel.query(main);
        // The stored values are compared in query order: the temperature first, then the weight.
        assertEquals(38.0, stored.get(0).getValue(), 0.01);
        assertEquals(68.1, stored.get(1).getValue(), 0.01);

        GraphsActivity2 graphs = openGraphs();
        // Readings are converted back for display, so the list shows the values as typed, in the
        // chosen units.
        assertEquals("Weight\n-|150.0|", row(graphs, 1));
        assertEquals("Temperature\n-|100.4|", row(graphs, 2));
        AddActivity edit = modify(graphs, 2, new ShadowActivity.IntentForResult[1]);
        assertEquals("100.4", ((EditText) edit.findViewById(R.id.add_value)).getText().toString());
        // The edit screen labels the value with the unit of the current setting.
        assertEquals("°F", ((TextView) edit.findViewById(R.id.add_value_unit_text)).getText().toString());
    }

    @Test
    public void readingShownUnderADecimalCommaLocaleIsSavedUnchanged() throws Exception {
        add(1, "36.6", 0);
        Locale locale = Locale.getDefault();
        // Under a German locale a number formatted for display would read "36,6". Saving it
        // unchanged proves that the shown value is read back as 36.6. The finally block restores
        // the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            AddActivity edit = modify(openGraphs(), 1, new ShadowActivity.IntentForResult[1]);
            click(edit, R.id.add_save_button);
            assertTrue(edit.isFinishing());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(36.6, DataModel.query(main).get(0).getValue(), 0.01);
    }

    @Test
    public void newReadingRecordsTheWeatherAndPlace() throws Exception {
        AddActivity add = openAdd();
        // The server's temperature of 21 appears as "21.0C" at the end of the weather text.
        assertTrue(((TextView) add.findViewById(R.id.add_weather_text)).getText().toString().endsWith("21.0C"));
        type(add, R.id.add_value, "5.2");
        click(add, R.id.add_save_button);

        DataItem4 item = DataModel.query(main).get(0);
        WeatherItem2 w = WeatherModel.get(main, item.getWeatherId());
        assertEquals(21.0, w.getTemperature(), 0);
        assertEquals(28, w.getCode());
        LocationItem2 place = LocationModel.get(main, item.getLocationId());
        // The weather row points at the same place as the one the reading stores.
        assertEquals(w.getLocationId(), place.get_id());
        assertEquals(39.9, place.getLatitude(), 0);
        assertEquals(116.4, place.getLongitude(), 0);
    }

    @Test
    public void chartIsHandedTheSeriesOfTheYear() throws Exception {
        add(0, "5.8", 3);
        // 400 days back lies outside the year shown, so it does not appear in any series.
        add(0, "7.2", 400);
        add(1, "36.9", 1);
        GraphsActivity2 graphs = openGraphs();
        click(graphs, R.id.graphs2_graphs_button);
        LinearLayout graphLayout = graphs.findViewById(R.id.graphs2_graph_layout);
        // Having a parent shows that the graphs button put the graph layout on screen.
        assertNotNull(graphLayout.getParent());
        XYMultipleSeriesDataset dataset = ((GraphicalView) graphLayout.getChildAt(0)).getDataset();
        // One series for each class that has a reading in the year, titled with the class and its
        // unit.
        assertEquals(2, dataset.getSeriesCount());
        assertEquals("Blood glucose(mmol/L)", dataset.getSeriesAt(0).getTitle());
        assertEquals(1, dataset.getSeriesAt(0).getItemCount());
        assertEquals(5.8, dataset.getSeriesAt(0).getY(0), 0);
        assertEquals("Temperature(°C)", dataset.getSeriesAt(1).getTitle());
        assertEquals(1, dataset.getSeriesAt(1).getItemCount());
        assertEquals(36.9, dataset.getSeriesAt(1).getY(0), 0);
    }

    @Test
    public void monthIsExportedToCsvAndShared() throws Exception {
        add(0, "6.4", 40);
        add(2, "71", 10);
        add(0, "5.5", 0);
        GraphsActivity2 graphs = openGraphs();
        // Values keep their point where the language writes a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        click(graphs, R.id.graphs2_export_image);
        // Item 1 exports and shares. The export finishes off the main thread, so the loop waits up
        // to about ten seconds for the activity it starts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent send = null;
        for (int i = 0; i < 100 && send == null; i++) {
            Thread.sleep(100);
            idle();
            send = shadowOf(graphs).getNextStartedActivity();
        }
        // The send intent may be wrapped in another intent under EXTRA_INTENT, in which case the
        // inner one is checked.
        if (send.hasExtra(Intent.EXTRA_INTENT)) {
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Data in one month", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File csv = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        List<String> lines = Files.readAllLines(csv.toPath());
        // A header plus two rows: the glucose reading from 40 days ago lies outside the month. The
        // rows run oldest first.
        assertEquals(3, lines.size());
        assertEquals("date,class,subclass,value,note", lines.get(0));
        // An empty subclass and an empty note are written as quoted empty strings. The date column
        // varies by day, so only the end of each line is compared.
        assertTrue(lines.get(1), lines.get(1).endsWith(",Weight,\"\",71.0,\"\""));
        assertTrue(lines.get(2), lines.get(2).endsWith(",Blood glucose,Others,5.5,\"\""));
    }

    @Test
    public void exportThatCannotWriteItsFileSaysSoAndSharesNothing() throws Exception {
        add(0, "5.5", 0);
        // A file stands where the export folder belongs, so the CSV cannot be created.
        assertTrue(new File(ClientEnvironment.getDataFolder()).createNewFile());
        GraphsActivity2 graphs = openGraphs();
        click(graphs, R.id.graphs2_export_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // On failure, no activity starts, so the loop waits for the toast instead.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Export data to CSV and email: "));
        // The latest dialog opened during the export must be closed once the export has failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so nothing was shared.
        assertNull(shadowOf(graphs).getNextStartedActivity());
    }

    @Test
    public void leavingTheAccountRewritesEveryReadingOfALargeTable() {
        // Long notes make the rows fill more than one cursor window.
        String note = "n".repeat(10000);
        for (int i = 1; i <= 400; i++) {
            // Row i gets "s" + i and i, so the checks below can see each row once and in order
            // after the rewrite.
            DataModel.insert(main, DataModel.getContentValues("s" + i, 1, 1, 7, 1, 1, i, note, 0, 0, i, 5, 5, 1));
        }
        // Every row must come back with no sid and a user id of -1, including rows read from later
        // cursor windows.
        DataModel.clearData4Sid(main);
        List<DataItem4> stored = DataModel.query(main);
        assertEquals(400, stored.size());
        for (int i = 0; i < 400; i++) {
            assertEquals(i + 1, stored.get(i).getValue(), 0);
            assertNull(stored.get(i).getSid());
            assertEquals(-1, stored.get(i).getUserId());
        }
    }

    @Test
    public void positionIsBroadcastToTheAppOnly() {
        // Only create() is run on the service. The GPS fix simulated on the location manager must
        // then reach it and be broadcast.
        Robolectric.buildService(LocationService.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(LocationService.LOCATION_SERVICE_BROADCAST, last.getAction());
        assertEquals(39.9, last.getDoubleExtra("latitude", 0), 0);
        // The broadcast names the app's own package, so it is delivered only inside the app.
        assertEquals(main.getPackageName(), last.getPackage());
    }
}
