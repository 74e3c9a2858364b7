/*
 * A ListView of DataListItem rows with a fixed header row of column titles and a "more" footer.
 * init must be called before add, clear, notifyDataSetChanged, showMoreLayout or hideMoreLayout,
 * because it creates the adapter and the footer. A long press on a data row reports that item's id
 * to the caller's listener. The footer button calls onMoreClick, and the caller shows or hides the
 * footer as needed.
 */
package com.lorrono.glubuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.DataListItem;
import com.lorrono.glubuddy.po.SettingItem;
import com.lorrono.glubuddy.view.adapter.DataListViewAdapter;

import java.util.ArrayList;

public class DataListView extends ListView{
	private DataListViewAdapter listAdapter;
	private Context context;
	private SettingItem cachedSettingItem;
	/**
	 * Footer inflated in setFooterView; showMoreLayout and hideMoreLayout only toggle its
	 * visibility.
	 */
	private LinearLayout moreLayout;
	/**
	 * Inside this class the name OnItemClickListener resolves to the nested interface below, not
	 * AdapterView.OnItemClickListener.
	 */
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> l, View v, int i, long id){
			// Position 0 is the header added in init, so adapter indexes are shifted by one. A
			// long press on the header or on the "more" footer after the items is consumed
			// without a callback.
			if (i!=0 && i<=listAdapter.getCount()){
				// Maps the list position to an adapter index; for example, a long press at
				// position 1 reads adapter item 0.
				DataListItem dataListItem = (DataListItem)listAdapter.getItem(i-1);
				// Needs the listener passed to init; a long press before init, or with a null
				// listener, would fail here.
				onItemClickListener.onItemLongClick(dataListItem.getId());
			}
			// Returning true consumes every long press, including those on the header and footer,
			// so no normal click follows it.
			return true;
		}
		
	};
	
	public DataListView(Context context){
		super(context);
    	this.context = context;
	}
	
	public DataListView(Context context, AttributeSet attrs) {  
        super(context,attrs);  
        this.context = context;  
	}

    /**
     * The header and footer are added before setAdapter, which older ListView versions require,
     * and the header is added first so it sits at position 0 for the long-press index shift.
     */
    public void init(OnItemClickListener onItemClickListener, SettingItem settingItem ){
    	this.onItemClickListener = onItemClickListener;
    	this.cachedSettingItem = settingItem;
        setHeaderView();  
        setFooterView();  
    	// The adapter starts empty; rows arrive only through add.
    	listAdapter = new DataListViewAdapter(context, R.layout.data_list_item, new ArrayList<DataListItem>());
        this.setAdapter(listAdapter);
        
        setItemsCanFocus(true);
        setOnItemLongClickListener(onItemLongClickListener);
    }

	public void add(DataListItem dataListItem){
		listAdapter.add(dataListItem);
	}
	
	public void clear(){
		listAdapter.clear();
	}
	
	public void notifyDataSetChanged(){
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the non-data first row that shifts every adapter index by one.
	 */
	private void setHeaderView() {  
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View headerView = layoutInflater.inflate(R.layout.data_title_list_item, null);  
          
        TextView dateText = (TextView)headerView.findViewById(R.id.data_title_list_item_date_text);
        TextView classText = (TextView)headerView.findViewById(R.id.data_title_list_item_classandsubclass_text);
        TextView valueText = (TextView)headerView.findViewById(R.id.data_title_list_item_value_text);
        TextView noteText = (TextView)headerView.findViewById(R.id.data_title_list_item_note_text);
        
        dateText.setTextColor(context.getResources().getColor(R.color.OliveDrab3));
        classText.setTextColor(context.getResources().getColor(R.color.OliveDrab3));
        valueText.setTextColor(context.getResources().getColor(R.color.OliveDrab3));
        noteText.setTextColor(context.getResources().getColor(R.color.OliveDrab3));

        // Date and time share one cell on two lines, and so do class and subclass.
        dateText.setText(new StringBuilder(context.getResources().getString(R.string.date)).append("\n").append(context.getResources().getString(R.string.time)).toString());
        classText.setText(new StringBuilder(context.getResources().getString(R.string.leibie)).append("\n").append(context.getResources().getString(R.string.subclass)).toString());
        valueText.setText(context.getResources().getString(R.string.value));
        noteText.setText(context.getResources().getString(R.string.note));
        this.addHeaderView(headerView);  
    }
    
    private void setFooterView() {  
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        moreLayout = (LinearLayout)layoutInflater.inflate(R.layout.data_more_list_item, null);

        TextView moreButton = (TextView)moreLayout.findViewById(R.id.data_more_list_item_more_button);
        moreButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the button inside the footer triggers loading more; the footer row itself
				// has no click handling here.
				onItemClickListener.onMoreClick();
			}
		});
        this.addFooterView(moreLayout);  
    }
    
    public void showMoreLayout(){
    	moreLayout.setVisibility(View.VISIBLE);
    }
    
    public void hideMoreLayout(){
    	// GONE also frees the footer's space, unlike INVISIBLE.
    	moreLayout.setVisibility(View.GONE);
    }
    
    public interface OnItemClickListener{  
        public void onItemLongClick(int dataId);
        
        public void onMoreClick();
    }
}
