/*
 * A ListView that groups KnowledgeListItem rows under titled sections through
 * SimpleSectionAdapter. Call init first, then addSection for each group, then
 * notifyDataSetChanged. Tapping a row passes the item's data id and question id to the caller's
 * OnListItemClickListener.
 */
package com.lorrono.glubuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.KnowledgeListItem;
import com.lorrono.glubuddy.view.adapter.KnowledgeListViewAdapter;
import com.lorrono.glubuddy.view.adapter.SimpleSectionAdapter;

import java.util.List;

public class KnowledgeListView extends ListView{
	private static final String TAG = "bloodglucose.KnowledgeListView";
	private Context context;
	private SimpleSectionAdapter sectionAdapter;
	private OnListItemClickListener onListItemClickListener;
	/**
	 * This is AdapterView's listener, wired up in init; it converts a row position to the caller's
	 * callback.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i,
				long id) {
			Log.i(TAG, "onItemClick i:"+i);
			// The position goes straight to the section adapter, which accounts for section
			// headers; positions it resolves to null are ignored, and non-null items are expected
			// to be KnowledgeListItem.
			KnowledgeListItem knowledgeListItem = (KnowledgeListItem)sectionAdapter.getItem(i);
			if (knowledgeListItem != null){
				onListItemClickListener.onItemClick(knowledgeListItem.getDataId(), knowledgeListItem.getQAId());
			}
		}
	};
	
	public KnowledgeListView(Context context){
		super(context);
		this.context = context;
	}
	
	public KnowledgeListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}
	
	public interface OnListItemClickListener{  
        void onItemClick(int dataId, int questionId);
    }
	
    public void init(OnListItemClickListener onListItemClickListener){
    	this.onListItemClickListener = onListItemClickListener;
        sectionAdapter = new SimpleSectionAdapter(){  
  
            @Override  
            protected View getSectionHeaderView(Object caption, View convertView,  
                    ViewGroup parent) {  
                // A new header view is inflated on every call, with no parent and without reusing
                // convertView.
                LayoutInflater layoutInflater = (LayoutInflater)KnowledgeListView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View sectionView = layoutInflater.inflate(R.layout.simple_dark_list_item,null);
                TextView tTextView = (TextView)sectionView.findViewById(R.id.simple_dark_list_item_text);
                // Captions come from addSection's String title; a null title leaves the layout's
                // default text.
                String title = (String)caption;
                if (title != null){
                	tTextView.setText(title);
                }
                return sectionView;  
            }  
        };
        this.setAdapter(sectionAdapter);
        this.setOnItemClickListener(onItemClickListener);
        this.setItemsCanFocus(true);
    }
    
	public void addSection(String title, List<KnowledgeListItem> knowledgeList){
		// Each section gets its own adapter over the given list.
		sectionAdapter.addSection(title, new KnowledgeListViewAdapter(context, R.layout.knowledge_list_item, knowledgeList));
	}
	
	public void notifyDataSetChanged(){
		sectionAdapter.notifyDataSetChanged();
	}
	
}
