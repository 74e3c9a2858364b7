/*
 * Shows a two-tab screen: a weekly report list, and an analysis tab that hands off to
 * AnalysisActivity. It also holds chart builders that turn stored readings into pie charts,
 * histograms, time charts and scatter charts with the achartengine library. onCreate wires the
 * back button and both tabs, then selects the report tab, which fills ReportListView from
 * ReportModel.queryWeek. cachedTabSelected is the state setTabSelected writes and
 * postToRefreshView reads, so a tab must be set before each refresh. Charts flow from DataModel
 * queries through per-measurement counters (AnalysisUtils stages or 5-unit value buckets) into
 * shared pie and histogram builders, which return null when there is nothing to draw.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.ReportModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.ReportItem2;
import com.lorrono.glubuddy.po.ReportListItem;
import com.lorrono.glubuddy.utils.AnalysisUtils;
import com.lorrono.glubuddy.view.ReportListView;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Every view field is looked up in onCreate, so any method that touches analysisButton,
 * reportButton, reportList or detailedContentLayout may only run after onCreate has called
 * setContentView and the init methods.
 */
public class ReportActivity extends Activity {
	/**
	 * Tab ids kept in cachedTabSelected; 1 and 2 are the only values setTabSelected stores, and
	 * the int default of 0 means no tab has been chosen yet.
	 */
	private static final int TAB_ANALYSIS_SELECTED = 1;
	private static final int TAB_REPORT_SELECTED = 2;
	
	private static final String TAG = "BloodGlucose.ReportActivity";

	private TextView analysisButton;
	private TextView reportButton;
	private ImageView backButton;
	private ReportListView reportList;
	private LinearLayout detailedContentLayout;
	
	/**
	 * Written only by setTabSelected and read by postToRefreshView; while it still holds 0,
	 * postToRefreshView's switch matches no case and does nothing.
	 */
	private int cachedTabSelected;
	
	private MainDBAdapter mainDBAdapter;
	private DataModel dataModel;
	private ReportModel reportModel;

	/**
	 * Marks the analysis tab as current and then refreshes; because the refresh for this tab
	 * finishes the activity, a click here leaves the screen instead of redrawing it.
	 */
	private View.OnClickListener onAnalysisButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setTabSelected(TAB_ANALYSIS_SELECTED);
			postToRefreshView();
		}
	};

	/**
	 * Re-selects the report tab and rebuilds the list from the database, so tapping it again
	 * re-runs the weekly query rather than reusing the rows already shown.
	 */
	private View.OnClickListener onReportButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setTabSelected(TAB_REPORT_SELECTED);
			postToRefreshView();
		}
	};

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	/**
	 * ReportListView calls back with no arguments after one of its rows is clicked; notifying the
	 * list makes it redraw so that any change the view made to its items is shown.
	 */
	private ReportListView.OnItemClickListener onReportListItemClickListener = new ReportListView.OnItemClickListener() {

		@Override
		public void onItemClick() {
			reportList.notifyDataSetChanged();
		}
	};
	
	/**
	 * setContentView must come before initTitleView and initContentView, because both look up
	 * views in the inflated report layout and would get null otherwise.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.report);

		initTitleView();
		initContentView();
	}
	
	/**
	 * The back image simply finishes the activity through doBack.
	 */
	private void initTitleView() {
		backButton = (ImageView) findViewById(R.id.report_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}

	/**
	 * Looks up the list, the chart container and both tab labels, then starts on the report tab so
	 * the list is filled as soon as the screen opens.
	 */
	private void initContentView() {
		reportList = (ReportListView)  findViewById(R.id.report_list);
		detailedContentLayout = (LinearLayout) findViewById(R.id.report_detailed_content_layout);
		analysisButton = (TextView) findViewById(R.id.report_analysis_text);
		reportButton = (TextView) findViewById(R.id.report_report_text);
		
		// The list is given its click callback before any rows are added by the refresh at the end
		// of this method.
		reportList.init(onReportListItemClickListener);
		
		analysisButton.setOnClickListener(onAnalysisButtonClickListener);
		reportButton.setOnClickListener(onReportButtonClickListener);
		
		// Selecting before refreshing is required: postToRefreshView branches on
		// cachedTabSelected, which setTabSelected has just written.
		setTabSelected(TAB_REPORT_SELECTED);
		postToRefreshView();
	}
	
	private void doBack() {
		finish();
	}
	
	/**
	 * Dispatches on the cached tab: the analysis tab switches to another activity, the report tab
	 * reloads the list; any other value is ignored.
	 */
	private void postToRefreshView() {
		switch (cachedTabSelected) {
		case TAB_ANALYSIS_SELECTED:
			postToRefreshAnalysisView();
			break;
		case TAB_REPORT_SELECTED:
			refreshListView();
			break;
		}
	}
	
	/**
	 * finish() only schedules this activity's removal, so the following startActivity still runs;
	 * since this screen is gone from the back stack, pressing back in AnalysisActivity does not
	 * return here.
	 */
	private void postToRefreshAnalysisView() {
		finish();
		Intent intent = new Intent(this, AnalysisActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Both labels are enabled first so that exactly one ends up disabled; the disabled label marks
	 * the current tab and cannot be clicked again. An unknown id leaves both enabled and the
	 * cached tab unchanged.
	 */
	private void setTabSelected(int selected) {

		analysisButton.setEnabled(true);
		reportButton.setEnabled(true);
		switch (selected) {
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
	 * Clears and rebuilds the whole list each time, so repeated refreshes replace rows instead of
	 * appending duplicates.
	 */
	private void refreshListView() {
		reportList.clear();
		
		// The weekly report rows come from a static query that takes this activity as its context.
		List<ReportItem2> itemList = ReportModel.queryWeek(this);
		for (ReportItem2 item : itemList) {
			// Each query row becomes a list row with id -1, the week-report type, its content,
			// start and end dates and level, and starts in the not-show-content state.
			ReportListItem lItem = new ReportListItem(-1, ReportListItem.TYPE_WEEK_REPORT, item.getContent(), item.getStartDate(), item.getEndDate(), item.getLevel(), ReportListItem.STATE_NOT_SHOW_CONTENT);
			reportList.add(lItem);
		}
		
		// One notify after all rows are added redraws the list once rather than once per row.
		reportList.notifyDataSetChanged();
		
	}

	/**
	 * Builds the full analysis page by querying five periods (one week, one month, three months,
	 * six months, one year) and appending charts for each period to detailedContentLayout in a
	 * fixed order. Within a period, glucose lists are fetched by class 1 with subclasses 1 to 4,
	 * the other measurements by classes 4 to 7. Nothing is cleared first, so calling this twice
	 * would append a second full set of charts.
	 */
	private void initDetailedAnalysisContentView() {
		DataModel.queryOneDay_Class_SubclassR(ReportActivity.this, 1, 1);
		List<DataItem4> oneWeek_Fas_GluItemList = DataModel.queryOneWeek_Class_Subclass(ReportActivity.this, 1, 1);
		List<DataItem4> oneWeek_Ac_GluItemList = DataModel.queryOneWeek_Class_Subclass(ReportActivity.this, 1, 2);
		List<DataItem4> oneWeek_OneHour_GluItemList = DataModel.queryOneWeek_Class_Subclass(ReportActivity.this, 1, 3);
		List<DataItem4> oneWeek_TwoHour_GluItemList = DataModel.queryOneWeek_Class_Subclass(ReportActivity.this, 1, 4);
		DataModel.queryOneWeek_ClassR(ReportActivity.this, 1);
		DataModel.queryOneWeek_ClassR(ReportActivity.this, 2);
		DataModel.queryOneWeek_ClassR(ReportActivity.this, 3);
		List<DataItem4> oneWeek_HbalcItemList = DataModel.queryOneWeek_ClassR(ReportActivity.this, 4);
		List<DataItem4> oneWeek_UrineSugarItemList = DataModel.queryOneWeek_ClassR(ReportActivity.this, 5);
		List<DataItem4> oneWeek_UrineProteinItemList = DataModel.queryOneWeek_ClassR(ReportActivity.this, 6);
		List<DataItem4> oneWeek_KetoneItemList = DataModel.queryOneWeek_ClassR(ReportActivity.this, 7);
		
		List<DataItem4> oneMonth_Fas_GluItemList = DataModel.queryOneMonth_Class_Subclass(ReportActivity.this, 1, 1);
		List<DataItem4> oneMonth_Ac_GluItemList = DataModel.queryOneMonth_Class_Subclass(ReportActivity.this, 1, 2);
		List<DataItem4> oneMonth_OneHour_GluItemList = DataModel.queryOneMonth_Class_Subclass(ReportActivity.this, 1, 3);
		List<DataItem4> oneMonth_TwoHour_GluItemList = DataModel.queryOneMonth_Class_Subclass(ReportActivity.this, 1, 4);
		DataModel.queryOneMonth_ClassR(ReportActivity.this, 1);
		DataModel.queryOneMonth_ClassR(ReportActivity.this, 2);
		DataModel.queryOneMonth_ClassR(ReportActivity.this, 3);
		List<DataItem4> oneMonth_HbalcItemList = DataModel.queryOneMonth_ClassR(ReportActivity.this, 4);
		List<DataItem4> oneMonth_UrineSugarItemList = DataModel.queryOneMonth_ClassR(ReportActivity.this, 5);
		List<DataItem4> oneMonth_UrineProteinItemList = DataModel.queryOneMonth_ClassR(ReportActivity.this, 6);
		List<DataItem4> oneMonth_KetoneItemList = DataModel.queryOneMonth_ClassR(ReportActivity.this, 7);
		
		List<DataItem4> threeMonth_Fas_GluItemList = DataModel.queryThreeMonth_Class_SubclassR(ReportActivity.this, 1, 1);
		List<DataItem4> threeMonth_Ac_GluItemList = DataModel.queryThreeMonth_Class_SubclassR(ReportActivity.this, 1, 2);
		List<DataItem4> threeMonth_OneHour_GluItemList = DataModel.queryThreeMonth_Class_SubclassR(ReportActivity.this, 1, 3);
		List<DataItem4> threeMonth_TwoHour_GluItemList = DataModel.queryThreeMonth_Class_SubclassR(ReportActivity.this, 1, 4);
		DataModel.queryThreeMonth_ClassR(ReportActivity.this, 1);
		DataModel.queryThreeMonth_ClassR(ReportActivity.this, 2);
		DataModel.queryThreeMonth_ClassR(ReportActivity.this, 3);
		List<DataItem4> threeMonth_HbalcItemList = DataModel.queryThreeMonth_ClassR(ReportActivity.this, 4);
		List<DataItem4> threeMonth_UrineSugarItemList = DataModel.queryThreeMonth_ClassR(ReportActivity.this, 5);
		List<DataItem4> threeMonth_UrineProteinItemList = DataModel.queryThreeMonth_ClassR(ReportActivity.this, 6);
		List<DataItem4> threeMonth_KetoneItemList = DataModel.queryThreeMonth_ClassR(ReportActivity.this, 7);
		
		List<DataItem4> sixMonth_Fas_GluItemList = DataModel.querySixMonth_Class_SubclassR(ReportActivity.this, 1, 1);
		List<DataItem4> sixMonth_Ac_GluItemList = DataModel.querySixMonth_Class_SubclassR(ReportActivity.this, 1, 2);
		List<DataItem4> sixMonth_OneHour_GluItemList = DataModel.querySixMonth_Class_SubclassR(ReportActivity.this, 1, 3);
		List<DataItem4> sixMonth_TwoHour_GluItemList = DataModel.querySixMonth_Class_SubclassR(ReportActivity.this, 1, 4);
		DataModel.querySixMonth_ClassR(ReportActivity.this, 1);
		DataModel.querySixMonth_ClassR(ReportActivity.this, 2);
		DataModel.querySixMonth_ClassR(ReportActivity.this, 3);
		List<DataItem4> sixMonth_HbalcItemList = DataModel.querySixMonth_ClassR(ReportActivity.this, 4);
		List<DataItem4> sixMonth_UrineSugarItemList = DataModel.querySixMonth_ClassR(ReportActivity.this, 5);
		List<DataItem4> sixMonth_UrineProteinItemList = DataModel.querySixMonth_ClassR(ReportActivity.this, 6);
		List<DataItem4> sixMonth_KetoneItemList = DataModel.querySixMonth_ClassR(ReportActivity.this, 7);
		
		List<DataItem4> oneYear_Fas_GluItemList = DataModel.queryOneYear_Class_SubclassR(ReportActivity.this, 1, 1);
		List<DataItem4> oneYear_Ac_GluItemList = DataModel.queryOneYear_Class_SubclassR(ReportActivity.this, 1, 2);
		List<DataItem4> oneYear_OneHour_GluItemList = DataModel.queryOneYear_Class_SubclassR(ReportActivity.this, 1, 3);
		List<DataItem4> oneYear_TwoHour_GluItemList = DataModel.queryOneYear_Class_SubclassR(ReportActivity.this, 1, 4);
		DataModel.queryOneYear_ClassR(ReportActivity.this, 1);
		DataModel.queryOneYear_ClassR(ReportActivity.this, 2);
		DataModel.queryOneYear_ClassR(ReportActivity.this, 3);
		List<DataItem4> oneYear_HbalcItemList = DataModel.queryOneYear_ClassR(ReportActivity.this, 4);
		List<DataItem4> oneYear_UrineSugarItemList = DataModel.queryOneYear_ClassR(ReportActivity.this, 5);
		List<DataItem4> oneYear_UrineProteinItemList = DataModel.queryOneYear_ClassR(ReportActivity.this, 6);
		List<DataItem4> oneYear_KetoneItemList = DataModel.queryOneYear_ClassR(ReportActivity.this, 7);
		
		// Fixed pixel heights for every chart; widths fill the parent, so in a scrolling container
		// each chart keeps a 480-pixel slot.
		int pieChartGraphViewHeight = 480;
		int histogramsGraphViewHeight = 480;
		
		View pieChartGraphView;
		View histogramsGraphView;
		
		String title;
		
		// Each title is the period string, then the measurement name, then the analysis suffix,
		// joined with no separator; the same title is reused for that measurement's pie and
		// histogram.
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getFasting_GluPieChartGraphView(title, oneWeek_Fas_GluItemList, true);
		// The builders return null when a list is empty or all its counts are zero, so a
		// measurement without readings for the period adds no chart at all.
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getFating_GlusHistogramsGraphView(title, oneWeek_Fas_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getAc_GluPieChartGraphView(title, oneWeek_Ac_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getAc_GluHistogramsGraphView(title, oneWeek_Ac_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getOneHour_GluPieChartGraphView(title, oneWeek_OneHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getOneHour_GluHistogramsGraphView(title, oneWeek_OneHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getTwoHour_GluPieChartGraphView(title, oneWeek_TwoHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getTwoHour_GluHistogramsGraphView(title, oneWeek_TwoHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.hbalc) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getHbalcPieChartGraphView(title, oneWeek_HbalcItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getHbalcHistogramsGraphView(title, oneWeek_HbalcItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_SugarPieChartGraphView(title, oneWeek_UrineSugarItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getUrine_SugarHistogramsGraphView(title, oneWeek_UrineSugarItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		// Urine protein gets only a pie chart in every period; no histogram is built for it.
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.urine_protein) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_ProteinPieChartGraphView(title, oneWeek_UrineProteinItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_week) + getResources().getString(R.string.ketone) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getKetonePieChartGraphView(title, oneWeek_KetoneItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getKetoneHistogramsGraphView(title, oneWeek_KetoneItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		// The one-month block repeats the one-week sequence exactly, differing only in the period
		// string and the lists passed in; the three-month, six-month and one-year blocks below
		// follow the same pattern.
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getFasting_GluPieChartGraphView(title, oneMonth_Fas_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getFating_GlusHistogramsGraphView(title, oneMonth_Fas_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getAc_GluPieChartGraphView(title, oneMonth_Ac_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getAc_GluHistogramsGraphView(title, oneMonth_Ac_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getOneHour_GluPieChartGraphView(title, oneMonth_OneHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getOneHour_GluHistogramsGraphView(title, oneMonth_OneHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getTwoHour_GluPieChartGraphView(title, oneMonth_TwoHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getTwoHour_GluHistogramsGraphView(title, oneMonth_TwoHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.hbalc) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getHbalcPieChartGraphView(title, oneMonth_HbalcItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getHbalcHistogramsGraphView(title, oneMonth_HbalcItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_SugarPieChartGraphView(title, oneMonth_UrineSugarItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getUrine_SugarHistogramsGraphView(title, oneMonth_UrineSugarItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.urine_protein) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_ProteinPieChartGraphView(title, oneMonth_UrineProteinItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_month) + getResources().getString(R.string.ketone) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getKetonePieChartGraphView(title, oneMonth_KetoneItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getKetoneHistogramsGraphView(title, oneMonth_KetoneItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		// Three-month charts, same order: fasting, pre-meal, one-hour and two-hour glucose, HbA1c,
		// urine sugar, urine protein (pie only), ketone.
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getFasting_GluPieChartGraphView(title, threeMonth_Fas_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getFating_GlusHistogramsGraphView(title, threeMonth_Fas_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getAc_GluPieChartGraphView(title, threeMonth_Ac_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getAc_GluHistogramsGraphView(title, threeMonth_Ac_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getOneHour_GluPieChartGraphView(title, threeMonth_OneHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getOneHour_GluHistogramsGraphView(title, threeMonth_OneHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getTwoHour_GluPieChartGraphView(title, threeMonth_TwoHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getTwoHour_GluHistogramsGraphView(title, threeMonth_TwoHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.hbalc) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getHbalcPieChartGraphView(title, threeMonth_HbalcItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getHbalcHistogramsGraphView(title, threeMonth_HbalcItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_SugarPieChartGraphView(title, threeMonth_UrineSugarItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getUrine_SugarHistogramsGraphView(title, threeMonth_UrineSugarItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.urine_protein) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_ProteinPieChartGraphView(title, threeMonth_UrineProteinItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_three_month) + getResources().getString(R.string.ketone) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getKetonePieChartGraphView(title, threeMonth_KetoneItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getKetoneHistogramsGraphView(title, threeMonth_KetoneItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		// Six-month charts, same order and same null checks as the earlier periods.
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getFasting_GluPieChartGraphView(title, sixMonth_Fas_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getFating_GlusHistogramsGraphView(title, sixMonth_Fas_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getAc_GluPieChartGraphView(title, sixMonth_Ac_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getAc_GluHistogramsGraphView(title, sixMonth_Ac_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getOneHour_GluPieChartGraphView(title, sixMonth_OneHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getOneHour_GluHistogramsGraphView(title, sixMonth_OneHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getTwoHour_GluPieChartGraphView(title, sixMonth_TwoHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getTwoHour_GluHistogramsGraphView(title, sixMonth_TwoHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.hbalc) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getHbalcPieChartGraphView(title, sixMonth_HbalcItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getHbalcHistogramsGraphView(title, sixMonth_HbalcItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_SugarPieChartGraphView(title, sixMonth_UrineSugarItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getUrine_SugarHistogramsGraphView(title, sixMonth_UrineSugarItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.urine_protein) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_ProteinPieChartGraphView(title, sixMonth_UrineProteinItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_six_month) + getResources().getString(R.string.ketone) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getKetonePieChartGraphView(title, sixMonth_KetoneItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getKetoneHistogramsGraphView(title, sixMonth_KetoneItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		// One-year charts, the last block, so they end up at the bottom of detailedContentLayout.
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getFasting_GluPieChartGraphView(title, oneYear_Fas_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getFating_GlusHistogramsGraphView(title, oneYear_Fas_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getAc_GluPieChartGraphView(title, oneYear_Ac_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getAc_GluHistogramsGraphView(title, oneYear_Ac_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getOneHour_GluPieChartGraphView(title, oneYear_OneHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getOneHour_GluHistogramsGraphView(title, oneYear_OneHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getTwoHour_GluPieChartGraphView(title, oneYear_TwoHour_GluItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getTwoHour_GluHistogramsGraphView(title, oneYear_TwoHour_GluItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.hbalc) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getHbalcPieChartGraphView(title, oneYear_HbalcItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getHbalcHistogramsGraphView(title, oneYear_HbalcItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_SugarPieChartGraphView(title, oneYear_UrineSugarItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getUrine_SugarHistogramsGraphView(title, oneYear_UrineSugarItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.urine_protein) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getUrine_ProteinPieChartGraphView(title, oneYear_UrineProteinItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		title = getResources().getString(R.string.in_one_year) + getResources().getString(R.string.ketone) + getResources().getString(R.string.data_analysis);
		pieChartGraphView = getKetonePieChartGraphView(title, oneYear_KetoneItemList, true);
		if (pieChartGraphView != null) {
			detailedContentLayout.addView(pieChartGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pieChartGraphViewHeight));
		}
		
		histogramsGraphView = getKetoneHistogramsGraphView(title, oneYear_KetoneItemList, true);
		if (histogramsGraphView != null) {
			detailedContentLayout.addView(histogramsGraphView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, histogramsGraphViewHeight));
		}
		
	}
	
	/**
	 * Shared five-band pie for all glucose measurements. Percentages are computed from the counts,
	 * and only bands with a nonzero count get a slice, each paired with its own colour renderer.
	 * Example: counts 2, 0, 6, 2, 0 give a total of 10 and three slices, low 20.0% in blue, normal
	 * 60.0% in green and a-little-high 20.0% in magenta.
	 */
	private View getGluPieChartGraphView(String title, int hLowCount, int nLowCount, int nCount, int nHighCount, int hHighCount, boolean inScroll) {
		View view = null;
		
		// A zero total returns null before any division, so the percentages below never divide by
		// zero.
		int totalCount = hLowCount + nLowCount + nCount + nHighCount + hHighCount;
		if (totalCount == 0) {
			return view;
		}

		// The cast to double comes before the division; integer division would turn every share
		// below the total into 0. Example: 1 of 3 gives 33.33..., shown as 33.3%.
		double hLowPercent = (double) hLowCount / totalCount * 100.0;
		double nLowPercent = (double) nLowCount / totalCount * 100.0;
		double nPercent = (double) nCount / totalCount * 100.0;
		double nHighPercent = (double) nHighCount / totalCount * 100.0;
		double hHighPercent = (double) hHighCount / totalCount * 100.0;
		
		// Pan, zoom and click are all switched off, so the pie is a fixed image inside the
		// scrolling page.
		DefaultRenderer renderer = new DefaultRenderer();
		
		renderer.setInScroll(inScroll);
		renderer.setChartTitle(title);

		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		
		renderer.setLabelsTextSize(15f);
		renderer.setLegendTextSize(20f);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		
		renderer.setChartTitleTextSize(24f);
		// Slices and series renderers are added in the same order and always in pairs, so slice i
		// is drawn with renderer i; getPieChartView rejects a renderer count that differs from the
		// slice count, and the paired if-blocks keep them equal.
		CategorySeries rawData = new CategorySeries("BP");
		
		// Band order is fixed from lowest to highest, blue, cyan, green, magenta, red; skipping a
		// zero band drops both its slice and its colour, so the remaining colours never shift to
		// another band.
		if (hLowCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			// Each label carries its own percentage with one decimal; String.format uses the
			// default locale, so the decimal mark follows the device language.
			rawData.add(getResources().getString(R.string.low) + " " + String.format("%.1f", hLowPercent) + "%", hLowPercent);
		}
		
		if (nLowCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.a_little_low) + " " + String.format("%.1f", nLowPercent) + "%", nLowPercent);
		}
		
		if (nCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.normal) + " " + String.format("%.1f", nPercent) + "%", nPercent);
		}
		
		if (nHighCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.a_little_high) + " " + String.format("%.1f", nHighPercent) + "%", nHighPercent);
		}
		
		if (hHighCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.high) + " " + String.format("%.1f", hHighPercent) + "%", hHighPercent);
		}
	
		// The returned view is a fresh chart each call; the caller decides whether and where to
		// add it.
		view = ChartFactory.getPieChartView(this, rawData, renderer);
		return view;
	}
	
	/**
	 * Same construction as the glucose pie but with HbA1c band labels; the parameter order, good
	 * then perfect then normal, bad and terrible, must match the counters filled by the list
	 * overload below, since bands are coloured blue, cyan, green, magenta and red in that order.
	 */
	private View getHbalcPieChartGraphView(String title, int goodCount, int perfectCount, int normalCount, int badCount, int terribleCount, boolean inScroll) {
		View view = null;
		
		// A zero total returns null, which keeps the percentage divisions below from dividing by
		// zero.
		int totalCount = goodCount + perfectCount + normalCount + badCount + terribleCount;
		if (totalCount == 0) {
			return view;
		}

		double goodPercent = (double) goodCount / totalCount * 100.0;
		double perfectPercent = (double) perfectCount / totalCount * 100.0;
		double normalPercent = (double) normalCount / totalCount * 100.0;
		double badPercent = (double) badCount / totalCount * 100.0;
		double terriblePercent = (double) terribleCount / totalCount * 100.0;
		
		DefaultRenderer renderer = new DefaultRenderer();
		
		renderer.setInScroll(inScroll);
		renderer.setChartTitle(title);

		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		
		renderer.setLabelsTextSize(15f);
		renderer.setLegendTextSize(20f);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		
		renderer.setChartTitleTextSize(24f);
		CategorySeries rawData = new CategorySeries("BP");
		
		// A slice and its renderer are added together only when the band has readings, keeping
		// slice and renderer counts equal.
		if (goodCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.hbalc_good) + " " + String.format("%.1f", goodPercent) + "%", goodPercent);
		}
		
		if (perfectCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.hbalc_perfect) + " " + String.format("%.1f", perfectPercent) + "%", perfectPercent);
		}
		
		if (normalCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.hbalc_normal) + " " + String.format("%.1f", normalPercent) + "%", normalPercent);
		}
		
		if (badCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.hbalc_bad) + " " + String.format("%.1f", badPercent) + "%", badPercent);
		}
		
		if (terribleCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.hbalc_terrible) + " " + String.format("%.1f", terriblePercent) + "%", terriblePercent);
		}
	
		view = ChartFactory.getPieChartView(this, rawData, renderer);
		return view;
	}
	
	/**
	 * Six-band pie used for urine sugar and also, with the same labels, for urine protein and
	 * ketone counts. Bands run negative, little, +1, +2, +3, +4 and are coloured blue, cyan,
	 * green, yellow, magenta and red.
	 */
	private View getUrine_SugarPieChartGraphView(String title, int negetiveCount, int littleCount, int plusOneCount, 
			int plusTwoCount, int plusThreeCount, int plusFourCount, boolean inScroll) {
		View view = null;
		
		// Zero readings in all six bands returns null, so callers add nothing for an empty period.
		int totalCount = negetiveCount + littleCount + plusOneCount + plusTwoCount + plusThreeCount + plusFourCount;
		if (totalCount == 0) {
			return view;
		}

		double negetivePercent = (double) negetiveCount / totalCount * 100.0;
		double littlePercent = (double) littleCount / totalCount * 100.0;
		double plusOnePercent = (double) plusOneCount / totalCount * 100.0;
		double plusTwoPercent = (double) plusTwoCount / totalCount * 100.0;
		double plusThreePercent = (double) plusThreeCount / totalCount * 100.0;
		double plusFourPercent = (double) plusFourCount / totalCount * 100.0;
		
		DefaultRenderer renderer = new DefaultRenderer();
		
		renderer.setInScroll(inScroll);
		renderer.setChartTitle(title);

		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		
		renderer.setLabelsTextSize(15f);
		renderer.setLegendTextSize(20f);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		
		renderer.setChartTitleTextSize(24f);
		CategorySeries rawData = new CategorySeries("BP");
		
		// Each band adds a slice and a matching renderer together, so the pairing of label, value
		// and colour holds even when some bands are empty.
		if (negetiveCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.negetive) + " " + String.format("%.1f", negetivePercent) + "%", negetivePercent);
		}
		
		if (littleCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.little) + " " + String.format("%.1f", littlePercent) + "%", littlePercent);
		}
		
		if (plusOneCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.plus_one) + " " + String.format("%.1f", plusOnePercent) + "%", plusOnePercent);
		}
		
		if (plusTwoCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			// Yellow is the extra colour this six-band chart needs beyond the five used by the
			// glucose and HbA1c pies.
			r.setColor(Color.YELLOW);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.plus_two) + " " + String.format("%.1f", plusTwoPercent) + "%", plusTwoPercent);
		}
		
		if (plusThreeCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.plus_three) + " " + String.format("%.1f", plusThreePercent) + "%", plusThreePercent);
		}
		
		if (plusFourCount != 0) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			rawData.add(getResources().getString(R.string.plus_four) + " " + String.format("%.1f", plusFourPercent) + "%", plusFourPercent);
		}
	
		view = ChartFactory.getPieChartView(this, rawData, renderer);
		return view;
	}
	
	/**
	 * Turns fasting readings into five band counts and hands them to the shared glucose pie. Null
	 * and empty lists return null early; otherwise each value's stage from AnalysisUtils picks the
	 * counter to increment.
	 */
	private View getFasting_GluPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int hLowCount = 0;
		int nLowCount = 0;
		int nCount = 0;
		int nHighCount = 0;
		int hHighCount = 0;
		
		// Stages 1 to 5 map to low, a little low, normal, a little high and high; a stage outside
		// that range is counted nowhere and does not enter the total, so shares are of classified
		// readings only.
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getFastingGluStage(item.getValue());
			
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
		
		// If every reading fell outside stages 1 to 5, all counts are zero and the shared builder
		// returns null.
		view = getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount, isScroll);
		
		return view;
	}
	
	/**
	 * Same counting as the fasting pie, but stages come from AnalysisUtils.getAcGluStage, so the
	 * band limits for pre-meal readings are defined there.
	 */
	private View getAc_GluPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int hLowCount = 0;
		int nLowCount = 0;
		int nCount = 0;
		int nHighCount = 0;
		int hHighCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getAcGluStage(item.getValue());
			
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
		
		view = getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount, isScroll);
		
		return view;
	}
	
	/**
	 * Same counting with AnalysisUtils.getOneHourGluStage; only the staging function differs from
	 * the fasting version.
	 */
	private View getOneHour_GluPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int hLowCount = 0;
		int nLowCount = 0;
		int nCount = 0;
		int nHighCount = 0;
		int hHighCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getOneHourGluStage(item.getValue());
			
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
		
		view = getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount, isScroll);
		
		return view;
	}
	
	/**
	 * Same counting with AnalysisUtils.getTwoHourGluStage, feeding the shared five-band glucose
	 * pie.
	 */
	private View getTwoHour_GluPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int hLowCount = 0;
		int nLowCount = 0;
		int nCount = 0;
		int nHighCount = 0;
		int hHighCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getTwoHourGluStage(item.getValue());
			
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
		
		view = getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount, isScroll);
		
		return view;
	}
	
	/**
	 * Counts HbA1c readings into five stages from AnalysisUtils.getHbalcStage and passes them to
	 * the HbA1c pie overload, which shares this method's name but takes five counts.
	 */
	private View getHbalcPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int goodCount = 0;
		int perfectCount = 0;
		int normalCount = 0;
		int badCount = 0;
		int terribleCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getHbalcStage(item.getValue());
			
			// Stage 1 feeds the good count and stage 2 the perfect count, matching the slice order
			// of the count overload; unmatched stages are not counted.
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
		
		view = getHbalcPieChartGraphView(title, goodCount, perfectCount, normalCount, badCount, terribleCount, isScroll);
		
		return view;
	}
	
	/**
	 * Counts urine sugar readings into six stages and passes them to the six-band pie overload of
	 * the same name.
	 */
	private View getUrine_SugarPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int negetiveCount = 0;
		int littleCount = 0;
		int plusOneCount = 0;
		int plusTwoCount = 0;
		int plusThreeCount = 0;
		int plusFourCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getUrineSugarStage(item.getValue());
			
			// Stages here run from -1 to 4 rather than 1 to 5: -1 is negative, 0 is little, and 1
			// to 4 are the plus grades; any other stage is left out of the total.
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
		
		// Resolves to the six-int overload because of the argument types; that overload draws the
		// pie.
		view = getUrine_SugarPieChartGraphView(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount, isScroll);
		
		return view;
	}
	
	/**
	 * Counts urine protein readings with AnalysisUtils.getUrineProteinStage into the same six
	 * stages used for urine sugar.
	 */
	private View getUrine_ProteinPieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int negetiveCount = 0;
		int littleCount = 0;
		int plusOneCount = 0;
		int plusTwoCount = 0;
		int plusThreeCount = 0;
		int plusFourCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getUrineProteinStage(item.getValue());
			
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
		
		// Reuses the urine sugar pie, so protein slices carry the same negative, little and
		// plus-grade labels and colours.
		view = getUrine_SugarPieChartGraphView(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount, isScroll);
		
		return view;
	}
	
	/**
	 * Counts ketone readings with AnalysisUtils.getKetoneStage into the six stages from -1 to 4.
	 */
	private View getKetonePieChartGraphView(String title, List<DataItem4> itemList, boolean isScroll) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}
		
		int stage;
		int negetiveCount = 0;
		int littleCount = 0;
		int plusOneCount = 0;
		int plusTwoCount = 0;
		int plusThreeCount = 0;
		int plusFourCount = 0;
		
		for (DataItem4 item : itemList) {
			stage = AnalysisUtils.getKetoneStage(item.getValue());
			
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
		
		// Also drawn through the urine sugar pie, giving ketone the same six labels and colours.
		view = getUrine_SugarPieChartGraphView(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount, isScroll);
		
		return view;
	}
	
	/**
	 * Draws a nine-bar histogram from a 60-slot bucket array, each slot covering 5 units, after
	 * centring the window on the occupied buckets. countVec must hold at least 60 entries. Bar
	 * heights are each bucket's share of all readings in percent; returns null when the array is
	 * all zeros.
	 */
	private View getHistogramsGraphView(String chartTitle, String xTitle, 
			String yTitle, String text, int[] countVec, boolean inScroll) {
		View view = null;
		
		// The total is taken over all 60 buckets, including any that fall outside the nine-bar
		// window chosen below.
		int totalCount = 0;
		for (int count : countVec) {
			totalCount += count;
		}
		// With no readings the method returns before the range search, which therefore always
		// finds at least one nonzero bucket and never leaves start at -1.
		if (totalCount == 0) {
			return view;
		}
		
		// start is the first nonzero bucket and end the last; start == -1 marks "not found yet" so
		// only the first hit sets it. Example: counts in buckets 3, 4 and 6 give start 3, end 6,
		// length 4.
		int start = -1;
		int end = 0;

		for (int i = 0; i < 60; i++) {
			if (countVec[i] != 0 && start == -1) {
				start = i;
			}
			if (countVec[i] != 0) {
				end = i;
			}
		}
		int length = end - start + 1;
		
		// widen or narrow the bucket range to exactly nine bars
		while (length < 9) {
			// Grows the window one bucket at a time, lower side first then upper, clamped to 0 and
			// 59, stopping at nine. Example: only bucket 1 filled gives start 1, end 1; start
			// drops to 0 and can go no lower, so end climbs until the window is buckets 0 to 8.
			// The loop always ends because the full range 0 to 59 is longer than nine.
			if (start > 0) {
				start--;
			}
			length = end - start + 1;
			if (length == 9) {
				break;
			}
			if (end < 59) {
				end++;
			}
			length = end - start + 1;
		}
		// Shrinks an over-wide window by trimming the lower side first, then the upper. Example:
		// start 2, end 14 (length 13) becomes start 4, end 12. Trimmed outer buckets still count
		// in totalCount, so the nine bars can then add up to less than 100%.
		while (length > 9) {
			start++;
			length = end - start + 1;
			if (length == 9) {
				break;
			}
			end--;
			length = end - start + 1;
		}
		
		// yMax tracks the tallest bar as a truncated integer percentage, used only for the axis
		// range.
		int yMax = 0;
		
		double[] values = new double[9];
		for (int i = 0; i < 9; i++) {
			// i + start never exceeds end, which both loops keep at 59 or below, so reads stay
			// inside the 60-slot array.
			values[i] = (double) countVec[i + start] / totalCount * 100.0;
			if (values[i] > yMax) {
				yMax = (int) values[i];
			}
		}
		
		// Adds headroom above the tallest bar. Example: a tallest share of 37.5% gives yMax 37,
		// then 47.
		yMax += 10;
		
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setInScroll(inScroll);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(24);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(20);
		// Margins in achartengine's order of top, left, bottom and right; the larger bottom margin
		// leaves room for the x-axis title under the labels.
		renderer.setMargins(new int[] { 20, 30, 42, 20 });

		// A single series renderer matches the single series added to the dataset below, as the
		// bar chart requires equal counts.
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.BLUE);
		renderer.addSeriesRenderer(r);

		renderer.setChartTitle(chartTitle);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// Bars sit at x = 1 to 9 because CategorySeries.toXYSeries numbers values from 1, so 0.5
		// to 9.5 shows all nine with half a slot of space at each end.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(9.5);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		
		renderer.setMarginsColor(getResources().getColor(
				R.color.back));
		
		// Per-bar values are not printed; heights are read against the five y-axis labels instead.
		renderer.getSeriesRendererAt(0).setDisplayChartValues(false);
		
		// Automatic x labels are turned off so that only the four custom text labels below are
		// drawn.
		renderer.setXLabels(0);

		// Labels sit on bar boundaries: bucket start covers start*5 up to start*5+5, so x = 1.5,
		// between bars 1 and 2, marks start*5+5, and every second boundary is labelled. Example:
		// start 2 gives 15, 25, 35 and 45.
		renderer.addXTextLabel(1.5, String.valueOf(start * 5 + 5));
		renderer.addXTextLabel(3.5, String.valueOf(start * 5 + 15));
		renderer.addXTextLabel(5.5, String.valueOf(start * 5 + 25));
		renderer.addXTextLabel(7.5, String.valueOf(start * 5 + 35));
		
		renderer.setYLabels(5);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPanEnabled(false, false);

		renderer.setZoomEnabled(false, false);
		renderer.setClickEnabled(false);
		// Spacing is a fraction of a bar's width, leaving gaps between the buckets.
		renderer.setBarSpacing(0.3f);
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		// The series title is the legend text passed in by the caller, built there from the
		// measurement name and the distribution suffix.
		CategorySeries rawData = new CategorySeries(text);
		
		for (double value : values) {
			rawData.add(value);
		}
		
		// toXYSeries converts the nine category values into points at x = 1 to 9, matching the
		// axis range set above.
		dataset.addSeries(rawData.toXYSeries());

		// STACKED with one series draws plain bars; there is nothing to stack on top of them.
		view = ChartFactory.getBarChartView(this, dataset, renderer, BarChart.Type.STACKED);
		
		return view;
	}
	
	/**
	 * Builds the fasting glucose histogram: each reading falls into one of 60 buckets 5 units
	 * wide, then the shared histogram picks nine of them to draw. itemList must not be null here,
	 * unlike the pie builders; an empty list gives all-zero counts and a null result.
	 */
	private View getFating_GlusHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		// A new Java int array already starts at zero, so this loop only states that every bucket
		// begins empty.
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			// The cast binds to value + 5.0, then integer division and minus one give value / 5
			// rounded down. Example: 7.3 gives 12 / 5 - 1 = 1, the bucket for 5 up to 10. Values
			// from 0 up to but not including 300 land in buckets 0 to 59; each reading must fall
			// in that range.
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		// Axis title: measurement name followed by the unit string in parentheses; the y title
		// shows the distribution in percent.
		String xTitle = getResources().getString(R.string.fasting_blood_sugar) 
				+ "(" + getResources().getString(R.string.blood_glucose_unit_mmol) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.fasting_blood_sugar) + getResources().getString(R.string.distribution);
		
		// Returns null when the list had no readings, which the caller checks before adding the
		// view.
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * Same bucketing and titles as the fasting histogram, for pre-meal glucose; readings must lie
	 * in 0 to below 300 and the list must not be null.
	 */
	private View getAc_GluHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		String xTitle = getResources().getString(R.string.ac_glucose) 
				+ "(" + getResources().getString(R.string.blood_glucose_unit_mmol) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.ac_glucose) + getResources().getString(R.string.distribution);
		
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * Same 5-unit bucketing for one-hour glucose readings, labelled with the glucose unit.
	 */
	private View getOneHour_GluHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		String xTitle = getResources().getString(R.string.one_hr_postprandial_blood_sugar) 
				+ "(" + getResources().getString(R.string.blood_glucose_unit_mmol) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.one_hr_postprandial_blood_sugar) + getResources().getString(R.string.distribution);
		
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * Same 5-unit bucketing for two-hour glucose readings, labelled with the glucose unit.
	 */
	private View getTwoHour_GluHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		String xTitle = getResources().getString(R.string.two_hr_postprandial_blood_sugar) 
				+ "(" + getResources().getString(R.string.blood_glucose_unit_mmol) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.two_hr_postprandial_blood_sugar) + getResources().getString(R.string.distribution);
		
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * HbA1c readings use the same 5-unit buckets as glucose; only the axis labels change, with the
	 * unit taken from the percent string.
	 */
	private View getHbalcHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		String xTitle = getResources().getString(R.string.hbalc) 
				+ "(" + getResources().getString(R.string.percent) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.hbalc) + getResources().getString(R.string.distribution);
		
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * Urine sugar readings use the same 60 buckets of 5 units; the axis unit comes from the urine
	 * sugar unit string.
	 */
	private View getUrine_SugarHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		String xTitle = getResources().getString(R.string.urine_sugar) 
				+ "(" + getResources().getString(R.string.urine_sugar_unit_g) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.urine_sugar) + getResources().getString(R.string.distribution);
		
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * Ketone readings use the same bucketing, and the axis unit is the blood glucose unit string.
	 */
	private View getKetoneHistogramsGraphView(String title, List<DataItem4> itemList, boolean inScroll) {
		View view = null;
		
		int num;
		
		int[] countVec = new int[60];
		for (int i = 0; i < 60; i++) {
			countVec[i] = 0;
		}
		
		for (DataItem4 item : itemList) {
			num = (int) (item.getValue() + 5.0) / 5 - 1;
			countVec[num]++;
		}
		
		String xTitle = getResources().getString(R.string.ketone) 
				+ "(" + getResources().getString(R.string.blood_glucose_unit_mmol) + ")";
		String yTitle = getResources().getString(R.string.distribution) + "(%)";
		String text = getResources().getString(R.string.ketone) + getResources().getString(R.string.distribution);
		
		view = getHistogramsGraphView(title, xTitle, yTitle, text, countVec, inScroll);
		
		return view;
	}
	
	/**
	 * Builds a time chart configuration with four point series styles and horizontal-only pan and
	 * zoom. Null or empty lists return null before any chart is built.
	 */
	private View getDataCountGraphView(String title, List<DataItem4> itemList) {
		View view = null;
		
		if (itemList == null) {
			return view;
		}
		
		if (itemList.size() == 0) {
			return view;
		}

		double yMin = 300, yMax = 0;
		itemList.size();
		yMin -= 15;
		yMax += 15;
		
		// One colour per series renderer; the loop below runs exactly four times, so this array
		// must hold at least four colours.
		int[] colorVec = { Color.RED,  Color.GREEN, Color.BLUE, Color.CYAN };

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setInScroll(true);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(24);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(20);
		renderer.setPointSize(3f);
		renderer.setMargins(new int[] { 20, 30, 42, 20 });

		// Each renderer draws filled circles in its own colour, in the order red, green, blue,
		// cyan.
		for (int i = 0; i < 4; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colorVec[i]);//设置颜色
			r.setPointStyle(PointStyle.CIRCLE);
			r.setFillPoints(true);
			
			renderer.addSeriesRenderer(r);
		}

		renderer.setXTitle(getResources().getString(
				R.string.date_and_time));
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		
		renderer.setMarginsColor(getResources().getColor(R.color.back));
		renderer.setXLabels(5);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);

		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Zoom and pan act on the x axis only, so users can move along the time range while the y
		// range stays fixed.
		renderer.setZoomRate(10);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(true, false);
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		
		new TimeSeries(getResources().getString(R.string.systolic_blood_pressure) + "(" + 
				getResources().getString(R.string.systolic_blood_pressure_unit) + ")");
		new TimeSeries(getResources().getString(R.string.diastolic_blood_pressure) + "(" + 
				getResources().getString(R.string.diastolic_blood_pressure_unit) + ")");
		new TimeSeries(getResources().getString(R.string.mean_arterial_blood_pressure) + "(" + 
				getResources().getString(R.string.mean_arterial_blood_pressure_unit) + ")");
		new TimeSeries(getResources().getString(R.string.heart_rate) + "(" + 
				getResources().getString(R.string.heart_rate_unit) + ")");
		
		// Dates on the x axis are formatted as month-day hour:minute.
		return ChartFactory.getTimeChartView(this, dataset, renderer,
				"MM-dd HH:mm");
	}
	
	/**
	 * Draws one scatter series from paired x and y arrays, with axes fitted to the data plus 10
	 * units of padding. Points are paired by index up to xValues.length, so yValues must be at
	 * least that long.
	 */
	private View getDataRelationshipGraphView(String title, String xText, String yText, String dText, double[] xValues, double[] yValues) {
		View view = null;

		// Seeds of 300 for the minimum and 0 for the maximum mean the computed minimum is never
		// above 300 and the maximum never below 0, even for empty arrays.
		double xMin = 300, xMax = 0;
		double yMin = 300, yMax = 0;
		for (double value : xValues) {
			if (value > xMax) {
				xMax = value;
			}
			if (value < xMin) {
				xMin = value;
			}
		}
		for (double value : yValues) {
			if (value > yMax) {
				yMax = value;
			}
			if (value < yMin) {
				yMin = value;
			}
		}
		// Pads each axis by 10 units on both sides. Example: x values from 4.2 to 11.8 give an
		// axis from -5.8 to 21.8.
		xMax += 10;
		xMin -= 10;
		yMax += 10;
		yMin -= 10;

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setInScroll(true);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(24);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(20);
		renderer.setPointSize(4f);
		renderer.setMargins(new int[] { 20, 30, 42, 20 });

		// A single triangle-point renderer matches the single series added to the dataset below.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setFillPoints(true);
		r.setColor(Color.BLUE);//设置颜色
		r.setPointStyle(PointStyle.TRIANGLE);
		renderer.addSeriesRenderer(r);

		renderer.setChartTitle(title);
		renderer.setXTitle(xText);
		renderer.setYTitle(yText);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.BLACK);
		
		renderer.setMarginsColor(getResources().getColor(R.color.back));
		renderer.setXLabels(10);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPanEnabled(false, false);

		renderer.setZoomEnabled(false, false);
		renderer.setClickEnabled(false);
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		
		// The series title is the legend text dText passed in by the caller.
		XYSeries series = new XYSeries(dText);
		
		// The loop length comes from xValues only; extra y values are ignored.
		for (int i = 0, length = xValues.length; i < length; i++) {
			series.add(xValues[i], yValues[i]);
		}
		dataset.addSeries(series);

		// Pan, zoom and click were disabled above, so the scatter view is static inside a
		// scrolling page.
		view = ChartFactory.getScatterChartView(this, dataset, renderer);
		
		return view;
	}
	
}
