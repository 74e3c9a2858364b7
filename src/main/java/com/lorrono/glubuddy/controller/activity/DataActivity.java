/*
 * Shows the most recent health readings in a list and lets the user modify, soft-delete or export
 * them as a CSV file to share. Setup in onCreate wires the title buttons and the list, then queues
 * a list refresh through actionHandler. Readings are loaded from DataModel, labelled by category
 * and converted to the units chosen in settings. Dialogs, export callbacks and refreshes all
 * report back through sendActionMessage, which packs an action code into a Bundle that
 * actionHandler dispatches. Cached fields carry choices from one step to a later one, such as the
 * long-clicked row id or the export period used for the email subject.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;

public class DataActivity extends Activity {
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_DATA_LIST_ITEM_LONG_CLICK = 1;
	private static final int DIALOG_DATA_SELECTION = 2;
	private static final int DIALOG_EXPORT_TIME_SELECT = 3;
	
	/**
	 * Request code for AddActivity; onActivityResult refreshes the list only for this code.
	 */
	private static final int INTENT_MODIFY_DATA = 1;
	
	/**
	 * Action codes stored under the "action" key of a message Bundle and dispatched by
	 * actionHandler.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	private static final int ACTION_REFRESH_LIST_COMPLETE = 3;
	private static final int ACTION_EXPORT_CSV_SUCCESS = 5;
	
	private static final int TAB_DATA_SELECTED = 1;
	private static final int TAB_GRAPHS_SELECTED = 2;
	
	/**
	 * Export periods; the export dialog's item positions 0 to 4 map to these values 1 to 5.
	 */
	private static final int EXPORT_ONE_WEEK = 1;
	private static final int EXPORT_ONE_MONTH = 2;
	private static final int EXPORT_THREE_MONTH = 3;
	private static final int EXPORT_SIX_MONTH = 4;
	private static final int EXPORT_ONE_YEAR = 5;
	
	private ImageView backButton;
	private ImageView exportButton;
	private TextView dataButton;
	private TextView graphsButton;
	private DataListView listView;
	
	private ProgressDialog progressDialog; 
	
	/**
	 * Tab currently marked as selected, read by postToRefreshView to decide whether to leave for
	 * the graphs screen.
	 */
	private int cachedTabSelected2;
	/**
	 * Maximum number of readings requested from DataModel.queryR per refresh.
	 */
	private int cachedListLimit;
	/**
	 * Row id saved on long click, read when the user picks an option in the long-click dialog.
	 */
	private int cachedLongClickDataListItemId;
	/**
	 * Period chosen for the running export, read later by doExportToCSVSuccess to pick the email
	 * subject.
	 */
	private int cachedExportTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data);
		
		// initTitleView must run before initContentView, because setTabSelected2 enables and
		// disables the tab buttons it looks up.
		initCachedValue();
		initTitleView();
		initContentView();
	}

	private void initCachedValue() {
		cachedListLimit = 100;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed edit leaves the list unchanged, so no reload is done.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case INTENT_MODIFY_DATA: {
			postToRefreshListView();
			break;
		}
		
		default: {
			break;
		}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an unknown id. The Activity keeps each created dialog for reuse, so the
		// listeners inside read cached fields at click time rather than capturing values here.
		Dialog dialog = null;
		
		switch (id) {
		case DIALOG_DATA_LIST_ITEM_LONG_CLICK: {
			dialog = getDataListItemLongClickDialog();
			break;
		}
		
		case DIALOG_DATA_SELECTION: {
			dialog = getDataSelectionClickDialog();
			break;
		}
		
		case DIALOG_EXPORT_TIME_SELECT: {
			dialog = getExportTimeSelectDialog();
			break;
		}
		
		default: {
			break;
		}
		}
		
		return dialog;
	}

	private void initTitleView() {
		backButton = (ImageView)findViewById(R.id.data_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
		exportButton = (ImageView)findViewById(R.id.data_export_image);
		exportButton.setOnClickListener(onExportButtonClickListener);
		dataButton = (TextView)findViewById(R.id.data_data_text);
		graphsButton = (TextView)findViewById(R.id.data_graphs_text);
		dataButton.setOnClickListener(onDataButtonClickListener);
		graphsButton.setOnClickListener(onGraphsButtonClickListener);
	}

	private void initContentView() {
		listView = (DataListView)findViewById(R.id.data_list);
		
		setTabSelected2(TAB_DATA_SELECTED);
		
		// The list view receives the current settings along with the click listener.
		SettingItem item = SettingModel.get(this);
		listView.init(onItemClickListener, item);
 		
 		postToRefreshListView();
	}
	
	private void postToRefreshView() {
		// The data tab is already on screen, so only the graphs tab leads anywhere.
		switch (cachedTabSelected2) {
		case TAB_DATA_SELECTED: {
			break;
		}
		
		case TAB_GRAPHS_SELECTED: {
			postToRefreshGraphsView();
			break;
		}
		
		default: {
			break;
		}
		}
	}

	private void postToRefreshGraphsView() {
		// This screen is closed before the graphs screen opens, so the graphs screen replaces it
		// rather than stacking above it.
		finish();
		
		Intent intent = new Intent(this, GraphsActivity.class);
		startActivity(intent);
	}
	
	private void postToRefreshListView() {
		// The runnable and the messages it sends share one handler queue, so the show,
		// refresh-complete and hide messages are handled in that order after run returns.
		actionHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("content", getResources().getString(R.string.waiting));
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
				
				refreshListView();
				
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
			}
		});
	}

	private void refreshListView() {
		// A null result returns early and leaves the existing rows on screen; no refresh-complete
		// message is sent in that case.
		List<DataItem4> dataItemList = DataModel.queryR(this, cachedListLimit);
		if (dataItemList == null) {
			return;
		}
		
		// Rows are cleared only after a result is in hand, then rebuilt in query order.
		listView.clear();
		
		SettingItem sItem = SettingModel.get(this);
		
		for (DataItem4 dataItem : dataItemList) {
			// Category codes 1 to 7 map to label strings; any other code keeps the "-"
			// placeholder. Only blood glucose (code 1) has subtypes, 1 to 6, and every other
			// category keeps "-" as its subtype.
			int leibie = dataItem.getLeibie();
			int subclass = dataItem.getSubclass();
			
			String _leibie = "-";
			String _subclass = "-";
			
			if (leibie == 1) {
				_leibie = getResources().getString(R.string.blood_glucose);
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
			
			// Convert stored temperature/weight into the unit chosen in settings
			double value = dataItem.getValue();
			// Only temperature (2) and weight (3) are converted. Celsius and kilograms pass
			// through unchanged, and other categories are shown as stored.
			if (leibie == 2) {
				if (sItem.getTUnit() == SettingItem.T_UNIT_F) {
					value = UnitUtils.getUnitFFromC(value);
				}
			} else if (leibie == 3) {
				if (sItem.getWeightUnit() == SettingItem.WEIGHT_UNIT_POUND) {
					value = UnitUtils.getUnitPoundFromKg(value);
				}
			}
			
			// The row keeps the database id, which the long-click handler later passes to
			// modifyData or deleteData.
			DataListItem item = new DataListItem(dataItem.get_id(), _leibie, _subclass, value, dataItem.getNote(), dataItem.getDate());
			listView.add(item);
		}
		
		// The list view is told to redraw only through the handler, after every row has been
		// added.
		sendActionMessage(ACTION_REFRESH_LIST_COMPLETE, new Bundle());
	}
	
	private Dialog getDataListItemLongClickDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.select)
			.setItems(new String[] {
				getResources().getString(R.string.modify),
				getResources().getString(R.string.delete),
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Read at click time, because this dialog is built once and reused for every
					// row that is long-clicked.
					int id = cachedLongClickDataListItemId;
					
					// Position 0 is modify and 1 is delete, matching the order of the item array
					// above.
					switch (which) {
					case 0: {
						modifyData(id);
						break;
					}
					
					case 1: {
						deleteData(id);
						break;
					}
					
					default: {
						break;
					}
					}
				}
			}).create();
	}
	
	private Dialog getExportTimeSelectDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.export_data_to_csv_and_email)
			.setItems(new String[] {
				getResources().getString(R.string.data_in_one_week),
				getResources().getString(R.string.data_in_one_month),
				getResources().getString(R.string.data_in_three_month),
				getResources().getString(R.string.data_in_six_month),
				getResources().getString(R.string.data_in_one_year),
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each choice stores the period before exporting, because the success message
					// that later needs it carries only the file path.
					switch (which) {
					case 0: {
						cachedExportTime = EXPORT_ONE_WEEK;
						
						doExportToCSV(EXPORT_ONE_WEEK);
						break;
					}
					
					case 1: {
						cachedExportTime = EXPORT_ONE_MONTH;
						
						doExportToCSV(EXPORT_ONE_MONTH);
						break;
					}
					
					case 2: {
						cachedExportTime = EXPORT_THREE_MONTH;
						
						doExportToCSV(EXPORT_THREE_MONTH);
						break;
					}
					
					case 3: {
						cachedExportTime = EXPORT_SIX_MONTH;
						
						doExportToCSV(EXPORT_SIX_MONTH);
						break;
					}
					
					case 4: {
						cachedExportTime = EXPORT_ONE_YEAR;
						
						doExportToCSV(EXPORT_ONE_YEAR);
						break;
					}
					
					default: {
						break;
					}
					}
				}
			}).create();
	}
	
	private Dialog getDataSelectionClickDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.select)
			.setItems(R.array.data_selection, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The chosen position is ignored; any selection simply reloads the list.
					postToRefreshListView();
				}
			}).create();
	}
	
	private void doExportToCSV(int export) {
		List<DataItem4> itemList = null;
		
		switch (export) {
		case EXPORT_ONE_WEEK: {
			itemList = DataModel.queryOneWeekR(this);
			break;
		}
		
		case EXPORT_ONE_MONTH: {
			itemList = DataModel.queryOneMonthR(this);
			break;
		}
		
		case EXPORT_THREE_MONTH: {
			itemList = DataModel.queryThreeMonthR(this);
			break;
		}
		
		case EXPORT_SIX_MONTH: {
			itemList = DataModel.querySixMonthR(this);
			break;
		}
		
		case EXPORT_ONE_YEAR: {
			itemList = DataModel.queryOneYearR(this);
			break;
		}
		
		default: {
			break;
		}
		}
		
		// Progress text from the service is shown in the shared progress dialog. On completion the
		// dialog is hidden first, and then the file path is sent on to open the share screen.
		DataService.exportToCSV(this, itemList, new Service.IStatus() {
			@Override
			public void onProgress(int state, Object obj) {
				Bundle bundle = new Bundle();
				bundle.putString("content", (String) obj);
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
			}

			@Override
			public void onComplete(int state, Object obj) {
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				
				Bundle bundle = new Bundle();
				bundle.putString("file_path", (String) obj);
				sendActionMessage(ACTION_EXPORT_CSV_SUCCESS, bundle);
			}

			@Override
			public void onError(int state, Object obj) {
				// The file could not be written: close the dialog and show the reason.
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				// The Toast is posted to actionHandler so it is shown from the handler's thread
				// whichever thread calls onError.
				final String error = (String) obj;
				actionHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DataActivity.this, error, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	
	private void doExportToCSVSuccess(String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		String subject = null;
		// For example, after the user picks the third export item, cachedExportTime is
		// EXPORT_THREE_MONTH and the subject becomes the three-month label. An unmatched value
		// leaves the subject null.
		switch (cachedExportTime) {
		case EXPORT_ONE_WEEK: {
			subject = getResources().getString(R.string.data_in_one_week);
			break;
		}
		
		case EXPORT_ONE_MONTH: {
			subject = getResources().getString(R.string.data_in_one_month);
			break;
		}
		
		case EXPORT_THREE_MONTH: {
			subject = getResources().getString(R.string.data_in_three_month);
			break;
		}
		
		case EXPORT_SIX_MONTH: {
			subject = getResources().getString(R.string.data_in_six_month);
			break;
		}
		
		case EXPORT_ONE_YEAR: {
			subject = getResources().getString(R.string.data_in_one_year);
			break;
		}
		
		default: {
			break;
		}
		}
		
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.setType("plain/text");
		// The exported file is attached by a file URI built from the path returned by the export
		// service.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		startActivity(intent);
	}
	
	private void modifyData(int id) {
		Intent intent = new Intent(this, AddActivity.class);
		// AddActivity receives the row id under the "id" extra. The request code makes
		// onActivityResult reload the list when it returns RESULT_OK.
		intent.putExtra("id", id);
		startActivityForResult(intent, INTENT_MODIFY_DATA);
	}
	
	private void deleteData(int id) {
		// The row is looked up first so that all of its current fields can be written back
		// unchanged apart from the delete markers. The list is refreshed even when no row is
		// found.
		DataItem4 item = DataModel.get(this, id);
		if (item != null) {
			// The row is kept and updated with a deleted status instead of being removed
			DataModel.update(this, id, DataModel.getContentValues(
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
					));
		}
		
		postToRefreshListView();
	}
	
	private void doBack() {
		finish();
	}
	
	private void showProgressDialog(String content) {
		// Built once and reused with a new message each time. It is not cancelable, so only
		// hideProgressDialog can close it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(content);
		progressDialog.show();
	}
	
	private void hideProgressDialog() {
		// Guards against a hide action arriving before any show action has created the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	private View.OnClickListener onDataButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setTabSelected2(TAB_DATA_SELECTED);
			
			postToRefreshView();
		}
	};
	
	private View.OnClickListener onGraphsButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setTabSelected2(TAB_GRAPHS_SELECTED);
			
			postToRefreshView();
		}
	};
	
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private View.OnClickListener onExportButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(DIALOG_EXPORT_TIME_SELECT);
		}
	};
	
	private DataListView.OnItemClickListener onItemClickListener = new DataListView.OnItemClickListener() {
		@Override
		public void onItemLongClick(int id) {
			// The id must be stored before showDialog, since the reused dialog reads it when an
			// option is picked.
			cachedLongClickDataListItemId = id;
			showDialog(DIALOG_DATA_LIST_ITEM_LONG_CLICK);
		}

		@Override
		public void onMoreClick() {
		}
	};
	
	private void sendActionMessage(int action, Bundle data) {
		Message msg = actionHandler.obtainMessage();
		// The action code travels inside the caller's Bundle under "action" rather than in
		// msg.what, so the caller's Bundle is changed by this call.
		data.putInt("action", action);
		msg.setData(data);
		actionHandler.sendMessage(msg);
	}
	
	/**
	 * Created without a Looper while the activity is being constructed, so it is bound to that
	 * thread's queue, and messages and runnables posted to it run there.
	 */
	private final Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
			
			case ACTION_REFRESH_LIST_COMPLETE: {
				listView.notifyDataSetChanged();
				break;
			}
			
			case ACTION_EXPORT_CSV_SUCCESS: {
				String filePath = msg.getData().getString("file_path");
				doExportToCSVSuccess(filePath);
				break;
			}
			
			default: {
				break;
			}
			}
		}
	};
	
	private void setTabSelected2(int selected) {
		// Both tabs are re-enabled first so that only the selected tab ends up disabled, marking
		// it as current. An unknown value leaves both enabled and the cached tab unchanged.
		dataButton.setEnabled(true);
		graphsButton.setEnabled(true);
		
		switch (selected) {
		case TAB_DATA_SELECTED: {
			cachedTabSelected2 = TAB_DATA_SELECTED;
			dataButton.setEnabled(false);
			break;
		}
		
		case TAB_GRAPHS_SELECTED: {
			cachedTabSelected2 = TAB_GRAPHS_SELECTED;
			graphsButton.setEnabled(false);
			break;
		}
		
		default: {
			break;
		}
		}
	}
}
