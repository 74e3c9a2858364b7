/*
 * Serves as the app's home screen. It wires six tappable areas to separate screens, shows the
 * version and a banner ad, and in the background asks a CheckUpdateAsyncTask whether a newer build
 * exists. When that task's callback supplies an object key, the key is cached and a confirmation
 * dialog is shown. Accepting it starts a worker thread that downloads the package, checks its
 * package name and signing certificates against the installed app, and then hands it to the system
 * installer. Failures on that thread come back through actionHandler as messages, so the alert is
 * built on the main thread, and onDestroy cancels the task, closes the database adapter and
 * releases the ad view.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.asynctask.CheckUpdateAsyncTask;
import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;
import com.lorrono.glubuddy.model.AccountModel;
import com.lorrono.glubuddy.utils.AppUtils;
import com.lorrono.glubuddy.utils.ClientEnvironment;
import com.lorrono.glubuddy.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends Activity {
	/**
	 * defines.
	 */
	private static final String TAG = "BloodGlucose.MainActivity";
	/**
	 * Id passed to showDialog and matched in onCreateDialog; no other id produces a dialog there.
	 */
	private static final int DIALOG_APP_UPDATE = 1;
	/**
	 * defines for action handler.
	 */
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	/**
	 * Action codes travel under the "action" key of the Bundle that sendActionMessage attaches and
	 * actionHandler switches on.
	 */
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	/**
	 * Turned by actionHandler into the update-failed alert on the main thread.
	 */
	private static final int ACTION_UPDATE_APP_FAILED = 3;
	/**
	 * for ui.
	 */
	private LinearLayout addLayout;
	private LinearLayout graphsLayout;
	private LinearLayout reportLayout;
	private LinearLayout knowledgeLayout;
	private LinearLayout settingsLayout;
	private ImageView aboutImage;
	private TextView versionText;
	private LinearLayout adsLayout;
	/**
	 * for ad.
	 */
	private AdView adView;
	/**
	 * local variables.
	 */
	private ShareDBAdapter shareDBAdapter;
	/**
	 * cached async task
	 */
	private CheckUpdateAsyncTask cachedCheckUpdateAsyncTask;
	/**
	 * cached object key for updates.
	 */
	private String cachedObjectKeyForUpdate;
	/**
	 * account.
	 */
	private AccountModel accountModel;
    /**
     * onCreate.
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initContentView, because every findViewById there looks up
        // views inside R.layout.main.
        setContentView(R.layout.main);
        /**
         * initialize cached value first.
         */
        initCachedValue();
        /**
         * initialize the layout.
         */
        initContentView();
        /**
         * start the async task for update.
         */
        startCheckUpdateAsyncTask();
    }

    /**
     * initContentView
     * initialize the content view.
     */
    private void initContentView() {
    	addLayout = (LinearLayout)findViewById(R.id.main_add_layout);
    	graphsLayout = (LinearLayout)findViewById(R.id.main_graphs_layout);
    	reportLayout = (LinearLayout)findViewById(R.id.main_report_layout);
    	knowledgeLayout = (LinearLayout)findViewById(R.id.main_knowledge_layout);
    	settingsLayout = (LinearLayout)findViewById(R.id.main_settings_layout);
    	aboutImage = (ImageView)findViewById(R.id.main_about_image);
    	adsLayout = (LinearLayout)findViewById(R.id.main_ads_layout);
    	versionText = (TextView)findViewById(R.id.main_version_text);
    	addLayout.setOnClickListener(onAddLayoutClickListener);
    	graphsLayout.setOnClickListener(onGraphsLayoutClickListener);
    	reportLayout.setOnClickListener(onReportLayoutClickListener);
    	knowledgeLayout.setOnClickListener(onKnowledgeLayoutClickListener);
    	settingsLayout.setOnClickListener(onSettingsLayoutClickListener);
    	aboutImage.setOnClickListener(onAboutImageClickListener);
    	/**
    	 * set version.
    	 * */
    	String versionName = AppUtils.getVersionName(this);
    	// The label is the note string followed by the version name, so a name of "1.2" is
    	// appended directly after the note text; when AppUtils returns no name the label is
    	// removed from the layout instead.
    	if(null != versionName) {
    		versionText.setText(new StringBuilder(getResources().getString(R.string.app_version_note)).append(versionName).toString());
    	}
    	else {
    		versionText.setVisibility(View.GONE);
    	}
    	/**
    	 * ad.
    	 * */
    	adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
    	// The ad view is created in code and placed inside adsLayout; onDestroy calls destroy on
    	// this same instance, so it is set up during onCreate before anything can destroy the
    	// activity.
    	AdRequest adRequest = new AdRequest();
    	adView.loadAd(adRequest);
    	adsLayout.addView(adView);
    	/**
    	 * hide about image.
    	 * */
    	aboutImage.setVisibility(View.GONE);
    }
    
    /**
     * getAppUpdateDialog.
     * get update application dialog.
     * @return Dialog
     */
    private Dialog getAppUpdateDialog() {
    	// Built through onCreateDialog, so the activity keeps and reuses this dialog; the OK
    	// handler reads cachedObjectKeyForUpdate when it is clicked, not when the dialog is built,
    	// so a later key is still the one used.
    	Dialog dialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.update))
		.setMessage(getResources().getString(R.string.update_note))
		.setPositiveButton(getResources().getString(R.string.ok), 
				new DialogInterface.OnClickListener() {
			/**
			 * onClick.
			 * click ok to update application.
			 * @param dialog
			 * @param which
			 */
			public void onClick(DialogInterface dialog,
					int which) {
				String objectKey = cachedObjectKeyForUpdate;
				// Without a key there is nothing to fetch, so the user gets the connection-failed
				// alert instead of a download.
				if(null == objectKey) {
					confirmFailed(getResources().getString(R.string.connection_failed));
				}
				else {
					confirmUpdate(objectKey);
				}
			}
		})
		.setNegativeButton(getResources().getString(R.string.cancel), 
				new DialogInterface.OnClickListener() {
			/**
			 * onClick.
			 * click cancel.
			 * @param dialog
			 * @param which
			 */
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create();
		return dialog;
    }
    
    /**
     * startCheckUpdateAsyncTask.
     * start the task for checking update.
     */
    private void startCheckUpdateAsyncTask() {
    	// Cancelling any earlier task first keeps at most one check alive, so only its callback
    	// writes cachedObjectKeyForUpdate.
    	cancelCheckUpdateAsyncTask();
    	/**
    	 * initialize CheckUpdateAsyncTask.
    	 * */
    	cachedCheckUpdateAsyncTask = new CheckUpdateAsyncTask(new CheckUpdateAsyncTask.Callback() {
			/**
			 * @param objectKey
			 */
			public void doUpdate(String objectKey) {
				/**
				 * popup the dialog.
				 * */
				cachedObjectKeyForUpdate = objectKey;
				// The key is stored before showDialog so the dialog's OK handler finds it.
				showDialog(DIALOG_APP_UPDATE);
			}
		});
    	/**
    	 * get the version code.
    	 * */
    	int versionCode = AppUtils.getVersionCode(this);
    	/**
    	 * initialize the task.
    	 * */
    	cachedCheckUpdateAsyncTask.init();
    	/**
    	 * execute the task.
    	 * */
    	cachedCheckUpdateAsyncTask.execute(versionCode);
    }
    
    /**
     * cancelAsyncTasks.
     * cancel all asynchronized tasks.
     */
    private void cancelAsyncTasks() {
    	cancelCheckUpdateAsyncTask();
    }
    
    /**
     * cancelCheckUpdateAsyncTask.
     * cancel check update async task.
     */
    private void cancelCheckUpdateAsyncTask() {
    	// The null check lets both onDestroy and startCheckUpdateAsyncTask call this whether or
    	// not a task exists; clearing the field makes a second call do nothing.
    	if(null != cachedCheckUpdateAsyncTask) {
    		cachedCheckUpdateAsyncTask.cancelTask();
    		cachedCheckUpdateAsyncTask = null;
    	}
    }
    
    /**
     * onDestroy.
     * when activity is destroyed, close the database.
     */
    @Override
    public void onDestroy() {
    	/**
    	 * cancel all tasks.
    	 */
    	cancelAsyncTasks();
    	/**
    	 * close database.
    	 * */
    	MainDBAdapter.close();
    	/**
    	 * AdView destroy.
    	 * */
    	adView.destroy();
    	// The superclass call comes last, after the task, database and ad view have been released.
    	super.onDestroy();
    }
    
    /**
     * onCreateDialog.
     * default callback for onCreateDialog.
     * @param id
     * @return Dialog
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Any id other than DIALOG_APP_UPDATE returns null.
		switch(id) {
		case DIALOG_APP_UPDATE:
			dialog = getAppUpdateDialog();
			break;
		default:
			break;
		}
		return dialog;
	}
    
    /**
     * initCachedValue.
     * assign initial value for cached value.
     */
    private void initCachedValue() {
    	// Both cached values start empty, so cancelCheckUpdateAsyncTask has nothing to cancel on
    	// the first start and an OK click before any callback reports a connection failure.
    	cachedCheckUpdateAsyncTask = null;
    	cachedObjectKeyForUpdate = null;
    }
    
    /**
     * toAddActivity.
     * 
     */
    private void toAddActivity() {
    	// Each of these navigation methods starts one screen with an explicit Intent, leaving this
    	// activity underneath it on the back stack.
    	Intent intent = new Intent(this, AddActivity.class);
    	startActivity(intent);
    }
    
    /**
     * toGraphsActivity.
     * go to the graphs activity.
     */
    private void toGraphsActivity() {
    	Intent intent = new Intent(this,GraphsActivity2.class);
    	startActivity(intent);
    }
    
    /**
     * toReportActivity.
     */
    private void toReportActivity() {
    	Intent intent = new Intent(this, AnalysisActivity2.class);
    	startActivity(intent);
    }
    
    /**
     * toKnowledgeActivity.
     */
    private void toKnowledgeActivity() {
    	Intent intent = new Intent(this, KnowledgeActivity.class);
    	startActivity(intent);
    }
    
    /**
     * toSettingsActivity.
     */
    private void toSettingsActivity() {
    	Intent intent = new Intent(this, SettingsActivity.class);
    	startActivity(intent);
    }
    
    /**
     * toAboutActivity.
     */
    private void toAboutActivity() {
    	Intent intent = new Intent(this, AboutActivity.class);
    	startActivity(intent);
    }
    
    /**
     * onAddLayoutClickListener.
     * click listener for add layout.
     */
    private View.OnClickListener onAddLayoutClickListener = new View.OnClickListener() {
		// Each listener only delegates to the matching navigation method.
		public void onClick(View v) {
			toAddActivity();
		}
	};
	/**
	 * onGraphsLayoutClickListener.
	 * click listener for graphs.
	 */
	private View.OnClickListener onGraphsLayoutClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			toGraphsActivity();
		}
	};
	/**
	 * onReportLayoutClickListener.
	 * click listener for report.
	 */
	private View.OnClickListener onReportLayoutClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			toReportActivity();
		}
	};
	/**
	 * onKnowledgeLayoutClickListener.
	 * click listener for knowledge.
	 */
	private View.OnClickListener onKnowledgeLayoutClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			toKnowledgeActivity();
		}
	};
	/**
	 * onSettingsLayoutClickListener.
	 * click listener for settings.
	 */
	private View.OnClickListener onSettingsLayoutClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			toSettingsActivity();
		}
	};
	/**
	 * onAboutImageClickListener.
	 * click listener for about image.
	 */
	private View.OnClickListener onAboutImageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			toAboutActivity();
		}
	};
	/**
	 * confirmUpdate
	 * download the update apk and start installing it.
	 */
	private void confirmUpdate(final String objectKey) {
		// The dialog cannot be dismissed with back, so it stays until the worker thread dismisses
		// it; the maximum of 100 is replaced by the content length once bytes arrive.
		final ProgressDialog pDialog =new ProgressDialog(this);
		pDialog.setCancelable(false);
		pDialog.setTitle(getResources().getString(R.string.update));
		pDialog.setMax(100);
        pDialog.setProgress(0);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setMessage(getResources().getString(R.string.downloading));
		pDialog.show();
		new Thread(new Runnable(){
			public void run() {
				try {
					// Data is copied in chunks of at most 2048 bytes.
					int bufferSize = 2048;
					byte[] buffer = new byte[bufferSize];
					// The system property glubuddy.update.url replaces the update host.
					String httpPathName = System.getProperty("glubuddy.update.url", "http://www.app-vendor.example") + "/update/" + objectKey;
					Log.i(TAG, new StringBuilder("update url: ").append(httpPathName).toString());
					URL url = new URL(httpPathName);
					HttpURLConnection ucon = (HttpURLConnection)url.openConnection();
					
					// Both connecting and each read give up after 30 seconds; a timeout raises an
					// IOException, which leads to the failure path below.
					ucon.setConnectTimeout(30000);
					ucon.setReadTimeout(30000);
					// The content length is -1 when the server does not send one.
					int max = ucon.getContentLength();
					InputStream inputStream = ucon.getInputStream();
					int current = 0;
					/**
					 * check whether the apk folder exists.
					 * */
					String folderPath = ClientEnvironment.getHomeFolder();
					// The home folder is checked before the output file is opened inside it.
					FileUtils.checkFileExists(folderPath);
					
					// The target file path is derived from the object key, so different keys write
					// different files.
					String updateApkPath = FileUtils.getUpdateApkAddress(objectKey);
					FileOutputStream outputStream = 
						new FileOutputStream(updateApkPath);
					while(true) {
						// read returns -1 only at end of stream; for a 5000-byte file the chunks
						// are 2048, 2048 and 904, and current ends at 5000.
						int readLen = inputStream.read(buffer);
						if(readLen < 0) {
							break;
						}
						outputStream.write(buffer,0,readLen);
						current += readLen;
						pDialog.setMax(max);
						pDialog.setProgress(current);
					}
					inputStream.close();
					outputStream.close();
					/**
					 * the package must be this app, signed with the same certificates.
					 * */
					if(!hasSameSignatures(updateApkPath)) {
						// The rejected file is deleted and the failure message is sent here; the
						// return skips the shared failure path so the alert is not raised twice.
						new File(updateApkPath).delete();
						pDialog.dismiss();
						sendActionMessage(ACTION_UPDATE_APP_FAILED, new Bundle());
						return;
					}
					pDialog.dismiss();
					/**
					 * begin to install the updated apk.
					 * */
					Uri newFile = Uri.fromFile(new File(updateApkPath));
					// NEW_TASK is set on the intent, and the package-archive MIME type makes the
					// system installer handle the file URI.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(newFile, "application/vnd.android.package-archive");
					startActivity(intent);
					/**
					 * close this activity.
					 */
					finish();
					return;
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached only when an exception was caught: the progress dialog closes and the
				// failure alert is requested through the handler.
				pDialog.dismiss();
				/**
				 * send failed message.
				 * */
				sendActionMessage(ACTION_UPDATE_APP_FAILED, new Bundle());
			}
		}).start();
	}
	
	/**
	 * hasSameSignatures
	 * check that the apk is this package and signed like the installed app.
	 * @param apkPath
	 * @return boolean
	 */
	private boolean hasSameSignatures(String apkPath) {
		// The archive is read with its signing certificates so they can be compared with those of
		// the installed copy of this app.
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed, carries no signatures, or declares another package
		// name is rejected before the installed app is consulted.
		if(null == archiveInfo || null == archiveInfo.signatures || 0 == archiveInfo.signatures.length
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(null == installedInfo.signatures) {
				return false;
			}
			// Sets ignore order and duplicates: archive signatures [A, B] match installed [B, A],
			// but [A] does not match [A, B].
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)).equals(
					new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If this package cannot be found, the archive is treated as not matching.
			return false;
		}
	}
	
	/**
	 * showProgressDialog
	 * show progress dialog.
	 * @param content
	 */
	private void showProgressDialog(
			String content) {
		// The spinner dialog is created once and reused; later calls only change its message.
		if(null == progressDialog) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(
					ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(content);
		progressDialog.show();
	}
	
	/**
	 * hideProgressDialog.
	 * hide progress dialog.
	 */
	private void hideProgressDialog() {
		// Hiding before anything was shown does nothing.
		if(null != progressDialog) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * progressDialog.
	 * progressDialog.
	 */
	private ProgressDialog progressDialog;
	
	/**
     * actionHandler.
     * handle action in main thread.
     */
    private final Handler actionHandler = new Handler() {

		// The handler is created while the activity's fields are initialised, so messages sent
		// from the download thread are handled on the thread that created it.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// A bundle without "action" yields 0, which falls to the default branch and is
			// ignored.
			int action = bundle.getInt("action");
			switch(action) {
			case ACTION_SHOW_PROGRESS_DIALOG:
				String content = msg.getData().getString("content");
				showProgressDialog(content);
				break;
			case ACTION_HIDE_PROGRESS_DIALOG:
				hideProgressDialog();
				break;
			case ACTION_UPDATE_APP_FAILED:
				String updateFailedNote = 
					getResources().getString(R.string.update_failed);
				confirmFailed(updateFailedNote);
				break;
			default:
				break;
			}
		}
    	
    };
    
    /**
     * sendActionMessage
     * send action message.
     * @param action
     */
    private void sendActionMessage(
    		int action, Bundle bundle) {
    	Message msg = actionHandler.obtainMessage();
    	// The action is added to the caller's own bundle, so keys such as "content" arrive
    	// together with it.
    	bundle.putInt("action", action);
    	msg.setData(bundle);
    	actionHandler.sendMessage(msg);
    }
    
    /**
     * confirmFailed
     * 
     */
    private void confirmFailed(String content) {
    	// A plain message alert whose only button closes it.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(content);
    	builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
    	// The dialog from create is discarded; show builds and displays another one from the same
    	// builder.
    	builder.create();
    	builder.show();
    }
}
