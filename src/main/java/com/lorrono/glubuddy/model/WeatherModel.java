/*
 * Static access to weather rows in the main database through MainDBAdapter. Each row holds a
 * temperature and code taken at a date, with a location_id, an optional note and a type. Rows are
 * read one at a time by _id or all together by sid, and getContentValues builds what insert and
 * update take.
 */
package com.lorrono.glubuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.po.WeatherItem2;

import java.util.List;

public class WeatherModel {

    public static int clear(Context context) {
        return MainDBAdapter.clearWeather2(context);
    }

    public static long insert(Context context, ContentValues values) {
        return MainDBAdapter.insertWeather2(context, values);
    }

    public static int update(Context context, int id, ContentValues values) {
        return MainDBAdapter.updateWeather2(context, id, values);
    }

    public static int delete(Context context, int id) {
        return MainDBAdapter.deleteWeather2(context, id);
    }

    public static WeatherItem2 get(Context context, int id) {
        String selection = "_id=" + id;
        List<WeatherItem2> weatherItemList = MainDBAdapter.getWeather2(context, selection, null, null);
        // Zero or several rows, or a null list, give null.
        return weatherItemList != null && weatherItemList.size() == 1 ? weatherItemList.get(0) : null;
    }

    public static List<WeatherItem2> queryBySid(Context context, String sid) {
        // String.valueOf plus sqlEscapeString quotes the sid, so a1 becomes sid='a1'; no sort
        // order is given, so rows come back in the database's own order.
        String selection = "sid=" + DatabaseUtils.sqlEscapeString(String.valueOf(sid));
        return MainDBAdapter.getWeather2(context, selection, null, null);
    }

    public static ContentValues getContentValues(String sid, int locationId, double temperature, int code, String note, int type, long date) {
        ContentValues contentValues = new ContentValues();
        // A null sid or note is left out so an update keeps the stored value; numeric fields are
        // always written, 0 included.
        if (sid != null) {
            contentValues.put("sid", sid);
        }
        contentValues.put("location_id", locationId);
        contentValues.put("temperature", temperature);
        contentValues.put("code", code);
        if (note != null) {
            contentValues.put("note", note);
        }
        contentValues.put("type", type);
        contentValues.put("date", date);
        return contentValues;
    }

}
