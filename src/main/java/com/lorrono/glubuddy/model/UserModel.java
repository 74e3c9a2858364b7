/*
 * Static access to user rows in the main database through MainDBAdapter: writes take ContentValues
 * from getContentValues and return the adapter's row id or affected-row count. get fetches one
 * user by _id, and query returns all users sorted by name.
 */
package com.lorrono.glubuddy.model;

import android.content.ContentValues;
import android.content.Context;

import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.po.UserItem2;

import java.util.List;

public class UserModel {

    public static int clear(Context context) {
        return MainDBAdapter.clearUser2(context);
    }

    public static long insert(Context context, ContentValues values) {
        return MainDBAdapter.insertUser2(context, values);
    }

    public static int update(Context context, int id, ContentValues values) {
        return MainDBAdapter.updateUser2(context, id, values);
    }

    public static int delete(Context context, int id) {
        return MainDBAdapter.deleteUser2(context, id);
    }

    public static UserItem2 get(Context context, int id) {
        String selection = "_id=" + id;
        List<UserItem2> userItemList2 = MainDBAdapter.getUser2(context, selection, null, null);
        // Exactly one match returns that user; any other size returns null.
        return userItemList2.size() == 1 ? userItemList2.get(0) : null;
    }

    public static List<UserItem2> query(Context context) {
        // COLLATE LOCALIZED is Android's locale-aware SQLite collation, so names sort in the
        // device language's order rather than by raw character codes.
        String sortOrder = "name COLLATE LOCALIZED ASC";
        return MainDBAdapter.getUser2(context, null, sortOrder, null);
    }

    public static ContentValues getContentValues(String sid, String name, int age, double weight, int gender) {
        ContentValues contentValues = new ContentValues();
        // A null sid or name is left out, so an update keeps those columns; age, weight and gender
        // are always written.
        if (sid != null) {
            contentValues.put("sid", sid);
        }
        if (name != null) {
            contentValues.put("name", name);
        }
        contentValues.put("age", age);
        contentValues.put("weight", weight);
        contentValues.put("gender", gender);
        return contentValues;
    }

}
