/*
 * Shows a user's recorded glucose, HbA1c, urine sugar, urine protein and ketone readings as
 * achartengine pie and bar charts, and shows a report tab next to them. onCreate resets the four
 * cached selection fields, wires the title bar, and then runs initContentView. initContentView
 * picks the first time span and type that have data and queues a refresh, fills the weekly report
 * list, and builds a scrolling page with charts for every span. Each refresh clears graphFlipper
 * and adds a pie of stage counts plus a nine-bar histogram, and the user swipes between them.
 * Refreshes are queued on actionHandler between a show message and a hide message for a spinner
 * dialog, so the dialog stays up while the charts are rebuilt on the UI thread.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.ReportModel;
import com.lorrono.glubuddy.model.SettingModel;
import com.lorrono.glubuddy.po.AccountItem;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.ReportItem2;
import com.lorrono.glubuddy.po.ReportListItem;
import com.lorrono.glubuddy.utils.AnalysisUtils;
import com.lorrono.glubuddy.view.ReportListView;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Selections live in four int fields that the setters and dialog callbacks change. Charts are not
 * kept between refreshes: every refresh queries DataModel again and rebuilds its views from
 * scratch.
 */
public class AnalysisActivity2 extends Activity 
{
	/**
	 * Option-menu item ids. Menu.FIRST is the framework's first user id, so the two items get
	 * consecutive ids that onOptionsItemSelected switches on.
	 */
	private static final int MENU_SIMPLE=Menu.FIRST;
	private static final int MENU_COMPLEX=Menu.FIRST+1;
	
	/**
	 * Values stored in cachedReportState. The simple state shows the weekly report list, and the
	 * complex state shows the scrolling page of detailed charts.
	 */
	private static final int REPORT_STATE_SIMPLE=1;
	private static final int REPORT_STATE_COMPLEX=2;
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog. The Activity creates each managed
	 * dialog once for its id and shows the same instance on later calls.
	 */
	private static final int TIME_SELECTION_DIALOG=2;
	private static final int TYPE_SELECTION_DIALOG=1;
	
	/**
	 * Time-span codes 1 to 5. They act as loop bounds in initContentView and, minus one, as
	 * indexes into R.array.time_selection, so that array must list the spans in this same order.
	 */
	private static final int TIME_TAB_ONE_WEEK_SELECTED=1;
	private static final int TIME_TAB_ONE_MONTH_SELECTED=2;
	private static final int TIME_TAB_THREE_MONTH_SELECTED=3;
	private static final int TIME_TAB_SIX_MONTH_SELECTED=4;
	private static final int TIME_TAB_ONE_YEAR_SELECTED=5;
	
	/**
	 * Measurement-type codes 1 to 8. Codes 1 to 4 double as glucose subclass numbers in DataModel
	 * queries, and codes 5 to 8 become class numbers 4 to 7 by subtracting one. Minus one, they
	 * also index R.array.analysis_selection_short.
	 */
	private static final int TYPE_TAB_FAS_GLU_SELECTED=1;
	private static final int TYPE_TAB_AC_GLU_SELECTED=2;
	private static final int TYPE_TAB_1H_GLU_SELECTED=3;
	private static final int TYPE_TAB_2H_GLU_SELECTED=4;
	private static final int TYPE_TAB_HBALC_SELECTED=5;
	private static final int TYPE_TAB_URINE_SUGAR_SELECTED=6;
	private static final int TYPE_TAB_URINE_PROTEIN_SELECTED=7;
	private static final int TYPE_TAB_KETONE_SELECTED=8;
	
	/**
	 * Values stored in cachedTabSelected by setTabSelected to record which of the two top-level
	 * layouts is attached.
	 */
	private static final int TAB_GRAPH_SELECTED=1;
	private static final int TAB_REPORT_SELECTED=2;
	
	/**
	 * Action codes stored under the "action" key of a message bundle by sendActionMessage and
	 * dispatched by actionHandler.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG=1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG=2;
	private static final int ACTION_INIT_GRAPHS_COMPLETE=3;
	
	/**
	 * Title-bar controls. The graph and report texts behave as tabs: setTabSelected disables the
	 * one that is active.
	 */
	private  ImageView backButton;
	private  TextView graphButton;
	private  TextView reportButton;

	/**
	 * Current selections, each -1 until first set. The dialog callbacks read cachedTimeTabSelected
	 * and cachedTypeTabSelected when they queue a refresh, so they must hold valid codes once
	 * initContentView has run.
	 */
	private int cachedTypeTabSelected;
	private int cachedTimeTabSelected;
	private int cachedReportState;
	private int cachedTabSelected;
	
	/**
	 * flipper holds either graphLayout or reportLayout, never both. graphFlipper holds the charts
	 * for the current selection and is paged by horizontal flings.
	 */
	private ViewFlipper flipper;
	private ViewFlipper graphFlipper;
	
	/**
	 * Top-level layouts that setTabSelected moves in and out of flipper. They are found once and
	 * re-added as needed, so they are never rebuilt.
	 */
	private LinearLayout reportLayout;
	private LinearLayout graphLayout;
	
	/**
	 * Open the type and time selection dialogs. Their text always shows the current choice, set in
	 * initContentView and in the dialog callbacks.
	 */
	private Button typeButton;
	private Button timeButton;
	
	/**
	 * The weekly report list and its heading. setReportState shows or hides them as a pair.
	 */
	private TextView reportListTitleText;
	private ReportListView reportList;
	
	/**
	 * Receives every chart built by initDetailedAnalysisContentView. It sits inside
	 * detailedScroll, and both are shown or hidden together.
	 */
	private LinearLayout detailedContentLayout;
	private ScrollView detailedScroll;
	
	/**
	 * Created on first use by showProgressDialog and reused afterwards. It stays null until the
	 * first refresh is queued.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Receives the touch events from graphFlipper and reports flings to onGestureListener, which
	 * pages between the pie and the histogram.
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * Sets up the screen. The order matters: initTitleView must run before initContentView,
	 * because initContentView ends with setTabSelected, which enables and disables the title
	 * buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.analysis2);
		
		// Resets all selections to -1 before any setter runs, so every later value comes from the
		// code below.
		initCachedValue();
		
		initTitleView();
		
		// Builds all content and queues the first chart refresh. The refresh runs only after
		// onCreate returns.
		initContentView();
	}
	
	/**
	 * Adds the two report-mode items only when the stored account has both a sid and a user id.
	 * Without them the menu has neither item, and the report state can only stay simple.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		AccountItem accountItem=AccountModel.get(this);
		if(accountItem.getSid()!=null && accountItem.getUserId()!=null)
		{
			menu.add(Menu.NONE,MENU_SIMPLE,Menu.NONE,R.string.simple_report);
			menu.add(Menu.NONE,MENU_COMPLEX,Menu.NONE,R.string.detailed_report);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs before each display of the menu and shows only the item for the mode that is not
	 * active, so the menu works as a toggle. It repeats the account check so findItem is used only
	 * in the case where onCreateOptionsMenu added the items.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		AccountItem accountItem=AccountModel.get(this);
		if(accountItem.getSid()!=null && accountItem.getUserId()!=null)
		{
			if(cachedReportState==REPORT_STATE_SIMPLE)
			{
				menu.findItem(MENU_SIMPLE).setVisible(false);
				menu.findItem(MENU_COMPLEX).setVisible(true);
			}
			else
			{
				menu.findItem(MENU_SIMPLE).setVisible(true);
				menu.findItem(MENU_COMPLEX).setVisible(false);
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Switches the report area between the weekly list and the detailed charts. Only view
	 * visibilities change; the tab that is showing stays the same. The call still passes on to
	 * super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case MENU_SIMPLE:
				setReportState(REPORT_STATE_SIMPLE);
				break;
			case MENU_COMPLEX:
				setReportState(REPORT_STATE_COMPLEX);
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks up the title-bar views and attaches the listener fields. Those fields are set by field
	 * initialisers during construction, so they are already non-null when onCreate calls this.
	 */
	private void initTitleView()
	{
		backButton=(ImageView) findViewById(R.id.analysis2_back_image);
		graphButton=(TextView) findViewById(R.id.analysis2_graphs_button);
		reportButton=(TextView) findViewById(R.id.analysis2_report_button);
		
		backButton.setOnClickListener(onBackButtonClickListener);
		graphButton.setOnClickListener(onGraphButtonClickListener);
		reportButton.setOnClickListener(onReportButtonClickListener);
	}

	/**
	 * Finds the content views, picks and queues the initial chart selection, fills the weekly
	 * report list, builds the detailed chart page, and finally attaches the graph layout.
	 */
	private void initContentView()
	{	
		reportListTitleText=(TextView) findViewById(R.id.analysis2_report_list_title_text);
		reportList=(ReportListView) findViewById(R.id.analysis2_report_list);
		detailedScroll=(ScrollView) findViewById(R.id.analysis2_report_detailed_scroll);
		detailedContentLayout=(LinearLayout) findViewById(R.id.analysis2_report_detailed_content_layout);
		flipper=(ViewFlipper) findViewById(R.id.analysis2_flipper);
		graphFlipper=(ViewFlipper) findViewById(R.id.analysis2_graph_flipper);
		graphLayout=(LinearLayout) findViewById(R.id.analysis2_graph_layout);
		reportLayout=(LinearLayout) findViewById(R.id.analysis2_report_layout);
		typeButton=(Button) findViewById(R.id.analysis2_type_button);
		timeButton=(Button) findViewById(R.id.analysis2_time_button);
		
		// Registers the item-click callback before the list gets any items in refreshListView.
		reportList.init(onReportListItemClickListener);
		
		// The single-argument GestureDetector binds to the looper of the current thread. This is
		// the UI thread, because it runs from onCreate.
		gestureDetector=new GestureDetector(onGestureListener);

		// Passes every touch on graphFlipper to the detector and returns its result. Because
		// onDown returns true, the detector receives the rest of the gesture and can report
		// flings.
		graphFlipper.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		typeButton.setOnClickListener(onTypeButtonClickListener);
		timeButton.setOnClickListener(onTimeButtonClickListener);
		
		// Set once a time/type pair with data is found. Both loops stop as soon as it becomes
		// true.
		boolean has=false;
		
		// show the first time span / type combination that has data
		for(int i=TIME_TAB_ONE_WEEK_SELECTED;i<=TIME_TAB_ONE_YEAR_SELECTED;i++)
		{
			// Time spans form the outer loop, so the shortest span with any data wins, and within
			// a span the types are tried in code order. For example, with no readings this week
			// but fasting readings this month, the result is one month and fasting glucose. In the
			// worst case 40 queries run before the loops give up.
			for(int j=TYPE_TAB_FAS_GLU_SELECTED;j<=TYPE_TAB_KETONE_SELECTED;j++)
			{
				// A query returns null for an unknown code and may return an empty list. Both mean
				// no data here.
				List<DataItem4> list=queryDataByTimeTabSelected(i,j);
				if(list!=null && list.size()!=0)
				{
					// The setters check that the codes are valid before storing them. Both values
					// come from the loop bounds, so they always pass.
					setTimeTabSelected(i);
					setTypeTabSelected(j);
					
					// Codes start at 1 and the string arrays at 0, hence j-1 and i-1. For example,
					// time code 2 (one month) reads entry 1 of R.array.time_selection.
					typeButton.setText(getResources().getStringArray(R.array.analysis_selection_short)[j-1]);
					timeButton.setText(getResources().getStringArray(R.array.time_selection)[i-1]);
					
					// Queues the refresh rather than running it, so the spinner dialog is posted
					// first and onCreate returns before any chart is built.
					postToRefreshGraphsView(i,j);
					
					has=true;
					break;
				}
			}
			
			if(has)
			{
				break;
			}
		}
		
		// With no data for any pair, one week and fasting glucose are still selected, so the
		// buttons and cached fields hold valid codes. The queued refresh then finds an empty list
		// and leaves graphFlipper empty.
		if(!has)
		{
			setTimeTabSelected(TIME_TAB_ONE_WEEK_SELECTED);
			setTypeTabSelected(TYPE_TAB_FAS_GLU_SELECTED);
			
			postToRefreshGraphsView(TIME_TAB_ONE_WEEK_SELECTED,TYPE_TAB_FAS_GLU_SELECTED);
				
			typeButton.setText(getResources().getStringArray(R.array.analysis_selection_short)[0]);
			timeButton.setText(getResources().getStringArray(R.array.time_selection)[0]);
		}	
		
		// The report tab starts in the weekly list state, so the detailed page built below stays
		// hidden until the menu switches it.
		setReportState(REPORT_STATE_SIMPLE);

		// Loads the weekly reports into the list now, even though the report tab is not yet
		// visible.
		refreshListView();
			
		// Builds every detailed chart synchronously during onCreate, so the page already exists
		// when the user switches to the complex state.
		initDetailedAnalysisContentView();
		
		// Attaches graphLayout as the only child of flipper and disables the graph button to mark
		// it active.
		setTabSelected(TAB_GRAPH_SELECTED);
	}
	
	/**
	 * -1 matches none of the codes, so each selection reads as not yet made until a setter or
	 * dialog stores a real value.
	 */
	private void initCachedValue()
	{
		cachedTypeTabSelected=-1;
		cachedTimeTabSelected=-1;
		cachedReportState=-1;
		cachedTabSelected=-1;
	}
	
	/**
	 * Empties flipper and adds back only the chosen layout, so exactly one of graphLayout and
	 * reportLayout is attached. Both buttons are enabled first, then the chosen tab's button is
	 * disabled. An unknown code leaves flipper empty and both buttons enabled.
	 */
	private void setTabSelected(int tab)
	{
		graphButton.setEnabled(true);
		reportButton.setEnabled(true);
		flipper.removeAllViews();
		
		switch (tab) 
		{
			case TAB_GRAPH_SELECTED:
				cachedTabSelected=TAB_GRAPH_SELECTED;
				flipper.addView(graphLayout);
				graphButton.setEnabled(false);
				break;
			case TAB_REPORT_SELECTED:
				cachedTabSelected=TAB_REPORT_SELECTED;
				flipper.addView(reportLayout);
				reportButton.setEnabled(false);
				break;
		}
	}
	
	/**
	 * Maps a time code and a type code to a DataModel query. Glucose types 1 to 4 query class 1
	 * with the type code as the subclass; types 5 to 8 query class leibie-1, so ketone (8) queries
	 * class 7 and HbA1c (5) queries class 4. An unknown time code matches no case and returns
	 * null.
	 */
	private List<DataItem4> queryDataByTimeTabSelected(int timeTabSelected,int leibie)
	{
		List<DataItem4> list=null;
		
		// The four glucose measurements share class 1 and are told apart by subclass, so they need
		// the class-and-subclass queries.
		if(leibie==TYPE_TAB_FAS_GLU_SELECTED || leibie==TYPE_TAB_AC_GLU_SELECTED || 
		   leibie==TYPE_TAB_1H_GLU_SELECTED || leibie==TYPE_TAB_2H_GLU_SELECTED)
		{
			switch (timeTabSelected) 
			{
				case TIME_TAB_ONE_WEEK_SELECTED:
		        	list=DataModel.queryOneWeek_Class_SubclassR(this,1,leibie);
					break;
				case TIME_TAB_ONE_MONTH_SELECTED:
					list=DataModel.queryOneMonth_Class_SubclassR(this,1,leibie);
					break;
				case TIME_TAB_THREE_MONTH_SELECTED:
					list=DataModel.queryThreeMonth_Class_SubclassR(this,1,leibie);
					break;
				case TIME_TAB_SIX_MONTH_SELECTED:
					list=DataModel.querySixMonth_Class_SubclassR(this,1,leibie);
					break;
				case TIME_TAB_ONE_YEAR_SELECTED:
					list=DataModel.queryOneYear_Class_SubclassR(this,1,leibie);
					break;
			}
		}
		else
		{
			// The other four measurements have a class of their own. Subtracting one turns type
			// codes 5 to 8 into class numbers 4 to 7.
			switch (timeTabSelected) 
			{
				case TIME_TAB_ONE_WEEK_SELECTED:
		        	list=DataModel.queryOneWeek_ClassR(this,leibie-1);
					break;
				case TIME_TAB_ONE_MONTH_SELECTED:
					list=DataModel.queryOneMonth_ClassR(this,leibie-1);
					break;
				case TIME_TAB_THREE_MONTH_SELECTED:
					list=DataModel.queryThreeMonth_ClassR(this,leibie-1);
					break;
				case TIME_TAB_SIX_MONTH_SELECTED:
					list=DataModel.querySixMonth_ClassR(this,leibie-1);
					break;
				case TIME_TAB_ONE_YEAR_SELECTED:
					list=DataModel.queryOneYear_ClassR(this,leibie-1);
					break;
			}
		}
		
		return list;
	}
	
	/**
	 * Any value other than REPORT_STATE_SIMPLE selects the complex state. The list group and the
	 * detailed group are toggled in opposite directions, so only one report form is ever visible.
	 * onPrepareOptionsMenu reads the stored state to decide which menu item to offer.
	 */
	private void setReportState(int state)
	{
		if(state==REPORT_STATE_SIMPLE)
		{
			cachedReportState=REPORT_STATE_SIMPLE;
			reportListTitleText.setVisibility(View.VISIBLE);
			reportList.setVisibility(View.VISIBLE);
			detailedScroll.setVisibility(View.GONE);
			detailedContentLayout.setVisibility(View.GONE);
		}
		else
		{
			cachedReportState=REPORT_STATE_COMPLEX;
			reportListTitleText.setVisibility(View.GONE);
			reportList.setVisibility(View.GONE);
			detailedScroll.setVisibility(View.VISIBLE);
			detailedContentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Closes the activity. It is called only from the back image's listener.
	 */
	private void doBack()
	{
		finish();
	}
	
	/**
	 * The framework calls this the first time showDialog runs for an id and keeps the returned
	 * dialog. The listeners below therefore read the cached fields each time they fire instead of
	 * capturing values. An unknown id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog=null;
		
		switch (id) 
		{
			case TYPE_SELECTION_DIALOG:
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
		        builder.setTitle(R.string.select);
		        builder.setItems(R.array.analysis_selection, new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int item) 
		            {
		            	// The list index starts at 0 and the type codes at 1, hence item+1. The
		            	// short-label array must share the order of R.array.analysis_selection
		            	// shown in the dialog.
		            	typeButton.setText(getResources().getStringArray(R.array.analysis_selection_short)[item]);
		            	// Stores the code directly, without setTypeTabSelected. That gives the
		            	// same result, because the dialog only offers indexes that map to valid
		            	// codes.
		            	cachedTypeTabSelected=item+1;
		            	// Keeps the current time span and redraws only for the new type. The
		            	// spinner appears while the charts rebuild.
		            	postToRefreshGraphsView(cachedTimeTabSelected,cachedTypeTabSelected);
		            }
		        });
				dialog=builder.create();
			}
				break;
			case TIME_SELECTION_DIALOG:
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
		        builder.setTitle(R.string.select);
		        builder.setItems(R.array.time_selection, new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int item) 
		            {
		            	// Index 0 to 4 becomes time code 1 to 5, and the button shows the same
		            	// label the user picked.
		            	timeButton.setText(getResources().getStringArray(R.array.time_selection)[item]);
		            	cachedTimeTabSelected=item+1;
		            	// Keeps the selected type and redraws for the new span.
		            	postToRefreshGraphsView(cachedTimeTabSelected,cachedTypeTabSelected);
		            }
		        });
				dialog=builder.create();
			}
				break;
		}
		
		return dialog;
	}
	
	/**
	 * Builds a time picker from the five span strings. Each choice is mapped explicitly to its
	 * time code, and then the charts are refreshed for the stored type.
	 */
	private Dialog getSetTimeSelectedDialog()
	{
		return new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.select))
		.setItems(new String[]{getResources().getString(R.string.one_week),getResources().getString(R.string.one_month),
				getResources().getString(R.string.three_month),getResources().getString(R.string.six_month),
				getResources().getString(R.string.one_year)}, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// The items above are listed as week, month, three months, six months and year,
				// which matches cases 0 to 4. Any other index leaves the time code unchanged.
				switch (which) 
				{
					case 0:
						setTimeTabSelected(TIME_TAB_ONE_WEEK_SELECTED);
						break;
					case 1:
						setTimeTabSelected(TIME_TAB_ONE_MONTH_SELECTED);
						break;
					case 2:
						setTimeTabSelected(TIME_TAB_THREE_MONTH_SELECTED);
						break;
					case 3:
						setTimeTabSelected(TIME_TAB_SIX_MONTH_SELECTED);
						break;
					case 4:
						setTimeTabSelected(TIME_TAB_ONE_YEAR_SELECTED);
						break;
				}

				// Runs after the switch, so it reads the time code just stored.
				postToRefreshGraphsView(cachedTimeTabSelected,cachedTypeTabSelected);
			}
		})
		.create();
	}
	
	/**
	 * Shows the waiting dialog and then rebuilds the charts. The handler was created together with
	 * the activity on the main thread, so the posted runnable also runs on the main thread, and
	 * the non-cancelable dialog stays up until the hide message that follows it.
	 */
	private void postToRefreshGraphsView(final int timeTabSelected,final int typeTabSelected)
	{
		Bundle data=new Bundle();
		// The text goes under "content", the key actionHandler reads for the show action.
		data.putString("content", getResources().getString(R.string.waiting));
		// The show message is queued ahead of the refresh, so the dialog is shown before the
		// charts are built; the hide message follows once refreshGraphsView returns.
		sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, data);
		actionHandler.post(new Runnable() 
		{	
			public void run()
			{
		    	// The parameters are final copies, so if the cached fields change before this
		    	// runs, the queued refresh still uses the values it was given.
		    	refreshGraphsView(timeTabSelected,typeTabSelected);
		    	
		    	// Queued after the runnable finishes, so the spinner is dismissed only once both
		    	// charts are in graphFlipper.
		    	sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
			}
		});
	}
		
	/**
	 * Dispatches to the builder for the given type. An unknown type code does nothing and leaves
	 * graphFlipper as it was, which includes leaving its old charts.
	 */
	private void refreshGraphsView(int timeTabSelected,int typeTabSelected)
	{
		switch (typeTabSelected) 
		{
			case TYPE_TAB_FAS_GLU_SELECTED:
				refreshFastingGluGraphsView(timeTabSelected);
				break;
			case TYPE_TAB_AC_GLU_SELECTED:
				refreshAcGluGraphsView(timeTabSelected);
				break;
			case TYPE_TAB_1H_GLU_SELECTED:
				refreshOneHourGluGraphsView(timeTabSelected);
				break;
			case TYPE_TAB_2H_GLU_SELECTED:
				refreshTwohGluGraphsView(timeTabSelected);
				break;
			case TYPE_TAB_HBALC_SELECTED:
				refreshHbalcGraphsView(timeTabSelected);
				break;
			case TYPE_TAB_URINE_SUGAR_SELECTED:
				refreshUrineSugarGraphsView(timeTabSelected);
				break;
			case TYPE_TAB_URINE_PROTEIN_SELECTED:
				refreshUrineProteinGraphsView(timeTabSelected);
				break;	
			case TYPE_TAB_KETONE_SELECTED:
				refreshKetoneGraphsView(timeTabSelected);
				break;
		}
	}
	
	/**
	 * Clears graphFlipper and then adds a pie of fasting-glucose stages and a histogram of the
	 * values for the span. Clearing comes before the query, so an empty result leaves no charts
	 * from the previous selection.
	 */
	void refreshFastingGluGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		// Queries with the fasting type code, which selects class 1, subclass 1.
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_FAS_GLU_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		// One counter for each of the five stages returned by AnalysisUtils.getFastingGluStage.
		// The pie labels them from low to high in the same order.
		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			stage=AnalysisUtils.getFastingGluStage(item.getValue());
			// Stages outside 1 to 5 match no case and are left out of every count, so they also do
			// not add to the pie's total.
			switch (stage) 
			{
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
		
		// Null only for an unknown time code, in which case the title leaves out the span.
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.fasting_blood_sugar);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// The pie is added first and the histogram next, so they become children 0 and 1 of
		// graphFlipper, and a leftward fling moves from the pie to the histogram.
		addGluPieChartToFlipper(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount);
		
		// Sixty buckets of width 5: bucket i counts the values from 5i up to 5i+5.
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			// A new int array in Java already holds zeros. This loop makes the reset explicit.
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// For a non-negative v, (int)((v+5)/5)-1 equals floor(v/5). For example, 7.2 gives
			// (int)2.44-1 = 1, so the reading lands in bucket 1. The index stays in 0 to 59 for
			// values from 0 up to 300.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		// The CN branch joins words without spaces and the other branch with spaces. Otherwise the
		// two branches build the same strings.
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.fasting_blood_sugar)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.fasting_blood_sugar)+
                          "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.fasting_blood_sugar)+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.fasting_blood_sugar)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.fasting_blood_sugar)+
			              "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.fasting_blood_sugar)+" "+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	
	/**
	 * Same steps as the fasting builder, but using the AC glucose type code (class 1, subclass 2)
	 * and getAcGluStage to sort the readings into pie slices.
	 */
	private void refreshAcGluGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		// Selects readings for this span only. An empty list returns early with graphFlipper
		// already cleared.
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_AC_GLU_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			stage=AnalysisUtils.getAcGluStage(item.getValue());
			// Only stages 1 to 5 are counted. Other results are dropped from both the counts and
			// the pie's total.
			switch (stage) 
			{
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.ac_glucose);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// Pie first, histogram second, so they become children 0 and 1 of graphFlipper.
		addGluPieChartToFlipper(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// Same 5-unit bucketing as the other builders. A reading of 12.0 gives (int)3.4-1 = 2,
			// so it lands in bucket 2.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		// The language switch only changes the spacing in the chart strings.
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.ac_glucose)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.ac_glucose)+
            "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.ac_glucose)+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.ac_glucose)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.ac_glucose)+
			              "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.ac_glucose)+" "+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	/**
	 * Same steps for one-hour postprandial glucose: type code 3 queries class 1, subclass 3, and
	 * getOneHourGluStage sorts the readings into the five slices.
	 */
	private void refreshOneHourGluGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_1H_GLU_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			// The stage thresholds belong to AnalysisUtils. This loop only tallies the stage
			// numbers it returns.
			stage=AnalysisUtils.getOneHourGluStage(item.getValue());
			switch (stage) 
			{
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.one_hr_postprandial_blood_sugar);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// Five-slice glucose pie; slices with a count of zero are not drawn.
		addGluPieChartToFlipper(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// A reading of 9.9 gives (int)2.98-1 = 1, so it lands in bucket 1, which covers 5 up
			// to 10.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
            "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
			            getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
			              "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+" "+
			            getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	/**
	 * Same steps for two-hour postprandial glucose: type code 4 queries class 1, subclass 4, and
	 * getTwoHourGluStage sorts the readings into the five slices.
	 */
	private void refreshTwohGluGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_2H_GLU_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			// Each reading adds to exactly one counter, or to none if its stage is outside 1 to 5.
			stage=AnalysisUtils.getTwoHourGluStage(item.getValue());
			switch (stage) 
			{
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.two_hr_postprandial_blood_sugar);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// The pie becomes child 0, so it is the first chart shown after this refresh.
		addGluPieChartToFlipper(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// Buckets come from the raw value, not from the stage, so the histogram and the pie
			// describe the same readings in different ways.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
            "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
			            getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
			              "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+" "+
			            getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	/**
	 * Same shape as the glucose builders, but the pie uses getHbalcStage and the five HbA1c
	 * labels, and the x-axis title uses the percent unit.
	 */
	private void refreshHbalcGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		// Type code 5 queries class 4.
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_HBALC_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int goodCount=0;
		int perfectCount=0;
		int normalCount=0;
		int badCount=0;
		int terribleCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			stage=AnalysisUtils.getHbalcStage(item.getValue());
			switch (stage) 
			{
				// Stage 1 is counted as good and stage 2 as perfect. The pie keeps this order,
				// drawing them blue and cyan.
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.hbalc);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// Uses the HbA1c pie builder, whose labels differ from the glucose labels while the colors
		// follow the same order.
		addHbalcPieChartToFlipper(title, goodCount, perfectCount, normalCount, badCount, terribleCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// HbA1c values use the same 5-unit buckets. For example, 6.5 gives (int)2.3-1 = 1, so
			// the reading lands in bucket 1.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		// Only spacing differs between the two branches. The unit string is R.string.percent in
		// both.
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.hbalc)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.hbalc)+
            "("+getResources().getString(R.string.percent)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.hbalc)+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.hbalc)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.hbalc)+"("+getResources().getString(R.string.percent)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.hbalc)+" "+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	/**
	 * Builds a six-slice pie from getUrineSugarStage, whose results -1 to 4 stand for negative,
	 * little and plus one to plus four, followed by a histogram titled with the urine sugar unit.
	 */
	private void refreshUrineSugarGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		// Type code 6 queries class 5.
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_URINE_SUGAR_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int negetiveCount=0;
		int littleCount=0;
		int plusOneCount=0;
		int plusTwoCount=0;
		int plusThreeCount=0;
		int plusFourCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			stage=AnalysisUtils.getUrineSugarStage(item.getValue());
			switch (stage) 
			{
				// -1 is counted as negative and 0 as little. Values outside -1 to 4 are dropped.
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.urine_sugar);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// This six-slice pie builder is shared with urine protein and ketone, so all three use the
		// same labels and colors.
		addUrineSugarPieChartToFlipper(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// The stage values themselves are not used here. The histogram buckets the raw values
			// in steps of 5.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		// Both branches use R.string.urine_sugar_unit_g for the x-axis title and differ only in
		// spacing.
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.urine_sugar)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.urine_sugar)+
            "("+getResources().getString(R.string.urine_sugar_unit_g)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.urine_sugar)+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.urine_sugar)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.urine_sugar)+"("+getResources().getString(R.string.urine_sugar_unit_g)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.urine_sugar)+" "+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	/**
	 * Clears graphFlipper and adds a six-slice pie of urine protein stages for the span, counted
	 * with getUrineProteinStage.
	 */
	private void refreshUrineProteinGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		// Type code 7 queries class 6.
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_URINE_PROTEIN_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int negetiveCount=0;
		int littleCount=0;
		int plusOneCount=0;
		int plusTwoCount=0;
		int plusThreeCount=0;
		int plusFourCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			// The protein stages use the same -1 to 4 range as urine sugar, so the same six
			// counters apply.
			stage=AnalysisUtils.getUrineProteinStage(item.getValue());
			switch (stage) 
			{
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.urine_protein);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// Reuses the urine sugar pie builder; only the title differs.
		addUrineSugarPieChartToFlipper(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
	}
	
	/**
	 * Same steps for ketone: type code 8 queries class 7, getKetoneStage sorts the readings into
	 * six slices, and the values fill the histogram.
	 */
	private void refreshKetoneGraphsView(int timeTabSelected)
	{		
		graphFlipper.removeAllViews();
		
		List<DataItem4> list=queryDataByTimeTabSelected(timeTabSelected,TYPE_TAB_KETONE_SELECTED);
		
		if(list==null || list.size()==0)
		{
			return;
		}

		int negetiveCount=0;
		int littleCount=0;
		int plusOneCount=0;
		int plusTwoCount=0;
		int plusThreeCount=0;
		int plusFourCount=0;
		int stage;
		for(DataItem4 item:list)
		{
			// Ketone stages share the six urine-style categories, from -1 (negative) to 4 (plus
			// four).
			stage=AnalysisUtils.getKetoneStage(item.getValue());
			switch (stage) 
			{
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
		
		String timeString=getTimeStringByTimeTabSelected(timeTabSelected);
		String title=getResources().getString(R.string.ketone);
		if(timeString!=null)
		{
			title+=" "+timeString;
		}
		
		title+=" "+getResources().getString(R.string.data_analysis);
		
		// Drawn with the shared six-slice pie, so the ketone slices carry the urine labels such as
		// negative and plus one.
		addUrineSugarPieChartToFlipper(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount);
		
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:list)
		{
			// The same 5-unit buckets as the other builders, from 0 up to 300.
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		// The x-axis title uses the mmol unit string for the ketone values.
		if (getResources().getString(R.string.language_state).equals("CN")) 
		{
			String chartTitle=getResources().getString(R.string.ketone)+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.ketone)+
            "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.ketone)+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
		else
		{
			String chartTitle=getResources().getString(R.string.ketone)+" "+
			                  getResources().getString(R.string.histograms);
			
			String xTitle=getResources().getString(R.string.ketone)+"("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
			
			String yTitle=getResources().getString(R.string.distribution)+"(%)";
			
			String text=getResources().getString(R.string.ketone)+" "+getResources().getString(R.string.distribution);
			
			addGluStackedChartToFlipper(chartTitle,xTitle,yTitle,text,countVec);
		}
	}
	
	/**
	 * Returns the localized span label for a time code, or null for any other value. Callers add
	 * it to a title only when it is non-null.
	 */
	private String getTimeStringByTimeTabSelected(int timeTabSelected)
	{
		String timeString=null;
		switch (timeTabSelected) 
		{
			case TIME_TAB_ONE_WEEK_SELECTED:
				timeString=getResources().getString(R.string.one_week);
				break;
			case TIME_TAB_ONE_MONTH_SELECTED:
				timeString=getResources().getString(R.string.one_month);
				break;
			case TIME_TAB_THREE_MONTH_SELECTED:
				timeString=getResources().getString(R.string.three_month);
				break;
			case TIME_TAB_SIX_MONTH_SELECTED:
				timeString=getResources().getString(R.string.six_month);
				break;
			case TIME_TAB_ONE_YEAR_SELECTED:
				timeString=getResources().getString(R.string.one_year);
				break;
		}
		
		return timeString;
	}
	
	/**
	 * Queries all readings for a span regardless of type, using the same time codes as the
	 * two-argument overload. An unknown code returns null.
	 */
	private List<DataItem4> queryDataByTimeTabSelected(int timeTabSelected)
	{
		List<DataItem4> list=null;
		
		switch (timeTabSelected) 
		{
			case TIME_TAB_ONE_WEEK_SELECTED:
	        	list=DataModel.queryOneWeekR(this);
				break;
			case TIME_TAB_ONE_MONTH_SELECTED:
				list=DataModel.queryOneMonthR(this);
				break;
			case TIME_TAB_THREE_MONTH_SELECTED:
				list=DataModel.queryThreeMonthR(this);
				break;
			case TIME_TAB_SIX_MONTH_SELECTED:
				list=DataModel.querySixMonthR(this);
				break;
			case TIME_TAB_ONE_YEAR_SELECTED:
				list=DataModel.queryOneYearR(this);
				break;
		}
		
		return list;
	}
	
	/**
	 * Converts five counts to percentages of their sum and appends a pie to graphFlipper, using
	 * the same labels, colors and renderer settings as addGluPieChartToFlipper.
	 */
	private void addBPPieChartToFlipper(String title,int hLowCount,int nLowCount,int nCount,int nHighCount,int hHighCount)
	{
		int mCount=hLowCount+nLowCount+nCount+nHighCount+hHighCount;
		
		// All-zero counts would make every percentage NaN, so nothing is added.
		if(mCount==0)
		{
			return;
		}
		
		double hLowPercent=((double)hLowCount/mCount)*100;
		double nLowPercent=((double)nLowCount/mCount)*100;
		double nPercent=((double)nCount/mCount)*100;
		double nHighPercent=((double)nHighCount/mCount)*100;
		double hHighPercent=((double)hHighCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		if(hLowCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.low)+" "+String.format("%.1f",hLowPercent)+"%",hLowPercent);
		}
		
		if(nLowCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.a_little_low)+" "+String.format("%.1f",nLowPercent)+"%",nLowPercent);
		}
		
		if(nCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.normal)+" "+String.format("%.1f",nPercent)+"%",nPercent);
		}
		
		if(nHighCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.a_little_high)+" "+String.format("%.1f",nHighPercent)+"%",nHighPercent);
		}
		
		if(hHighCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.high)+" "+String.format("%.1f",hHighPercent)+"%",hHighPercent);
		}
		
		GraphicalView mChartView=ChartFactory.getPieChartView(this, series, renderer);
		
		graphFlipper.addView(mChartView);
	}
	
	/**
	 * Converts the five counts to percentages of their sum and appends a pie to graphFlipper. A
	 * zero count adds neither a slice nor a renderer, so renderer i always pairs with slice i and
	 * each color keeps its meaning. For example, counts 1, 0, 6, 1, 0 give three slices: low
	 * 12.5%, normal 75.0% and a little high 12.5%, drawn blue, green and magenta.
	 */
	private void addGluPieChartToFlipper(String title,int hLowCount,int nLowCount,int nCount,int nHighCount,int hHighCount)
	{
		int mCount=hLowCount+nLowCount+nCount+nHighCount+hHighCount;
		
		// All-zero counts would make every percentage NaN, so nothing is added and graphFlipper
		// keeps only what it already held.
		if(mCount==0)
		{
			return;
		}
		
		// The cast to double keeps the fraction. Integer division would turn every count below the
		// total into 0.
		double hLowPercent=((double)hLowCount/mCount)*100;
		double nLowPercent=((double)nLowCount/mCount)*100;
		double nPercent=((double)nCount/mCount)*100;
		double nHighPercent=((double)nHighCount/mCount)*100;
		double hHighPercent=((double)hHighCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		// Pan, zoom and clicks are disabled, so the chart stays static.
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		if(hLowCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			// The label includes the percentage to one decimal, for example 12.5. String.format
			// uses the default locale here, so the decimal mark can be a comma.
			series.add(getResources().getString(R.string.low)+" "+String.format("%.1f",hLowPercent)+"%",hLowPercent);
		}
		
		if(nLowCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.a_little_low)+" "+String.format("%.1f",nLowPercent)+"%",nLowPercent);
		}
		
		if(nCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.normal)+" "+String.format("%.1f",nPercent)+"%",nPercent);
		}
		
		if(nHighCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.a_little_high)+" "+String.format("%.1f",nHighPercent)+"%",nHighPercent);
		}
		
		if(hHighCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.high)+" "+String.format("%.1f",hHighPercent)+"%",hHighPercent);
		}
		
		// The chart view is appended to graphFlipper, after any charts already there.
		GraphicalView mChartView=ChartFactory.getPieChartView(this, series, renderer);
		
		graphFlipper.addView(mChartView);
	}
	
	/**
	 * Same pie logic as the glucose pie, with the five HbA1c labels from good to terrible mapped
	 * to blue, cyan, green, magenta and red.
	 */
	private void addHbalcPieChartToFlipper(String title,int goodCount,int perfectCount,int normalCount,int badCount,int terribleCount)
	{
		int mCount=goodCount+perfectCount+normalCount+badCount+terribleCount;
		
		// With no counted readings there is nothing to divide by, so no chart is added.
		if(mCount==0)
		{
			return;
		}
		
		double goodPercent=((double)goodCount/mCount)*100;
		double perfectPercent=((double)perfectCount/mCount)*100;
		double normalPercent=((double)normalCount/mCount)*100;
		double badPercent=((double)badCount/mCount)*100;
		double terriblePercent=((double)terribleCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		// Slices appear only for non-zero counts, so a series with two non-empty stages draws two
		// slices and two renderers.
		if(goodCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_good)+" "+String.format("%.1f",goodPercent)+"%",goodPercent);
		}
		
		if(perfectCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_perfect)+" "+String.format("%.1f",perfectPercent)+"%",perfectPercent);
		}
		
		if(normalCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_normal)+" "+String.format("%.1f",normalPercent)+"%",normalPercent);
		}
		
		if(badCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_bad)+" "+String.format("%.1f",badPercent)+"%",badPercent);
		}
		
		if(terribleCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_terrible)+" "+String.format("%.1f",terriblePercent)+"%",terriblePercent);
		}
		
		GraphicalView mChartView=ChartFactory.getPieChartView(this, series, renderer);
		
		graphFlipper.addView(mChartView);
	}
	
	/**
	 * Six-slice version for urine sugar, urine protein and ketone. The slices run from negative to
	 * plus four, adding yellow for plus two; as in the other pies, a slice and its renderer are
	 * added together only for a non-zero count.
	 */
	private void addUrineSugarPieChartToFlipper(String title,int negetiveCount,int littleCount,int plusOneCount,int plusTwoCount,int plusThreeCount,int plusFourCount)
	{
		int mCount=negetiveCount+littleCount+plusOneCount+plusTwoCount+plusThreeCount+plusFourCount;
		
		// Nothing is drawn when every count is zero.
		if(mCount==0)
		{
			return;
		}
		
		// Each share is a percentage of all six counts. For example, 2 negative and 2 plus one out
		// of 4 gives 50.0% each.
		double negetivePercent=((double)negetiveCount/mCount)*100;
		double littlePercent=((double)littleCount/mCount)*100;
		double plusOnePercent=((double)plusOneCount/mCount)*100;
		double plusTwoPercent=((double)plusTwoCount/mCount)*100;
		double plusThreePercent=((double)plusThreeCount/mCount)*100;
		double plusFourPercent=((double)plusFourCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		if(negetiveCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.negetive)+" "+String.format("%.1f",negetivePercent)+"%",negetivePercent);
		}
		
		if(littleCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.little)+" "+String.format("%.1f",littlePercent)+"%",littlePercent);
		}
		
		if(plusOneCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_one)+" "+String.format("%.1f",plusOnePercent)+"%",plusOnePercent);
		}
		
		if(plusTwoCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.YELLOW);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_two)+" "+String.format("%.1f",plusTwoPercent)+"%",plusTwoPercent);
		}
		
		if(plusThreeCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_three)+" "+String.format("%.1f",plusThreePercent)+"%",plusThreePercent);
		}
		
		if(plusFourCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_four)+" "+String.format("%.1f",plusFourPercent)+"%",plusFourPercent);
		}
		
		GraphicalView mChartView=ChartFactory.getPieChartView(this, series, renderer);
		
		graphFlipper.addView(mChartView);
	}

	/**
	 * Turns 60 bucket counts into a nine-bar percentage histogram and appends it to graphFlipper.
	 * It finds the occupied range, pads or trims it to exactly nine buckets, scales each bar to a
	 * percentage of all readings, and labels every second bucket boundary in the value's own
	 * units.
	 */
	private void addGluStackedChartToFlipper(String chartTitle,String xTitle,String yTitle,String text,int[] countVec)
	{		
		SettingModel.get(this);
		
		// mCount includes readings in buckets that are later trimmed away, so the nine bars can
		// add up to less than 100.
		int mCount=0;
		for(int num:countVec)
		{
			mCount+=num;
		}
		
		// Nothing is drawn when no bucket has readings, which also keeps start at a valid index
		// below.
		if(mCount==0)
		{
			return;
		}
		
		// After the scan, start is the first occupied bucket and end the last. With readings only
		// in buckets 3 and 5, start=3 and end=5.
		int start=-1;
		int end=0;
		for(int i=0;i<60;i++)
		{
			if(countVec[i]!=0 && start==-1)
			{
				start=i;
			}
			
			if(countVec[i]!=0)
			{
				end=i;
			}
		}
		
		// widen or narrow the range to exactly 9 buckets
		int distance=end-start+1;
		// Grows the window one step at the low end, then one step at the high end, until it holds
		// nine buckets. From 3-5 the steps are 2-5, 2-6, 1-6, 1-7, 0-7 and 0-8. At an array edge
		// only the other side moves, so 0-2 grows to 0-8 and 57-59 grows to 51-59.
		while(distance<9)
		{
			if(start>0)
			{
				start--;
			}
			
			distance=end-start+1;
			
			// Checked between the two steps, so a window that reaches nine after moving start does
			// not also move end.
			if(distance==9)
			{
				break;
			}
			
			if(end<59)
			{
				end++;
			}
			
			distance=end-start+1;
		}

		// Shrinks a wide window from the low end first and then from the high end, keeping the
		// middle of the range. For example, 2-20 (19 buckets) becomes 7-15. Readings outside the
		// final window are not drawn.
		while(distance>9)
		{
			start++;
			distance=end-start+1;
			if(distance==9)
			{
				break;
			}
			
			end--;
			
			distance=end-start+1;
		}

		// yMax holds the integer part of the largest percentage. For example, 3 of 8 readings in
		// one bucket give 37.5, so yMax becomes 37 and the axis top becomes 47.
		int yMax=0;
		double vec[]=new double[9];	
		for(int i=0;i<9;i++)
		{
			// Bar i shows bucket start+i, so the nine bars cover the values from 5*start up to
			// 5*start+45.
			vec[i]=((double)countVec[i+start]/mCount)*100;
			if(vec[i]>yMax)
			{
				yMax=(int) vec[i];
			}
		}
		
		// Adds ten percentage points of headroom above the tallest bar.
		yMax+=10;
	    XYMultipleSeriesRenderer mRenderer=new XYMultipleSeriesRenderer();
	    mRenderer.setAxisTitleTextSize(20);
	    mRenderer.setChartTitleTextSize(24);
	    mRenderer.setLabelsTextSize(18);
	    mRenderer.setLegendTextSize(20);
	    // achartengine reads the margins in the order top, left, bottom, right.
	    mRenderer.setMargins(new int[]{20,30,42,20});
	    
		SimpleSeriesRenderer r=new SimpleSeriesRenderer();
		r.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
	
		mRenderer.setChartTitle(chartTitle);
		mRenderer.setXTitle(xTitle);
		mRenderer.setYTitle(yTitle);
		// The bars from toXYSeries sit at x = 1 to 9, so an axis from 0.5 to 9.5 frames them with
		// half a bar of space on each side.
		mRenderer.setXAxisMin(0.5);  
		mRenderer.setXAxisMax(9.5);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(yMax);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.DKGRAY);
		mRenderer.setMarginsColor(getResources().getColor(R.color.white));
		
		// Bar values are not printed above the bars. The y axis shows the scale instead.
		mRenderer.getSeriesRendererAt(0).setDisplayChartValues(false);
		
		// Numeric x labels are turned off; the text labels below mark bucket boundaries in value
		// units instead.
		mRenderer.setXLabels(0);
		
		// Position 1.5 lies between bar 1 (bucket start) and bar 2 (bucket start+1), whose shared
		// boundary is 5*(start+1). The next labels fall every two bars, so with start=2 they read
		// 15, 25, 35 and 45.
		mRenderer.addXTextLabel(1.5, String.valueOf(start*5+5));
		mRenderer.addXTextLabel(3.5, String.valueOf(start*5+15));
		mRenderer.addXTextLabel(5.5, String.valueOf(start*5+25));
		mRenderer.addXTextLabel(7.5, String.valueOf(start*5+35));
		
		// Asks for about five y-axis labels across the range from 0 to yMax.
		mRenderer.setYLabels(5);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);  
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		
		mRenderer.setPanEnabled(false, false);    
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setClickEnabled(false);
		
		// Sets the gap between bars as a fraction of a bar's width.
		mRenderer.setBarSpacing(0.3f);

	    XYMultipleSeriesDataset mDataset=new XYMultipleSeriesDataset();
	    
	    // A single series holding the nine percentages. With only one series, the STACKED type
	    // draws plain bars.
	    CategorySeries series=new CategorySeries(text);
	    for(double num:vec)
	    {
	    	series.add(num);
	    }
	    
	    mDataset.addSeries(series.toXYSeries());
		
		GraphicalView mChartView=ChartFactory.getBarChartView(this, mDataset, mRenderer, BarChart.Type.STACKED);
		
		graphFlipper.addView(mChartView);
	}

	/**
	 * Stores a type code only when it is one of the eight known values. Anything else leaves
	 * cachedTypeTabSelected unchanged.
	 */
	private void setTypeTabSelected(int tab)
	{
		switch (tab) 
		{
			case TYPE_TAB_FAS_GLU_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_FAS_GLU_SELECTED;
				break;
			case TYPE_TAB_AC_GLU_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_AC_GLU_SELECTED;
				break;
			case TYPE_TAB_1H_GLU_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_1H_GLU_SELECTED;
				break;
			case TYPE_TAB_2H_GLU_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_2H_GLU_SELECTED;
				break;
			case TYPE_TAB_HBALC_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_HBALC_SELECTED;
				break;
			case TYPE_TAB_URINE_SUGAR_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_URINE_SUGAR_SELECTED;
				break;
			case TYPE_TAB_URINE_PROTEIN_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_URINE_PROTEIN_SELECTED;
				break;
			case TYPE_TAB_KETONE_SELECTED:
				cachedTypeTabSelected=TYPE_TAB_KETONE_SELECTED;
				break;
		}
	}
	
	/**
	 * Stores a time code only when it is one of the five known values. Anything else leaves
	 * cachedTimeTabSelected unchanged.
	 */
	private void setTimeTabSelected(int tab)
	{
		switch (tab) 
		{
			case TIME_TAB_ONE_WEEK_SELECTED:
				cachedTimeTabSelected=TIME_TAB_ONE_WEEK_SELECTED;
				break;
			case TIME_TAB_ONE_MONTH_SELECTED:
				cachedTimeTabSelected=TIME_TAB_ONE_MONTH_SELECTED;
				break;
			case TIME_TAB_THREE_MONTH_SELECTED:
			{
				cachedTimeTabSelected=TIME_TAB_THREE_MONTH_SELECTED;
			}
				break;
			case TIME_TAB_SIX_MONTH_SELECTED:
				cachedTimeTabSelected=TIME_TAB_SIX_MONTH_SELECTED;
				break;
			case TIME_TAB_ONE_YEAR_SELECTED:
				cachedTimeTabSelected=TIME_TAB_ONE_YEAR_SELECTED;
				break;
		}
	}
	
	/**
	 * Listener fields are initialised during construction, before onCreate, so initTitleView and
	 * initContentView can attach them right away.
	 */
	private View.OnClickListener onBackButtonClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			doBack();
		}
	};
	
	/**
	 * Attaches graphLayout. The graph button is then disabled, so it can only be tapped again
	 * after switching to the report tab.
	 */
	private View.OnClickListener onGraphButtonClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			setTabSelected(TAB_GRAPH_SELECTED);
		}
	};
	
	/**
	 * Attaches reportLayout and disables the report button. Whether the list or the detailed page
	 * shows depends on the stored report state.
	 */
	private View.OnClickListener onReportButtonClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			setTabSelected(TAB_REPORT_SELECTED);
		}
	};
	
	/**
	 * Opens the managed type dialog built in onCreateDialog.
	 */
	private View.OnClickListener onTypeButtonClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			showDialog(TYPE_SELECTION_DIALOG);
		}
	};
	
	/**
	 * Opens the managed time dialog built in onCreateDialog.
	 */
	private View.OnClickListener onTimeButtonClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			showDialog(TIME_SELECTION_DIALOG);
		}
	};
	
	/**
	 * Asks the report list to redraw after one of its items is clicked.
	 */
	private ReportListView.OnItemClickListener onReportListItemClickListener=new ReportListView.OnItemClickListener() 
	{
		@Override
		public void onItemClick() 
		{
			reportList.notifyDataSetChanged();
		}
	};

    /**
     * Only onDown and onFling do any work. The other callbacks return false or do nothing, so long
     * presses, scrolls and taps are ignored.
     */
    private GestureDetector.OnGestureListener onGestureListener=new GestureDetector.OnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e) 
		{
			// The down event is consumed, so the rest of the gesture reaches the detector.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
		{
			// A fling that ends more than 50 pixels to the left of where it started shows the next
			// chart, and more than 50 to the right shows the previous one. A shorter horizontal
			// movement, such as a vertical fling, returns false.
			if((e1.getX()-e2.getX())>50)
			{
				showNext();
				return true;
			}
			else if((e1.getX()-e2.getX())<-50)
			{
				showPrev();
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) 
		{				
		}

		// Scroll and tap events are not handled, so these callbacks return false.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) 
		{				
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			return false;
		}
	};
	
	/**
	 * 处理actionHandler的消息
	 */
	private final Handler actionHandler=new Handler()
	{
		// Runs on the main thread that created the handler. The action code comes from the bundle
		// filled by sendActionMessage; a missing key reads as 0 and matches no case.
		public void handleMessage(Message msg)
		{
			int action=msg.getData().getInt("action");
			switch(action)
			{
				case ACTION_SHOW_PROGRESS_DIALOG:
				{
					// Shows the spinner with the text queued by postToRefreshGraphsView.
					String content=msg.getData().getString("content");
					showProgressDialog(content);
				}
				break;
				case ACTION_HIDE_PROGRESS_DIALOG:
				{
					hideProgressDialog();
				}
				break;
				case ACTION_INIT_GRAPHS_COMPLETE:
				{
					// Shows the first child of graphFlipper, which after a refresh is the pie.
					graphFlipper.setDisplayedChild(0);
				}
				break;
			}	
		}
	};
	
	/**
	 * Rebuilds the report list from the weekly reports. It clears the list, wraps each ReportItem2
	 * in a list item with id -1, the week type and its content hidden, and notifies the list once
	 * at the end rather than once per item.
	 */
	private void refreshListView()
	{
		reportList.clear();
		
		// Returns the weekly reports that fill the list. Each one becomes one row in the same
		// order.
		List<ReportItem2> list=ReportModel.queryWeek(this);
		ReportListItem lItem;
		for(ReportItem2 item:list)
		{
			lItem=new ReportListItem(-1,ReportListItem.TYPE_WEEK_REPORT,item.getContent(), item.getStartDate(), item.getEndDate(), item.getLevel(),ReportListItem.STATE_NOT_SHOW_CONTENT);
			reportList.add(lItem);
		}
		
		reportList.notifyDataSetChanged();
	}

	/**
	 * Fills detailedContentLayout with charts for all five spans, in the order week, month, three
	 * months, six months, year. Within a span each type adds its pie and then its histogram,
	 * except urine protein, which adds only a pie. Builders return null for empty data, and those
	 * charts are skipped, so the page shows only sections that have readings.
	 */
	private void initDetailedAnalysisContentView()
	{
		DataModel.queryOneDay_Class_SubclassR(this, 1, 1);
		
		// The glucose lists use class 1 with subclasses 1 to 4: fasting, AC, one hour and two
		// hours, the same numbering as the type codes.
		List<DataItem4> oneWeek_Fas_GluItemList=DataModel.queryOneWeek_Class_Subclass(this, 1, 1);
		List<DataItem4> oneWeek_Ac_GluItemList=DataModel.queryOneWeek_Class_Subclass(this, 1, 2);
		List<DataItem4> oneWeek_OneHour_GluItemList=DataModel.queryOneWeek_Class_Subclass(this, 1, 3);
		List<DataItem4> oneWeek_TwoHour_GluItemList=DataModel.queryOneWeek_Class_Subclass(this, 1, 4);
	
		DataModel.queryOneWeek_ClassR(this, 1);
		DataModel.queryOneWeek_ClassR(this, 2);
		DataModel.queryOneWeek_ClassR(this, 3);
		
		// Class numbers 4 to 7 hold HbA1c, urine sugar, urine protein and ketone, the same mapping
		// queryDataByTimeTabSelected uses for type codes 5 to 8.
		List<DataItem4> oneWeek_HbalcItemList =DataModel.queryOneWeek_ClassR(this, 4);
		List<DataItem4> oneWeek_UrineSugarItemList =DataModel.queryOneWeek_ClassR(this, 5);
		List<DataItem4> oneWeek_UrineProteinItemList =DataModel.queryOneWeek_ClassR(this, 6);
		List<DataItem4> oneWeek_KetoneItemList =DataModel.queryOneWeek_ClassR(this, 7);
		
		List<DataItem4> oneMonth_Fas_GluItemList=DataModel.queryOneMonth_Class_Subclass(this, 1, 1);
		List<DataItem4> oneMonth_Ac_GluItemList=DataModel.queryOneMonth_Class_Subclass(this, 1, 2);
		List<DataItem4> oneMonth_OneHour_GluItemList=DataModel.queryOneMonth_Class_Subclass(this, 1, 3);
		List<DataItem4> oneMonth_TwoHour_GluItemList=DataModel.queryOneMonth_Class_Subclass(this, 1, 4);
	
		DataModel.queryOneMonth_ClassR(this, 1);
		DataModel.queryOneMonth_ClassR(this, 2);
		DataModel.queryOneMonth_ClassR(this, 3);
		
		List<DataItem4> oneMonth_HbalcItemList =DataModel.queryOneMonth_ClassR(this, 4);
		List<DataItem4> oneMonth_UrineSugarItemList =DataModel.queryOneMonth_ClassR(this, 5);
		List<DataItem4> oneMonth_UrineProteinItemList =DataModel.queryOneMonth_ClassR(this, 6);
		List<DataItem4> oneMonth_KetoneItemList =DataModel.queryOneMonth_ClassR(this, 7);
		
		// From three months onward the glucose lists come from the same R-suffixed queries that
		// the graph tab uses.
		List<DataItem4> threeMonth_Fas_GluItemList=DataModel.queryThreeMonth_Class_SubclassR(this, 1, 1);
		List<DataItem4> threeMonth_Ac_GluItemList=DataModel.queryThreeMonth_Class_SubclassR(this, 1, 2);
		List<DataItem4> threeMonth_OneHour_GluItemList=DataModel.queryThreeMonth_Class_SubclassR(this, 1, 3);
		List<DataItem4> threeMonth_TwoHour_GluItemList=DataModel.queryThreeMonth_Class_SubclassR(this, 1, 4);
	
		DataModel.queryThreeMonth_ClassR(this, 1);
		DataModel.queryThreeMonth_ClassR(this, 2);
		DataModel.queryThreeMonth_ClassR(this, 3);
		
		List<DataItem4> threeMonth_HbalcItemList =DataModel.queryThreeMonth_ClassR(this, 4);
		List<DataItem4> threeMonth_UrineSugarItemList =DataModel.queryThreeMonth_ClassR(this, 5);
		List<DataItem4> threeMonth_UrineProteinItemList =DataModel.queryThreeMonth_ClassR(this, 6);
		List<DataItem4> threeMonth_KetoneItemList =DataModel.queryThreeMonth_ClassR(this, 7);
		
		List<DataItem4> sixMonth_Fas_GluItemList=DataModel.querySixMonth_Class_SubclassR(this, 1, 1);
		List<DataItem4> sixMonth_Ac_GluItemList=DataModel.querySixMonth_Class_SubclassR(this, 1, 2);
		List<DataItem4> sixMonth_OneHour_GluItemList=DataModel.querySixMonth_Class_SubclassR(this, 1, 3);
		List<DataItem4> sixMonth_TwoHour_GluItemList=DataModel.querySixMonth_Class_SubclassR(this, 1, 4);
	
		DataModel.querySixMonth_ClassR(this, 1);
		DataModel.querySixMonth_ClassR(this, 2);
		DataModel.querySixMonth_ClassR(this, 3);
		
		List<DataItem4> sixMonth_HbalcItemList =DataModel.querySixMonth_ClassR(this, 4);
		List<DataItem4> sixMonth_UrineSugarItemList =DataModel.querySixMonth_ClassR(this, 5);
		List<DataItem4> sixMonth_UrineProteinItemList =DataModel.querySixMonth_ClassR(this, 6);
		List<DataItem4> sixMonth_KetoneItemList =DataModel.querySixMonth_ClassR(this, 7);
		
		List<DataItem4> oneYear_Fas_GluItemList=DataModel.queryOneYear_Class_SubclassR(this, 1, 1);
		List<DataItem4> oneYear_Ac_GluItemList=DataModel.queryOneYear_Class_SubclassR(this, 1, 2);
		List<DataItem4> oneYear_OneHour_GluItemList=DataModel.queryOneYear_Class_SubclassR(this, 1, 3);
		List<DataItem4> oneYear_TwoHour_GluItemList=DataModel.queryOneYear_Class_SubclassR(this, 1, 4);
	
		DataModel.queryOneYear_ClassR(this, 1);
		DataModel.queryOneYear_ClassR(this, 2);
		DataModel.queryOneYear_ClassR(this, 3);
		
		List<DataItem4> oneYear_HbalcItemList =DataModel.queryOneYear_ClassR(this, 4);
		List<DataItem4> oneYear_UrineSugarItemList =DataModel.queryOneYear_ClassR(this, 5);
		List<DataItem4> oneYear_UrineProteinItemList =DataModel.queryOneYear_ClassR(this, 6);
		List<DataItem4> oneYear_KetoneItemList =DataModel.queryOneYear_ClassR(this, 7);
		
		String title;
		View v;
		
		// Titles are joined without spaces. The same title is given to both the pie and the
		// histogram of a type.
		title=getResources().getString(R.string.in_one_week)+
              getResources().getString(R.string.fasting_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
		
		// true marks the chart as inside a scroll view, so achartengine lays it out for a
		// scrolling parent instead of shrinking it to fit.
		v=getFasting_GluPieChartGraphView(title,oneWeek_Fas_GluItemList,true);
		if(v!=null)
		{
			// Each chart gets the full width and a fixed height of 480 pixels, so the scroll
			// view's content height grows by 480 for every chart added.
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		// Called with the same list as the pie above. An empty list gives all-zero buckets, so the
		// builder returns null and nothing is added.
		v=getFating_GlusHistogramsGraphView(title, oneWeek_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_week)+
	              getResources().getString(R.string.ac_glucose)+
			      getResources().getString(R.string.data_analysis);
		
		v=getAc_GluPieChartGraphView(title,oneWeek_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getAc_GluHistogramsGraphView(title, oneWeek_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_week)+
	              getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
			      getResources().getString(R.string.data_analysis);
		
		v=getOneHour_GluPieChartGraphView(title,oneWeek_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getOneHour_GluHistogramsGraphView(title, oneWeek_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_week)+
	              getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
			      getResources().getString(R.string.data_analysis);
		
		v=getTwoHour_GluPieChartGraphView(title,oneWeek_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getTwoHour_GluHistogramsGraphView(title, oneWeek_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_week)+
	          getResources().getString(R.string.hbalc)+
		      getResources().getString(R.string.data_analysis);
	
		v=getHbalcPieChartGraphView(title, oneWeek_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getHbalcHistogramsGraphView(title, oneWeek_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_week)+
	          getResources().getString(R.string.urine_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getUrine_SugarPieChartGraphView(title, oneWeek_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getUrine_SugarHistogramsGraphView(title, oneWeek_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		// Urine protein adds only a pie in every span.
		title=getResources().getString(R.string.in_one_week)+
		          getResources().getString(R.string.urine_protein)+
			      getResources().getString(R.string.data_analysis);
		
		v=getUrine_ProteinPieChartGraphView(title, oneWeek_UrineProteinItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_week)+
	          getResources().getString(R.string.ketone)+
		      getResources().getString(R.string.data_analysis);
		
		v=getKetonePieChartGraphView(title, oneWeek_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getKetoneHistogramsGraphView(title, oneWeek_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		// The one-month section repeats the week section's order with the monthly lists.
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.fasting_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getFasting_GluPieChartGraphView(title, oneMonth_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getFating_GlusHistogramsGraphView(title, oneMonth_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.ac_glucose)+
		      getResources().getString(R.string.data_analysis);
	
		v=getAc_GluPieChartGraphView(title, oneMonth_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getAc_GluHistogramsGraphView(title, oneMonth_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getOneHour_GluPieChartGraphView(title, oneMonth_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getOneHour_GluHistogramsGraphView(title, oneMonth_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getTwoHour_GluPieChartGraphView(title, oneMonth_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getTwoHour_GluHistogramsGraphView(title, oneMonth_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.hbalc)+
		      getResources().getString(R.string.data_analysis);
	
		v=getHbalcPieChartGraphView(title, oneMonth_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getHbalcHistogramsGraphView(title, oneMonth_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.urine_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getUrine_SugarPieChartGraphView(title, oneMonth_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getUrine_SugarHistogramsGraphView(title, oneMonth_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
		          getResources().getString(R.string.urine_protein)+
			      getResources().getString(R.string.data_analysis);
		
		v=getUrine_ProteinPieChartGraphView(title, oneMonth_UrineProteinItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_month)+
	          getResources().getString(R.string.ketone)+
		      getResources().getString(R.string.data_analysis);
		
		v=getKetonePieChartGraphView(title, oneMonth_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getKetoneHistogramsGraphView(title, oneMonth_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		// The three-month section, in the same order as the week and month sections.
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.fasting_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getFasting_GluPieChartGraphView(title, threeMonth_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getFating_GlusHistogramsGraphView(title, threeMonth_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.ac_glucose)+
		      getResources().getString(R.string.data_analysis);
	
		v=getAc_GluPieChartGraphView(title, threeMonth_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getAc_GluHistogramsGraphView(title, threeMonth_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getOneHour_GluPieChartGraphView(title, threeMonth_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getOneHour_GluHistogramsGraphView(title, threeMonth_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getTwoHour_GluPieChartGraphView(title, threeMonth_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getTwoHour_GluHistogramsGraphView(title, threeMonth_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.hbalc)+
		      getResources().getString(R.string.data_analysis);
	
		v=getHbalcPieChartGraphView(title, threeMonth_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getHbalcHistogramsGraphView(title, threeMonth_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.urine_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getUrine_SugarPieChartGraphView(title, threeMonth_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getUrine_SugarHistogramsGraphView(title, threeMonth_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
		          getResources().getString(R.string.urine_protein)+
			      getResources().getString(R.string.data_analysis);
		
		v=getUrine_ProteinPieChartGraphView(title, threeMonth_UrineProteinItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_three_month)+
	          getResources().getString(R.string.ketone)+
		      getResources().getString(R.string.data_analysis);
		
		v=getKetonePieChartGraphView(title, threeMonth_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getKetoneHistogramsGraphView(title, threeMonth_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}

		// The six-month section, in the same order.
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.fasting_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getFasting_GluPieChartGraphView(title, sixMonth_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getFating_GlusHistogramsGraphView(title, sixMonth_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.ac_glucose)+
		      getResources().getString(R.string.data_analysis);
	
		v=getAc_GluPieChartGraphView(title, sixMonth_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getAc_GluHistogramsGraphView(title, sixMonth_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getOneHour_GluPieChartGraphView(title, sixMonth_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getOneHour_GluHistogramsGraphView(title, sixMonth_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getTwoHour_GluPieChartGraphView(title, sixMonth_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getTwoHour_GluHistogramsGraphView(title, sixMonth_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.hbalc)+
		      getResources().getString(R.string.data_analysis);
	
		v=getHbalcPieChartGraphView(title, sixMonth_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getHbalcHistogramsGraphView(title, sixMonth_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.urine_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getUrine_SugarPieChartGraphView(title, sixMonth_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getUrine_SugarHistogramsGraphView(title, sixMonth_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
		          getResources().getString(R.string.urine_protein)+
			      getResources().getString(R.string.data_analysis);
		
		v=getUrine_ProteinPieChartGraphView(title, sixMonth_UrineProteinItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_six_month)+
	          getResources().getString(R.string.ketone)+
		      getResources().getString(R.string.data_analysis);
		
		v=getKetonePieChartGraphView(title, sixMonth_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getKetoneHistogramsGraphView(title, sixMonth_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}

		// The one-year section comes last, so it sits at the bottom of the scroll.
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.fasting_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getFasting_GluPieChartGraphView(title, oneYear_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getFating_GlusHistogramsGraphView(title, oneYear_Fas_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.ac_glucose)+
		      getResources().getString(R.string.data_analysis);
	
		v=getAc_GluPieChartGraphView(title, oneYear_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getAc_GluHistogramsGraphView(title, oneYear_Ac_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getOneHour_GluPieChartGraphView(title, oneYear_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getOneHour_GluHistogramsGraphView(title, oneYear_OneHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getTwoHour_GluPieChartGraphView(title, oneYear_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getTwoHour_GluHistogramsGraphView(title, oneYear_TwoHour_GluItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.hbalc)+
		      getResources().getString(R.string.data_analysis);
	
		v=getHbalcPieChartGraphView(title, oneYear_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getHbalcHistogramsGraphView(title, oneYear_HbalcItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.urine_sugar)+
		      getResources().getString(R.string.data_analysis);
	
		v=getUrine_SugarPieChartGraphView(title, oneYear_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getUrine_SugarHistogramsGraphView(title, oneYear_UrineSugarItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
		          getResources().getString(R.string.urine_protein)+
			      getResources().getString(R.string.data_analysis);
		
		v=getUrine_ProteinPieChartGraphView(title, oneYear_UrineProteinItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		title=getResources().getString(R.string.in_one_year)+
	          getResources().getString(R.string.ketone)+
		      getResources().getString(R.string.data_analysis);
		
		v=getKetonePieChartGraphView(title, oneYear_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
		
		v=getKetoneHistogramsGraphView(title, oneYear_KetoneItemList,true);
		if(v!=null)
		{
			detailedContentLayout.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,480));
		}
	}

	/**
	 * Same pie as addGluPieChartToFlipper, except that it sets inScroll and returns the view
	 * instead of attaching it. It returns null when all counts are zero, leaving placement to the
	 * caller.
	 */
	private View getGluPieChartGraphView(String title,int hLowCount,int nLowCount,int nCount,int nHighCount,int hHighCount,boolean inScroll)
	{
		int mCount=hLowCount+nLowCount+nCount+nHighCount+hHighCount;
		
		if(mCount==0)
		{
			return null;
		}
		
		double hLowPercent=((double)hLowCount/mCount)*100;
		double nLowPercent=((double)nLowCount/mCount)*100;
		double nPercent=((double)nCount/mCount)*100;
		double nHighPercent=((double)nHighCount/mCount)*100;
		double hHighPercent=((double)hHighCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		// Set before the other options. Only the detailed page passes true.
		renderer.setInScroll(inScroll);
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		if(hLowCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.low)+" "+String.format("%.1f",hLowPercent)+"%",hLowPercent);
		}
		
		if(nLowCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.a_little_low)+" "+String.format("%.1f",nLowPercent)+"%",nLowPercent);
		}
		
		if(nCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.normal)+" "+String.format("%.1f",nPercent)+"%",nPercent);
		}
		
		if(nHighCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.a_little_high)+" "+String.format("%.1f",nHighPercent)+"%",nHighPercent);
		}
		
		if(hHighCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.high)+" "+String.format("%.1f",hHighPercent)+"%",hHighPercent);
		}
		
		// The caller adds the view to a layout and sets its size.
		return ChartFactory.getPieChartView(this, series, renderer);
	}

	/**
	 * Buckets the readings the same way as the flipper builders and passes them to
	 * getHistogramsGraphView with fasting titles. Here the strings are joined without spaces in
	 * every language.
	 */
	private View getFating_GlusHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		// The list is iterated without a null check, so callers pass a non-null list. An empty
		// list gives all-zero buckets and a null result from getHistogramsGraphView.
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.fasting_blood_sugar)+
              "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.fasting_blood_sugar)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}
	
	/**
	 * Counts the readings per fasting stage and hands the counts to getGluPieChartGraphView. Null
	 * or empty input returns null before any counting.
	 */
	private View getFasting_GluPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getFastingGluStage(item.getValue());
			// Stages outside 1 to 5 are left out, so a list whose stages all fall outside that
			// range reaches the pie builder with zero counts and gets null.
			switch (stage) 
			{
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
		
		return getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount,isScroll);
	}
	
	/**
	 * Same as the fasting pie, but counted with getAcGluStage.
	 */
	private View getAc_GluPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getAcGluStage(item.getValue());
			switch (stage) 
			{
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
		
		return getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount,isScroll);
	}

	/**
	 * Same as the fasting pie, but counted with getOneHourGluStage.
	 */
	private View getOneHour_GluPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getOneHourGluStage(item.getValue());
			switch (stage) 
			{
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
		
		return getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount,isScroll);
	}

	/**
	 * Same as the fasting pie, but counted with getTwoHourGluStage.
	 */
	private View getTwoHour_GluPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int hLowCount=0;
		int nLowCount=0;
		int nCount=0;
		int nHighCount=0;
		int hHighCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getTwoHourGluStage(item.getValue());
			switch (stage) 
			{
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
		
		return getGluPieChartGraphView(title, hLowCount, nLowCount, nCount, nHighCount, hHighCount,isScroll);
	}
	
	/**
	 * AC glucose histogram: the shared bucketing, with the AC glucose name and the mmol unit in
	 * the titles.
	 */
	private View getAc_GluHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.ac_glucose)+
                "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.ac_glucose)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}
	
	/**
	 * One-hour glucose histogram: the shared bucketing, with one-hour titles and the mmol unit.
	 */
	private View getOneHour_GluHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+
                "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.one_hr_postprandial_blood_sugar)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}
	
	/**
	 * Two-hour glucose histogram: the shared bucketing, with two-hour titles and the mmol unit.
	 */
	private View getTwoHour_GluHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+
                "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.two_hr_postprandial_blood_sugar)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}
	
	/**
	 * HbA1c histogram: the same 5-unit buckets, with the percent unit in the x-axis title.
	 */
	private View getHbalcHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.hbalc)+
                "("+getResources().getString(R.string.percent)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.hbalc)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}
	
	/**
	 * Urine sugar histogram: the same buckets, with the urine sugar unit in the x-axis title.
	 */
	private View getUrine_SugarHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.urine_sugar)+
                "("+getResources().getString(R.string.urine_sugar_unit_g)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.urine_sugar)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}
	
	/**
	 * Ketone histogram: the same buckets, with the mmol unit in the x-axis title.
	 */
	private View getKetoneHistogramsGraphView(String title,List<DataItem4> itemList,boolean inScroll)
	{
		int[] countVec=new int[60];
		for(int i=0;i<60;i++)
		{
			countVec[i]=0;
		}
		
		int num;
		for(DataItem4 item:itemList)
		{
			num=(int) ((item.getValue()+5)/5)-1;
			countVec[num]++;
		}
		
		String xTitle=getResources().getString(R.string.ketone)+
                "("+getResources().getString(R.string.blood_glucose_unit_mmol)+")";
		
		String yTitle=getResources().getString(R.string.distribution)+"(%)";
		
		String text=getResources().getString(R.string.ketone)+getResources().getString(R.string.distribution);
				
		return getHistogramsGraphView(title,xTitle,yTitle,text,countVec,inScroll);
	}

	/**
	 * Uses the same windowing, scaling and labels as addGluStackedChartToFlipper. It differs in
	 * setting inScroll, in taking its margin color from R.color.back, and in returning the view,
	 * or null when no bucket has readings.
	 */
	private View getHistogramsGraphView(String chartTitle,String xTitle,String yTitle,String text,int[] countVec,boolean inScroll)
	{		
		int mCount=0;
		for(int num:countVec)
		{
			mCount+=num;
		}
		
		// Returning before the scan keeps start from staying -1 and being used as an index below.
		if(mCount==0)
		{
			return null;
		}
		
		// start finishes on the first non-empty bucket and end on the last.
		int start=-1;
		int end=0;
		for(int i=0;i<60;i++)
		{
			if(countVec[i]!=0 && start==-1)
			{
				start=i;
			}
			
			if(countVec[i]!=0)
			{
				end=i;
			}
		}
		
		// widen or narrow the range to exactly 9 buckets
		int distance=end-start+1;
		// With readings only in bucket 0, the low end cannot move, so only end grows, step by
		// step, to 8, giving the window 0-8.
		while(distance<9)
		{
			if(start>0)
			{
				start--;
			}
			
			distance=end-start+1;
			
			if(distance==9)
			{
				break;
			}
			
			if(end<59)
			{
				end++;
			}
			
			distance=end-start+1;
		}

		// Trims the low end and the high end in turn until nine buckets remain. Readings in the
		// buckets trimmed away still count in mCount.
		while(distance>9)
		{
			start++;
			distance=end-start+1;
			if(distance==9)
			{
				break;
			}
			
			end--;
			
			distance=end-start+1;
		}

		// The percentages use mCount from all 60 buckets, so trimmed buckets lower every bar in
		// proportion.
		int yMax=0;
		double vec[]=new double[9];	
		for(int i=0;i<9;i++)
		{
			vec[i]=((double)countVec[i+start]/mCount)*100;
			if(vec[i]>yMax)
			{
				yMax=(int) vec[i];
			}
		}
		
		// Leaves ten points of space above the tallest bar, so a 100% bar gets an axis top of 110.
		yMax+=10;
		
	    XYMultipleSeriesRenderer mRenderer=new XYMultipleSeriesRenderer();
	    // Lets the chart keep its size inside detailedScroll.
	    mRenderer.setInScroll(inScroll);
	    mRenderer.setAxisTitleTextSize(20);
	    mRenderer.setChartTitleTextSize(24);
	    mRenderer.setLabelsTextSize(18);
	    mRenderer.setLegendTextSize(20);
	    mRenderer.setMargins(new int[]{20,30,42,20});
	    
		SimpleSeriesRenderer r=new SimpleSeriesRenderer();
		r.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
	
		mRenderer.setChartTitle(chartTitle);
		mRenderer.setXTitle(xTitle);
		mRenderer.setYTitle(yTitle);
		mRenderer.setXAxisMin(0.5);
		mRenderer.setXAxisMax(9.5);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(yMax);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.DKGRAY);
		// The margin color here comes from R.color.back, while the flipper version uses white.
		mRenderer.setMarginsColor(getResources().getColor(R.color.back));
		
		mRenderer.getSeriesRendererAt(0).setDisplayChartValues(false);
		
		mRenderer.setXLabels(0);

		// The boundary labels follow the same rule as the flipper version: 5*(start+1) at x 1.5,
		// then steps of ten, one label every two bars.
		mRenderer.addXTextLabel(1.5, String.valueOf(start*5+5));
		mRenderer.addXTextLabel(3.5, String.valueOf(start*5+15));
		mRenderer.addXTextLabel(5.5, String.valueOf(start*5+25));
		mRenderer.addXTextLabel(7.5, String.valueOf(start*5+35));
		
		mRenderer.setYLabels(5);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);  
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		
		mRenderer.setPanEnabled(false, false);    
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setClickEnabled(false);
		
		mRenderer.setBarSpacing(0.3f);

	    XYMultipleSeriesDataset mDataset=new XYMultipleSeriesDataset();
	    
	    CategorySeries series=new CategorySeries(text);
	    for(double num:vec)
	    {
	    	series.add(num);
	    }
	    
	    mDataset.addSeries(series.toXYSeries());
		
		// A single series drawn as stacked, which shows as plain bars.
		return ChartFactory.getBarChartView(this, mDataset, mRenderer, BarChart.Type.STACKED);
	}
    
	/**
	 * Counts the readings per HbA1c stage and passes the counts to the count-based overload. Null
	 * or empty input returns null.
	 */
	private View getHbalcPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int goodCount=0;
		int perfectCount=0;
		int normalCount=0;
		int badCount=0;
		int terribleCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getHbalcStage(item.getValue());
			switch (stage) 
			{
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
		
		return getHbalcPieChartGraphView(title, goodCount, perfectCount, normalCount, badCount, terribleCount,isScroll);
	}
	
	/**
	 * HbA1c pie from counts: it returns null when all are zero, and otherwise builds one slice and
	 * one renderer for each non-zero count in the order good, perfect, normal, bad, terrible.
	 */
	private View getHbalcPieChartGraphView(String title,int goodCount,int perfectCount,int normalCount,int badCount,int terribleCount,boolean inScroll)
	{
		int mCount=goodCount+perfectCount+normalCount+badCount+terribleCount;
		
		if(mCount==0)
		{
			return null;
		}
		
		double goodPercent=((double)goodCount/mCount)*100;
		double perfectPercent=((double)perfectCount/mCount)*100;
		double normalPercent=((double)normalCount/mCount)*100;
		double badPercent=((double)badCount/mCount)*100;
		double terriblePercent=((double)terribleCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setInScroll(inScroll);
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		if(goodCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_good)+" "+String.format("%.1f",goodPercent)+"%",goodPercent);
		}
		
		if(perfectCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_perfect)+" "+String.format("%.1f",perfectPercent)+"%",perfectPercent);
		}
		
		if(normalCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_normal)+" "+String.format("%.1f",normalPercent)+"%",normalPercent);
		}
		
		if(badCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_bad)+" "+String.format("%.1f",badPercent)+"%",badPercent);
		}
		
		if(terribleCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.hbalc_terrible)+" "+String.format("%.1f",terriblePercent)+"%",terriblePercent);
		}
		
		return ChartFactory.getPieChartView(this, series, renderer);
	}
	
	/**
	 * Counts the readings per urine sugar stage, -1 to 4, and passes the six counts to the
	 * count-based builder. Null or empty input returns null.
	 */
	private View getUrine_SugarPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int negetiveCount=0;
		int littleCount=0;
		int plusOneCount=0;
		int plusTwoCount=0;
		int plusThreeCount=0;
		int plusFourCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getUrineSugarStage(item.getValue());
			switch (stage) 
			{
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
		
		return getUrine_SugarPieChartGraphView(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount,isScroll);
	}
	
	/**
	 * Counts with getUrineProteinStage and reuses the urine sugar pie, so protein and sugar share
	 * labels and colors.
	 */
	private View getUrine_ProteinPieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int negetiveCount=0;
		int littleCount=0;
		int plusOneCount=0;
		int plusTwoCount=0;
		int plusThreeCount=0;
		int plusFourCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getUrineProteinStage(item.getValue());
			switch (stage) 
			{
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
		
		return getUrine_SugarPieChartGraphView(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount,isScroll);
	}
	
	/**
	 * Six-slice pie from counts. It returns null when all are zero, and otherwise adds a slice and
	 * a renderer together for each non-zero count, so renderer i always matches slice i.
	 */
	private View getUrine_SugarPieChartGraphView(String title,int negetiveCount,int littleCount,int plusOneCount,int plusTwoCount,int plusThreeCount,int plusFourCount,boolean inScroll)
	{
		int mCount=negetiveCount+littleCount+plusOneCount+plusTwoCount+plusThreeCount+plusFourCount;
		
		if(mCount==0)
		{
			return null;
		}
		
		double negetivePercent=((double)negetiveCount/mCount)*100;
		double littlePercent=((double)littleCount/mCount)*100;
		double plusOnePercent=((double)plusOneCount/mCount)*100;
		double plusTwoPercent=((double)plusTwoCount/mCount)*100;
		double plusThreePercent=((double)plusThreeCount/mCount)*100;
		double plusFourPercent=((double)plusFourCount/mCount)*100;
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setInScroll(inScroll);
		renderer.setChartTitle(title);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(20);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24);
		
		CategorySeries series=new CategorySeries("BP");
		
		SimpleSeriesRenderer r;
		if(negetiveCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.negetive)+" "+String.format("%.1f",negetivePercent)+"%",negetivePercent);
		}
		
		if(littleCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.little)+" "+String.format("%.1f",littlePercent)+"%",littlePercent);
		}
		
		if(plusOneCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_one)+" "+String.format("%.1f",plusOnePercent)+"%",plusOnePercent);
		}
		
		if(plusTwoCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.YELLOW);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_two)+" "+String.format("%.1f",plusTwoPercent)+"%",plusTwoPercent);
		}
		
		if(plusThreeCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_three)+" "+String.format("%.1f",plusThreePercent)+"%",plusThreePercent);
		}
		
		if(plusFourCount!=0)
		{
			r=new SimpleSeriesRenderer();
			r.setColor(Color.RED);
			renderer.addSeriesRenderer(r);
			
			series.add(getResources().getString(R.string.plus_four)+" "+String.format("%.1f",plusFourPercent)+"%",plusFourPercent);
		}
		
		return ChartFactory.getPieChartView(this, series, renderer);
	}
	
	/**
	 * Counts with getKetoneStage and reuses the six-slice urine pie, giving ketone the same
	 * negative to plus four labels.
	 */
	private View getKetonePieChartGraphView(String title,List<DataItem4> itemList,boolean isScroll)
	{
		if(itemList==null || itemList.size()==0)
		{
			return null;
		}

		int negetiveCount=0;
		int littleCount=0;
		int plusOneCount=0;
		int plusTwoCount=0;
		int plusThreeCount=0;
		int plusFourCount=0;
		int stage;
		for(DataItem4 item:itemList)
		{
			stage=AnalysisUtils.getKetoneStage(item.getValue());
			switch (stage) 
			{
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
		
		return getUrine_SugarPieChartGraphView(title, negetiveCount, littleCount, plusOneCount, plusTwoCount, plusThreeCount, plusFourCount,isScroll);
	}
	
	/**
	 * Sets the slide animations before each move so the direction matches the swipe: the previous
	 * chart slides in from the left. ViewFlipper wraps around, so from the first chart this shows
	 * the last.
	 */
	private void showPrev()
	{
		graphFlipper.setInAnimation(this, R.anim.slide_in_left);
		graphFlipper.setOutAnimation(this, R.anim.slide_out_right);
		graphFlipper.showPrevious();
	}
	
	/**
	 * The next chart slides in from the right. From the last chart the flipper wraps around to the
	 * first.
	 */
	private void showNext()
	{
		graphFlipper.setInAnimation(this, R.anim.slide_in_right);
		graphFlipper.setOutAnimation(this, R.anim.slide_out_left);
		graphFlipper.showNext();
	}
	
	/**
	 * Creates a single spinner dialog on first use and reuses it afterwards. It cannot be
	 * cancelled, so only hideProgressDialog closes it. Each call replaces the message before
	 * showing.
	 */
	private void showProgressDialog(String content)
	{
		if(progressDialog==null)
		{
			progressDialog=new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		
		progressDialog.setMessage(content);
		progressDialog.show();
	}
	
	/**
	 * Does nothing if the dialog was never created.
	 */
	private void hideProgressDialog()
	{
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Writes the action code into the given bundle, so the caller's bundle is changed. It then
	 * attaches the bundle to a pooled message and queues it on actionHandler, which handles it
	 * after any messages or runnables already queued.
	 */
	private void sendActionMessage(int action,Bundle data)
	{
		Message msg=actionHandler.obtainMessage();
		data.putInt("action", action);
		msg.setData(data);
		actionHandler.sendMessage(msg);
	}
}
