/*
 * Static pass-through for the timestamp of the latest report generation kept in ShareDBAdapter;
 * get, set and clear each make one adapter call and return its result unchanged.
 */
package com.lorrono.glubuddy.model;

import android.content.Context;

import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;

public class ReportStateModel {

    public static long getLatestMakeReport(Context context) {
        return ShareDBAdapter.getLatestMakeReport(context);
    }

    public static boolean setLatestMakeReport(Context context, long timestamp) {
        return ShareDBAdapter.setLatestMakeReport(context, timestamp);
    }

    public static boolean clear(Context context) {
        return ShareDBAdapter.clearReportState(context);
    }

}
