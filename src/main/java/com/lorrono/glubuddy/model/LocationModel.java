/*
 * Static access to location rows in the main database through MainDBAdapter: insert, update,
 * delete and clear delegate directly, while the query methods first build a SQL selection string.
 * getContentValues builds the row that insert and update take, so callers normally pair the two.
 */
package com.lorrono.glubuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.po.LocationItem2;

import java.util.List;

public class LocationModel {

    public static int clear(Context context) {
        return MainDBAdapter.clearLocation2(context);
    }

    public static long insert(Context context, ContentValues values) {
        return MainDBAdapter.insertLocation2(context, values);
    }

    public static int update(Context context, int id, ContentValues values) {
        return MainDBAdapter.updateLocation2(context, id, values);
    }

    public static int delete(Context context, int id) {
        return MainDBAdapter.deleteLocation2(context, id);
    }

    public static List<LocationItem2> queryBySid(Context context, String sid) {
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside, so ab'c
        // becomes sid='ab''c'; a null sid is turned into the text null by String.valueOf and
        // matched as that text.
        String selection = "sid=" + DatabaseUtils.sqlEscapeString(String.valueOf(sid));
        return MainDBAdapter.getLocation2(context, selection, null, null);
    }

    public static LocationItem2 get(Context context, int id) {
        String selection = "_id=" + id;
        List<LocationItem2> locationItemList2 = MainDBAdapter.getLocation2(context, selection, null, null);
        // Only a single match counts; no rows, several rows or a null list all give null.
        return locationItemList2 != null && locationItemList2.size() == 1 ? locationItemList2.get(0) : null;
    }

    public static ContentValues getContentValues(String sid, double latitude, double longitude, String note, int type, long date) {
        ContentValues contentValues = new ContentValues();
        // A null sid or note is left out rather than stored as null, so an update with these
        // values keeps the existing column; latitude, longitude, type and date are always written.
        if (sid != null) {
            contentValues.put("sid", sid);
        }
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        if (note != null) {
            contentValues.put("note", note);
        }
        contentValues.put("type", type);
        contentValues.put("date", date);
        return contentValues;
    }

}
