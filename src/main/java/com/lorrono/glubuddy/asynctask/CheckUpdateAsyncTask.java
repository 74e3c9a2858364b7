/*
 * Checks in the background whether a newer app version is available. doInBackground takes the
 * local version code as its only parameter, fetches and parses the latest version from the server,
 * and publishes a progress message when the server's code is higher. onProgressUpdate then passes
 * the description to the Callback on the UI thread. The isCancelled flag is reset by init and set
 * by cancelTask, and it is checked before each network step and again before the callback runs.
 */
package com.lorrono.glubuddy.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.VersionItem;

public class CheckUpdateAsyncTask extends AsyncTask<Integer, Object, Integer> {

	private static final String TAG = "BloodGlucose.CheckUpdateAsyncTask";
	
	private static final int PROGRESS_UPDATE = 1;
	
	private static final int RESULT_ERROR_PARAMS = -1;
	
	private static final int RESULT_STATE_COMPLETE = 0;
	
	private Callback callback;
	
	private boolean isCancelled;
	
	public CheckUpdateAsyncTask(Callback callback) {
		this.callback = callback;
	}
	
	public void init() {
		this.isCancelled = false;
	}
	
	public void cancelTask() {
		this.isCancelled = true;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		int result = RESULT_STATE_COMPLETE;
		
		// Exactly one parameter is required; any other count returns -1 without contacting the
		// server.
		if (params.length != 1) {
			result = RESULT_ERROR_PARAMS;
		} else {
			int localVersionCode = params[0];
			
			if (!this.isCancelled) {
				String serverDataStr = ServerConnector.versionGetLatest(2);
				Log.i(TAG, "versionGetLatest result: " + serverDataStr);
				
				if ((serverDataStr != null) && (!this.isCancelled)) {
					try {
						VersionItem versionItem = ServerResultParser.parseVersionGetLatest(serverDataStr);
						if ((versionItem != null) && (!this.isCancelled)) {
							// Only a strictly higher code triggers the callback: with local 5 and
							// server 6 the description is published, but with equal codes nothing
							// happens.
							if (versionItem.getVersionCode() > localVersionCode) {
								publishProgress(PROGRESS_UPDATE, versionItem.getDescription());
							}
						}
					} catch (ServerResultException e) {
						e.printStackTrace();
					}
				}
			}
		}		
		
		return Integer.valueOf(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (!this.isCancelled) {
			// Progress values are a pair: the message type at index 0 and the version description
			// at index 1.
			int type = (Integer)values[0];
			
			switch (type) {
				case PROGRESS_UPDATE: {
					String description = (String)values[1];
					this.callback.doUpdate(description);
					break;
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (!this.isCancelled) {
			switch (result) {
			
			}
		}
	}
	
	public interface Callback {
		public void doUpdate(String description);
	}

}
