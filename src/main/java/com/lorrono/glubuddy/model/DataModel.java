/*
 * Static helpers that read and write DataItem4 rows through MainDBAdapter's Data4 methods. Each
 * read method builds a SQL WHERE string, plus an optional sort order and an optional row limit,
 * and passes them to MainDBAdapter.getData4, which returns the matching list. The listing and
 * time-window reads keep only rows whose modify_type is 1 or 2. The window variants add a date
 * cutoff of DateUtils.getLongNow() minus a fixed span of days, and some also narrow by leibie and
 * subclass. The write methods pass straight through to the adapter, and getContentValues builds
 * the column map that insert and update take.
 */
package com.lorrono.glubuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.utils.DateUtils;

import java.util.List;

/**
 * Every member is static and the class keeps no state besides the log tag, so calls can be made in
 * any order.
 */
public class DataModel {
	/**
	 * Only the three between-date queries use this tag, each logging the full selection string it
	 * built before querying.
	 */
	private static final String TAG="glubuddy-DataModel";
	
	/**
	 * Returns the adapter's int result unchanged; no filter is built here, so which rows go is
	 * decided by MainDBAdapter.clearData4.
	 */
	public static int clear(Context context){
		return MainDBAdapter.clearData4(context);
	}
	
	/**
	 * Returns nothing, so callers get no count or status back from MainDBAdapter.clearData4Sid.
	 */
	public static void clearData4Sid(Context context){
		MainDBAdapter.clearData4Sid(context);
	}
	
	/**
	 * Returns the adapter's insert result unchanged; contentValues is normally built with
	 * getContentValues below.
	 */
	public static long insert(Context context,ContentValues contentValues){
		return MainDBAdapter.insertData4(context, contentValues);
	}
	
	/**
	 * The id and values are passed as given; the int result comes straight from
	 * MainDBAdapter.updateData4.
	 */
	public static int update(Context context,int id,ContentValues contentValues){
		return MainDBAdapter.updateData4(context,id,contentValues);
	}	
	
	/**
	 * Deletes by row id; the int result comes straight from MainDBAdapter.deleteData4.
	 */
	public static int delete(Context context,int id){
		return MainDBAdapter.deleteData4(context, id);
	}
	
	/**
	 * Returns a row only when exactly one row matches the id. A null list, no match, or more than
	 * one match all give null, so callers must check for null.
	 */
	public static DataItem4 get(Context context,int id){
		// id is an int, so it renders only as digits and an optional minus sign and needs no
		// quoting; for example, id 42 gives _id=42.
		String selection="_id"+"="+id;
		List<DataItem4> list=MainDBAdapter.getData4(context, selection, null, null);
		// The size check is exact, so a duplicate _id would also make this method return null
		// rather than the first row.
		if(list!=null&&list.size()==1)
			return list.get(0);
		else
			return null;
	}
	
	/**
	 * Lists every row with modify_type 1 or 2, oldest date first, with no row limit. Rows with any
	 * other modify_type, or a NULL one, are not returned.
	 */
	public static List<DataItem4> query(Context context){
		StringBuilder selection=new StringBuilder();
		selection.append("modify_type").append("=").append(1);
		selection.append(" OR ").append("modify_type").append("=").append(2);
		// Ascending order puts the smallest date value first.
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection.toString(), sortOrder, null);
	}
	
	/**
	 * Uses the same filter as query, but sorts newest first and returns at most limit rows; limit
	 * 5 returns the five latest dates.
	 */
	public static List<DataItem4> queryR(Context context,int limit){
		StringBuilder selection=new StringBuilder();
		selection.append("modify_type").append("=").append(1);
		selection.append(" OR ").append("modify_type").append("=").append(2);
		String sortOrder="date"+" DESC";
		// The limit is passed to getData4 as text via String.valueOf, so 5 becomes "5".
		return MainDBAdapter.getData4(context, selection.toString(), sortOrder, String.valueOf(limit));
	}
	
	/**
	 * Returns every row whose sid column equals the given text, with no modify_type filter and no
	 * sort order.
	 */
	public static List<DataItem4> queryBySid(Context context,String sid){
		// Escape single quotes so the sid cannot break out of the SQL literal
		String selection="sid"+"='"+String.valueOf(sid).replace("'", "''")+"'";	
		return MainDBAdapter.getData4(context, selection, null, null);
	}
	
	/**
	 * Finds rows whose modify_time is later than their update_time. The condition compares two
	 * columns of the same row, so no argument is needed. A row with either column NULL is not
	 * returned, because the comparison yields NULL. Unlike the listing queries, modify_type is not
	 * filtered here.
	 */
	public static List<DataItem4> queryNeedUpdate(Context context){
		String selection="update_time"+"<"+"modify_time";
		return MainDBAdapter.getData4(context, selection, null, null);
	}
	
	/**
	 * from is the upper bound and to is the lower bound, and both are exclusive. With from=2000
	 * and to=1000, only dates 1001 to 1999 match, and any call with from <= to matches nothing.
	 */
	public static List<DataItem4> queryBetweenDate(Context context,long from,long to){
		String selection="date"+">"+to+" AND "+"date"+"<"+from;
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		// The parentheses are required because AND binds tighter than OR. Without them the clause
		// would read (date range AND modify_type=1) OR modify_type=2, which would return type-2
		// rows from any date.
		selection+=" AND ("+subSelection.toString()+")";
		// The logged text is the complete WHERE clause, which makes it easy to check that the
		// bounds came out in the order described above.
		Log.i(TAG, "getBetweenDate selection: "+selection);
		// No sort order is passed, so row order is whatever getData4 does with a null order.
		return MainDBAdapter.getData4(context, selection, null, null);
	}
	
	/**
	 * Uses the same exclusive from/to window as queryBetweenDate, narrowed to one leibie value,
	 * and is unsorted.
	 */
	public static List<DataItem4> queryBetweenDate_Class(Context context,long from,long to,int classIndex){
		String selection="date"+">"+to+" AND "+"date"+"<"+from;
		
		StringBuilder subSelection=new StringBuilder();
		// The OR pair gets its own parentheses because leibie is joined with AND inside the same
		// group. Without them, leibie would only constrain the modify_type=2 branch.
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		// classIndex is an int, so it is spliced in directly as digits.
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		
		Log.i(TAG, "getBetweenDate selection: "+selection);
		return MainDBAdapter.getData4(context, selection, null, null);
	}	
	
	/**
	 * Every condition is ANDed here. A row must fall inside the window, have modify_type 1 or 2,
	 * and match both classIndex and subclassIndex.
	 */
	public static List<DataItem4> queryBetweenDate_Class_Subclass(Context context,long from,long to,int classIndex,int subclassIndex){
		String selection="date"+">"+to+" AND "+"date"+"<"+from;
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		// The subclass test sits outside the inner parentheses, like leibie, so it applies to both
		// modify_type branches.
		subSelection.append(" AND ").append("subclass"+"="+subclassIndex);
		selection+=" AND ("+subSelection.toString()+")";
		
		Log.i(TAG, "getBetweenDate selection: "+selection);
		return MainDBAdapter.getData4(context, selection, null, null);
	}

	/**
	 * Returns rows dated within the last day that have modify_type 1 or 2, oldest first.
	 */
	public static List<DataItem4> queryOneDayR(Context context){
		// The span 1000*60*60*24 is 86,400,000 ms, which is computed in int arithmetic and fits
		// below Integer.MAX_VALUE (2,147,483,647). The cutoff is exclusive with no upper bound, so
		// rows dated after getLongNow() are also returned. The date column must use the same
		// millisecond units as this span.
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		// Wrapping the OR pair in parentheses keeps the cutoff applied to both modify_type values.
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Returns rows from the last seven days that have modify_type 1 or 2, newest first.
	 */
	public static List<DataItem4> queryOneWeek(Context context){
		// Seven days is 604,800,000 ms, which is still within int range, so this int-only product
		// does not wrap.
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24*7);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the same seven-day window as queryOneWeek but sorts oldest first. In these period
	 * methods the R suffix marks ascending order, unlike queryR, which sorts descending.
	 */
	public static List<DataItem4> queryOneWeekR(Context context){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24*7);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	
	
	/**
	 * Returns rows from the last 30 days, newest first.
	 */
	public static List<DataItem4> queryOneMonth(Context context){
		// The 1000L literal makes the product a long. Thirty days is 2,592,000,000 ms, which
		// exceeds Integer.MAX_VALUE. In int arithmetic it would wrap to -1,702,967,296, and
		// subtracting that would push the cutoff into the future.
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the same 30-day window as queryOneMonth, oldest first.
	 */
	public static List<DataItem4> queryOneMonthR(Context context){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	
	
	/**
	 * Returns rows from a 90-day window, newest first.
	 */
	public static List<DataItem4> queryThreeMonth(Context context){
		// Three months is taken as 3 × 30 = 90 days, or 7,776,000,000 ms, not calendar months.
		// This product needs the long literal as well.
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*3);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the same 90-day window as queryThreeMonth, oldest first.
	 */
	public static List<DataItem4> queryThreeMonthR(Context context){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*3);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}		
	
	/**
	 * Returns rows from a 180-day window, newest first.
	 */
	public static List<DataItem4> querySixMonth(Context context){
		// Six months is taken as 6 × 30 = 180 days, or 15,552,000,000 ms.
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*6);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the same 180-day window as querySixMonth, oldest first.
	 */
	public static List<DataItem4> querySixMonthR(Context context){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*6);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	
	
	/**
	 * Returns rows from a 360-day window, newest first.
	 */
	public static List<DataItem4> queryOneYear(Context context){
		// A year here is 12 × 30 = 360 days, or 31,104,000,000 ms, which is five days short of a
		// 365-day year.
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*12);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the same 360-day window as queryOneYear, oldest first.
	 */
	public static List<DataItem4> queryOneYearR(Context context){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*12);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	
	
	/**
	 * Uses the one-day window, limited to one leibie value, oldest first. The span fits in int, as
	 * in queryOneDayR.
	 */
	public static List<DataItem4> queryOneDay_ClassR(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24);
		
		StringBuilder subSelection=new StringBuilder();
		// This inner group, closed after the OR pair, keeps leibie applying to both modify_type
		// values.
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the seven-day window for one leibie value, newest first.
	 */
	public static List<DataItem4> queryOneWeek_Class(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24*7);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the seven-day window for one leibie value, oldest first.
	 */
	public static List<DataItem4> queryOneWeek_ClassR(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24*7);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 30-day window for one leibie value, newest first. The long literal is needed for
	 * the same reason as in queryOneMonth.
	 */
	public static List<DataItem4> queryOneMonth_Class(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 30-day window for one leibie value, oldest first.
	 */
	public static List<DataItem4> queryOneMonth_ClassR(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 90-day window for one leibie value, newest first.
	 */
	public static List<DataItem4> queryThreeMonth_Class(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*3);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 90-day window for one leibie value, oldest first.
	 */
	public static List<DataItem4> queryThreeMonth_ClassR(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*3);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 180-day window for one leibie value, newest first.
	 */
	public static List<DataItem4> querySixMonth_Class(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*6);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 180-day window for one leibie value, oldest first.
	 */
	public static List<DataItem4> querySixMonth_ClassR(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*6);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 360-day window for one leibie value, newest first.
	 */
	public static List<DataItem4> queryOneYear_Class(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*12);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 360-day window for one leibie value, oldest first.
	 */
	public static List<DataItem4> queryOneYear_ClassR(Context context,int classIndex){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*12);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	
	
	/**
	 * This is the narrowest one-day query: the window, modify_type 1 or 2, and the given leibie
	 * and subclass, oldest first.
	 */
	public static List<DataItem4> queryOneDay_Class_SubclassR(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		// subclass is ANDed after leibie inside the same outer parentheses, so both must match.
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the seven-day window for one leibie and subclass pair, newest first.
	 */
	public static List<DataItem4> queryOneWeek_Class_Subclass(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24*7);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the seven-day window for one leibie and subclass pair, oldest first.
	 */
	public static List<DataItem4> queryOneWeek_Class_SubclassR(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000*60*60*24*7);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 30-day window for one leibie and subclass pair, newest first.
	 */
	public static List<DataItem4> queryOneMonth_Class_Subclass(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 30-day window for one leibie and subclass pair, oldest first.
	 */
	public static List<DataItem4> queryOneMonth_Class_SubclassR(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	
	/**
	 * Uses the 90-day window for one leibie and subclass pair, newest first.
	 */
	public static List<DataItem4> queryThreeMonth_Class_Subclass(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*3);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 90-day window for one leibie and subclass pair, oldest first.
	 */
	public static List<DataItem4> queryThreeMonth_Class_SubclassR(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*3);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 180-day window for one leibie and subclass pair, newest first.
	 */
	public static List<DataItem4> querySixMonth_Class_Subclass(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*6);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 180-day window for one leibie and subclass pair, oldest first.
	 */
	public static List<DataItem4> querySixMonth_Class_SubclassR(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*6);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}	

	/**
	 * Uses the 360-day window for one leibie and subclass pair, newest first.
	 */
	public static List<DataItem4> queryOneYear_Class_Subclass(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*12);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" DESC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}
	
	/**
	 * Uses the 360-day window for one leibie and subclass pair, oldest first.
	 */
	public static List<DataItem4> queryOneYear_Class_SubclassR(Context context,int classIndex,int subclass){
		String selection="date"+">"+(DateUtils.getLongNow()-1000L*60*60*24*30*12);
		
		StringBuilder subSelection=new StringBuilder();
		subSelection.append("(");
		subSelection.append("modify_type").append("=").append(1);
		subSelection.append(" OR ").append("modify_type").append("=").append(2);
		subSelection.append(")");
		subSelection.append(" AND ").append("leibie"+"="+classIndex);
		subSelection.append(" AND ").append("subclass"+"="+subclass);
		selection+=" AND ("+subSelection.toString()+")";
		String sortOrder="date"+" ASC";
		return MainDBAdapter.getData4(context, selection, sortOrder, null);
	}			
	
	/**
	 * Builds the column map for an insert or update. sid is left out of the map when null
	 * instead of being stored as NULL; a null note is stored as NULL, so an update clears it.
	 * Every other column is always put, so callers must supply a value for each.
	 */
	public static ContentValues getContentValues(String sid,int weatherId,int locationId,int userId,
			int leibie,int subclass,double value,String note,int timeTag,int type,long date,
			long updateTime,long modifyTime,int modifyType){
		// Starts an empty map, so only the keys put below reach the adapter.
		ContentValues contentValues=new ContentValues();
		if(sid!=null){
			contentValues.put("sid", sid);
		}	
	
		// Each put keeps its Java type: ints stay ints, value is stored as a double, and date and
		// the two times as longs.
		contentValues.put("weather_id", weatherId);
		contentValues.put("location_id", locationId);
		contentValues.put("user_id", userId);
		// leibie and subclass are the columns the class and subclass queries above match against.
		contentValues.put("leibie", leibie);
		contentValues.put("subclass", subclass);
		contentValues.put("value", value);
		contentValues.put("note", note);
		
		contentValues.put("time_tag", timeTag);
		contentValues.put("type", type);
		// date is the column every window and between-date query compares, so it must be in the
		// same units as DateUtils.getLongNow().
		contentValues.put("date", date);
		// update_time and modify_time are the pair queryNeedUpdate compares. A row written with
		// modifyTime greater than updateTime is returned there until its update_time catches up.
		contentValues.put("update_time", updateTime);	
		contentValues.put("modify_time", modifyTime);
		// Only a modifyType of 1 or 2 makes the row visible to query, queryR and every date-window
		// method. Other values are still stored, but those methods skip them.
		contentValues.put("modify_type", modifyType);

		return contentValues;
	}
}
