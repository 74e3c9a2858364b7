/*
 * Static access to report rows in the main database through MainDBAdapter. Each row carries a
 * type, optional content, start and end timestamps with matching optional text tags, and a level;
 * both queries here read only rows whose type is 1. queryWeek lists them newest start first, and
 * getWeekByEndDateTag looks one up by its end tag.
 */
package com.lorrono.glubuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.po.ReportItem2;

import java.util.List;

public class ReportModel {

    public static int clear(Context context) {
        return MainDBAdapter.clearReport2(context);
    }

    public static long insert(Context context, ContentValues values) {
        return MainDBAdapter.insertReport2(context, values);
    }

    public static int update(Context context, int id, ContentValues values) {
        return MainDBAdapter.updateReport2(context, id, values);
    }

    public static int delete(Context context, int id) {
        return MainDBAdapter.deleteReport2(context, id);
    }

    public static List<ReportItem2> queryWeek(Context context) {
        String selection = "type=1";
        String sortOrder = "start_date DESC";
        return MainDBAdapter.getReport2(context, selection, sortOrder, null);
    }

    public static ReportItem2 getWeekByEndDateTag(Context context, String endDateTag) {
        // The tag is quoted by sqlEscapeString, so tag abc yields end_date_tag='abc' AND type=1; a
        // null tag is matched as the text null.
        String selection = "end_date_tag=" + DatabaseUtils.sqlEscapeString(String.valueOf(endDateTag)) + " AND type=1";
        List<ReportItem2> reportItemList = MainDBAdapter.getReport2(context, selection, null, null);
        // Zero or several matching rows, or a null list, give null rather than picking one of
        // them.
        return reportItemList != null && reportItemList.size() == 1 ? reportItemList.get(0) : null;
    }

    public static ContentValues getContentValues(int type, String content, long startDate, long endDate, String startDateTag, String endDateTag, int level) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        if (content != null) {
            contentValues.put("content", content);
        }
        contentValues.put("start_date", startDate);
        contentValues.put("end_date", endDate);
        if (startDateTag != null) {
            contentValues.put("start_date_tag", startDateTag);
        }
        if (endDateTag != null) {
            contentValues.put("end_date_tag", endDateTag);
        }
        contentValues.put("level", level);
        return contentValues;
    }

}
