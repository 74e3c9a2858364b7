/*
 * Static access to reminder rows in the main database through MainDBAdapter. Writes take
 * ContentValues, usually built by getContentValues, and return the adapter's row id or
 * affected-row count. Reads filter and sort in SQL: query returns every reminder and queryActive
 * only those whose active column is 1, both ordered by time of day.
 */
package com.lorrono.glubuddy.model;

import android.content.ContentValues;
import android.content.Context;

import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.po.ReminderItem;

import java.util.List;

public class ReminderModel {

    public static int clear(Context context) {
        return MainDBAdapter.clearReminder(context);
    }

    public static long insert(Context context, ContentValues values) {
        return MainDBAdapter.insertReminder(context, values);
    }

    public static int update(Context context, int id, ContentValues values) {
        return MainDBAdapter.updateReminder(context, id, values);
    }

    public static int delete(Context context, int id) {
        return MainDBAdapter.deleteReminder(context, id);
    }

    public static ReminderItem get(Context context, int id) {
        // The int id is appended as is, so id 12 gives _id=12; _id picks out one row.
        String selection = "_id=" + id;
        List<ReminderItem> reminderItemList = MainDBAdapter.getReminder(context, selection, null, null);
        // Any result size other than exactly one returns null.
        return reminderItemList.size() == 1 ? reminderItemList.get(0) : null;
    }

    public static List<ReminderItem> query(Context context) {
        // Sorting by hour and then minute puts 7:30 before 8:05 before 8:15, whatever the
        // insertion order or repeat days.
        String sortOrder = "hour_of_day ASC, minute ASC";
        return MainDBAdapter.getReminder(context, null, sortOrder, null);
    }

    public static List<ReminderItem> queryActive(Context context) {
        // active is an int column, so only rows written with active 1 pass; 0 or any other value
        // is left out.
        String selection = "active=1";
        String sortOrder = "hour_of_day ASC, minute ASC";
        return MainDBAdapter.getReminder(context, selection, sortOrder, null);
    }

    /**
     * Builds a full reminder row. Every day's repeat flag and active are written as given, so an
     * update with these values overwrites all of them; a null name is left out and kept.
     */
    public static ContentValues getContentValues(String name, int hourOfDay, int minute, int mondayRepeat, int tuesdayRepeat,
                                                 int wednesdayRepeat, int thursdayRepeat, int fridayRepeat,
                                                 int saturdayRepeat, int sundayRepeat, int active) {
        ContentValues contentValues = new ContentValues();
        if (name != null) {
            contentValues.put("name", name);
        }
        // Hour and minute are stored as separate ints so the queries above can order by them
        // directly.
        contentValues.put("hour_of_day", hourOfDay);
        contentValues.put("minute", minute);
        contentValues.put("monday_repeat", mondayRepeat);
        contentValues.put("tuesday_repeat", tuesdayRepeat);
        contentValues.put("wednesday_repeat", wednesdayRepeat);
        contentValues.put("thursday_repeat", thursdayRepeat);
        contentValues.put("friday_repeat", fridayRepeat);
        contentValues.put("saturday_repeat", saturdayRepeat);
        contentValues.put("sunday_repeat", sundayRepeat);
        contentValues.put("active", active);
        return contentValues;
    }

}
