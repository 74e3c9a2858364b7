/*
 * Stores and reads the app's records (users, data entries, locations, weather, reminders and
 * reports) in one SQLite database through static, class-synchronized methods. Every public method
 * lazily opens the shared helper, takes the writable database and runs one insert, update, delete
 * or query, or, in clearData4Sid, a transactional rewrite of every data4 row. Reads turn each
 * cursor row into a UserItem2, DataItem4, LocationItem2, WeatherItem2, ReminderItem or
 * ReportItem2. The nested helper creates the schema and, when upgrading from version 7 or 8,
 * copies data3 rows into data4.
 */
package com.lorrono.glubuddy.db.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.LocationItem2;
import com.lorrono.glubuddy.po.ReminderItem;
import com.lorrono.glubuddy.po.ReportItem2;
import com.lorrono.glubuddy.po.UserItem2;
import com.lorrono.glubuddy.po.WeatherItem2;

import java.util.ArrayList;
import java.util.List;

public class MainDBAdapter {

	/**
	 * Schema version handed to SQLiteOpenHelper; a device holding an older file gets onUpgrade(db,
	 * old, 9), for example onUpgrade(db, 8, 9), which triggers the data3 to data4 copy.
	 */
	private static final int DB_VERSION = 9;

	/**
	 * Name of the database file that SQLiteOpenHelper opens in the app's database directory.
	 */
	private static final String DB_NAME = "main.db";

	/**
	 * Shared by every method; all of them are synchronized static, so they lock
	 * MainDBAdapter.class and run one at a time against this helper.
	 */
	private static DatabaseHelper dbHelper;

	/**
	 * Performs the same lazy open as the static methods; every static method also opens on demand.
	 */
	private MainDBAdapter(Context context) {
		if (dbHelper == null) {
			open(context);
		}
	}

	/**
	 * Idempotent: a second call keeps the existing helper, and getInstance hands back the one
	 * DatabaseHelper object for the process.
	 */
	public synchronized static void open(Context context) {
		if (dbHelper == null) {
			dbHelper = DatabaseHelper.getInstance(context);
		}
	}

	/**
	 * Closes the open database; the next method call reopens through open(), and getInstance
	 * returns the same helper object because DatabaseHelper.instance is never cleared.
	 */
	public synchronized static void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		// Cleared even when already null, so the next method call reopens.
		dbHelper = null;
	}

	/**
	 * Inserts one row into user2 and returns the new row id, or -1 when SQLiteDatabase.insert
	 * reports an error; every insert method below follows this shape for its own table.
	 */
	public synchronized static long insertUser2(Context context, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Passing _id as the null-column hack lets an empty ContentValues still insert: SQLite
		// receives NULL for the INTEGER PRIMARY KEY and assigns the next rowid.
		long _id = db.insert(DatabaseHelper.TABLE_USER_2, DatabaseHelper._ID, values);
		return _id;
	}

	/**
	 * Inserts into data4; the caller's ContentValues must use the DatabaseHelper column names,
	 * since keys are written as given.
	 */
	public synchronized static long insertData4(Context context, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long _id = db.insert(DatabaseHelper.TABLE_DATA_4, DatabaseHelper._ID, values);
		return _id;
	}

	/**
	 * Inserts into location2 and returns the new row id or -1.
	 */
	public synchronized static long insertLocation2(Context context, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long _id = db.insert(DatabaseHelper.TABLE_LOCATION_2, DatabaseHelper._ID, values);
		return _id;
	}

	/**
	 * Inserts into weather2 and returns the new row id or -1.
	 */
	public synchronized static long insertWeather2(Context context, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long _id = db.insert(DatabaseHelper.TABLE_WEATHER_2, DatabaseHelper._ID, values);
		return _id;
	}

	/**
	 * Inserts into reminder and returns the new row id or -1.
	 */
	public synchronized static long insertReminder(Context context, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long _id = db.insert(DatabaseHelper.TABLE_REMINDER, DatabaseHelper._ID, values);
		return _id;
	}

	/**
	 * Inserts into report2 and returns the new row id or -1.
	 */
	public synchronized static long insertReport2(Context context, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long _id = db.insert(DatabaseHelper.TABLE_REPORT_2, DatabaseHelper._ID, values);
		return _id;
	}

	/**
	 * Updates the user2 row whose _id matches and returns how many rows changed: 1 on a hit and 0
	 * when no row has that id; each update method below works the same way for its table.
	 */
	public synchronized static int updateUser2(Context context, int _id, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The where clause is built by appending the int, so an _id of 42 gives "_id=42" with no
		// bind arguments.
		int count = db.update(DatabaseHelper.TABLE_USER_2, values, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	/**
	 * Updates one data4 row by _id and returns the changed-row count.
	 */
	public synchronized static int updateData4(Context context, int _id, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(DatabaseHelper.TABLE_DATA_4, values, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int updateLocation2(Context context, int _id, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(DatabaseHelper.TABLE_LOCATION_2, values, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int updateWeather2(Context context, int _id, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(DatabaseHelper.TABLE_WEATHER_2, values, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int updateReminder(Context context, int _id, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(DatabaseHelper.TABLE_REMINDER, values, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int updateReport2(Context context, int _id, ContentValues values) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(DatabaseHelper.TABLE_REPORT_2, values, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	/**
	 * Deletes the user2 row with the given _id and returns the number of rows removed, 0 if none
	 * matched; the other delete methods mirror this.
	 */
	public synchronized static int deleteUser2(Context context, int _id) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_USER_2, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int deleteData4(Context context, int _id) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_DATA_4, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int deleteLocation2(Context context, int _id) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_LOCATION_2, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int deleteWeather2(Context context, int _id) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_WEATHER_2, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int deleteReminder(Context context, int _id) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_REMINDER, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	public synchronized static int deleteReport2(Context context, int _id) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_REPORT_2, DatabaseHelper._ID + "=" + _id, null);
		return count;
	}

	/**
	 * A null where clause deletes every row of user2; the clear methods below do the same for
	 * their tables.
	 */
	public synchronized static int clearUser2(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_USER_2, null, null);
		return count;
	}

	public synchronized static int clearData4(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_DATA_4, null, null);
		return count;
	}

	public synchronized static int clearLocation2(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_LOCATION_2, null, null);
		return count;
	}

	public synchronized static int clearWeather2(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_WEATHER_2, null, null);
		return count;
	}

	public synchronized static int clearReminder(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_REMINDER, null, null);
		return count;
	}

	public synchronized static int clearReport2(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(DatabaseHelper.TABLE_REPORT_2, null, null);
		return count;
	}

	/**
	 * Returns user2 rows as UserItem2 objects; selection is a raw SQL WHERE fragment, orderBy an
	 * ORDER BY fragment and pageSize a LIMIT string such as "20", and null for any of them means
	 * no filter, no ordering or no limit.
	 */
	public synchronized static List<UserItem2> getUser2(Context context, String selection, String orderBy, String pageSize) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<UserItem2> itemList = new ArrayList<UserItem2>();
		UserItem2 item;
		// Null columns select every column, so the getColumnIndex lookups below find each named
		// column.
		Cursor cursor = db.query(DatabaseHelper.TABLE_USER_2, null, selection, null, null, null, orderBy, pageSize);
		if (cursor != null) {
			// moveToFirst is false for an empty result, so the method then returns an empty list,
			// never null.
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
					String sid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.SID));
					String name = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NAME));
					int age = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.AGE));
					double weight = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.WEIGHT));
					int gender = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.GENDER));
					item = new UserItem2(_id, sid, name, age, weight, gender);
					itemList.add(item);
				} while (cursor.moveToNext());
			}
			// Closed after the loop so the rows have already been copied into itemList.
			cursor.close();
		}

		return itemList;
	}

	/**
	 * Returns data4 rows as DataItem4 objects, reading all fifteen columns by name in the order
	 * the DataItem4 constructor takes them.
	 */
	public synchronized static List<DataItem4> getData4(Context context, String selection, String orderBy, String pageSize) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<DataItem4> itemList = new ArrayList<DataItem4>();
		DataItem4 item;
		Cursor cursor = db.query(DatabaseHelper.TABLE_DATA_4, null, selection, null, null, null, orderBy, pageSize);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
					String sid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.SID));
					int weather_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.WEATHER_ID));
					int location_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LOCATION_ID));
					int user_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.USER_ID));
					int leibie = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LEIBIE));
					int subclass = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.SUBCLASS));
					double value = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.VALUE));
					String note = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NOTE));
					int time_tag = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TIME_TAG));
					int type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TYPE));
					// Read with getLong because date, update_time and modify_time are declared
					// LONG and can exceed the int range.
					long date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.DATE));
					long update_time = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.UPDATE_TIME));
					long modify_time = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.MODIFY_TIME));
					int modify_type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MODIFY_TYPE));
					item = new DataItem4(_id, sid, weather_id, location_id, user_id, leibie, subclass, value, note, time_tag, type, date, update_time,
							modify_time, modify_type);
					itemList.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return itemList;
	}

	/**
	 * Rewrites every data4 row as a fresh copy with a new _id, no sid, user_id -1 and update_time
	 * -1, keeping all other columns.
	 */
	public synchronized static void clearData4Sid(Context context) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All copies and deletes form one transaction: if any step throws,
		// setTransactionSuccessful is skipped and endTransaction rolls every change back.
		db.beginTransaction();
		try {
			// Newest first: a new row gets an _id above all others, so the rows already rewritten
			// stay in front of the ones still to come, and a cursor window refilled by position
			// neither skips an original nor meets a new copy.
			Cursor cursor = db.query(DatabaseHelper.TABLE_DATA_4, null, null, null, null, null, DatabaseHelper._ID + " DESC", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// The old _id is read only to delete the original after its copy is
						// inserted; the copy leaves _id out, so SQLite gives it a new one.
						int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
						int weather_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.WEATHER_ID));
						int location_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LOCATION_ID));
						int leibie = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LEIBIE));
						int subclass = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.SUBCLASS));
						double value = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.VALUE));
						// sid and user_id are deliberately not read, since the copy replaces them.
						String note = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NOTE));
						int time_tag = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TIME_TAG));
						int type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TYPE));
						long date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.DATE));
						long modify_time = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.MODIFY_TIME));
						int modify_type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MODIFY_TYPE));

						// re-insert the row without sid, with reset user and update time, then drop the original
						ContentValues values = new ContentValues();
						values.put(DatabaseHelper.WEATHER_ID, weather_id);
						values.put(DatabaseHelper.LOCATION_ID, location_id);
						// Every copied row gets user_id -1, whatever user it held before.
						values.put(DatabaseHelper.USER_ID, -1);
						values.put(DatabaseHelper.LEIBIE, leibie);
						values.put(DatabaseHelper.SUBCLASS, subclass);
						values.put(DatabaseHelper.VALUE, value);
						// A null note is left out, so the new row's note column stays NULL instead
						// of receiving an empty value.
						if (note != null) {
							values.put(DatabaseHelper.NOTE, note);
						}
						values.put(DatabaseHelper.TIME_TAG, time_tag);
						values.put(DatabaseHelper.TYPE, type);
						values.put(DatabaseHelper.DATE, date);
						// -1L marks every row's update_time the same way the version 7/8 migration
						// does for copied data3 rows.
						values.put(DatabaseHelper.UPDATE_TIME, -1L);
						values.put(DatabaseHelper.MODIFY_TIME, modify_time);
						values.put(DatabaseHelper.MODIFY_TYPE, modify_type);

						// Insert comes before delete so that a row's values stay in the table
						// within the transaction at every step.
						db.insert(DatabaseHelper.TABLE_DATA_4, DatabaseHelper._ID, values);
						db.delete(DatabaseHelper.TABLE_DATA_4, DatabaseHelper._ID + "=" + _id, null);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			// Reached only when the whole loop finished, which lets endTransaction commit.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns location2 rows as LocationItem2 objects using the same selection, orderBy and
	 * pageSize rules as getUser2.
	 */
	public synchronized static List<LocationItem2> getLocation2(Context context, String selection, String orderBy, String pageSize) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LocationItem2> itemList = new ArrayList<LocationItem2>();
		LocationItem2 item;
		Cursor cursor = db.query(DatabaseHelper.TABLE_LOCATION_2, null, selection, null, null, null, orderBy, pageSize);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
					String sid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.SID));
					double latitude = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.LATITUDE));
					// The LONGTITUDE constant holds the column name "longitude".
					double longitude = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.LONGTITUDE));
					String note = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NOTE));
					int type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TYPE));
					long date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.DATE));
					item = new LocationItem2(_id, sid, latitude, longitude, note, type, date);
					itemList.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return itemList;
	}

	/**
	 * Returns weather2 rows as WeatherItem2 objects with the same query arguments as getUser2.
	 */
	public synchronized static List<WeatherItem2> getWeather2(Context context, String selection, String orderBy, String pageSize) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<WeatherItem2> itemList = new ArrayList<WeatherItem2>();
		WeatherItem2 item;
		Cursor cursor = db.query(DatabaseHelper.TABLE_WEATHER_2, null, selection, null, null, null, orderBy, pageSize);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
					String sid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.SID));
					int location_id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LOCATION_ID));
					double temperature = cursor.getDouble(cursor.getColumnIndex(DatabaseHelper.TEMPERATURE));
					int code = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.CODE));
					String note = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NOTE));
					int type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TYPE));
					long date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.DATE));
					item = new WeatherItem2(_id, sid, location_id, temperature, code, note, type, date);
					itemList.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return itemList;
	}

	/**
	 * Returns reminder rows as ReminderItem objects; the hour, minute, seven per-weekday repeat
	 * values and active flag are passed through as stored ints.
	 */
	public synchronized static List<ReminderItem> getReminder(Context context, String selection, String orderBy, String pageSize) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ReminderItem> itemList = new ArrayList<ReminderItem>();
		ReminderItem item;
		Cursor cursor = db.query(DatabaseHelper.TABLE_REMINDER, null, selection, null, null, null, orderBy, pageSize);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
					String name = cursor.getString(cursor.getColumnIndex(DatabaseHelper.NAME));
					int hour_of_day = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.HOUR_OF_DAY));
					int minute = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MINUTE));
					int monday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.MONDAY_REPEAT));
					int tuesday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TUESDAY_REPEAT));
					int wednesday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.WEDNESDAY_REPEAT));
					int thursday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.THURSDAY_REPEAT));
					int friday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.FRIDAY_REPEAT));
					int saturday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.SATURDAY_REPEAT));
					int sunday_repeat = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.SUNDAY_REPEAT));
					int active = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ACTIVE));
					item = new ReminderItem(_id, name, hour_of_day, minute, monday_repeat, tuesday_repeat, wednesday_repeat, thursday_repeat, friday_repeat,	saturday_repeat, sunday_repeat, active);
					itemList.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return itemList;
	}

	/**
	 * Returns report2 rows as ReportItem2 objects; the two date columns are read as longs and the
	 * two date tag columns as strings.
	 */
	public synchronized static List<ReportItem2> getReport2(Context context, String selection, String orderBy, String pageSize) {
		if (dbHelper == null) {
			open(context);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ReportItem2> itemList = new ArrayList<ReportItem2>();
		ReportItem2 item;
		Cursor cursor = db.query(DatabaseHelper.TABLE_REPORT_2, null, selection, null, null, null, orderBy, pageSize);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int _id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
					int type = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.TYPE));
					String content = cursor.getString(cursor.getColumnIndex(DatabaseHelper.CONTENT));
					long start_date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.START_DATE));
					long end_date = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.END_DATE));
					String start_date_tag = cursor.getString(cursor.getColumnIndex(DatabaseHelper.START_DATE_TAG));
					String end_date_tag = cursor.getString(cursor.getColumnIndex(DatabaseHelper.END_DATE_TAG));
					int level = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.LEVEL));
					item = new ReportItem2(_id, type, content, start_date, end_date, start_date_tag, end_date_tag, level);
					itemList.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return itemList;
	}

	/**
	 * Owns the table and column names, creates the schema and runs migrations; only one instance
	 * exists, reached through getInstance.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public static final String TABLE_USER_2 = "user2";
		/**
		 * data3 is still created, but it is read only by the version 7/8 migration and none of the
		 * adapter's public methods touch it.
		 */
		public static final String TABLE_DATA_3 = "data3";
		public static final String TABLE_DATA_4 = "data4";
		public static final String TABLE_LOCATION_2 = "location2";
		public static final String TABLE_WEATHER_2 = "weather2";
		public static final String TABLE_REMINDER = "reminder";
		public static final String TABLE_REPORT_2 = "report2";

		public static final String _ID = "_id";
		public static final String SID = "sid";
		public static final String NAME = "name";
		public static final String AGE = "age";
		public static final String WEIGHT = "weight";
		public static final String GENDER = "gender";
		public static final String WEATHER_ID = "weather_id";
		public static final String LOCATION_ID = "location_id";
		public static final String USER_ID = "user_id";
		public static final String LEIBIE = "leibie";
		public static final String SUBCLASS = "subclass";
		public static final String VALUE = "value";
		public static final String NOTE = "note";
		public static final String TIME_TAG = "time_tag";
		public static final String TYPE = "type";
		public static final String DATE = "date";
		public static final String LATITUDE = "latitude";
		public static final String LONGTITUDE = "longitude";
		public static final String TEMPERATURE = "temperature";
		public static final String CODE = "code";
		public static final String CONTENT = "content";
		public static final String START_DATE = "start_date";
		public static final String END_DATE = "end_date";
		public static final String START_DATE_TAG = "start_date_tag";
		public static final String END_DATE_TAG = "end_date_tag";
		public static final String LEVEL = "level";
		public static final String HOUR_OF_DAY = "hour_of_day";
		public static final String MINUTE = "minute";
		public static final String MONDAY_REPEAT = "monday_repeat";
		public static final String TUESDAY_REPEAT = "tuesday_repeat";
		public static final String WEDNESDAY_REPEAT = "wednesday_repeat";
		public static final String THURSDAY_REPEAT = "thursday_repeat";
		public static final String FRIDAY_REPEAT = "friday_repeat";
		public static final String SATURDAY_REPEAT = "saturday_repeat";
		public static final String SUNDAY_REPEAT = "sunday_repeat";
		public static final String ACTIVE = "active";
		public static final String UPDATE_TIME = "update_time";
		public static final String MODIFY_TIME = "modify_time";
		public static final String MODIFY_TYPE = "modify_type";

		/**
		 * Process-wide helper; set once and never reset, even by MainDBAdapter.close().
		 */
		private static DatabaseHelper instance;
		
		/**
		 * Synchronized on DatabaseHelper.class so concurrent first calls build only one helper.
		 */
		public synchronized static DatabaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			
			return instance;
		}

		/**
		 * A null CursorFactory makes SQLiteOpenHelper use its default cursors.
		 */
		private DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Each statement uses CREATE TABLE IF NOT EXISTS, so running it on a database that already
		 * has some tables adds only the missing ones and leaves existing tables and data as they
		 * are.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();
			// An INTEGER PRIMARY KEY column is SQLite's rowid, so inserts that leave _id out get
			// the next free id automatically.
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_USER_2).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(SID).append(" TEXT, ")
					.append(NAME).append(" TEXT, ").append(AGE).append(" INTEGER, ").append(WEIGHT).append(" DOUBLE, ").append(GENDER).append(" INTEGER);");
			db.execSQL(builder.toString());

			builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_DATA_3).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(SID).append(" TEXT, ")
					.append(WEATHER_ID).append(" INTEGER, ").append(LOCATION_ID).append(" INTEGER, ").append(USER_ID).append(" INTEGER, ").append(LEIBIE).append(" INTEGER, ")
					.append(SUBCLASS).append(" INTEGER, ").append(VALUE).append(" DOUBLE, ").append(NOTE).append(" TEXT, ").append(TIME_TAG).append(" INTEGER, ").append(TYPE).append(" INTEGER, ")
					.append(DATE).append(" LONG);");
			db.execSQL(builder.toString());
            
			builder = new StringBuilder();
			// data4 has the data3 columns plus update_time, modify_time and modify_type; the
			// migration below fills those three extra columns.
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_DATA_4).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(SID).append(" TEXT, ")
					.append(WEATHER_ID).append(" INTEGER, ").append(LOCATION_ID).append(" INTEGER, ").append(USER_ID).append(" INTEGER, ").append(LEIBIE).append(" INTEGER, ")
					.append(SUBCLASS).append(" INTEGER, ").append(VALUE).append(" DOUBLE, ").append(NOTE).append(" TEXT, ").append(TIME_TAG).append(" INTEGER, ").append(TYPE).append(" INTEGER, ")
					.append(DATE).append(" LONG, ").append(UPDATE_TIME).append(" LONG, ").append(MODIFY_TIME).append(" LONG, ").append(MODIFY_TYPE).append(" INTEGER);");
			db.execSQL(builder.toString());
            
			builder = new StringBuilder();
			// DOUBLE columns get REAL affinity and LONG columns NUMERIC affinity in SQLite, so
			// whole-number dates are stored as integers.
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_LOCATION_2).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(SID).append(" TEXT, ")
					.append(LATITUDE).append(" DOUBLE, ").append(LONGTITUDE).append(" DOUBLE, ").append(NOTE).append(" TEXT, ").append(TYPE).append(" INTEGER, ").append(DATE).append(" LONG);");
			db.execSQL(builder.toString());

			builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_WEATHER_2).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(SID).append(" TEXT, ")
					.append(LOCATION_ID).append(" INTEGER, ").append(TEMPERATURE).append(" DOUBLE, ").append(CODE).append(" INTEGER, ").append(NOTE).append(" TEXT, ").append(TYPE)
					.append(" INTEGER, ").append(DATE).append(" LONG);");
			db.execSQL(builder.toString());

			builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_REMINDER).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(NAME).append(" TEXT, ").append(HOUR_OF_DAY).append(" INTEGER, ")
					.append(MINUTE).append(" INTEGER, ").append(MONDAY_REPEAT).append(" INTEGER, ").append(TUESDAY_REPEAT).append(" INTEGER, ").append(WEDNESDAY_REPEAT).append(" INTEGER, ")
					.append(THURSDAY_REPEAT).append(" INTEGER, ").append(FRIDAY_REPEAT).append(" INTEGER, ").append(SATURDAY_REPEAT).append(" INTEGER, ").append(SUNDAY_REPEAT).append(" INTEGER, ")
					.append(ACTIVE).append(" INTEGER);");
			db.execSQL(builder.toString());

			builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_REPORT_2).append(" (").append(_ID).append(" INTEGER PRIMARY KEY, ").append(TYPE).append(" INTEGER, ").append(CONTENT)
					.append(" TEXT, ").append(START_DATE).append(" LONG, ").append(END_DATE).append(" LONG, ").append(START_DATE_TAG).append(" TEXT, ").append(END_DATE_TAG).append(" TEXT, ")
					.append(LEVEL).append(" INTEGER);");
			db.execSQL(builder.toString());
		}


		/**
		 * SQLiteOpenHelper runs this inside its own transaction, so if the copy throws, nothing is
		 * kept and the stored version stays old.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// onCreate first so that data4 and any other missing table exist before rows are
			// copied into them; tables that already exist are not altered.
			onCreate(db);
			
			// Only upgrades from version 7 or 8 copy data3 into data4; an upgrade from, say, 6
			// creates data4 empty.
			if (oldVersion == 7 || oldVersion == 8) {
				updateDataWithVersion7Or8To9(db);
			}
		}
		

		/**
		 * Copies every data3 row into data4, keeping sid, user, category, value, note and date
		 * fields and filling the three new columns; data3 itself is left unchanged.
		 */
		private void updateDataWithVersion7Or8To9(SQLiteDatabase db) {
			
			// Reads all of data3 in storage order; the old _id is not read, so each copy gets a
			// new data4 _id.
			Cursor cursor = db.query(TABLE_DATA_3, null, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String sid = cursor.getString(cursor.getColumnIndex(SID));
						int weather_id = cursor.getInt(cursor.getColumnIndex(WEATHER_ID));
						int location_id = cursor.getInt(cursor.getColumnIndex(LOCATION_ID));
						int user_id = cursor.getInt(cursor.getColumnIndex(USER_ID));
						int leibie = cursor.getInt(cursor.getColumnIndex(LEIBIE));
						int subclass = cursor.getInt(cursor.getColumnIndex(SUBCLASS));
						double value = cursor.getDouble(cursor.getColumnIndex(VALUE));
						String note = cursor.getString(cursor.getColumnIndex(NOTE));
						int time_tag = cursor.getInt(cursor.getColumnIndex(TIME_TAG));
						int type = cursor.getInt(cursor.getColumnIndex(TYPE));
						long date = cursor.getLong(cursor.getColumnIndex(DATE));
						
						ContentValues values = new ContentValues();
						// A null sid or note is omitted, so the copy stores NULL in that column.
						if (sid != null) {
							values.put(SID, sid);
						}
						values.put(WEATHER_ID, weather_id);
						values.put(LOCATION_ID, location_id);
						values.put(USER_ID, user_id);
						values.put(LEIBIE, leibie);
						values.put(SUBCLASS, subclass);
						values.put(VALUE, value);
						if (note != null) {
							values.put(NOTE, note);
						}
						values.put(TIME_TAG, time_tag);
						values.put(TYPE, type);
						values.put(DATE, date);
						// Every migrated row gets update_time -1, modify_time 0 and the DataItem4
						// add modify type.
						values.put(UPDATE_TIME, -1);
						values.put(MODIFY_TIME, 0);
						values.put(MODIFY_TYPE, DataItem4.MODIFY_TYPE_ADD);
						
						// The return value is ignored, so a row that fails to insert is skipped
						// and the loop goes on.
						db.insert(TABLE_DATA_4, _ID, values);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		
	}
}
