/*
 * Shows stored health readings in two tabs: a paged list of recent records and a time chart of up
 * to one year of glucose, temperature and weight values. Work starts in onCreate, which wires the
 * title buttons and then posts one graph refresh and one list refresh onto actionHandler, so both
 * run after onCreate returns. All UI changes go through actionHandler messages whose "action" key
 * selects what to do: show or hide the progress dialog, redraw the list, or share an exported
 * file. Fields prefixed with cached carry state between a user action and its later callback: the
 * list size limit, the long-pressed row id and the chosen export range. Long-pressing a row lets
 * the user modify it in AddActivity or mark it deleted, and the export button writes a CSV for a
 * chosen period and then opens a send intent with the file attached.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.DataListItem;
import com.lorrono.glubuddy.po.SettingItem;
import com.lorrono.glubuddy.service.DataService;
import com.lorrono.glubuddy.service.Service;
import com.lorrono.glubuddy.utils.DateUtils;
import com.lorrono.glubuddy.utils.UnitUtils;
import com.lorrono.glubuddy.view.DataListView;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Shows the recorded data as a list and as graphs.
 */
public class GraphsActivity2 extends Activity {
	/**
	 * Log tag, used only by the Log.w calls in the graph branches.
	 */
	private static final String TAG = "bpbuddy-GraphsActivity";

	/**
	 * Codes that sendActionMessage stores under the "action" key and actionHandler switches on;
	 * the values only need to be distinct from each other.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	private static final int ACTION_REFRESH_GRAPHS_COMPLETE = 3;
	private static final int ACTION_REFRESH_LIST_COMPLETE = 4;
	private static final int ACTION_EXPORT_CSV_SUCCESS = 5;

	/**
	 * Export ranges, numbered 1 to 6. The export dialog maps its item positions 0 to 5 onto these,
	 * and cachedExportTime keeps the chosen one until the share intent is built.
	 */
	private static final int EXPORT_ONE_WEEK = 1;
	private static final int EXPORT_ONE_MONTH = 2;
	private static final int EXPORT_THREE_MONTH = 3;
	private static final int EXPORT_SIX_MONTH = 4;
	private static final int EXPORT_ONE_YEAR = 5;
	private static final int EXPORT_ALL = 6;

	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_DATA_LIST_ITEM_LONG_CLICK = 1;
	private static final int DIALOG_EXPORT_TIME_SELECT = 3;

	/**
	 * Arguments to setTabSelected; any other value leaves the flipper empty with both tab buttons
	 * enabled.
	 */
	private static final int TAB_DATA_SELECTED = 1;
	private static final int TAB_GRAPHS_SELECTED = 2;

	/**
	 * Request code for AddActivity; onActivityResult reloads the list only when this code comes
	 * back with RESULT_OK.
	 */
	private static final int INTENT_MODIFY_DATA = 1;

	/**
	 * Maximum number of rows asked of DataModel.queryR. It starts at 100 and grows by 50 on each
	 * "more" click, so the list only grows until the activity is recreated.
	 */
	private int cachedListLimit;
	/**
	 * Id of the last long-pressed row. It is stored here because the option dialog is built once
	 * and then reused, so the chosen option must read the current id at click time.
	 */
	private int cachedLongClickDataListItemId;
	/**
	 * Range chosen in the export dialog, set before the export starts so doExportToCSVSuccess can
	 * pick the matching mail subject.
	 */
	private int cachedExportTime;

	/**
	 * Holds exactly one child at a time, either dataListView or graphLayout, as set by
	 * setTabSelected.
	 */
	private ViewFlipper flipper;

	// title view
	private ImageView backButton;
	private ImageView exportButton;
	private TextView dataButton;
	private TextView graphsButton;

	/**
	 * Created on first use by showProgressDialog and reused for every later wait message.
	 */
	private ProgressDialog progressDialog;

	// content view
	private DataListView dataListView;
	/**
	 * Container for the chart; each successful branch of refreshGraphsView empties it and adds one
	 * new chart view.
	 */
	private LinearLayout graphLayout;

	/**
	 * Built during activity construction on the main thread, so the default Handler constructor
	 * binds it to the main looper. Messages and posted Runnables are handled one at a time in the
	 * order they were queued.
	 */
	private final Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is missing, and 0 matches no case, so such a message
			// is ignored.
			int action = msg.getData().getInt("action");

			switch (action) {
				case ACTION_SHOW_PROGRESS_DIALOG:
					// Text set by the refresh Runnables or by the export progress callback.
					String content = msg.getData().getString("content");
					showProgressDialog(content);
					break;
				case ACTION_HIDE_PROGRESS_DIALOG:
					hideProgressDialog();
					break;
				case ACTION_REFRESH_LIST_COMPLETE:
					// Sent by refreshListView only after every row has been added, so the view
					// redraws once per refresh.
					dataListView.notifyDataSetChanged();
					break;
				case ACTION_EXPORT_CSV_SUCCESS:
					// Path that the export service handed to onComplete.
					String filePath = msg.getData().getString("file_path");
					doExportToCSVSuccess(filePath);
					break;
			}
		}
	};

	/**
	 * Receives row long-presses and taps on the list's "more" footer.
	 */
	private DataListView.OnItemClickListener onItemClickListener = new DataListView.OnItemClickListener() {
		@Override
		public void onItemLongClick(int id) {
			// Saved before showDialog because the reused dialog reads the id only when an option
			// is chosen.
			cachedLongClickDataListItemId = id;
			showDialog(DIALOG_DATA_LIST_ITEM_LONG_CLICK);
		}

		@Override
		public void onMoreClick() {
			// For example, 100 becomes 150, and the posted refresh then asks queryR for up to 150
			// rows.
			cachedListLimit += 50;
			GraphsActivity2.this.postToRefreshListView();
		}
	};

	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same as the system back action: the activity finishes with no result set.
			GraphsActivity2.this.doBack();
		}
	};

	private View.OnClickListener onExportButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first call makes the framework call onCreateDialog; later calls show the same
			// dialog again.
			showDialog(DIALOG_EXPORT_TIME_SELECT);
		}
	};

	private View.OnClickListener onDataButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switches the flipper to the record list.
			setTabSelected(TAB_DATA_SELECTED);
		}
	};

	private View.OnClickListener onGraphsButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switches the flipper to the chart container.
			setTabSelected(TAB_GRAPHS_SELECTED);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first because every init method below looks up views in it.
		setContentView(R.layout.graphs2);

		initCachedValue();
		// initTitleView must run before initContentView, because setTabSelected at the end of
		// initContentView enables and disables dataButton and graphsButton.
		initTitleView();
		initContentView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed edits leave the list as it is. Only the list is reloaded here; the
		// chart keeps what was drawn when the activity started.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case INTENT_MODIFY_DATA:
					postToRefreshListView();
					break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an id with no case.
		Dialog dialog = null;

		switch (id) {
			case DIALOG_DATA_LIST_ITEM_LONG_CLICK:
				dialog = getDataListItemLongClickDialog();
				break;
			case DIALOG_EXPORT_TIME_SELECT:
				dialog = getExportTimeSelectDialog();
				break;
		}

		return dialog;
	}

	private void initCachedValue() {
		// Initial page size, also read by the first posted list refresh.
		cachedListLimit = 100;
	}

	private void initTitleView() {
		backButton = (ImageView)findViewById(R.id.graphs2_back_image);
		exportButton = (ImageView)findViewById(R.id.graphs2_export_image);
		dataButton = (TextView)findViewById(R.id.graphs2_data_button);
		graphsButton = (TextView)findViewById(R.id.graphs2_graphs_button);

		// Each title control gets its own listener field declared above.
		backButton.setOnClickListener(onBackButtonClickListener);
		exportButton.setOnClickListener(onExportButtonClickListener);
		dataButton.setOnClickListener(onDataButtonClickListener);
		graphsButton.setOnClickListener(onGraphsButtonClickListener);
	}

	private void initContentView() {
		flipper = (ViewFlipper)findViewById(R.id.graphs2_flipper);

		// Both content views come from the layout; setTabSelected later moves one of them into the
		// flipper.
		dataListView = (DataListView)findViewById(R.id.graphs2_data_list);
		graphLayout = (LinearLayout)findViewById(R.id.graphs2_graph_layout);

		// The settings snapshot passed here is read once; refreshListView reads settings again on
		// each refresh for unit conversion.
		SettingItem item = SettingModel.get(this);
		dataListView.init(onItemClickListener, item);

		// The graph refresh is queued before the list refresh, so it runs first; both run after
		// onCreate, once the main looper reaches them.
		postToRefreshGraphsView();
		postToRefreshListView();
		// The list tab is selected at once, before the queued refreshes run.
		setTabSelected(TAB_DATA_SELECTED);
	}

	private void setTabSelected(int selected) {
		// Both buttons are enabled first, then the one for the shown tab is disabled, so the
		// disabled button marks the current tab.
		dataButton.setEnabled(true);
		graphsButton.setEnabled(true);

		// Clearing first keeps the flipper at a single child, so the newly added view is the one
		// displayed.
		flipper.removeAllViews();
		switch (selected) {
			case TAB_DATA_SELECTED:
				flipper.addView(dataListView);
				dataButton.setEnabled(false);
				break;
			case TAB_GRAPHS_SELECTED:
				flipper.addView(graphLayout);
				graphsButton.setEnabled(false);
				break;
		}
	}

	/**
	 * Runs the list refresh on actionHandler's thread later, wrapped in show and hide progress
	 * messages.
	 */
	private void postToRefreshListView() {
		actionHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("content", getResources().getString(R.string.waiting));
				// The show and hide messages are queued behind this Runnable on the same handler,
				// so they are handled in order after run returns.
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);

				refreshListView();

				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
			}
		});
	}

	private void refreshListView() {
		// Fetches up to cachedListLimit records; if the result is null the old rows stay and no
		// redraw message is sent.
		List<DataItem4> dataItemList = DataModel.queryR(this, cachedListLimit);
		String _leibie = "-";
		String _subclass = "-";

		if (dataItemList != null) {
			// The old rows are removed only after a non-null result, so a failed query leaves the
			// list as it was.
			dataListView.clear();
			// Read once per refresh and used for the unit checks of every row.
			SettingItem sItem = SettingModel.get(this);
			for (DataItem4 dataItem : dataItemList) {
				int leibie = dataItem.getLeibie();
				int subclass = dataItem.getSubclass();
				// Reset for each record so a value from the previous record never carries over;
				// unknown codes show as "-".
				_leibie = "-";
				_subclass = "-";

				// category: 1 glucose, 2 temperature, 3 weight, 4 HbA1c, 5 urine sugar, 6 urine protein, 7 ketone
				if (leibie == 1) {
					_leibie = getResources().getString(R.string.blood_glucose);

					// Only glucose records (category 1) get a subclass label; any other category,
					// or a subclass outside 1 to 6, keeps "-".
					if (subclass == 1) {
						_subclass = getResources().getString(R.string.fasting_blood_sugar);
					} else if (subclass == 2) {
						_subclass = getResources().getString(R.string.ac_glucose);
					} else if (subclass == 3) {
						_subclass = getResources().getString(R.string.one_hr_postprandial_blood_sugar);
					} else if (subclass == 4) {
						_subclass = getResources().getString(R.string.two_hr_postprandial_blood_sugar);
					} else if (subclass == 5) {
						_subclass = getResources().getString(R.string.bedtime_blood_sugar);
					} else if (subclass == 6) {
						_subclass = getResources().getString(R.string.others);
					}
				} else if (leibie == 2) {
					_leibie = getResources().getString(R.string.temperature);
				} else if (leibie == 3) {
					_leibie = getResources().getString(R.string.weight);
				} else if (leibie == 4) {
					_leibie = getResources().getString(R.string.hbalc);
				} else if (leibie == 5) {
					_leibie = getResources().getString(R.string.urine_sugar);
				} else if (leibie == 6) {
					_leibie = getResources().getString(R.string.urine_protein);
				} else if (leibie == 7) {
					_leibie = getResources().getString(R.string.ketone);
				}

				// unit setting 2 means Fahrenheit / pound
				double value = dataItem.getValue();
				// Only temperature and weight are converted, and only when the setting asks for
				// it; the other categories are listed as stored.
				if (leibie == 2) {
					if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
						value = UnitUtils.getUnitFFromC(value);
					}
				} else if (leibie == 3) {
					if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
						value = UnitUtils.getUnitPoundFromKg(value);
					}
				}

				// The record id travels with the row, so a long-press returns it through
				// onItemLongClick.
				DataListItem item = new DataListItem(dataItem.get_id(),
						_leibie,
						_subclass,
						value,
						dataItem.getNote(),
						dataItem.getDate());

				dataListView.add(item);
			}

			// A short result means there is nothing more to load. With a limit of 100: 100 rows
			// returned shows the footer, 80 rows returned hides it.
			if (cachedListLimit > dataItemList.size()) {
				dataListView.hideMoreLayout();
			} else {
				dataListView.showMoreLayout();
			}

			// Sent only after all rows are added, so actionHandler redraws the list once.
			sendActionMessage(ACTION_REFRESH_LIST_COMPLETE, new Bundle());
		}
	}

	/**
	 * Same wrapping as postToRefreshListView, with the chart build as the work.
	 */
	private void postToRefreshGraphsView() {
		actionHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("content", getResources().getString(R.string.waiting));
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);

				refreshGraphsView();

				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
			}
		});
	}


	/**
	 * Loads one year of glucose, temperature and weight records and draws one time chart of
	 * whichever of the three lists have data. Each of the seven non-empty combinations has its own
	 * branch, which builds its own renderer and dataset and returns. With all three empty the
	 * method returns at once and graphLayout keeps its earlier contents.
	 */
	private void refreshGraphsView() {
		// The class arguments 1, 2 and 3 use the same category codes the list shows as glucose,
		// temperature and weight.
		List<DataItem4> dataItemList_glucose = DataModel.queryOneYear_ClassR(this,1);
		List<DataItem4> dataItemList_temperature = DataModel.queryOneYear_ClassR(this,2);
		List<DataItem4> dataItemList_weight = DataModel.queryOneYear_ClassR(this,3);	
		
		// Each operand uses || inside, so a null list counts as empty here without calling size().
		boolean cond_glucose_temperature_weight_empty = ((dataItemList_glucose == null || dataItemList_glucose.size()==0)&(dataItemList_temperature == null || dataItemList_temperature.size()==0)&(dataItemList_weight == null || dataItemList_weight.size()==0));
		//empty,empty,empty
		if(cond_glucose_temperature_weight_empty){
			return;
		}
		//full,full,full
		boolean cond_glucose_temperature_weight_full = ((dataItemList_glucose != null)&(dataItemList_glucose.size()!=0)&(dataItemList_temperature != null)&(dataItemList_temperature.size()!=0)&(dataItemList_weight != null)&(dataItemList_weight.size()!=0));
		
		// All three lists have data: three series share one Y axis and one time axis.
		if(cond_glucose_temperature_weight_full){	
			graphLayout.removeAllViews();

			SettingItem sItem = SettingModel.get(this);

			// Start values that the first reading replaces. Readings below 0 do not lower yMax and
			// readings above 1000 do not raise yMin, so the range is found only for values between
			// those bounds.
			double yMin = 1000;
			double yMax = 0;

			int num_glu = dataItemList_glucose.size();
			int num_t = dataItemList_temperature.size();
			int num_w = dataItemList_weight.size();
			
			double[] glucoseVec = new double[num_glu];
			double[] temperatureVec = new double[num_t];
			double[] weightVec = new double[num_w];
			
			Date[] dateVec_glu = new Date[num_glu];
			Date[] dateVec_t = new Date[num_t];
			Date[] dateVec_w = new Date[num_w];
			
			// Copies each record's value and time into parallel arrays; index i of glucoseVec and
			// dateVec_glu describe the same point.
			for (int i=0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());

				if (glucoseVec[i] > yMax) {
					yMax = glucoseVec[i];
				}
				if (glucoseVec[i] < yMin) {
					yMin = glucoseVec[i];
				}
			}
			
			for (int i=0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				// Converting before the min and max checks puts the Y range in the units the chart
				// shows.
				if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
					temperatureVec[i] = UnitUtils.getUnitFFromC(temperatureVec[i]);
				}

				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());

				if (temperatureVec[i] > yMax) {
					yMax = temperatureVec[i];
				}
				if (temperatureVec[i] < yMin) {
					yMin = temperatureVec[i];
				}
			}
				
			for (int i=0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
					weightVec[i] = UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}

				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());

				if (weightVec[i] > yMax) {
					yMax = weightVec[i];
				}
				if (weightVec[i] < yMin) {
					yMin = weightVec[i];
				}
			}
			

			// pad the Y range by 15
			yMin -= 15;
			// Adds 15 to each end of the Y range. For glucose between 5.2 and 7.8 and weight up to
			// 70, the axis runs from -9.8 to 85.
			yMax += 15;

			// achartengine pairs series renderers with dataset series by index, so these colors
			// follow the addSeries order below: red glucose, green temperature, cyan weight.
			int[] colorVec = new int[] { Color.RED, Color.GREEN, Color.CYAN };
			
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			// These text sizes, point size and margins are repeated unchanged in every branch
			// below.
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			// One filled-circle renderer per series, three here.
			for (int i=0; i < 3; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			if ((dateVec_glu[0].getTime()<=dateVec_t[0].getTime()) 
					&(dateVec_glu[0].getTime()<=dateVec_w[0].getTime())){
				// Taken when glucose's first date is no later than both others. Together the three
				// conditions pick the smallest of the three first dates, which is the earliest
				// time only if each list is ordered oldest first.
				renderer.setXAxisMin(dateVec_glu[0].getTime());
			}
			else if ((dateVec_glu[0].getTime()>=dateVec_t[0].getTime()) 
					&(dateVec_t[0].getTime()<=dateVec_w[0].getTime())){
				renderer.setXAxisMin(dateVec_t[0].getTime());
			}
			else if ((dateVec_w[0].getTime()<=dateVec_t[0].getTime())
					&(dateVec_t[0].getTime()>=dateVec_w[0].getTime())){
				renderer.setXAxisMin(dateVec_w[0].getTime());
			}
			
			// The matching choice for the end of the axis: the largest of the three last dates,
			// with weight taken by the final else.
			if ((dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_t[dateVec_t.length-1].getTime()) 
					&(dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			}
			else if ((dateVec_glu[dateVec_glu.length-1].getTime()<=dateVec_t[dateVec_t.length-1].getTime()) 
					&(dateVec_t[dateVec_t.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			}
			else{
				renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			}
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			// The padded value range from above; the Y axis does not depend on the units of any
			// single series.
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			// Label counts are hints to the chart; it may place a slightly different number of
			// labels.
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			// Panning and zooming act only along the time axis, so the padded Y range stays fixed.
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			// Unit
			String tUnit = getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = getResources().getString(
					R.string.weight_unit_kg);
			// The unit suffixes come from the same settings that decided whether the values were
			// converted, so legend and values agree.
			if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
				tUnit = getResources().getString(
						R.string.temperature_unit_f);
			}
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				wUnit = getResources().getString(
						R.string.weight_unit_pound);
			}
			
			// Glucose always carries the mmol unit label, matching the list, which never converts
			// glucose values.
			TimeSeries bloodglucoseSeries = new TimeSeries(
					getResources().getString(R.string.blood_glucose)
							+ "("
							+ getResources().getString(
									R.string.blood_glucose_unit_mmol)
							+ ")");
			TimeSeries temperatureSeries = new TimeSeries(
					getResources().getString(R.string.temperature)
							+ "(" + tUnit + ")");
			TimeSeries weightSeries = new TimeSeries(
					getResources().getString(R.string.weight)
							+ "(" + wUnit + ")");

			// Each series takes its dates and values from the parallel arrays in index order.
			for (int i=0; i < dateVec_glu.length; i++) {
				bloodglucoseSeries.add(dateVec_glu[i], glucoseVec[i]);
			}

			for (int i=0; i < dateVec_t.length; i++) {
				temperatureSeries.add(dateVec_t[i], temperatureVec[i]);
			}
			for (int i=0; i < dateVec_w.length; i++) {
				weightSeries.add(dateVec_w[i], weightVec[i]);
			}
			
			// Order here must match colorVec and the renderer order above.
			dataset.addSeries(bloodglucoseSeries);
			dataset.addSeries(temperatureSeries);
			dataset.addSeries(weightSeries);

			// The pattern sets how X axis time labels are printed, month-day then hours and
			// minutes.
			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			// The chart lives in graphLayout even while the list tab is shown; selecting the graph
			// tab puts graphLayout into the flipper.
			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			// Returns so none of the partial branches below run.
			return;
		}

		//**************************************************************************************		
		//g,t full
		//w empty
		boolean cond_glucose_temperature_full = ((dataItemList_glucose != null)&(dataItemList_glucose.size()!=0)&(dataItemList_temperature != null)&(dataItemList_temperature.size()!=0));
		// The weight list is empty or null in this branch.
		boolean cond_weight_empty = ((dataItemList_weight == null || dataItemList_weight.size()==0));
	
		// Glucose and temperature only: two series sharing one Y range.
		if(cond_glucose_temperature_full & cond_weight_empty){
			graphLayout.removeAllViews();

			SettingItem sItem = SettingModel.get(this);

			// Same starting bounds and min and max rules as the full branch.
			double yMin = 1000;
			double yMax = 0;

			int num_glu = dataItemList_glucose.size();
			int num_t = dataItemList_temperature.size();
						
			double[] glucoseVec = new double[num_glu];
			double[] temperatureVec = new double[num_t];
			
			Date[] dateVec_glu = new Date[num_glu];
			Date[] dateVec_t = new Date[num_t];

			
			for (int i=0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());

				if (glucoseVec[i] > yMax) {
					yMax = glucoseVec[i];
				}
				if (glucoseVec[i] < yMin) {
					yMin = glucoseVec[i];
				}
			}
			
			for (int i=0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
					temperatureVec[i] = UnitUtils.getUnitFFromC(temperatureVec[i]);
				}

				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());

				if (temperatureVec[i] > yMax) {
					yMax = temperatureVec[i];
				}
				if (temperatureVec[i] < yMin) {
					yMin = temperatureVec[i];
				}
			}
				
			// pad the Y range by 15
			yMin -= 15;
			yMax += 15;

			// Same colors those series use in the full branch, so glucose and temperature keep
			// their colors when weight has no data.
			int[] colorVec = new int[] { Color.RED, Color.GREEN };
						
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			// Two renderers, one for each series added below.
			for (int i=0; i < 2; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			if ((dateVec_glu[0].getTime()<=dateVec_t[0].getTime())){
				renderer.setXAxisMin(dateVec_glu[0].getTime());
			}
			else{
				renderer.setXAxisMin(dateVec_t[0].getTime());
			}
						
			// The X axis spans from the earlier first date to the later last date of the two
			// lists, relying on oldest-first order as above.
			if ((dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_t[dateVec_t.length-1].getTime())){
				renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			}
			else{
				renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			}
			
			
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			// For example, temperatures up to 37.2 °C lift yMax to 52.2 after padding.
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			// Unit
			String tUnit = getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = getResources().getString(
					R.string.weight_unit_kg);
			if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
				tUnit = getResources().getString(
						R.string.temperature_unit_f);
			}
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				wUnit = getResources().getString(
						R.string.weight_unit_pound);
			}
			
			TimeSeries bloodglucoseSeries = new TimeSeries(
					getResources().getString(R.string.blood_glucose)
							+ "("
							+ getResources().getString(
									R.string.blood_glucose_unit_mmol)
							+ ")");
			TimeSeries temperatureSeries = new TimeSeries(
					getResources().getString(R.string.temperature)
							+ "(" + tUnit + ")");
			TimeSeries weightSeries = new TimeSeries(
					getResources().getString(R.string.weight)
							+ "(" + wUnit + ")");

			for (int i=0; i < dateVec_glu.length; i++) {
				bloodglucoseSeries.add(dateVec_glu[i], glucoseVec[i]);
			}

			for (int i=0; i < dateVec_t.length; i++) {
				temperatureSeries.add(dateVec_t[i], temperatureVec[i]);
			}
			
			// Glucose first and temperature second, pairing with red and green.
			dataset.addSeries(bloodglucoseSeries);
			dataset.addSeries(temperatureSeries);

			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			// The new chart replaces whatever graphLayout held, since removeAllViews ran at the
			// top of this branch.
			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			return;
		}
	
		//************************************************************************************		
		//g,w full
		//t empty
		boolean cond_glucose_weight_full = ((dataItemList_glucose != null)&(dataItemList_glucose.size()!=0)&(dataItemList_weight != null)&(dataItemList_weight.size()!=0));
		boolean cond_temperature_empty = ((dataItemList_temperature == null || dataItemList_temperature.size()==0));
		// Glucose and weight only; temperature is empty or null.
		if(cond_glucose_weight_full & cond_temperature_empty){
			graphLayout.removeAllViews();

			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);

			// Same starting bounds as the other branches.
			double yMin = 1000;
			double yMax = 0;

			int num_glu = dataItemList_glucose.size();
			int num_w = dataItemList_weight.size();
			
			double[] glucoseVec = new double[num_glu];
			double[] weightVec = new double[num_w];
			
			Date[] dateVec_glu = new Date[num_glu];
			Date[] dateVec_w = new Date[num_w];
			
			for (int i=0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());

				if (glucoseVec[i] > yMax) {
					yMax = glucoseVec[i];
				}
				if (glucoseVec[i] < yMin) {
					yMin = glucoseVec[i];
				}
			}
			
			
			for (int i=0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				// Converted before the min and max checks so the axis matches the pound values
				// drawn.
				if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
					weightVec[i] = UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}

				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());

				if (weightVec[i] > yMax) {
					yMax = weightVec[i];
				}
				if (weightVec[i] < yMin) {
					yMin = weightVec[i];
				}
			}
		
			// pad the Y range by 15
			yMin -= 15;
			yMax += 15;

			// Cyan for weight keeps its color from the full branch.
			int[] colorVec = new int[] { Color.RED, Color.CYAN };
			
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			for (int i=0; i < 2; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			if ((dateVec_glu[0].getTime()<=dateVec_w[0].getTime())){
				renderer.setXAxisMin(dateVec_glu[0].getTime());
			}
			else{
				renderer.setXAxisMin(dateVec_w[0].getTime());
			}
						
			// Ties choose the glucose date; either gives the same axis end.
			if ((dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			}
			else{
				renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			}
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			// Unit
			String tUnit = getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = getResources().getString(
					R.string.weight_unit_kg);
			if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
				tUnit = getResources().getString(
						R.string.temperature_unit_f);
			}
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				wUnit = getResources().getString(
						R.string.weight_unit_pound);
			}
			
			TimeSeries bloodglucoseSeries = new TimeSeries(
					getResources().getString(R.string.blood_glucose)
							+ "("
							+ getResources().getString(
									R.string.blood_glucose_unit_mmol)
							+ ")");
			
			TimeSeries weightSeries = new TimeSeries(
					getResources().getString(R.string.weight)
							+ "(" + wUnit + ")");

			for (int i=0; i < dateVec_glu.length; i++) {
				bloodglucoseSeries.add(dateVec_glu[i], glucoseVec[i]);
			}
			
			for (int i=0; i < dateVec_w.length; i++) {
				weightSeries.add(dateVec_w[i], weightVec[i]);
			}
			
			// Order matches red glucose then cyan weight.
			dataset.addSeries(bloodglucoseSeries);
			dataset.addSeries(weightSeries);

			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			return;
		}
		
		//************************************************************************************		
		//t,w full
		//g empty
		boolean cond_glucose_empty = ((dataItemList_glucose == null || dataItemList_glucose.size()==0));
		boolean cond_temperature_weight_full = ((dataItemList_temperature != null)&(dataItemList_temperature.size()!=0)&(dataItemList_weight != null)&(dataItemList_weight.size()!=0));
	
		// Temperature and weight only; glucose is empty or null.
		if(cond_glucose_empty & cond_temperature_weight_full){
			graphLayout.removeAllViews();

			SettingItem sItem = SettingModel.get(this);

			double yMin = 1000;
			double yMax = 0;

			int num_t = dataItemList_temperature.size();
			int num_w = dataItemList_weight.size();
			
			double[] temperatureVec = new double[num_t];
			double[] weightVec = new double[num_w];
			
			Date[] dateVec_t = new Date[num_t];
			Date[] dateVec_w = new Date[num_w];
					
			for (int i=0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				// Both conversions follow the same settings used for the legend units below.
				if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
					temperatureVec[i] = UnitUtils.getUnitFFromC(temperatureVec[i]);
				}

				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());

				if (temperatureVec[i] > yMax) {
					yMax = temperatureVec[i];
				}
				if (temperatureVec[i] < yMin) {
					yMin = temperatureVec[i];
				}
			}
				
			for (int i=0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
					weightVec[i] = UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}

				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());

				if (weightVec[i] > yMax) {
					yMax = weightVec[i];
				}
				if (weightVec[i] < yMin) {
					yMin = weightVec[i];
				}
			}
		
			// pad the Y range by 15
			yMin -= 15;
			yMax += 15;

			// Green temperature and cyan weight, as in the full branch.
			int[] colorVec = new int[] {  Color.GREEN, Color.CYAN };
			
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			for (int i=0; i < 2; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			if ((dateVec_t[0].getTime()<=dateVec_w[0].getTime())){
				renderer.setXAxisMin(dateVec_t[0].getTime());
			}
			else{
				renderer.setXAxisMin(dateVec_w[0].getTime());
			}
						
			// Later of the two last dates becomes the axis end.
			if ((dateVec_t[dateVec_t.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			}
			else{
				renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			}
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			// Unit
			String tUnit = getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = getResources().getString(
					R.string.weight_unit_kg);
			if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
				tUnit = getResources().getString(
						R.string.temperature_unit_f);
			}
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				wUnit = getResources().getString(
						R.string.weight_unit_pound);
			}
			
			TimeSeries temperatureSeries = new TimeSeries(
					getResources().getString(R.string.temperature)
							+ "(" + tUnit + ")");
			TimeSeries weightSeries = new TimeSeries(
					getResources().getString(R.string.weight)
							+ "(" + wUnit + ")");

			for (int i=0; i < dateVec_t.length; i++) {
				temperatureSeries.add(dateVec_t[i], temperatureVec[i]);
			}
			for (int i=0; i < dateVec_w.length; i++) {
				weightSeries.add(dateVec_w[i], weightVec[i]);
			}
			
			// Order matches green then cyan.
			dataset.addSeries(temperatureSeries);
			dataset.addSeries(weightSeries);
			
			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			return;
		}	
		//************************************************************************************		
		//g full
		//t,w empty

		boolean cond_glucose_full = ((dataItemList_glucose != null)&(dataItemList_glucose.size()!=0));
		boolean cond_temperature_weight_empty = ((dataItemList_temperature == null || dataItemList_temperature.size()==0)&(dataItemList_weight == null || dataItemList_weight.size()==0));
	
		// Glucose only.
		if(cond_glucose_full & cond_temperature_weight_empty){
			graphLayout.removeAllViews();

			Log.w(TAG, TAG+"1");
			SettingModel.get(this);

			double yMin = 1000;
			double yMax = 0;

			
			// Glucose values are drawn exactly as stored, with no unit conversion.
			int num_glu = dataItemList_glucose.size();
		
			double[] glucoseVec = new double[num_glu];
					
			Date[] dateVec_glu = new Date[num_glu];
			
			for (int i=0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
			
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());

				if (glucoseVec[i] > yMax) {
					yMax = glucoseVec[i];
				}
				if (glucoseVec[i] < yMin) {
					yMin = glucoseVec[i];
				}
			}
						
		
			// pad the Y range by 15
			yMin -= 15;
			yMax += 15;

			// The renderer loop below runs once, so only the first entry is used and glucose is
			// drawn in red.
			int[] colorVec = new int[] { Color.RED, Color.GREEN, Color.CYAN};
			
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			for (int i=0; i < 1; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			renderer.setXAxisMin(dateVec_glu[0].getTime());
			// With one series the X axis runs from its first to its last date, which is the full
			// span only if the list is oldest first.
			renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			TimeSeries bloodglucoseSeries = new TimeSeries(
					getResources().getString(R.string.blood_glucose)
							+ "("
							+ getResources().getString(
									R.string.blood_glucose_unit_mmol)
							+ ")");

			
			for (int i=0; i < dateVec_glu.length; i++) {
				bloodglucoseSeries.add(dateVec_glu[i], glucoseVec[i]);
			}

			
			// One series, pairing with the one renderer added above.
			dataset.addSeries(bloodglucoseSeries);

			
			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			return;
		}

		//**************************************************************************************		
		//t full
		//g,w empty

		boolean cond_temperature_full = ((dataItemList_temperature != null)&(dataItemList_temperature.size()!=0));
		boolean cond_glucose_weight_empty = ((dataItemList_glucose == null || dataItemList_glucose.size()==0)&(dataItemList_weight == null || dataItemList_weight.size()==0));
	
		// Temperature only.
		if(cond_temperature_full & cond_glucose_weight_empty){
			graphLayout.removeAllViews();

			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);

			double yMin = 1000;
			double yMax = 0;

			int num_t = dataItemList_temperature.size();
					
			double[] temperatureVec = new double[num_t];
			
			Date[] dateVec_t = new Date[num_t];
			for (int i=0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				// Converted when the setting selects Fahrenheit, before the Y range is computed.
				if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
					temperatureVec[i] = UnitUtils.getUnitFFromC(temperatureVec[i]);
				}

				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());

				if (temperatureVec[i] > yMax) {
					yMax = temperatureVec[i];
				}
				if (temperatureVec[i] < yMin) {
					yMin = temperatureVec[i];
				}
			}
			
			// pad the Y range by 15
			yMin -= 15;
			yMax += 15;

			// Green, the color temperature has in the other branches.
			int[] colorVec = new int[] { Color.GREEN};
			
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			for (int i=0; i < 1; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			renderer.setXAxisMin(dateVec_t[0].getTime());
			// For a single reading, axis min and max are the same instant.
			renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			// Unit
			String tUnit = getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = getResources().getString(
					R.string.weight_unit_kg);
			if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
				tUnit = getResources().getString(
						R.string.temperature_unit_f);
			}
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				wUnit = getResources().getString(
						R.string.weight_unit_pound);
			}
			
			TimeSeries bloodglucoseSeries = new TimeSeries(
					getResources().getString(R.string.blood_glucose)
							+ "("
							+ getResources().getString(
									R.string.blood_glucose_unit_mmol)
							+ ")");
			TimeSeries temperatureSeries = new TimeSeries(
					getResources().getString(R.string.temperature)
							+ "(" + tUnit + ")");
			TimeSeries weightSeries = new TimeSeries(
					getResources().getString(R.string.weight)
							+ "(" + wUnit + ")");

			for (int i=0; i < dateVec_t.length; i++) {
				temperatureSeries.add(dateVec_t[i], temperatureVec[i]);
			}
			
			// The dataset gets one series, which pairs with the one renderer added above.
			dataset.addSeries(temperatureSeries);

			
			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			return;
		}
		//**************************************************************************************		
		//w full
		//g,t empty

		boolean cond_weight_full = ((dataItemList_weight != null)&(dataItemList_weight.size()!=0));
		boolean cond_glucose_temperature_empty = ((dataItemList_glucose == null || dataItemList_glucose.size()==0)&(dataItemList_temperature == null || dataItemList_temperature.size()==0));
		
		
		// Weight only.
		if(cond_weight_full & cond_glucose_temperature_empty){
			graphLayout.removeAllViews();

			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);

			double yMin = 1000;
			double yMax = 0;

			int num_w = dataItemList_weight.size();
					
			double[] weightVec = new double[num_w];
			
			Date[] dateVec_w = new Date[num_w];
			for (int i=0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				// Converted when the setting selects pounds, before the Y range is computed.
				if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
					weightVec[i] = UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}

				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());

				if (weightVec[i] > yMax) {
					yMax = weightVec[i];
				}
				if (weightVec[i] < yMin) {
					yMin = weightVec[i];
				}
			}
			
			// pad the Y range by 15
			yMin -= 15;
			yMax += 15;

			// Cyan, the color weight has in the other branches.
			int[] colorVec = new int[] { Color.CYAN};
			
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

			//Graphical parameter
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			renderer.setMargins(new int[] { 20, 30, 42, 20 });
			
			for (int i=0; i < 1; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colorVec[i]);
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				renderer.addSeriesRenderer(r);
			}

			// X axis title
			renderer.setXTitle(getResources()
					.getString(R.string.date_and_time));

			// Max and min X axis
			renderer.setXAxisMin(dateVec_w[0].getTime());
			// Axis from the first to the last weight date.
			renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			
			// Max and min Y axis
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);

			// Graph parameter
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setZoomRate(10);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

			// Unit
			String tUnit = getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = getResources().getString(
					R.string.weight_unit_kg);
			if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
				tUnit = getResources().getString(
						R.string.temperature_unit_f);
			}
			if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
				wUnit = getResources().getString(
						R.string.weight_unit_pound);
			}
			
			TimeSeries weightSeries = new TimeSeries(
					getResources().getString(R.string.weight)
							+ "(" + wUnit + ")");


			for (int i=0; i < dateVec_w.length; i++) {
				weightSeries.add(dateVec_w[i], weightVec[i]);
			}
			
			// One series, pairing with the single cyan renderer.
			dataset.addSeries(weightSeries);
			

			
			GraphicalView view = ChartFactory.getTimeChartView(this,
					dataset, renderer, "MM-dd HH:mm");

			graphLayout.addView(view);		
			sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE,
					new Bundle());
			return;
		}
	}
	
	/**
	 * Builds the option dialog for a long-pressed row: position 0 opens the editor, position 1
	 * marks the record deleted. Built once through onCreateDialog and reused.
	 */
	private Dialog getDataListItemLongClickDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.select)
				.setItems(new String[]{getResources().getString(R.string.modify),
						getResources().getString(R.string.delete)}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Read when an option is chosen, not when the dialog is built, so the
						// reused dialog acts on the row pressed most recently.
						int id = cachedLongClickDataListItemId;

						switch (which) {
							case 0:
								modifyData(id);
								break;
							case 1:
								deleteData(id);
								break;
						}
					}
				}).create();
	}

	/**
	 * Builds the export range dialog; the six item positions map in order to EXPORT_ONE_WEEK
	 * through EXPORT_ALL.
	 */
	private Dialog getExportTimeSelectDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.export_data_to_csv_and_email)
				.setItems(new String[]{getResources().getString(R.string.data_in_one_week),
						getResources().getString(R.string.data_in_one_month),
						getResources().getString(R.string.data_in_three_month),
						getResources().getString(R.string.data_in_six_month),
						getResources().getString(R.string.data_in_one_year),
						getResources().getString(R.string.all_data)},  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								// cachedExportTime is set before the export starts so the share
								// intent can use the matching subject.
								cachedExportTime = EXPORT_ONE_WEEK;
								doExportToCSV(EXPORT_ONE_WEEK);
								break;
							case 1:
								cachedExportTime = EXPORT_ONE_MONTH;
								doExportToCSV(EXPORT_ONE_MONTH);
								break;
							case 2:
								cachedExportTime = EXPORT_THREE_MONTH;
								doExportToCSV(EXPORT_THREE_MONTH);
								break;
							case 3:
								cachedExportTime = EXPORT_SIX_MONTH;
								doExportToCSV(EXPORT_SIX_MONTH);
								break;
							case 4:
								cachedExportTime = EXPORT_ONE_YEAR;
								doExportToCSV(EXPORT_ONE_YEAR);
								break;
							case 5:
								cachedExportTime = EXPORT_ALL;
								doExportToCSV(EXPORT_ALL);
								break;
						}
					}
				}).create();
	}

	private void modifyData(int id) {
		// AddActivity receives the record id under the "id" extra; its result comes back to
		// onActivityResult with INTENT_MODIFY_DATA.
		Intent intent = new Intent(this, AddActivity.class);
		intent.putExtra("id", id);

		startActivityForResult(intent, INTENT_MODIFY_DATA);
	}

	private void deleteData(int id) {
		// When no record has this id nothing is written, but the list is still reloaded below.
		DataItem4 item = DataModel.get(this, id);
		if (item != null) {
			// marks the record as deleted (status 3) instead of removing it
			ContentValues values = DataModel.getContentValues(
					item.getSid(),
					item.getWeatherId(),
					item.getLocationId(),
					item.getUserId(),
					item.getLeibie(),
					item.getSubclass(),
					item.getValue(),
					item.getNote(),
					item.getType(),
					DataItem4.TYPE_NONE,
					item.getDate(),
					item.getUpdateTime(),
					DateUtils.getLongNow(),
					DataItem4.MODIFY_TYPE_DELETE
					);

			// Every other field is copied from the stored item, so the update changes only the
			// TYPE_NONE, the current time and the status.
			DataModel.update(this, id, values);
		}

		// Reloads the list from the database so the row now reflects the changed status.
		postToRefreshListView();
	}

	private void doExportToCSV(int export) {
		List<DataItem4> itemList = null;
		
		// Picks the query for the chosen range; EXPORT_ALL reads every record through
		// DataModel.query. A value outside 1 to 6 leaves itemList null.
		switch (export) {
			case EXPORT_ONE_WEEK:
				itemList = DataModel.queryOneWeekR(this);
				break;
			case EXPORT_ONE_MONTH:
				itemList = DataModel.queryOneMonthR(this);
				break;
			case EXPORT_THREE_MONTH:
				itemList = DataModel.queryThreeMonthR(this);
				break;
			case EXPORT_SIX_MONTH:
				itemList = DataModel.querySixMonthR(this);
				break;
			case EXPORT_ONE_YEAR:
				itemList = DataModel.queryOneYearR(this);
				break;
			case EXPORT_ALL:
				itemList = DataModel.query(this);
				break;
		}
		
		// The callbacks only queue work on actionHandler, so the dialog, toast and share intent
		// are handled by the handler's thread whichever thread the service calls back on.
		DataService.exportToCSV(this, itemList, new Service.IStatus(){
			@Override
			public void onProgress(int state, Object obj) {
				Bundle bundle = new Bundle();
				// The service's progress object is used directly as the dialog text, so each
				// progress step replaces the previous message.
				bundle.putString("content", (String)obj);
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
			}

			@Override
			public void onError(int state, Object obj) {
				// The file could not be written: close the dialog and show the reason.
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				final String error = (String) obj;
				// Posted rather than shown directly so the toast is created on the handler's
				// thread, after the hide message queued just before it.
				actionHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GraphsActivity2.this, error, Toast.LENGTH_LONG).show();
					}
				});
			}
			
			@Override
			public void onComplete(int state, Object obj) {
				// The hide message is queued ahead of the success message, so the dialog closes
				// before the share intent starts.
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());

				Bundle bundle = new Bundle();
				bundle.putString("file_path", (String)obj);
				sendActionMessage(ACTION_EXPORT_CSV_SUCCESS, bundle);
			}
		});

	}

	private void doExportToCSVSuccess(String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		// EXPORT_ALL has no case below, so its subject stays null.
		String subject = null;
		switch (cachedExportTime) {
			case EXPORT_ONE_WEEK:
				subject = getResources().getString(R.string.data_in_one_week);
				break;
			case EXPORT_ONE_MONTH:
				subject = getResources().getString(R.string.data_in_one_month);
				break;
			case EXPORT_THREE_MONTH:
				subject = getResources().getString(R.string.data_in_three_month);
				break;
			case EXPORT_SIX_MONTH:
				subject = getResources().getString(R.string.data_in_six_month);
				break;
			case EXPORT_ONE_YEAR:
				subject = getResources().getString(R.string.data_in_one_year);
				break;
		}

		// The subject is the same range label the user picked in the export dialog.
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.setType("plain/text");
		// The exported file is attached as a file Uri built from the path the service returned.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		// Starts the chosen sending app with this intent; the activity stays open underneath.
		startActivity(intent);
	}

	private void doBack() {
		// Ends the activity with no result set for its caller.
		finish();
	}

	private void showProgressDialog(String content) {
		// One dialog per activity, created on the first call; later calls only change its text and
		// show it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// The user cannot dismiss it; only hideProgressDialog closes it.
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(content);
		progressDialog.show();
	}

	private void hideProgressDialog() {
		// Does nothing if no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void sendActionMessage(int action, Bundle data) {
		// obtainMessage takes a Message from the shared pool already targeted at actionHandler.
		Message msg = actionHandler.obtainMessage();
		// The action code is written into the caller's bundle, so each call should pass a bundle
		// of its own.
		data.putInt("action", action);
		msg.setData(data);
		actionHandler.sendMessage(msg);
	}
}
