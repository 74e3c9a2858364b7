/*
 * Draws charts of stored readings for one of eight measurement types over one of five time
 * periods. The charts go into a ViewFlipper that the user swipes between: a pie of how readings
 * fall into stages, and usually a bar histogram of readings grouped into 5-unit bins. On creation
 * the screen searches for the shortest period, then the first type, that has any readings. After
 * that, the type and time dialogs change the choice through the cached type and period fields.
 * Every redraw goes through postToRefreshGraphsView, which runs on the main-thread handler,
 * queries DataModel, classifies values with AnalysisUtils and rebuilds the flipper's children as
 * AChartEngine views. The report tab finishes this screen and opens ReportActivity.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.utils.AnalysisUtils;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;

/**
 * Tab, type and period are held as int codes that start at 1. The type and period codes also serve
 * as 1-based positions in the analysis_selection and time_selection string arrays, which is why
 * the code subtracts or adds 1 when it moves between them.
 */
public class AnalysisActivity extends Activity {
  private static final String TAG = "BloodGlucose.AnalysisActivity";
  // tab to control the graph view or report view.
  private static final int TAB_ANALYSIS_SELECTED = 1;
  private static final int TAB_REPORT_SELECTED = 2;
  // type of data
  private static final int TYPE_TAB_FAS_GLU_SELECTED = 1;
  private static final int TYPE_TAB_AC_GLU_SELECTED = 2;
  private static final int TYPE_TAB_1H_GLU_SELECTED = 3;
  private static final int TYPE_TAB_2H_GLU_SELECTED = 4;
  private static final int TYPE_TAB_HBALC_SELECTED = 5;
  private static final int TYPE_TAB_URINE_SUGAR_SELECTED = 6;
  private static final int TYPE_TAB_URINE_PROTEIN_SELECTED = 7;
  private static final int TYPE_TAB_KETONE_SELECTED = 8;
  // time period
  private static final int TIME_TAB_ONE_WEEK_SELECTED = 1;
  private static final int TIME_TAB_ONE_MONTH_SELECTED = 2;
  private static final int TIME_TAB_THREE_MONTH_SELECTED = 3;
  private static final int TIME_TAB_SIX_MONTH_SELECTED = 4;
  private static final int TIME_TAB_ONE_YEAR_SELECTED = 5;
  // dialog type of data and time period to analyze
  private static final int TYPE_SELECTION_DIALOG = 1;
  private static final int TIME_SELECTION_DIALOG = 2;
  // mode to display content
  private static final int CONTENT_FLIPPER_EASY_MODE = 1;
  private static final int CONTENT_FLIPPER_COMPLEX_MODE = 2;

  /**
   * Codes carried under the "action" key of a message's data bundle and switched on in
   * actionHandler.handleMessage.
   */
  private static final int ACTION_SHOW_PROGRESS_DIALOG = 0x1;
  private static final int ACTION_HIDE_PROGRESS_DIALOG = 0x2;
  private static final int ACTION_INIT_GRAPHS_COMPLETE = 0x3;

  private static final int MENU_MORE = 1;

  private ImageView backButton;
  private ViewFlipper graphFlipper;
  private ViewFlipper contentFlipper;
  private TextView analysisButton;
  private TextView reportButton;
  private Button typeButton;
  private Button timeButton;
  private LinearLayout detailedContentLayout;

  private ProgressDialog progressDialog;

  private GestureDetector gestureDetector;

  /**
   * Which of the analysis and report tabs is current. It is written only by setTabSelected and
   * read by postToRefreshView.
   */
  private int cachedTabSelected;
  /**
   * Type code 1 to 8. The time dialog pairs it with its own choice when it redraws, so it must
   * always hold a valid type.
   */
  private int cachedTypeTabSelected;
  /**
   * Period code 1 to 5. It starts at -1 in initCachedValue, but both branches of initContentView
   * replace it before any dialog can read it.
   */
  private int cachedTimeTabSelected;
  private int cachedContentFlipperMode;
  private boolean cachedDetailedContentInited;

  /**
   * The layout must be inflated before the init methods, because they look up views by id.
   * initCachedValue runs before initContentView so that the content setup overwrites the defaults
   * rather than the other way round.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initialize this activity.
    setContentView(R.layout.analysis);
    initCachedValue();
    initTitleView();
    initContentView();
  }

  /**
   * Resets the selection state to defaults. The period stays -1 until initContentView picks one.
   */
  private void initCachedValue() {
    cachedTypeTabSelected = TYPE_TAB_FAS_GLU_SELECTED;
    cachedTimeTabSelected = -1;

    cachedContentFlipperMode = -1;
    cachedDetailedContentInited = false;
  }

  /**
   * Wires the back arrow, which only finishes this activity.
   */
  private void initTitleView() {
    backButton = (ImageView) findViewById(R.id.analysis_back_image);
    backButton.setOnClickListener(onBackButtonClickListener);
  }

  /**
   * Looks up the views and marks the analysis tab as current. Then it attaches the swipe and
   * dialog handlers, chooses the starting type and period, sets both button labels and posts the
   * first chart redraw.
   */
  private void initContentView() {
    graphFlipper = (ViewFlipper) findViewById(R.id.analysis_graph_flipper);
    contentFlipper = (ViewFlipper) findViewById(R.id.analysis_content_flipper);
    detailedContentLayout = (LinearLayout) findViewById(R.id.analysis_detailed_content_layout);
    typeButton = (Button) findViewById(R.id.analysis_type_button);
    timeButton = (Button) findViewById(R.id.analysis_time_button);
    analysisButton = (TextView) findViewById(R.id.analysis_analysis_text);
    reportButton = (TextView) findViewById(R.id.analysis_report_text);
    reportButton.setOnClickListener(onReportButtonClickListener);

    setTabSelected(TAB_ANALYSIS_SELECTED);
    // The listener reads gestureDetector each time a touch arrives. Assigning the detector on the
    // next line therefore works, because touches are only dispatched on the main thread after
    // onCreate has returned.
    graphFlipper.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
      }
    });
    gestureDetector = new GestureDetector(onGestureListener);
    typeButton.setOnClickListener(onTypeButtonClickListener);
    timeButton.setOnClickListener(onTimeButtonClickListener);
    cachedContentFlipperMode = CONTENT_FLIPPER_EASY_MODE;
    contentFlipper.setDisplayedChild(0);
    boolean hasFound = false;
    // Period is the outer loop, so a shorter period with any data wins over a longer one. For
    // example, with no readings this week but type-5 readings this month, the search stops at
    // period 2 and type 5. The bounds 6 and 9 are one past the largest period and type codes. At
    // most 40 queries (5 periods times 8 types) run here on the main thread.
    for (int timeTabSelected = TIME_TAB_ONE_WEEK_SELECTED; timeTabSelected < 6; timeTabSelected++) {
      for (int typeTabSelected = TYPE_TAB_FAS_GLU_SELECTED; typeTabSelected < 9; typeTabSelected++) {
        // find the first time period and data type which has data in it,
        // refresh the graph view and set button.
        List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, typeTabSelected);
        // A null list, which the query returns only for an unknown period code, is treated the
        // same as an empty one.
        if (dataItemList != null && dataItemList.size() != 0) {
          setTimeTabSelected(timeTabSelected);
          setTypeTabSelected(typeTabSelected);
          // The arrays are 0-based and the type and period constants start at 1.
          typeButton.setText(getResources().getStringArray(R.array.analysis_selection)[typeTabSelected - 1]);
          timeButton.setText(getResources().getStringArray(R.array.time_selection)[timeTabSelected - 1]);
          // The posted redraw queries this same type and period again inside the runnable; it does
          // not reuse dataItemList.
          postToRefreshGraphsView(timeTabSelected, typeTabSelected);
          hasFound = true;
          break;
        }
      }
      // break the loop, if the data checked has been found.
      if (hasFound) {
        break;
      }
    }
    if (!hasFound) {
      // if there is no data at all, display the page with one week data.
      setTimeTabSelected(TIME_TAB_ONE_WEEK_SELECTED);
      setTypeTabSelected(TYPE_TAB_FAS_GLU_SELECTED);
      // The default pair still goes through the normal redraw. The refresh method clears the
      // flipper and returns as soon as its query comes back empty, so the screen opens with no
      // charts.
      postToRefreshGraphsView(TIME_TAB_ONE_WEEK_SELECTED, TYPE_TAB_FAS_GLU_SELECTED);
      typeButton.setText(getResources().getStringArray(R.array.analysis_selection)[TYPE_TAB_FAS_GLU_SELECTED - 1]);
      timeButton.setText(getResources().getStringArray(R.array.time_selection)[TIME_TAB_ONE_WEEK_SELECTED - 1]);
    }
  }

  /**
   * Only the report tab triggers an action here. Selecting the analysis tab needs nothing, because
   * the charts are already on this screen.
   */
  private void postToRefreshView() {
    switch (cachedTabSelected) {
      case TAB_REPORT_SELECTED:
        postToRefreshReportView();
        break;
    }
  }

  private void postToRefreshReportView() {
    // Open Report Activity
    finish();
    Intent intent = new Intent(this, ReportActivity.class);
    startActivity(intent);
  }

  /**
   * Enables both tab labels first, then disables the chosen one. The disabled label therefore
   * marks the current tab and cannot be clicked again. An unknown code leaves both labels enabled
   * and the cached tab unchanged.
   */
  private void setTabSelected(int tab) {
    analysisButton.setEnabled(true);
    reportButton.setEnabled(true);
    switch (tab) {
      case TAB_ANALYSIS_SELECTED:
        cachedTabSelected = TAB_ANALYSIS_SELECTED;
        analysisButton.setEnabled(false);
        break;
      case TAB_REPORT_SELECTED:
        cachedTabSelected = TAB_REPORT_SELECTED;
        reportButton.setEnabled(false);
        break;
    }
  }

  /**
   * Posts the whole redraw to actionHandler instead of running it directly, so it runs on the main
   * thread after the current callback (onCreate or a dialog click) has returned. The show and hide
   * messages are queued on the same handler, so they are handled after this runnable returns, show
   * first and hide second.
   */
  private void postToRefreshGraphsView(final int timeTabSelected, final int typeTabSelected) {
    actionHandler.post(new Runnable() {
      public void run() {
        Bundle bundle = new Bundle();
        // showProgressDialog reads its text from the "content" key. sendActionMessage adds the
        // "action" key to this same bundle before sending it.
        bundle.putString("content", getResources().getString(R.string.waiting));
        sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);

        refreshGraphsView(timeTabSelected, typeTabSelected);

        sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
      }
    });
  }

  /**
   * Dispatches on the type code, and each branch runs its own query for the given period. A code
   * outside 1 to 8 matches no case, so nothing is queried and the current charts stay in place.
   */
  private void refreshGraphsView(int timeTabSelected, int typeTabSelected) {
    switch (typeTabSelected) {
      case TYPE_TAB_FAS_GLU_SELECTED: {
        refreshFastingGluGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_AC_GLU_SELECTED: {
        refreshAcGluGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_1H_GLU_SELECTED: {
        refreshOneHourGluGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_2H_GLU_SELECTED: {
        refreshTwohGluGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_HBALC_SELECTED: {
        refreshHbalcGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_URINE_SUGAR_SELECTED: {
        refreshUrineSugarGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_URINE_PROTEIN_SELECTED: {
        refreshUrineProteinGraphsView(timeTabSelected);
        break;
      }
      case TYPE_TAB_KETONE_SELECTED: {
        refreshKetoneGraphsView(timeTabSelected);
        break;
      }
    }
  }

  /**
   * Clears the flipper before querying, so a period with no readings leaves it empty instead of
   * showing the previous type's charts. The pie is added first and the histogram second, making
   * the pie child 0 and the histogram child 1 whenever both have data.
   */
  void refreshFastingGluGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_FAS_GLU_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    // One counter per stage returned by AnalysisUtils.getFastingGluStage, numbered 1 to 5 in the
    // order they are passed to addGluPieChartToFlipper. A stage outside 1 to 5 falls through the
    // switch uncounted, so the pie total can be smaller than the list size.
    int hLowCount = 0;
    int nLowCount = 0;
    int nCount = 0;
    int nHighCount = 0;
    int hHighCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getFastingGluStage(dataItem.getValue());
      switch (stage) {
        case 1:
          hLowCount++;
          break;
        case 2:
          nLowCount++;
          break;
        case 3:
          nCount++;
          break;
        case 4:
          nHighCount++;
          break;
        case 5:
          hHighCount++;
          break;
      }
    }

    // The title is the type name, then the period name when the code maps to one, then the
    // data-analysis suffix, each joined by a single space.
    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.fasting_blood_sugar);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addGluPieChartToFlipper(pieTitle, hLowCount, nLowCount, nCount, nHighCount, hHighCount);

    // Sixty 5-unit bins, which together cover readings from 0 up to just under 300.
    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      // The cast applies to value + 5.0 before the integer division, and the array index is bin -
      // 1. Index i therefore holds readings in [5i, 5i+5). For example, 7.3 gives 12.3, cast to
      // 12, divided by 5 to give 2, stored at index 1. Readings are expected to be non-negative
      // and below 300, so that the index stays within 0 to 59.
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    // language_state is a localized string resource. When it equals "CN", the title parts are
    // joined with no space; otherwise a space separates them. The x-axis title carries the mmol
    // unit, and the y axis shows each bin's percentage of all readings.
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.fasting_blood_sugar) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.fasting_blood_sugar) + " " + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.fasting_blood_sugar) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.fasting_blood_sugar) + " " + getResources().getString(R.string.distribution), countVec);
    }
  }

  /**
   * Same steps as the fasting view, except that stages come from getAcGluStage and every title
   * uses the ac_glucose string.
   */
  private void refreshAcGluGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_AC_GLU_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    // Stage numbers 1 to 5 map to these counters in the same order as the other glucose views, so
    // the pie's colours and labels line up the same way.
    int hLowCount = 0;
    int nLowCount = 0;
    int nCount = 0;
    int nHighCount = 0;
    int hHighCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getAcGluStage(dataItem.getValue());
      switch (stage) {
        case 1:
          hLowCount++;
          break;
        case 2:
          nLowCount++;
          break;
        case 3:
          nCount++;
          break;
        case 4:
          nHighCount++;
          break;
        case 5:
          hHighCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.ac_glucose);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addGluPieChartToFlipper(pieTitle, hLowCount, nLowCount, nCount, nHighCount, hHighCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    // Same language rule as the fasting view: for "CN" the type name and suffix are joined
    // directly, otherwise with a space.
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.ac_glucose) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.ac_glucose) + " " + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.ac_glucose) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.ac_glucose) + " " + getResources().getString(R.string.distribution), countVec);
    }
  }

  /**
   * Same steps again, with getOneHourGluStage classifying values and the one-hour postprandial
   * string used in titles.
   */
  private void refreshOneHourGluGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_1H_GLU_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    int hLowCount = 0;
    int nLowCount = 0;
    int nCount = 0;
    int nHighCount = 0;
    int hHighCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getOneHourGluStage(dataItem.getValue());
      switch (stage) {
        case 1:
          hLowCount++;
          break;
        case 2:
          nLowCount++;
          break;
        case 3:
          nCount++;
          break;
        case 4:
          nHighCount++;
          break;
        case 5:
          hHighCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.one_hr_postprandial_blood_sugar);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addGluPieChartToFlipper(pieTitle, hLowCount, nLowCount, nCount, nHighCount, hHighCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.one_hr_postprandial_blood_sugar) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.one_hr_postprandial_blood_sugar) + " "
          + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.one_hr_postprandial_blood_sugar) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.one_hr_postprandial_blood_sugar) + " " + getResources().getString(R.string.distribution),
          countVec);
    }
  }

  /**
   * Same steps for two-hour postprandial readings, classified by getTwoHourGluStage.
   */
  private void refreshTwohGluGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_2H_GLU_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    int hLowCount = 0;
    int nLowCount = 0;
    int nCount = 0;
    int nHighCount = 0;
    int hHighCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getTwoHourGluStage(dataItem.getValue());
      switch (stage) {
        case 1:
          hLowCount++;
          break;
        case 2:
          nLowCount++;
          break;
        case 3:
          nCount++;
          break;
        case 4:
          nHighCount++;
          break;
        case 5:
          hHighCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.two_hr_postprandial_blood_sugar);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addGluPieChartToFlipper(pieTitle, hLowCount, nLowCount, nCount, nHighCount, hHighCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.two_hr_postprandial_blood_sugar) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.two_hr_postprandial_blood_sugar) + " "
          + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.two_hr_postprandial_blood_sugar) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.two_hr_postprandial_blood_sugar) + " " + getResources().getString(R.string.distribution),
          countVec);
    }
  }

  /**
   * Same flow for the HbA1c type, whose five stages from getHbalcStage feed
   * addHbalcPieChartToFlipper. The histogram reuses the 5-unit bins but labels its x axis with the
   * percent unit instead of mmol.
   */
  private void refreshHbalcGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_HBALC_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    // Counters follow stage numbers 1 to 5 and are passed in that order, so each count lands on
    // the matching hbalc_* label and colour.
    int goodCount = 0;
    int perfectCount = 0;
    int normalCount = 0;
    int badCount = 0;
    int terribleCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getHbalcStage(dataItem.getValue());
      switch (stage) {
        case 1:
          goodCount++;
          break;
        case 2:
          perfectCount++;
          break;
        case 3:
          normalCount++;
          break;
        case 4:
          badCount++;
          break;
        case 5:
          terribleCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.hbalc);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addHbalcPieChartToFlipper(pieTitle, goodCount, perfectCount, normalCount, badCount, terribleCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.hbalc) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.hbalc) + "("
          + getResources().getString(R.string.percent) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.hbalc) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.hbalc) + " " + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.hbalc) + "("
          + getResources().getString(R.string.percent) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.hbalc) + " " + getResources().getString(R.string.distribution), countVec);
    }
  }

  /**
   * Urine sugar has six stages, from -1 to 4, so this view uses the six-slice pie. Its histogram x
   * axis is labelled with the grams unit.
   */
  private void refreshUrineSugarGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_URINE_SUGAR_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    int negetiveCount = 0;
    int littleCount = 0;
    int plusOneCount = 0;
    int plusTwoCount = 0;
    int plusThreeCount = 0;
    int plusFourCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      // Stage -1 counts as negative and 0 as a little; stages 1 to 4 fill the four plus counters.
      // Any other value is left uncounted.
      int stage = AnalysisUtils.getUrineSugarStage(dataItem.getValue());
      switch (stage) {
        case -1:
          negetiveCount++;
          break;
        case 0:
          littleCount++;
          break;
        case 1:
          plusOneCount++;
          break;
        case 2:
          plusTwoCount++;
          break;
        case 3:
          plusThreeCount++;
          break;
        case 4:
          plusFourCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.urine_sugar);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addUrineSugarPieChartToFlipper(pieTitle, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.urine_sugar) + "("
          + getResources().getString(R.string.urine_sugar_unit_g) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.urine_sugar) + " " + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.urine_sugar) + "("
          + getResources().getString(R.string.urine_sugar_unit_g) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.urine_sugar) + " " + getResources().getString(R.string.distribution), countVec);
    }
  }

  /**
   * Classifies values with getUrineProteinStage into the same six stages, from -1 to 4, and shows
   * them with the six-slice pie shared with urine sugar, under the urine_protein title.
   */
  private void refreshUrineProteinGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_URINE_PROTEIN_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    int negetiveCount = 0;
    int littleCount = 0;
    int plusOneCount = 0;
    int plusTwoCount = 0;
    int plusThreeCount = 0;
    int plusFourCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getUrineProteinStage(dataItem.getValue());
      switch (stage) {
        case -1:
          negetiveCount++;
          break;
        case 0:
          littleCount++;
          break;
        case 1:
          plusOneCount++;
          break;
        case 2:
          plusTwoCount++;
          break;
        case 3:
          plusThreeCount++;
          break;
        case 4:
          plusFourCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.urine_protein);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addUrineSugarPieChartToFlipper(pieTitle, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
  }

  /**
   * Ketone readings use getKetoneStage's six stages and the six-slice pie. The histogram's x axis
   * is labelled with the mmol unit string.
   */
  private void refreshKetoneGraphsView(int timeTabSelected) {
    graphFlipper.removeAllViews();

    List<DataItem4> dataItemList = queryDataByTimeTabSelected(timeTabSelected, TYPE_TAB_KETONE_SELECTED);
    if (dataItemList == null || dataItemList.size() == 0) {
      return;
    }

    int negetiveCount = 0;
    int littleCount = 0;
    int plusOneCount = 0;
    int plusTwoCount = 0;
    int plusThreeCount = 0;
    int plusFourCount = 0;
    for (DataItem4 dataItem : dataItemList) {
      int stage = AnalysisUtils.getKetoneStage(dataItem.getValue());
      switch (stage) {
        case -1:
          negetiveCount++;
          break;
        case 0:
          littleCount++;
          break;
        case 1:
          plusOneCount++;
          break;
        case 2:
          plusTwoCount++;
          break;
        case 3:
          plusThreeCount++;
          break;
        case 4:
          plusFourCount++;
          break;
      }
    }

    String timeString = getTimeStringByTimeTabSelected(timeTabSelected);
    String pieTitle = getResources().getString(R.string.ketone);
    if (timeString != null) {
      pieTitle += " " + timeString;
    }
    pieTitle += " " + getResources().getString(R.string.data_analysis);
    addUrineSugarPieChartToFlipper(pieTitle, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount);

    int[] countVec = new int[60];
    for (int i = 0; i < 60; i++) {
      countVec[i] = 0;
    }
    for (DataItem4 dataItem : dataItemList) {
      int bin = (int) (dataItem.getValue() + 5.0) / 5;
      countVec[bin - 1] += 1;
    }
    String stackedTitle;
    if (getResources().getString(R.string.language_state).equals("CN")) {
      stackedTitle = getResources().getString(R.string.ketone) + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.ketone) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.ketone) + getResources().getString(R.string.distribution), countVec);
    } else {
      stackedTitle = getResources().getString(R.string.ketone) + " " + getResources().getString(R.string.histograms);
      addGluStackedChartToFlipper(stackedTitle, getResources().getString(R.string.ketone) + "("
          + getResources().getString(R.string.blood_glucose_unit_mmol) + ")", getResources().getString(R.string.distribution) + "(%)",
          getResources().getString(R.string.ketone) + " " + getResources().getString(R.string.distribution), countVec);
    }
  }

  /**
   * Maps a period code to its localized name. Any other code yields null, and every title builder
   * checks for null and leaves the period out.
   */
  private String getTimeStringByTimeTabSelected(int timeTabSelected) {
    String timeString = null;
    switch (timeTabSelected) {
      case TIME_TAB_ONE_WEEK_SELECTED:
        timeString = getResources().getString(R.string.one_week);
        break;
      case TIME_TAB_ONE_MONTH_SELECTED:
        timeString = getResources().getString(R.string.one_month);
        break;
      case TIME_TAB_THREE_MONTH_SELECTED:
        timeString = getResources().getString(R.string.three_month);
        break;
      case TIME_TAB_SIX_MONTH_SELECTED:
        timeString = getResources().getString(R.string.six_month);
        break;
      case TIME_TAB_ONE_YEAR_SELECTED:
        timeString = getResources().getString(R.string.one_year);
        break;
    }
    return timeString;
  }

  /**
   * Returns null when the period code is outside 1 to 5. The four glucose types are queried as
   * class 1, with the type code itself as the subclass. The other four map to class type - 1, so
   * codes 5, 6, 7 and 8 become classes 4, 5, 6 and 7.
   */
  private List<DataItem4> queryDataByTimeTabSelected(int timeTabSelected, int leibie) {
    List<DataItem4> dataItemList = null;
    // glucose types are stored as subclasses of class 1, the other types as their own class
    if (leibie == TYPE_TAB_FAS_GLU_SELECTED || leibie == TYPE_TAB_AC_GLU_SELECTED || leibie == TYPE_TAB_1H_GLU_SELECTED
        || leibie == TYPE_TAB_2H_GLU_SELECTED) {
      switch (timeTabSelected) {
        case TIME_TAB_ONE_WEEK_SELECTED:
          // Period codes map one to one onto DataModel's one-week, one-month, three-month,
          // six-month and one-year queries.
          dataItemList = DataModel.queryOneWeek_Class_SubclassR(this, 1, leibie);
          break;
        case TIME_TAB_ONE_MONTH_SELECTED:
          dataItemList = DataModel.queryOneMonth_Class_SubclassR(this, 1, leibie);
          break;
        case TIME_TAB_THREE_MONTH_SELECTED:
          dataItemList = DataModel.queryThreeMonth_Class_SubclassR(this, 1, leibie);
          break;
        case TIME_TAB_SIX_MONTH_SELECTED:
          dataItemList = DataModel.querySixMonth_Class_SubclassR(this, 1, leibie);
          break;
        case TIME_TAB_ONE_YEAR_SELECTED:
          dataItemList = DataModel.queryOneYear_Class_SubclassR(this, 1, leibie);
          break;
      }
    } else {
      switch (timeTabSelected) {
        case TIME_TAB_ONE_WEEK_SELECTED:
          dataItemList = DataModel.queryOneWeek_ClassR(this, leibie - 1);
          break;
        case TIME_TAB_ONE_MONTH_SELECTED:
          dataItemList = DataModel.queryOneMonth_ClassR(this, leibie - 1);
          break;
        case TIME_TAB_THREE_MONTH_SELECTED:
          dataItemList = DataModel.queryThreeMonth_ClassR(this, leibie - 1);
          break;
        case TIME_TAB_SIX_MONTH_SELECTED:
          dataItemList = DataModel.querySixMonth_ClassR(this, leibie - 1);
          break;
        case TIME_TAB_ONE_YEAR_SELECTED:
          dataItemList = DataModel.queryOneYear_ClassR(this, leibie - 1);
          break;
      }
    }
    return dataItemList;
  }

  /**
   * Adds nothing when all five counts are zero. Each non-zero stage adds a series renderer and a
   * category value together, so the Nth colour always matches the Nth slice even when stages are
   * skipped. For example, 3 low and 7 normal readings give a blue slice labelled 30.0% and a green
   * one labelled 70.0%.
   */
  private void addGluPieChartToFlipper(String pieTitle, int hLowCount, int nLowCount, int nCount, int nHighCount, int hHighCount) {
    int totalCount = hLowCount + nLowCount + nCount + nHighCount + hHighCount;
    if (totalCount == 0) {
      return;
    }

    // Percentages are taken over the sum of these five counts, not over every fetched reading, so
    // the visible slices always add up to 100.
    double hLowPersent = ((double) hLowCount / totalCount) * 100;
    double nLowPersent = ((double) nLowCount / totalCount) * 100;
    double nPersent = ((double) nCount / totalCount) * 100;
    double nHighPersent = ((double) nHighCount / totalCount) * 100;
    double hHighPersent = ((double) hHighCount / totalCount) * 100;

    org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer();
    renderer.setChartTitle(pieTitle);
    renderer.setAxesColor(Color.BLACK);
    renderer.setLabelsColor(Color.DKGRAY);
    renderer.setLabelsTextSize(15);
    renderer.setLegendTextSize(20);
    renderer.setPanEnabled(false);
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false);
    renderer.setClickEnabled(false);
    renderer.setChartTitleTextSize(24);

    org.achartengine.model.CategorySeries pieSeries = new org.achartengine.model.CategorySeries("BP");
    if (hLowCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.BLUE);
      renderer.addSeriesRenderer(eachBlock);
      // String.format uses the default locale, so the decimal separator in the slice labels
      // follows the device's settings.
      pieSeries.add(getResources().getString(R.string.low) + " " + String.format("%.1f", hLowPersent) + "%", hLowPersent);
    }
    if (nLowCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.CYAN);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.a_little_low) + " " + String.format("%.1f", nLowPersent) + "%", nLowPersent);
    }
    if (nCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.GREEN);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.normal) + " " + String.format("%.1f", nPersent) + "%", nPersent);
    }
    if (nHighCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.MAGENTA);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.a_little_high) + " " + String.format("%.1f", nHighPersent) + "%", nHighPersent);
    }
    if (hHighCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.RED);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.high) + " " + String.format("%.1f", hHighPersent) + "%", hHighPersent);
    }

    GraphicalView pieChart = ChartFactory.getPieChartView(this, pieSeries, renderer);
    graphFlipper.addView(pieChart);
  }

  /**
   * Same structure as the glucose pie, with the five HbA1c stage labels coloured blue, cyan,
   * green, magenta and red, from stage 1 to stage 5.
   */
  private void addHbalcPieChartToFlipper(String pieTitle, int goodCount, int perfectCount, int normalCount, int badCount, int terribleCount) {
    int totalCount = goodCount + perfectCount + normalCount + badCount + terribleCount;
    if (totalCount == 0) {
      return;
    }

    double goodPersent = ((double) goodCount / totalCount) * 100;
    double perfectPersent = ((double) perfectCount / totalCount) * 100;
    double normalPersent = ((double) normalCount / totalCount) * 100;
    double badPersent = ((double) badCount / totalCount) * 100;
    double terriblePersent = ((double) terribleCount / totalCount) * 100;

    org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer();
    renderer.setChartTitle(pieTitle);
    renderer.setAxesColor(Color.BLACK);
    renderer.setLabelsColor(Color.DKGRAY);
    renderer.setLabelsTextSize(15);
    renderer.setLegendTextSize(20);
    renderer.setPanEnabled(false);
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false);
    renderer.setClickEnabled(false);
    renderer.setChartTitleTextSize(24);

    org.achartengine.model.CategorySeries pieSeries = new org.achartengine.model.CategorySeries("BP");
    if (goodCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.BLUE);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.hbalc_good) + " " + String.format("%.1f", goodPersent) + "%", goodPersent);
    }
    if (perfectCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.CYAN);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.hbalc_perfect) + " " + String.format("%.1f", perfectPersent) + "%", perfectPersent);
    }
    if (normalCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.GREEN);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.hbalc_normal) + " " + String.format("%.1f", normalPersent) + "%", normalPersent);
    }
    if (badCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.MAGENTA);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.hbalc_bad) + " " + String.format("%.1f", badPersent) + "%", badPersent);
    }
    if (terribleCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.RED);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.hbalc_terrible) + " " + String.format("%.1f", terriblePersent) + "%", terriblePersent);
    }

    GraphicalView pieChart = ChartFactory.getPieChartView(this, pieSeries, renderer);
    graphFlipper.addView(pieChart);
  }

  /**
   * Six-slice pie shared by urine sugar, urine protein and ketone. Yellow is inserted for plus
   * two, so colours run blue, cyan, green, yellow, magenta and red from negative to plus four.
   */
  private void addUrineSugarPieChartToFlipper(String pieTitle, int negetiveCount, int littleCount, int plusOneCount, int plusTwoCount,
      int plusThreeCount, int plusFourCount) {
    // As in the five-slice pies, a zero total returns before any renderer is built, so nothing is
    // added to the flipper.
    int totalCount = negetiveCount + littleCount + plusOneCount + plusTwoCount + plusThreeCount + plusFourCount;
    if (totalCount == 0) {
      return;
    }

    double negetivePersent = ((double) negetiveCount / totalCount) * 100;
    double littlePersent = ((double) littleCount / totalCount) * 100;
    double plusOnePersent = ((double) plusOneCount / totalCount) * 100;
    double plusTwoPersent = ((double) plusTwoCount / totalCount) * 100;
    double plusThreePersent = ((double) plusThreeCount / totalCount) * 100;
    double plusFourPersent = ((double) plusFourCount / totalCount) * 100;

    org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer();
    renderer.setChartTitle(pieTitle);
    renderer.setAxesColor(Color.BLACK);
    renderer.setLabelsColor(Color.DKGRAY);
    renderer.setLabelsTextSize(15);
    renderer.setLegendTextSize(20);
    renderer.setPanEnabled(false);
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false);
    renderer.setClickEnabled(false);
    renderer.setChartTitleTextSize(24);

    org.achartengine.model.CategorySeries pieSeries = new org.achartengine.model.CategorySeries("BP");
    if (negetiveCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.BLUE);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.negetive) + " " + String.format("%.1f", negetivePersent) + "%", negetivePersent);
    }
    if (littleCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.CYAN);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.little) + " " + String.format("%.1f", littlePersent) + "%", littlePersent);
    }
    if (plusOneCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.GREEN);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.plus_one) + " " + String.format("%.1f", plusOnePersent) + "%", plusOnePersent);
    }
    if (plusTwoCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.YELLOW);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.plus_two) + " " + String.format("%.1f", plusTwoPersent) + "%", plusTwoPersent);
    }
    if (plusThreeCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.MAGENTA);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.plus_three) + " " + String.format("%.1f", plusThreePersent) + "%", plusThreePersent);
    }
    if (plusFourCount != 0) {
      org.achartengine.renderer.SimpleSeriesRenderer eachBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
      eachBlock.setColor(Color.RED);
      renderer.addSeriesRenderer(eachBlock);
      pieSeries.add(getResources().getString(R.string.plus_four) + " " + String.format("%.1f", plusFourPersent) + "%", plusFourPersent);
    }

    GraphicalView pieChart = ChartFactory.getPieChartView(this, pieSeries, renderer);
    graphFlipper.addView(pieChart);
  }

  /**
   * Shows a 9-bar window of the 60 bins, each bar being that bin's percentage of all readings,
   * with the y axis sized to the tallest bar. valueArr must have at least 60 entries, because the
   * scan below reads indexes 0 to 59.
   */
  private void addGluStackedChartToFlipper(String chartTitle, String chartXTitle, String chartYTitle, String labelName, int[] valueArr) {
    SettingModel.get(this);
    int totalCount = 0;
    for (int i : valueArr) {
      totalCount += i;
    }
    // An all-zero array would leave start at -1 after the scan below, so returning here guarantees
    // start is a valid index.
    if (totalCount == 0) {
      return;
    }

    // first and last non-empty bins
    int start = -1;
    int end = 0;
    // start takes the first non-zero index and end the last. For example, counts only in bins 2, 3
    // and 4 give start 2 and end 4.
    for (int i = 0; i < 60; i++) {
      if (valueArr[i] != 0 && start == -1) {
        start = i;
      }
      if (valueArr[i] != 0) {
        end = i;
      }
    }
    // widen or narrow the range to exactly 9 bins
    int dif = end - start + 1;
    // Widening alternates one step down and one step up, checking after each. start stops at 0 and
    // end at 59, so when one side is pinned the other keeps growing until the width is 9. Tracing
    // start 2, end 4: 1-4, 1-5, 0-5, 0-6, 0-6, 0-7, 0-7, then 0-8, which is 9 wide.
    while (dif < 9) {
      if (start > 0) {
        start--;
      }
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
      if (end < 59) {
        end++;
      }
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
    }
    // Narrowing alternates raising start and lowering end, trimming the outermost bins. Start 10
    // and end 25 shrink step by step to a window of 14 to 22. Readings in trimmed bins no longer
    // appear as bars but still count in the total below.
    while (dif > 9) {
      start++;
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
      end--;
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
    }

    // yMax is the integer part of the largest percentage plus 10 of headroom; a tallest bar of
    // 42.7% gives 52. Because percentages divide by the total over all 60 bins, the nine bars can
    // add up to less than 100.
    int yMax = 0;
    double[] valuePersentArr = new double[9];
    for (int i = 0; i < 9; i++) {
      valuePersentArr[i] = ((double) valueArr[start + i] / totalCount) * 100;
      if (valuePersentArr[i] > yMax) {
        yMax = (int) valuePersentArr[i];
      }
    }
    yMax += 10;

    org.achartengine.renderer.XYMultipleSeriesRenderer chartRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
    chartRenderer.setAxisTitleTextSize(20);
    chartRenderer.setChartTitleTextSize(24);
    chartRenderer.setLabelsTextSize(18);
    chartRenderer.setLegendTextSize(20);
    chartRenderer.setMargins(new int[] { 20, 30, 42, 20 });

    org.achartengine.renderer.SimpleSeriesRenderer seriesBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
    seriesBlock.setColor(Color.BLUE);
    chartRenderer.addSeriesRenderer(seriesBlock);

    chartRenderer.setChartTitle(chartTitle);
    chartRenderer.setXTitle(chartXTitle);
    chartRenderer.setYTitle(chartYTitle);
    // CategorySeries.toXYSeries numbers the categories from 1, so the bars sit at x = 1 to 9. The
    // 0.5 to 9.5 range leaves half a unit of border on each side.
    chartRenderer.setXAxisMin(0.5);
    chartRenderer.setXAxisMax(9.5);
    chartRenderer.setYAxisMin(0);
    chartRenderer.setYAxisMax(yMax);
    chartRenderer.setAxesColor(Color.BLACK);
    chartRenderer.setLabelsColor(Color.DKGRAY);
    chartRenderer.setMarginsColor(getResources().getColor(R.color.white));
    // Hides the numeric value that AChartEngine would otherwise draw above each bar.
    chartRenderer.getSeriesRendererAt(0).setDisplayChartValues(false);
    // Automatic x labels are turned off, and four text labels at the gaps after bars 1, 3, 5 and 7
    // show bin edges instead. Bar k covers [5(start+k-1), 5(start+k)), so the gap at 1.5 sits at
    // value start*5+5. For example, start 2 gives labels 15, 25, 35 and 45.
    chartRenderer.setXLabels(0);
    chartRenderer.addXTextLabel(1.5, String.valueOf(start * 5 + 5));
    chartRenderer.addXTextLabel(3.5, String.valueOf(start * 5 + 15));
    chartRenderer.addXTextLabel(5.5, String.valueOf(start * 5 + 25));
    chartRenderer.addXTextLabel(7.5, String.valueOf(start * 5 + 35));
    // Five automatic y labels are spread between 0 and yMax, right-aligned against the axis.
    chartRenderer.setYLabels(5);
    chartRenderer.setXLabelsAlign(Paint.Align.CENTER);
    chartRenderer.setYLabelsAlign(Paint.Align.RIGHT);
    chartRenderer.setPanEnabled(false, false);
    chartRenderer.setZoomEnabled(false, false);
    chartRenderer.setClickEnabled(false);
    chartRenderer.setBarSpacing(0.3f);

    org.achartengine.model.XYMultipleSeriesDataset chartDataSet = new org.achartengine.model.XYMultipleSeriesDataset();
    org.achartengine.model.CategorySeries valueSeries = new org.achartengine.model.CategorySeries(labelName);

    for (double i : valuePersentArr) {
      valueSeries.add(i);
    }

    chartDataSet.addSeries(valueSeries.toXYSeries());
    // STACKED with a single series draws plain bars. The view is appended after the pie, so a
    // swipe moves between the two.
    GraphicalView chartView = ChartFactory.getBarChartView(this, chartDataSet, chartRenderer, BarChart.Type.STACKED);
    graphFlipper.addView(chartView);
  }

  private void addPULStackedChartToFlipper(String chartTitle, String chartXTitle, String chartYTitle, String labelName, int[] valueArr) {
    int totalCount = 0;
    for (int i : valueArr) {
      totalCount += i;
    }
    if (totalCount == 0) {
      return;
    }

    // first and last non-empty bins
    int start = -1;
    int end = 0;
    for (int i = 0; i < 60; i++) {
      if (valueArr[i] != 0 && start == -1) {
        start = i;
      }
      if (valueArr[i] != 0) {
        end = i;
      }
    }
    // widen or narrow the range to exactly 9 bins
    int dif = end - start + 1;
    while (dif < 9) {
      if (start > 0) {
        start--;
      }
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
      if (end < 59) {
        end++;
      }
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
    }
    while (dif > 9) {
      start++;
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
      end--;
      dif = end - start + 1;
      if (dif == 9) {
        break;
      }
    }

    int yMax = 0;
    double[] valuePersentArr = new double[9];
    for (int i = 0; i < 9; i++) {
      valuePersentArr[i] = ((double) valueArr[start + i] / totalCount) * 100;
      if (valuePersentArr[i] > yMax) {
        yMax = (int) valuePersentArr[i];
      }
    }
    yMax += 10;

    org.achartengine.renderer.XYMultipleSeriesRenderer chartRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
    chartRenderer.setAxisTitleTextSize(20);
    chartRenderer.setChartTitleTextSize(24);
    chartRenderer.setLabelsTextSize(18);
    chartRenderer.setLegendTextSize(20);
    chartRenderer.setMargins(new int[] { 20, 30, 42, 20 });

    org.achartengine.renderer.SimpleSeriesRenderer seriesBlock = new org.achartengine.renderer.SimpleSeriesRenderer();
    seriesBlock.setColor(Color.BLUE);
    chartRenderer.addSeriesRenderer(seriesBlock);

    chartRenderer.setChartTitle(chartTitle);
    chartRenderer.setXTitle(chartXTitle);
    chartRenderer.setYTitle(chartYTitle);
    chartRenderer.setXAxisMin(0.5);
    chartRenderer.setXAxisMax(9.5);
    chartRenderer.setYAxisMin(0);
    chartRenderer.setYAxisMax(yMax);
    chartRenderer.setAxesColor(Color.BLACK);
    chartRenderer.setLabelsColor(Color.DKGRAY);
    chartRenderer.setMarginsColor(getResources().getColor(R.color.white));
    chartRenderer.getSeriesRendererAt(0).setDisplayChartValues(false);
    chartRenderer.setXLabels(0);
    chartRenderer.addXTextLabel(1.5, String.valueOf(start * 5 + 5));
    chartRenderer.addXTextLabel(3.5, String.valueOf(start * 5 + 15));
    chartRenderer.addXTextLabel(5.5, String.valueOf(start * 5 + 25));
    chartRenderer.addXTextLabel(7.5, String.valueOf(start * 5 + 35));
    chartRenderer.setYLabels(5);
    chartRenderer.setXLabelsAlign(Paint.Align.CENTER);
    chartRenderer.setYLabelsAlign(Paint.Align.RIGHT);
    chartRenderer.setPanEnabled(false, false);
    chartRenderer.setZoomEnabled(false, false);
    chartRenderer.setClickEnabled(false);
    chartRenderer.setBarSpacing(0.3f);

    org.achartengine.model.XYMultipleSeriesDataset chartDataSet = new org.achartengine.model.XYMultipleSeriesDataset();
    org.achartengine.model.CategorySeries valueSeries = new org.achartengine.model.CategorySeries(labelName);

    for (double i : valuePersentArr) {
      valueSeries.add(i);
    }

    chartDataSet.addSeries(valueSeries.toXYSeries());
  }

  /**
   * Stores the type code only when it is 1 to 8; any other code leaves the previous type in place.
   * The type dialog writes cachedTypeTabSelected directly instead of calling this.
   */
  private void setTypeTabSelected(int tab) {
    switch (tab) {
      case TYPE_TAB_FAS_GLU_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_FAS_GLU_SELECTED;
        break;
      case TYPE_TAB_AC_GLU_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_AC_GLU_SELECTED;
        break;
      case TYPE_TAB_1H_GLU_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_1H_GLU_SELECTED;
        break;
      case TYPE_TAB_2H_GLU_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_2H_GLU_SELECTED;
        break;
      case TYPE_TAB_HBALC_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_HBALC_SELECTED;
        break;
      case TYPE_TAB_URINE_SUGAR_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_URINE_SUGAR_SELECTED;
        break;
      case TYPE_TAB_URINE_PROTEIN_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_URINE_PROTEIN_SELECTED;
        break;
      case TYPE_TAB_KETONE_SELECTED:
        cachedTypeTabSelected = TYPE_TAB_KETONE_SELECTED;
        break;
    }
  }

  /**
   * Unlike the type setter, this stores any value without checking it.
   */
  private void setTimeTabSelected(int tab) {
    cachedTimeTabSelected = tab;
  }

  private void doBack() {
    finish();
  }

  /**
   * Creates the spinner dialog on first use and reuses it for later calls with a new message. It
   * is non-cancelable, so Back cannot dismiss it while a redraw is pending.
   */
  private void showProgressDialog(String content) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    progressDialog.setMessage(content);
    progressDialog.show();
  }

  /**
   * Does nothing when the dialog was never created, so a hide message without a matching show is
   * harmless.
   */
  private void hideProgressDialog() {
    if (progressDialog == null) {
      return;
    }
    progressDialog.dismiss();
  }

  /**
   * Created as a field, so it binds to the looper of the thread that constructs the activity,
   * which is the main thread. Both the posted redraw runnables and the dialog messages therefore
   * run there, one at a time and in queue order.
   */
  private final Handler actionHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // The action code travels in the message's data bundle under the "action" key rather than in
      // msg.what. A missing key reads as 0, which matches no case.
      int action = msg.getData().getInt("action");
      switch (action) {
        case ACTION_SHOW_PROGRESS_DIALOG: {
          String content = msg.getData().getString("content");
          showProgressDialog(content);
          break;
        }
        case ACTION_HIDE_PROGRESS_DIALOG: {
          hideProgressDialog();
          break;
        }
        case ACTION_INIT_GRAPHS_COMPLETE: {
          graphFlipper.setDisplayedChild(0);
          break;
        }
      }
    }
  };

  /**
   * Writes the action key into the caller's bundle, so each call needs its own bundle.
   * obtainMessage takes a pooled Message that is already targeted at actionHandler.
   */
  private void sendActionMessage(int action, Bundle content) {
    Message msg = actionHandler.obtainMessage();
    content.putInt("action", action);
    msg.setData(content);

    actionHandler.sendMessage(msg);
  }

  /**
   * A left-to-right swipe makes the previous child slide in from the left. ViewFlipper wraps
   * around, so from the first chart this shows the last one.
   */
  private void showPrev() {
    graphFlipper.setInAnimation(this, R.anim.slide_in_left);
    graphFlipper.setOutAnimation(this, R.anim.slide_out_right);
    graphFlipper.showPrevious();
  }

  /**
   * A right-to-left swipe makes the next child slide in from the right, wrapping from the last
   * chart back to the first.
   */
  private void showNext() {
    graphFlipper.setInAnimation(this, R.anim.slide_in_right);
    graphFlipper.setOutAnimation(this, R.anim.slide_out_left);
    graphFlipper.showNext();
  }

  /**
   * Marks the report tab and then leaves for the report screen through postToRefreshView.
   */
  private View.OnClickListener onReportButtonClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      setTabSelected(TAB_REPORT_SELECTED);
      postToRefreshView();
    }
  };

  /**
   * showDialog calls onCreateDialog only the first time for each id and reuses that dialog
   * afterwards.
   */
  private View.OnClickListener onTypeButtonClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      AnalysisActivity.this.showDialog(TYPE_SELECTION_DIALOG);
    }
  };

  private View.OnClickListener onTimeButtonClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      AnalysisActivity.this.showDialog(TIME_SELECTION_DIALOG);
    }
  };

  private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      doBack();
    }
  };

  private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
    // Returning true on down is required. The touch listener returns the detector's result, and a
    // view that declines ACTION_DOWN receives no later events of that gesture, so onFling would
    // never be reached.
    public boolean onDown(MotionEvent e) {
      return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
      return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    // Compares horizontal travel only, ignoring speed and vertical movement. More than 50 pixels
    // leftward (start x minus end x above 50) shows the next chart, and more than 50 rightward
    // shows the previous one. A drag from x 300 to x 200 gives 100 and shows the next chart.
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      boolean flipped = false;
      if (e1.getX() - e2.getX() > 50) {
        flipped = true;
        showNext();
      } else if (e1.getX() - e2.getX() < -50) {
        flipped = true;
        showPrev();
      }
      return flipped;
    }
  };

  /**
   * Builds list dialogs from the same string arrays used for the button labels, so a row's
   * position lines up with its code. An unknown id returns null.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    final AlertDialog.Builder builder;
    switch (id) {
      case TYPE_SELECTION_DIALOG:
        builder = new AlertDialog.Builder(AnalysisActivity.this);
        builder.setTitle(R.string.select);
        builder.setItems(R.array.analysis_selection, new DialogInterface.OnClickListener() {
          // which is the 0-based row, so which + 1 gives the type code. The redraw keeps the
          // period that is already cached.
          public void onClick(DialogInterface dialog, int which) {
            typeButton.setText(getResources().getStringArray(R.array.analysis_selection)[which]);
            cachedTypeTabSelected = which + 1;
            postToRefreshGraphsView(cachedTimeTabSelected, cachedTypeTabSelected);
          }
        });
        dialog = builder.create();
        break;
      case TIME_SELECTION_DIALOG:
        builder = new AlertDialog.Builder(AnalysisActivity.this);
        builder.setTitle(R.string.select);
        builder.setItems(R.array.time_selection, new DialogInterface.OnClickListener() {
          // Same mapping for periods: row 0 becomes code 1, one week. The redraw keeps the
          // currently cached type.
          public void onClick(DialogInterface dialog, int which) {
            timeButton.setText(getResources().getStringArray(R.array.time_selection)[which]);
            cachedTimeTabSelected = which + 1;
            postToRefreshGraphsView(cachedTimeTabSelected, cachedTypeTabSelected);
          }
        });
        dialog = builder.create();
        break;
    }
    return dialog;
  }

}
