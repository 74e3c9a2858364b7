/*
 * Shows a time chart of up to three kinds of readings fetched through DataModel, with a
 * data/graphs tab pair and a back button. onCreate builds the views, selects the graphs tab and
 * posts a refresh to actionHandler. The posted Runnable queues a show-dialog message, builds the
 * chart in refreshGraphsView on the same thread, then queues a hide-dialog message.
 * refreshGraphsView picks one of seven drawing branches by which of the three lists are non-empty.
 * Each branch applies the units from SettingModel, computes a shared y range and an x range, and
 * hands matching renderer and series sets to ChartFactory, whose view replaces the contents of
 * graphLayout. Choosing the data tab closes this activity and starts DataActivity, and every
 * message goes through sendActionMessage, which stores the action code under the "action" key that
 * handleMessage switches on.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.SettingItem;
import com.lorrono.glubuddy.utils.UnitUtils;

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
 * Fields hold the views found during onCreate, the current tab code and a lazily created progress
 * dialog, all touched only on the thread that owns actionHandler.
 */
public class GraphsActivity extends Activity{
	private static final String TAG = "BloodGlucose.GraphsActivity";
	/**
	 * Tab codes passed to setTabSelected and stored in cachedTabSelected; postToRefreshView
	 * dispatches on them.
	 */
	private static final int TAB_DATA_SELECTED = 1;
	private static final int TAB_GRAPHS_SELECTED = 2;
	/**
	 * Action codes carried under the "action" key of a message Bundle and read back by
	 * handleMessage.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	private static final int ACTION_REFRESH_GRAPHS_COMPLETE = 3;
	
	private ImageView backButton;
	private TextView dataButton;
	private TextView graphsButton;
	private LinearLayout graphLayout;
	
	/**
	 * Stays 0 until initContentView calls setTabSelected; setTabSelected leaves it unchanged for
	 * any code other than the two tab constants, and postToRefreshView then does nothing.
	 */
	private int cachedTabSelected;
	/**
	 * Created on the first showProgressDialog call and reused afterwards; it is null until then,
	 * which hideProgressDialog checks.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * The layout must be set before initTitleView and initContentView call findViewById, otherwise
	 * those lookups return null and the listener calls would fail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.graphs);
		
		this.initTitleView();
		this.initContentView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The back image finishes the activity through doBack.
	 */
	private void initTitleView() {
		this.backButton = (ImageView)this.findViewById(R.id.graphs_back_image);
		this.backButton.setOnClickListener(this.onBackButtonClickListener);
	}
	
	/**
	 * Wires the two tab labels, marks graphs as the selected tab and looks up graphLayout before
	 * posting the refresh that later fills it.
	 */
	private void initContentView() {
		this.dataButton = (TextView)this.findViewById(R.id.graphs_data_text);
		this.graphsButton = (TextView)this.findViewById(R.id.graphs_graphs_text);
		this.dataButton.setOnClickListener(this.onDataButtonClickListener);
		this.graphsButton.setOnClickListener(this.onGraphsButtonClickListener);
		
		// Sets cachedTabSelected to the graphs tab, which is what makes the postToRefreshView call
		// below draw the chart instead of switching to DataActivity.
		this.setTabSelected(TAB_GRAPHS_SELECTED);
		
		this.graphLayout = (LinearLayout)this.findViewById(R.id.graphs_graph_layout);
		
		this.postToRefreshView();
	}
	
	/**
	 * Dispatches on cachedTabSelected, so callers must call setTabSelected first; both tab click
	 * listeners do that before calling here.
	 */
	private void postToRefreshView() {
		switch (cachedTabSelected) {
		case TAB_DATA_SELECTED:
			postToRefreshDataView();
			break;
		case TAB_GRAPHS_SELECTED:
			postToRefreshGraphsView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Finishes this activity and starts DataActivity, so the data tab is a separate screen rather
	 * than a view swapped in here.
	 */
	private void postToRefreshDataView() {
		this.finish();
		Intent intent = new Intent(this, DataActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Posting instead of calling directly means the chart is built after onCreate returns, on the
	 * handler's thread. sendActionMessage only queues messages, so the show and hide requests are
	 * handled in that order after this Runnable has returned.
	 */
	private void postToRefreshGraphsView() {
		this.actionHandler.post(new Runnable() {
			@Override
			public void run() {
				// The waiting text travels in the same Bundle that sendActionMessage then tags
				// with the action code.
				Bundle dataBundle = new Bundle();
				dataBundle.putString("content", GraphsActivity.this.getResources().getString(R.string.waiting));
				GraphsActivity.this.sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, dataBundle);
				
				GraphsActivity.this.refreshGraphsView();
				
				GraphsActivity.this.sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
			}
		});
	}
	
	/**
	 * Both labels are re-enabled first so only the selected one ends disabled, and a disabled
	 * TextView receives no clicks, so the current tab cannot be clicked again. Example:
	 * setTabSelected(TAB_DATA_SELECTED) leaves graphs enabled, data disabled and cachedTabSelected
	 * at 1.
	 */
	private void setTabSelected(int selected) {
		this.dataButton.setEnabled(true);
		this.graphsButton.setEnabled(true);
		
		switch (selected) {
		case TAB_DATA_SELECTED:
			this.cachedTabSelected = TAB_DATA_SELECTED;
			this.dataButton.setEnabled(false);
			break;
		case TAB_GRAPHS_SELECTED:
			this.cachedTabSelected = TAB_GRAPHS_SELECTED;
			this.graphsButton.setEnabled(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches three lists through DataModel.queryOneYear_ClassR with kinds 1, 2 and 3, used below
	 * as glucose, temperature and weight, and draws at most one chart for whichever are non-empty.
	 * Each drawing branch repeats the same steps for its subset: clear graphLayout, copy values
	 * and times into arrays with unit conversion, derive the y and x ranges, build one
	 * XYSeriesRenderer per dataset series, and add the chart view. When all three lists are null
	 * or empty nothing is cleared or drawn.
	 */
	private void refreshGraphsView() {
		List<DataItem4> dataItemList_glucose = DataModel.queryOneYear_ClassR(this, 1);
		List<DataItem4> dataItemList_temperature = DataModel.queryOneYear_ClassR(this, 2);
		List<DataItem4> dataItemList_weight = DataModel.queryOneYear_ClassR(this, 3);
		
		// The first, all-empty case has no body; the seven else-if tests that follow cover all
		// three, each pair and each single kind in turn, so at most one drawing branch runs per
		// call.
		if((dataItemList_glucose == null || dataItemList_glucose.size() == 0)
				&(dataItemList_temperature == null || dataItemList_temperature.size() == 0)
				&(dataItemList_weight == null || dataItemList_weight.size() == 0)){//no items no record
		}else //at least one,then find how many than draw graph 
			if(((dataItemList_glucose != null)&(dataItemList_glucose.size() !=0))&((dataItemList_temperature!=null)&(dataItemList_temperature.size() !=0))&((dataItemList_weight!=null)&(dataItemList_weight.size() !=0))){//drawing graph if all three kinds of record exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			// Settings are read on each refresh, so a unit change takes effect the next time the
			// chart is built.
			SettingItem sItem = SettingModel.get(this);
			// yMin and yMax start at 1000 and 0 and are narrowed by every converted reading of
			// every drawn series, so all series share one y axis; readings between 0 and 1000
			// replace both starting values.
			double yMin = 1000;
			double yMax = 0;
			double[] glucoseVec = null;
			double[] temperatureVec = null;
			double[] weightVec = null;
			Date[] dateVec_glu = null;
			Date[] dateVec_t = null;
			Date[] dateVec_w = null;
			// Arrays are sized from the lists, so index i of a value array and of its date array
			// refer to the same reading.
			int num_glu = dataItemList_glucose.size();
			int num_t = dataItemList_temperature.size();
			int num_w = dataItemList_weight.size();
			glucoseVec = new double[num_glu];
			temperatureVec = new double[num_t];
			weightVec = new double[num_w];
			dateVec_glu = new Date[num_glu];
			dateVec_t = new Date[num_t];
			dateVec_w = new Date[num_w];
			
			for (int i = 0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				// getDate() is passed to the Date(long) constructor, which takes it as
				// milliseconds since the epoch.
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());
				if(glucoseVec[i]>yMax){
					yMax = glucoseVec[i];
				}
				if(glucoseVec[i]<yMin){
					yMin = glucoseVec[i];
				}
			}
			for (int i = 0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				// Temperatures are treated as stored in Celsius and converted before the range
				// check, so yMin and yMax are in the displayed unit; weights below get the same
				// treatment for pounds.
				if(sItem.getTUnit()==SettingItem.T_UNIT_F){
					temperatureVec[i]=UnitUtils.getUnitFFromC(temperatureVec[i]);
				}
				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());
				if(temperatureVec[i]>yMax){
					yMax = temperatureVec[i];
				}
				if(temperatureVec[i]<yMin){
					yMin = temperatureVec[i];
				}
			}
			for (int i = 0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				if(sItem.getWeightUnit()==SettingItem.WEIGHT_UNIT_POUND){
					weightVec[i]=UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}
				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());
				if(weightVec[i]>yMax){
					yMax = weightVec[i];
				}
				if(weightVec[i]<yMin){
					yMin = weightVec[i];
				}
			}
			// Pads the range by 15 units on each side. Example: glucose 5.2 to 9.8, temperature
			// 36.4 to 37.1 and weight 68 to 71 give yMin 5.2 - 15 = -9.8 and yMax 71 + 15 = 86.
			yMin = yMin-15;
			yMax = yMax+15;
			
			// Colors are tied to series by position: red for glucose, green for temperature, cyan
			// for weight, the same pairing that the other branches keep.
			int[] colorVec = new int[] { Color.RED, Color.GREEN, Color.CYAN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			// achartengine reads margins in pixels in the order top, left, bottom, right.
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);
			
			XYSeriesRenderer rd;
			// One renderer per series, in the same order as the addSeries calls below, since
			// achartengine pairs renderer i with series i and ChartFactory rejects a renderer
			// count that differs from the series count.
			for (int i = 0; i < 3; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			if((dateVec_glu[0].getTime()<=dateVec_t[0].getTime())&(dateVec_glu[0].getTime()<=dateVec_w[0].getTime())){
				// Element 0 of each date array is taken as that series' earliest time, so the
				// range is correct only if the lists come back in ascending date order. Ties favor
				// glucose, then temperature, and for any ordering of the three first times one of
				// these tests sets the minimum.
				renderer.setXAxisMin(dateVec_glu[0].getTime());
			}else if((dateVec_glu[0].getTime()>=dateVec_t[0].getTime())&(dateVec_t[0].getTime()<=dateVec_w[0].getTime())){
				renderer.setXAxisMin(dateVec_t[0].getTime());
			}else if((dateVec_w[0].getTime()<=dateVec_t[0].getTime())&(dateVec_t[0].getTime()>=dateVec_w[0].getTime())){
				renderer.setXAxisMin(dateVec_w[0].getTime());
			}
			
			// Mirror of the minimum: the last element of each array is taken as its latest time,
			// and the final else gives weight whenever neither glucose nor temperature is the
			// latest.
			if((dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_t[dateVec_t.length-1].getTime())&(dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			}else if((dateVec_glu[dateVec_glu.length-1].getTime()<=dateVec_t[dateVec_t.length-1].getTime())&(dateVec_t[dateVec_t.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			}else{
				renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			}
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			// The padded y range stays fixed on screen because pan and zoom below are enabled on
			// the x axis only.
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			// Requests about 5 time labels and 10 value labels; the grid follows these labels.
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			// Unit labels follow the same settings used for conversion above, so legends match the
			// plotted numbers.
			String tUnit = this.getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = this.getResources().getString(
					R.string.weight_unit_kg);
			if(sItem.getTUnit() == SettingItem.T_UNIT_F){
				tUnit = this.getResources().getString(R.string.temperature_unit_f);
			}
			if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND){
				wUnit = this.getResources().getString(R.string.weight_unit_pound);
			}
			
			// Each legend title is the localized name plus its unit in parentheses; glucose values
			// are never converted and always use the mmol unit string.
			TimeSeries bloodglucoseSeries = new TimeSeries(
					this.getResources().getString(
							R.string.blood_glucose)+"("+
							this.getResources().getString(
									R.string.blood_glucose_unit_mmol)+")");
			TimeSeries temperatureSeries = new TimeSeries(
					this.getResources().getString(
							R.string.temperature)+"("+tUnit+")");
			
			TimeSeries weightSeries = new TimeSeries(
					this.getResources().getString(
							R.string.weight)+"("+wUnit+")");

			// Points are added in list order; TimeSeries stores each Date's millisecond time as
			// the x value.
			int length_glu = dateVec_glu.length;
			for (int k = 0; k < length_glu; k++) {
				bloodglucoseSeries.add(dateVec_glu[k], glucoseVec[k]);
			}
			int length_t = dateVec_t.length;
			for (int k = 0; k < length_t; k++) {
				temperatureSeries.add(dateVec_t[k], temperatureVec[k]);
			}
			int length_w = dateVec_w.length;
			for (int k = 0; k < length_w; k++) {
				weightSeries.add(dateVec_w[k], weightVec[k]);
			}

			dataset.addSeries(bloodglucoseSeries);
			dataset.addSeries(temperatureSeries);
			dataset.addSeries(weightSeries);
			// three series exist

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			// The chart is the only child of graphLayout because removeAllViews ran at the top of
			// this branch, so repeated refreshes do not stack charts.
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		}else if(((dataItemList_glucose != null)&(dataItemList_glucose.size() !=0))&((dataItemList_temperature!=null)&(dataItemList_temperature.size() !=0))&((dataItemList_weight==null)||(dataItemList_weight.size() ==0))){//drawing graph if only glucose and temperature records exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			// Same steps as the three-series branch, with weight left out of the arrays and out of
			// the range.
			SettingItem sItem = SettingModel.get(this);
			
			double yMin = 1000;
			double yMax = 0;
			double[] glucoseVec = null;
			double[] temperatureVec = null;
			Date[] dateVec_glu = null;
			Date[] dateVec_t = null;
			int num_glu = dataItemList_glucose.size();
			int num_t = dataItemList_temperature.size();
			glucoseVec = new double[num_glu];
			temperatureVec = new double[num_t];
			dateVec_glu = new Date[num_glu];
			dateVec_t = new Date[num_t];
			
			for (int i = 0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());
				if(glucoseVec[i]>yMax){
					yMax = glucoseVec[i];
				}
				if(glucoseVec[i]<yMin){
					yMin = glucoseVec[i];
				}
			}
			for (int i = 0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				if(sItem.getTUnit()==SettingItem.T_UNIT_F){
					temperatureVec[i]=UnitUtils.getUnitFFromC(temperatureVec[i]);
				}
				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());
				if(temperatureVec[i]>yMax){
					yMax = temperatureVec[i];
				}
				if(temperatureVec[i]<yMin){
					yMin = temperatureVec[i];
				}
			}
			yMin = yMin-15;
			yMax = yMax+15;
			
			// Three colors and three renderers are kept even though weight has no readings, which
			// is why an empty weight series is added below.
			int[] colorVec = new int[] { Color.RED, Color.GREEN, Color.CYAN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);

			XYSeriesRenderer rd;
			for (int i = 0; i < 3; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			if(dateVec_glu[0].getTime()<=dateVec_t[0].getTime()){
			// With two series, the earlier of the two first times is the minimum and the later of
			// the two last times is the maximum; ties pick glucose.
			renderer.setXAxisMin(dateVec_glu[0].getTime());
			}else{
				renderer.setXAxisMin(dateVec_t[0].getTime());
			}
			if(dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_t[dateVec_t.length-1].getTime()){
				renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
				}else{
					renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
				}
			
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			String tUnit = this.getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = this.getResources().getString(
					R.string.weight_unit_kg);
			if(sItem.getTUnit() == SettingItem.T_UNIT_F){
				tUnit = this.getResources().getString(R.string.temperature_unit_f);
			}
			if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND){
				wUnit = this.getResources().getString(R.string.weight_unit_pound);
			}

			TimeSeries bloodglucoseSeries = new TimeSeries(
					this.getResources().getString(
							R.string.blood_glucose)+"("+
							this.getResources().getString(
									R.string.blood_glucose_unit_mmol)+")");
			TimeSeries temperatureSeries = new TimeSeries(
					this.getResources().getString(
							R.string.temperature)+"("+tUnit+")");
			TimeSeries weightSeries = new TimeSeries(
					this.getResources().getString(
							R.string.weight)+"("+wUnit+")");

			int length_glu = dateVec_glu.length;
			for (int k = 0; k < length_glu; k++) {
				bloodglucoseSeries.add(dateVec_glu[k], glucoseVec[k]);
			}
			int length_t = dateVec_t.length;
			for (int k = 0; k < length_t; k++) {
				temperatureSeries.add(dateVec_t[k], temperatureVec[k]);
			}
			
			dataset.addSeries(bloodglucoseSeries);
			dataset.addSeries(temperatureSeries);
			// The empty weight series keeps the series count at three, matching the three
			// renderers above, while plotting no points.
			dataset.addSeries(weightSeries);
			// two series have points, the weight series stays empty

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		
		}else if(((dataItemList_glucose != null)&(dataItemList_glucose.size() !=0))&((dataItemList_temperature==null)||(dataItemList_temperature.size() ==0))&((dataItemList_weight !=null)&(dataItemList_weight.size() != 0))){//drawing graph if only glucose and weight records exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);
			double yMin = 1000;
			double yMax = 0;
			double[] glucoseVec = null;
			double[] weightVec = null;
			
			Date[] dateVec_glu = null;
			Date[] dateVec_w = null;
			int num_glu = dataItemList_glucose.size();
			int num_w = dataItemList_weight.size();
			glucoseVec = new double[num_glu];
			weightVec = new double[num_w];
			
			dateVec_glu = new Date[num_glu];
			dateVec_w = new Date[num_w];
			
			for (int i = 0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());
				if(glucoseVec[i]>yMax){
					yMax = glucoseVec[i];
				}
				if(glucoseVec[i]<yMin){
					yMin = glucoseVec[i];
				}
			}
			
			for (int i = 0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				if(sItem.getWeightUnit()==SettingItem.WEIGHT_UNIT_POUND){
					weightVec[i]=UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}
				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());
				if(weightVec[i]>yMax){
					yMax = weightVec[i];
				}
				if(weightVec[i]<yMin){
					yMin = weightVec[i];
				}
			}
			yMin = yMin-15;
			yMax = yMax+15;
			
			// Only two colors here, red for glucose and cyan for weight, so each kind keeps the
			// color it has in the three-series chart.
			int[] colorVec = new int[] { Color.RED, Color.CYAN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);

			XYSeriesRenderer rd;
			// Two renderers for the two series added below, glucose first and weight second.
			for (int i = 0; i < 2; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			if((dateVec_glu[0].getTime()<=dateVec_w[0].getTime())){
				// Earliest of the two first times; on a tie the first test already picks glucose.
				renderer.setXAxisMin(dateVec_glu[0].getTime());
			}else if((dateVec_w[0].getTime()<=dateVec_glu[0].getTime())){
				renderer.setXAxisMin(dateVec_w[0].getTime());
			}
			
			if((dateVec_glu[dateVec_glu.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			}else if((dateVec_w[dateVec_w.length-1].getTime()>=dateVec_glu[dateVec_glu.length-1].getTime())){
				renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			}
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			String tUnit = this.getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = this.getResources().getString(
					R.string.weight_unit_kg);
			if(sItem.getTUnit() == SettingItem.T_UNIT_F){
				tUnit = this.getResources().getString(R.string.temperature_unit_f);
			}
			if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND){
				wUnit = this.getResources().getString(R.string.weight_unit_pound);
			}

			TimeSeries bloodglucoseSeries = new TimeSeries(
					this.getResources().getString(
							R.string.blood_glucose)+"("+
							this.getResources().getString(
									R.string.blood_glucose_unit_mmol)+")");
			
			TimeSeries weightSeries = new TimeSeries(
					this.getResources().getString(
							R.string.weight)+"("+wUnit+")");

			int length_glu = dateVec_glu.length;
			for (int k = 0; k < length_glu; k++) {
				bloodglucoseSeries.add(dateVec_glu[k], glucoseVec[k]);
			}
			
			int length_w = dateVec_w.length;
			for (int k = 0; k < length_w; k++) {
				weightSeries.add(dateVec_w[k], weightVec[k]);
			}
			
			// Glucose is added first to meet the red renderer, then weight for the cyan one.
			dataset.addSeries(bloodglucoseSeries);
			dataset.addSeries(weightSeries);
			// two series exist

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		
		}else if(((dataItemList_glucose==null)||(dataItemList_glucose.size() ==0))&((dataItemList_temperature!=null)&(dataItemList_temperature.size() !=0))&((dataItemList_weight !=null)&(dataItemList_weight.size() !=0))){//drawing graph if only temperature and weight records exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			// Glucose is absent here, so yMin and yMax come from the converted temperature and
			// weight readings only.
			SettingItem sItem = SettingModel.get(this);
			double yMin = 1000;
			double yMax = 0;
			double[] temperatureVec = null;
			double[] weightVec = null;
			Date[] dateVec_t = null;
			Date[] dateVec_w = null;
			int num_t = dataItemList_temperature.size();
			int num_w = dataItemList_weight.size();
			
			temperatureVec = new double[num_t];
			weightVec = new double[num_w];
			
			dateVec_t = new Date[num_t];
			dateVec_w = new Date[num_w];
			
			for (int i = 0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				if(sItem.getTUnit()==SettingItem.T_UNIT_F){
					temperatureVec[i]=UnitUtils.getUnitFFromC(temperatureVec[i]);
				}
				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());
				if(temperatureVec[i]>yMax){
					yMax = temperatureVec[i];
				}
				if(temperatureVec[i]<yMin){
					yMin = temperatureVec[i];
				}
			}
			
			for (int i = 0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				if(sItem.getWeightUnit()==SettingItem.WEIGHT_UNIT_POUND){
					weightVec[i]=UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}
				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());
				if(weightVec[i]>yMax){
					yMax = weightVec[i];
				}
				if(weightVec[i]<yMin){
					yMin = weightVec[i];
				}
			}
			yMin = yMin-15;
			yMax = yMax+15;
			
			// Green for temperature and cyan for weight, matching the order of the addSeries calls
			// below.
			int[] colorVec = new int[] { Color.GREEN, Color.CYAN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);

			XYSeriesRenderer rd;
			for (int i = 0; i < 2; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			if((dateVec_t[0].getTime()<=dateVec_w[0].getTime())){
				// Earliest of the two first times; on a tie the first test picks temperature.
				renderer.setXAxisMin(dateVec_t[0].getTime());
			}else if((dateVec_w[0].getTime()<=dateVec_t[0].getTime())){
				renderer.setXAxisMin(dateVec_w[0].getTime());
			}
			
			if((dateVec_t[dateVec_t.length-1].getTime()>=dateVec_w[dateVec_w.length-1].getTime())){
				renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			}else if((dateVec_w[dateVec_w.length-1].getTime()>=dateVec_t[dateVec_t.length-1].getTime())){
				renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			}
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			String tUnit = this.getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = this.getResources().getString(
					R.string.weight_unit_kg);
			if(sItem.getTUnit() == SettingItem.T_UNIT_F){
				tUnit = this.getResources().getString(R.string.temperature_unit_f);
			}
			if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND){
				wUnit = this.getResources().getString(R.string.weight_unit_pound);
			}
			
			TimeSeries temperatureSeries = new TimeSeries(
					this.getResources().getString(
							R.string.temperature)+"("+tUnit+")");
			
			TimeSeries weightSeries = new TimeSeries(
					this.getResources().getString(
							R.string.weight)+"("+wUnit+")");
			
			int length_t = dateVec_t.length;
			for (int k = 0; k < length_t; k++) {
				temperatureSeries.add(dateVec_t[k], temperatureVec[k]);
			}
			
			int length_w = dateVec_w.length;
			for (int k = 0; k < length_w; k++) {
				weightSeries.add(dateVec_w[k], weightVec[k]);
			}
			
			// Temperature first, weight second, so each meets its renderer by index.
			dataset.addSeries(temperatureSeries);
			dataset.addSeries(weightSeries);
			// two series exist

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		
		}else if(((dataItemList_glucose!=null)&(dataItemList_glucose.size() !=0))&((dataItemList_temperature==null)||(dataItemList_temperature.size() ==0))&((dataItemList_weight ==null)||(dataItemList_weight.size() ==0))){//drawing graph if only glucose records exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);
			double yMin = 1000;
			double yMax = 0;
			double[] glucoseVec = null;
			Date[] dateVec_glu = null;
			int num_glu = dataItemList_glucose.size();
			glucoseVec = new double[num_glu];
			dateVec_glu = new Date[num_glu];
			
			// Only glucose readings set the range here; for example readings from 4.5 to 11.0 give
			// a y axis from -10.5 to 26.0.
			for (int i = 0; i < num_glu; i++) {
				glucoseVec[i] = dataItemList_glucose.get(i).getValue();
				dateVec_glu[i] = new Date(dataItemList_glucose.get(i).getDate());
				if(glucoseVec[i]>yMax){
					yMax = glucoseVec[i];
				}
				if(glucoseVec[i]<yMin){
					yMin = glucoseVec[i];
				}
			}
			yMin = yMin-15;
			yMax = yMax+15;
			
			// The array holds three colors, but the loop below makes one renderer, so only red is
			// used, matching the single glucose series.
			int[] colorVec = new int[] { Color.RED, Color.GREEN, Color.CYAN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);

			XYSeriesRenderer rd;
			for (int i = 0; i < 1; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);//true-filled,false-circlefilledwhitewhiteedge
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			renderer.setXAxisMin(dateVec_glu[0].getTime());
			// With one series its first and last times bound the axis; a single reading makes both
			// ends the same time.
			renderer.setXAxisMax(dateVec_glu[dateVec_glu.length-1].getTime());
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			TimeSeries bloodglucoseSeries = new TimeSeries(
					this.getResources().getString(
							R.string.blood_glucose)+"("+
							this.getResources().getString(
									R.string.blood_glucose_unit_mmol)+")");

			int length_glu = dateVec_glu.length;
			for (int k = 0; k < length_glu; k++) {
				bloodglucoseSeries.add(dateVec_glu[k], glucoseVec[k]);
			}
			
			
			// One series for the one renderer built above.
			dataset.addSeries(bloodglucoseSeries);
			// one series exists

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		
		}else if(((dataItemList_glucose==null)||(dataItemList_glucose.size() ==0))&((dataItemList_temperature!=null)&(dataItemList_temperature.size() !=0))&((dataItemList_weight ==null)||(dataItemList_weight.size() ==0))){//drawing graph if only temperature records exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);
			double yMin = 1000;
			double yMax = 0;
			double[] temperatureVec = null;
			Date[] dateVec_t = null;
			int num_t = dataItemList_temperature.size();
			temperatureVec = new double[num_t];
			dateVec_t = new Date[num_t];
			
			// Only temperature readings set the range here; for example 36.2 to 37.5 in Celsius
			// gives a y axis from 21.2 to 52.5.
			for (int i = 0; i < num_t; i++) {
				temperatureVec[i] = dataItemList_temperature.get(i).getValue();
				if(sItem.getTUnit()==SettingItem.T_UNIT_F){
					temperatureVec[i]=UnitUtils.getUnitFFromC(temperatureVec[i]);
				}
				dateVec_t[i] = new Date(dataItemList_temperature.get(i).getDate());
				if(temperatureVec[i]>yMax){
					yMax = temperatureVec[i];
				}
				if(temperatureVec[i]<yMin){
					yMin = temperatureVec[i];
				}
			}
			yMin = yMin-15;
			yMax = yMax+15;
			
			// Single green renderer for the single temperature series.
			int[] colorVec = new int[] { Color.GREEN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);

			XYSeriesRenderer rd;
			for (int i = 0; i < 1; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);//true-filled,false-circlefilledwhitewhiteedge
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			renderer.setXAxisMin(dateVec_t[0].getTime());
			renderer.setXAxisMax(dateVec_t[dateVec_t.length-1].getTime());
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			String tUnit = this.getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = this.getResources().getString(
					R.string.weight_unit_kg);
			if(sItem.getTUnit() == SettingItem.T_UNIT_F){
				tUnit = this.getResources().getString(R.string.temperature_unit_f);
			}
			if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND){
				wUnit = this.getResources().getString(R.string.weight_unit_pound);
			}
			
			// Glucose and weight series are built here, but only the temperature series goes into
			// the dataset, keeping one series for the one renderer.
			TimeSeries bloodglucoseSeries = new TimeSeries(
					this.getResources().getString(
							R.string.blood_glucose)+"("+
							this.getResources().getString(
									R.string.blood_glucose_unit_mmol)+")");
			TimeSeries temperatureSeries = new TimeSeries(
					this.getResources().getString(
							R.string.temperature)+"("+tUnit+")");
			
			TimeSeries weightSeries = new TimeSeries(
					this.getResources().getString(
							R.string.weight)+"("+wUnit+")");
			
			int length_t = dateVec_t.length;
			for (int k = 0; k < length_t; k++) {
				temperatureSeries.add(dateVec_t[k], temperatureVec[k]);
			}
			
			
			dataset.addSeries(temperatureSeries);
			// one series exists

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		
		}else if(((dataItemList_glucose==null)||(dataItemList_glucose.size() ==0))&((dataItemList_temperature==null)||(dataItemList_temperature.size() ==0))&((dataItemList_weight !=null)&(dataItemList_weight.size() !=0))){//drawing graph if only weight records exist this year
			/* removed graph children */
			this.graphLayout.removeAllViews();
			Log.w(TAG, TAG+"1");
			SettingItem sItem = SettingModel.get(this);
			double yMin = 1000;
			double yMax = 0;
			double[] weightVec = null;
			Date[] dateVec_w = null;
			int num_w = dataItemList_weight.size();
			
			weightVec = new double[num_w];
			
			dateVec_w = new Date[num_w];
			
			// Only weight readings set the range here; for example 70 to 72 kg gives a y axis from
			// 55 to 87.
			for (int i = 0; i < num_w; i++) {
				weightVec[i] = dataItemList_weight.get(i).getValue();
				if(sItem.getWeightUnit()==SettingItem.WEIGHT_UNIT_POUND){
					weightVec[i]=UnitUtils.getUnitPoundFromKg(weightVec[i]);
				}
				dateVec_w[i] = new Date(dataItemList_weight.get(i).getDate());
				if(weightVec[i]>yMax){
					yMax = weightVec[i];
				}
				if(weightVec[i]<yMin){
					yMin = weightVec[i];
				}
			}
			yMin = yMin-15;
			yMax = yMax+15;
			
			// Single cyan renderer, the weight color used by the other branches.
			int[] colorVec = new int[] {Color.CYAN};
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); // Holds
																				// a
																				// collection
																				// of
																				// XYSeriesRenderer
																				// and
																				// customizes
																				// the
																				// graph
			renderer.setAxisTitleTextSize(20);
			renderer.setChartTitleTextSize(24);
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(20);
			renderer.setPointSize(3f);
			
			int[] margins_new = {20,30,42,20};			
			renderer.setMargins(margins_new);

			XYSeriesRenderer rd;
			for (int i = 0; i < 1; i++) {
				rd = new XYSeriesRenderer();
				rd.setColor(colorVec[i]);
				rd.setPointStyle(PointStyle.CIRCLE);
				rd.setFillPoints(true);//true-filled,false-circlefilledwhitewhiteedge
				renderer.addSeriesRenderer(rd);
			}
			renderer.setXTitle(this.getResources().getString(
					R.string.date_and_time));
			// set xaxis minvalue and xaxis maxvalue begin
			renderer.setXAxisMin(dateVec_w[0].getTime());
			renderer.setXAxisMax(dateVec_w[dateVec_w.length-1].getTime());
			//set xaxis minvalue and maxvalue finish
			renderer.setYAxisMin(yMin);
			renderer.setYAxisMax(yMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.DKGRAY);
			renderer.setMarginsColor(this.getResources().getColor(R.color.back));
			renderer.setXLabels(5);
			renderer.setYLabels(10);
			renderer.setShowGrid(true);
			renderer.setXLabelsAlign(Align.CENTER);
			renderer.setYLabelsAlign(Align.RIGHT);
			renderer.setZoomRate(10f);
			renderer.setPanEnabled(true, false); // can pan on xaxis but not on yaxis
			renderer.setZoomEnabled(true, false);// can zoom-in/-out on xaxis but not on yaxis

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset(); // Holds the series
			
			String tUnit = this.getResources().getString(
					R.string.temperature_unit_c);
			String wUnit = this.getResources().getString(
					R.string.weight_unit_kg);
			if(sItem.getTUnit() == SettingItem.T_UNIT_F){
				tUnit = this.getResources().getString(R.string.temperature_unit_f);
			}
			if(sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND){
				wUnit = this.getResources().getString(R.string.weight_unit_pound);
			}
			
			
			TimeSeries weightSeries = new TimeSeries(
					this.getResources().getString(
							R.string.weight)+"("+wUnit+")");
			
			
			int length_w = dateVec_w.length;
			for (int k = 0; k < length_w; k++) {
				weightSeries.add(dateVec_w[k], weightVec[k]);
			}
			
			// Only the weight series is added, matching the one renderer.
			dataset.addSeries(weightSeries);
			// one series exists

			GraphicalView view = ChartFactory.getTimeChartView(this, dataset, renderer,
			"MM-dd HH:mm");
			this.graphLayout.addView(view);
			this.sendActionMessage(ACTION_REFRESH_GRAPHS_COMPLETE, 
					new Bundle());
		
		}
            
	}
	
	/**
	 * Called by the back image listener; finish closes this screen.
	 */
	private void doBack() {
		this.finish();
	}
	
	/**
	 * The dialog is created once, non-cancelable with a spinner, then reused; each later call only
	 * swaps the message and shows it again.
	 */
	private void showProgressDialog(String content) {
		if(this.progressDialog==null) {
			this.progressDialog = new ProgressDialog(this);
			
			this.progressDialog.setCancelable(false);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		
		this.progressDialog.setMessage(content);
		this.progressDialog.show();
	}
	
	/**
	 * Does nothing if showProgressDialog never created the dialog.
	 */
	private void hideProgressDialog() {
		if(this.progressDialog!=null) {
			this.progressDialog.dismiss();
		}
	}
	
	/**
	 * Writes the action code into the caller's Bundle, so the same Bundle can carry extra data
	 * such as "content". The message is queued on actionHandler and handled later on its thread,
	 * not during this call.
	 */
	private void sendActionMessage(int action, Bundle bundle) {
		Message msg = this.actionHandler.obtainMessage();
		bundle.putInt("action", action);
		msg.setData(bundle);
		this.actionHandler.sendMessage(msg);
	}
	
	/**
	 * Listener fields are initialized when the activity object is constructed, before onCreate
	 * attaches them to views.
	 */
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GraphsActivity.this.doBack();
		}
	};
	
	/**
	 * Selecting data sets cachedTabSelected first, so postToRefreshView takes the DataActivity
	 * path.
	 */
	private View.OnClickListener onDataButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GraphsActivity.this.setTabSelected(TAB_DATA_SELECTED);
			GraphsActivity.this.postToRefreshView();
		}
	};
	
	/**
	 * Re-selects graphs and rebuilds the chart; any drawing branch clears graphLayout before
	 * adding the new view.
	 */
	private View.OnClickListener onGraphsButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			GraphsActivity.this.setTabSelected(TAB_GRAPHS_SELECTED);
			GraphsActivity.this.postToRefreshView();
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread, so the posted Runnable and the dialog calls run on the UI thread.
	 */
	private final Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is missing, which matches no case; codes other than
			// show and hide pass through without action.
			int action = msg.getData().getInt("action"); 
			switch (action) {
			case ACTION_SHOW_PROGRESS_DIALOG:
				String content = msg.getData().getString("content");
				GraphsActivity.this.showProgressDialog(content);
				break;
			case ACTION_HIDE_PROGRESS_DIALOG:
				GraphsActivity.this.hideProgressDialog();
				break;
			}
		}
	};
}
