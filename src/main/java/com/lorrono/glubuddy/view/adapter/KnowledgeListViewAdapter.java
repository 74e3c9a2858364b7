/*
 * Supplies rows for a list of KnowledgeListItem, each showing only the item's question in a newly
 * inflated knowledge_list_item layout. It reports a single view type equal to
 * SimpleSectionAdapter.TYPE_LIST_CONTENT, so when nested as a section of that adapter its rows
 * count as selectable content rather than headers.
 */
package com.lorrono.glubuddy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.KnowledgeListItem;

import java.util.List;

public class KnowledgeListViewAdapter extends ArrayAdapter<KnowledgeListItem> {
	private Context context;
	private List<KnowledgeListItem> items;

	public KnowledgeListViewAdapter(Context context, int textViewResourceId,
			List<KnowledgeListItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public KnowledgeListItem getItem(int position) {
		return items.get(position);
	}

	public void add(KnowledgeListItem item) {
		items.add(item);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the content type keeps SimpleSectionAdapter.isEnabled true for these rows;
		// returning 0 would mark them as headers.
		return SimpleSectionAdapter.TYPE_LIST_CONTENT;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public void clear() {
		items.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.knowledge_list_item, null);
	

		TextView qTextView = (TextView) v
				.findViewById(R.id.knowledge_list_item_question_text);


          KnowledgeListItem item = items.get(position);
          // A null question leaves the layout's default text in place.
          if(item.getQuestion() != null)
          {
        	  qTextView.setText(item.getQuestion());
          }


		return v;
	}
}
