/*
 * Robolectric tests of the analysis screen opened from the home screen's report tile. Each test
 * writes readings straight into the database, launches the app and inspects the charts. The charts
 * are a pie and a histogram in a flipper, and they redraw when the measure or period picker
 * changes or on a swipe. Other tests cover weekly reports made by the report service and shown as
 * star-rated rows that expand on a tap. The last test covers the options-menu item that is offered
 * only when an account has a session and that lays out every chart at once.
 */
package com.lorrono.glubuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorrono.glubuddy.controller.activity.AnalysisActivity2;
import com.lorrono.glubuddy.controller.activity.MainActivity;
import com.lorrono.glubuddy.controller.service.MakeWeekReportService;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.ReportModel;
import com.lorrono.glubuddy.model.ReportStateModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.po.ReportItem2;
import com.lorrono.glubuddy.utils.DateUtils;

import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * One day in milliseconds, 86,400,000. The L keeps the product in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured once per test, so every reading is placed relative to the same instant.
     */
    private final long now = System.currentTimeMillis();

    // The database helper outlives a test's application, so its tables are emptied first.
    @Before
    public void emptyTables() {
        DataModel.clear(context);
        ReportModel.clear(context);
    }

    // A reading saved the way the add screen saves one.
    private void reading(int leibie, int subclass, double value, long date) {
        // Only leibie, subclass, value and date vary between readings. The other arguments are the
        // same for every reading these tests insert.
        DataModel.insert(context, DataModel.getContentValues(null, -1, -1, -1, leibie, subclass, value, null, 1, 0,
                date, -1L, now, 1));
    }

    private static void idle() {
        // Runs the work posted to the main thread, such as chart drawing and dialog clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // From the app's start, a tap on the home screen's report tile.
    private AnalysisActivity2 openReportTile(MainActivity main) {
        // The tile only fires an intent. The screen is built from that intent so it gets whatever
        // extras the tile sends.
        main.findViewById(R.id.main_report_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AnalysisActivity2 analysis = Robolectric.buildActivity(AnalysisActivity2.class, next).setup().get();
        // The screen posts part of its setup, so the looper is drained before any chart is
        // inspected.
        idle();
        return analysis;
    }

    private static String text(AnalysisActivity2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GraphicalView chart(ViewGroup group, int i) {
        return (GraphicalView) group.getChildAt(i);
    }

    private static void assertPie(GraphicalView pie, String... slices) {
        // Checks the chart kind first, then the slice count, then each slice label in order.
        assertEquals(GraphicalView.PIE, pie.getChartType());
        CategorySeries series = pie.getSeries();
        assertEquals(slices.length, series.getItemCount());
        for (int i = 0; i < slices.length; i++) {
            assertEquals(slices[i], series.getCategory(i));
        }
    }

    private static void pick(int buttonId, AnalysisActivity2 a, int item) {
        // The button opens a list dialog. The chosen row is clicked only after the dialog has been
        // shown.
        a.findViewById(buttonId).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    // A horizontal swipe over the chart area, dispatched from the window as a finger makes it.
    private static void swipe(AnalysisActivity2 a, View over, float fromX, float toX) {
        // Window coordinates of the chart area. The gesture runs along its vertical middle.
        int[] at = new int[2];
        over.getLocationInWindow(at);
        float y = at[1] + over.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        // The events start at the window's root view, so every view on the way, the flipper's
        // gesture handling included, sees them as it would see a finger. The timing is down, a
        // midpoint move 20 ms later, and up at 40 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, at[0] + (fromX + toX) / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
        idle();
    }

    @Test
    public void opensOnTheWeekAndFirstMeasureSwipesAndRedrawsForAnotherMeasureAndPeriod() {
        // Three fasting readings fall within the last week: two at 5.0 and one at 8.0. The
        // subclass-2 reading is 20 days old, outside the week.
        reading(1, 1, 5.0, now - DAY);
        reading(1, 1, 5.0, now - 2 * DAY);
        reading(1, 1, 8.0, now - 3 * DAY);
        reading(1, 2, 9.0, now - 20 * DAY);
        AnalysisActivity2 a = openReportTile(StartTest.launch());

        assertEquals("Fasting", text(a, R.id.analysis2_type_button));
        assertEquals("1 week", text(a, R.id.analysis2_time_button));
        ViewFlipper charts = (ViewFlipper) a.findViewById(R.id.analysis2_graph_flipper);
        assertEquals(2, charts.getChildCount());
        // Two of the three week readings are normal, 2/3 = 66.7%, and one is high, 1/3 = 33.3%.
        assertPie(chart(charts, 0), "Normal 66.7%", "High 33.3%");
        GraphicalView histogram = chart(charts, 1);
        assertEquals(GraphicalView.BAR, histogram.getChartType());
        XYSeries bars = histogram.getDataset().getSeriesAt(0);
        // The histogram always has nine buckets, whichever of them hold readings.
        assertEquals(9, bars.getItemCount());
        // 5.0 and 8.0 both fall in the bucket from 5 to 10, the second bar.
        assertEquals(100.0, bars.getY(1), 1e-9);

        assertEquals(0, charts.getDisplayedChild());
        // Moving from x 250 to 50 is a leftward swipe, which shows the next chart, the histogram.
        // The opposite swipe goes back.
        swipe(a, charts, 250, 50);
        assertEquals(1, charts.getDisplayedChild());
        swipe(a, charts, 50, 250);
        assertEquals(0, charts.getDisplayedChild());

        // Before-meal readings: none this week, one this month.
        pick(R.id.analysis2_type_button, a, 1);
        assertEquals("Before meal", text(a, R.id.analysis2_type_button));
        // With no readings in the period, the flipper is left empty rather than showing empty
        // charts.
        assertEquals(0, charts.getChildCount());
        pick(R.id.analysis2_time_button, a, 1);
        assertEquals("1 month", text(a, R.id.analysis2_time_button));
        // The one before-meal reading, 20 days old, enters once the period becomes a month and
        // counts as high, so 1 of 1 gives 100.0%.
        assertPie(chart(charts, 0), "High 100.0%");
        assertEquals(2, charts.getChildCount());
    }

    @Test
    public void opensOnHbA1cWhenItIsTheFirstMeasureAndRedrawsForAnotherPeriod() {
        // Two HbA1c readings: 6.5 two days ago, inside the week, and 9.5 twenty days ago, inside
        // only the month.
        reading(4, 0, 6.5, now - 2 * DAY);
        reading(4, 0, 9.5, now - 20 * DAY);
        AnalysisActivity2 a = openReportTile(StartTest.launch());

        assertEquals("HbA1c", text(a, R.id.analysis2_type_button));
        ViewFlipper charts = (ViewFlipper) a.findViewById(R.id.analysis2_graph_flipper);
        assertPie(chart(charts, 0), "Perfect 100.0%");
        pick(R.id.analysis2_time_button, a, 1);
        // Over a month both readings count: one perfect and one terrible, 50% each.
        assertPie(chart(charts, 0), "Perfect 50.0%", "Terrible 50.0%");
        assertEquals(GraphicalView.BAR, chart(charts, 1).getChartType());
    }

    @Test
    public void weeklyReportsAreMadeAtStartAndListedWithStarsAndText() throws Exception {
        // Midnight that starts the latest Monday. Both test weeks end at this boundary.
        long monday = DateUtils.getLongOfLatestDayOfWeek(1);
        // The week before the last Monday: fasting readings all normal, rising.
        reading(1, 1, 4.0, monday - 6 * DAY + DAY / 2);
        reading(1, 1, 5.0, monday - 5 * DAY + DAY / 2);
        reading(1, 1, 6.0, monday - 4 * DAY + DAY / 2);
        // The week before that: all high.
        reading(1, 1, 7.5, monday - 13 * DAY + DAY / 2);
        reading(1, 1, 8.0, monday - 12 * DAY + DAY / 2);
        reading(1, 1, 9.0, monday - 11 * DAY + DAY / 2);
        MainActivity main = StartTest.launch();

        Intent started;
        // Startup can start more than one service. Intents are taken in order until the report
        // service's own intent comes up.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MakeWeekReportService.class.getName()));
        // Robolectric records a started service without running it, so the service is created and
        // given a start command here by hand.
        Robolectric.buildService(MakeWeekReportService.class, started).create().startCommand(0, 1);
        // The report is made on a real background thread. The loop polls up to 200 times 50 ms,
        // about 10 seconds, until the report state holds a non-negative time.
        for (int i = 0; i < 200 && ReportStateModel.getLatestMakeReport(context) < 0; i++) {
            Thread.sleep(50);
        }

        List<ReportItem2> reports = ReportModel.queryWeek(context);
        // One report for each of the two past weeks. The list begins with the most recent week.
        assertEquals(2, reports.size());
        String good = "Your blood glucose was very good this week; Fasting blood sugar mean well below last week, trending up";
        assertEquals(good, reports.get(0).getContent());
        // Level 3 stands for the all-normal week, and level 0 for the all-high week below.
        assertEquals(3, reports.get(0).getLevel());
        // A report is tagged with its end date, which is the Monday boundary in yyyy-MM-dd.
        assertEquals(DateUtils.getStringWithStyle("yyyy-MM-dd", monday), reports.get(0).getEndDateTag());
        assertEquals("Your blood glucose was very bad this week; Fasting blood sugar trending up, mean above normal",
                reports.get(1).getContent());
        assertEquals(0, reports.get(1).getLevel());

        AnalysisActivity2 a = openReportTile(main);
        a.findViewById(R.id.analysis2_report_button).performClick();
        idle();
        ListView list = (ListView) a.findViewById(R.id.analysis2_report_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        TextView content = (TextView) row.findViewById(R.id.report_list_item_content_text);
        // A row's text stays hidden until the row is tapped.
        assertEquals(View.GONE, content.getVisibility());
        // Level 3 shows three full stars, and level 0 below shows three empty stars.
        assertStars(row, R.drawable.kiwi_star_all, R.drawable.kiwi_star_all, R.drawable.kiwi_star_all);
        assertStars(list.getChildAt(1), R.drawable.kiwi_star_empty, R.drawable.kiwi_star_empty, R.drawable.kiwi_star_empty);

        shadowOf(list).performItemClick(0);
        idle();
        content = (TextView) list.getChildAt(0).findViewById(R.id.report_list_item_content_text);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(good, content.getText().toString());
    }

    private static void assertStars(View row, int... stars) {
        // The star views in left-to-right order. Each is matched to the drawable resource it was
        // created from.
        int[] ids = { R.id.report_list_item_1_star_image, R.id.report_list_item_2_star_image,
                R.id.report_list_item_3_star_image };
        for (int i = 0; i < 3; i++) {
            ImageView star = (ImageView) row.findViewById(ids[i]);
            assertEquals(stars[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    // The options menu as the framework builds it for the screen.
    private static Menu menu(AnalysisActivity2 a) {
        // Both callbacks are called in the order the framework uses, so any item that
        // onPrepareOptionsMenu hides is hidden here too.
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void detailedReportIsOfferedOnlyWhenLoggedInAndShowsEveryChart() {
        reading(1, 1, 5.0, now - DAY);
        MainActivity main = StartTest.launch();
        // Without a session, the screen adds no menu items at all.
        assertEquals(0, menu(openReportTile(main)).size());

        AccountItem account = AccountModel.get(main);
        // A stored session id and user id are enough for the screen to treat the account as logged
        // in.
        account.setSid("s-1");
        account.setUserId("u-1");
        AccountModel.insert(main, account);
        AnalysisActivity2 a = openReportTile(main);
        Menu menu = menu(a);
        MenuItem detailed = null;
        // The loop asserts that exactly one item is visible. A second visible item fails at
        // assertNull.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                assertNull(detailed);
                detailed = menu.getItem(i);
            }
        }
        assertEquals("Detailed report", detailed.getTitle().toString());
        // The report list is opened first, to show that the detailed report replaces it.
        a.findViewById(R.id.analysis2_report_button).performClick();
        a.onOptionsItemSelected(detailed);
        assertEquals(View.GONE, a.findViewById(R.id.analysis2_report_list).getVisibility());
        ViewGroup detailedCharts = (ViewGroup) a.findViewById(R.id.analysis2_report_detailed_content_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.analysis2_report_detailed_scroll).getVisibility());
        // Fasting pie and histogram for each of the five periods.
        assertEquals(10, detailedCharts.getChildCount());
        // Even children are pies and odd children are histograms. The single fasting reading, one
        // day old, falls in every period and is normal in each.
        for (int i = 0; i < 10; i += 2) {
            assertPie(chart(detailedCharts, i), "Normal 100.0%");
            assertEquals(GraphicalView.BAR, chart(detailedCharts, i + 1).getChartType());
        }
        // Once the detailed report is showing, the menu item that opened it is hidden.
        assertEquals(false, menu(a).findItem(detailed.getItemId()).isVisible());
    }
}
