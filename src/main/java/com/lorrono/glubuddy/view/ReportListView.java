/*
 * A ListView of ReportListItem rows that expand or collapse when tapped. A click flips the tapped
 * item's state between showing and hiding its content, then notifies the caller through a
 * no-argument callback. init must run first, because it creates the adapter and sets the click
 * handling.
 */
package com.lorrono.glubuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.ReportListItem;
import com.lorrono.glubuddy.view.adapter.ReportListViewAdapter;

import java.util.ArrayList;

public class ReportListView extends ListView{
	private static final String TAG = "BloodPressure.ReportListView";
	private Context context;
	private ReportListViewAdapter listAdapter;
	/**
	 * This is the view's own nested interface, distinct from the AdapterView listener below.
	 */
	private OnItemClickListener clickListener;
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i,
				long id) {
			// There is no header, so the list position is the adapter index.
			ReportListItem listItem = listAdapter.get(i);
			// toggle the item between state 1 and state 2
			if (listItem.getState() == ReportListItem.STATE_NOT_SHOW_CONTENT){
				listItem.setState(ReportListItem.STATE_SHOW_CONTENT);
			} else {
				listItem.setState(ReportListItem.STATE_NOT_SHOW_CONTENT);
			}
			// This handler does not call notifyDataSetChanged, so the new state shows only once
			// the view is refreshed, for example by the caller through notifyDataSetChanged here.
			clickListener.onItemClick();
		}
	};
	public ReportListView(Context context){
		super(context);
    	this.context = context;
	}
	
	public ReportListView(Context context, AttributeSet attrs) {  
        super(context,attrs);  
        this.context = context;  
	}
	
    public void init(OnItemClickListener clickListener){
    	this.clickListener = clickListener;
    	listAdapter = new ReportListViewAdapter(context, R.layout.report_list_item, new ArrayList<ReportListItem>());
        this.setAdapter(listAdapter);
        setItemsCanFocus(true);
        setOnItemClickListener(onItemClickListener);
    }
    
	public void add(ReportListItem reportListItem){
		listAdapter.add(reportListItem);
	}
	
	public void clear(){
		listAdapter.clear();
	}
	
	public void notifyDataSetChanged(){
		listAdapter.notifyDataSetChanged();
	}
	
	public interface OnItemClickListener{  
        public void onItemClick();
    }
	
}
