/*
 * Builds one list row per DataListItem, showing its date, its leibie and subclass, a value and an
 * optional note. getView reads the item at the given position from the list kept from the
 * constructor, which add and clear edit directly. It fills a newly inflated data_list_item layout
 * on each call, and urine protein entries show their stored code as a symbol instead of a number.
 */
package com.lorrono.glubuddy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.DataListItem;
import com.lorrono.glubuddy.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class DataListViewAdapter extends ArrayAdapter<DataListItem> {
  private Context context;  
  private List<DataListItem> items;
  

  public DataListViewAdapter(Context context, int textViewResourceId,
      List<DataListItem> objects) {
    super(context, textViewResourceId, objects);    
    this.context = context;
    this.items = objects;
  }
  public void add(DataListItem item) {
    items.add(item);
  }
  public void clear() {
    items.clear();
  }
    
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
    // A new row is inflated on every call, so any field left unset keeps the layout's default
    // text.
    View v = vi.inflate(R.layout.data_list_item, null);     
    TextView dateText = (TextView)v.findViewById(R.id.data_list_item_date_text);
    TextView classandsubclassText = (TextView)v.findViewById(R.id.data_list_item_classandsubclass_text);
    TextView valueText = (TextView)v.findViewById(R.id.data_list_item_value_text);
    TextView noteText = (TextView)v.findViewById(R.id.data_list_item_note_text);
    
    
    DataListItem item = items.get(position);    
    // getDate is read as epoch milliseconds and shown as month-day and 24-hour time, such as 03-07
    // 14:05.
    dateText.setText(DateUtils.getStringWithStyle("MM-dd HH:mm", new Date(item.getDate())));
    classandsubclassText.setText(new StringBuilder(String.valueOf(item.getLeibie())).append("\n").append(item.getSubclass()).toString());
    // The match is against the localized urine_protein resource text, so it only holds when the
    // leibie was stored in that same wording.
    if(context.getResources().getString(R.string.urine_protein).equals(item.getLeibie()))
    {
    	// urine protein levels are stored as codes 1..6
    	if(item.getValue() == 1.0)
    	{
    		valueText.setText("－");
    	}else if(item.getValue() == 2.0)
    	{
    		valueText.setText("±");
    	}
    	else if(item.getValue() == 3.0)
    	{
    		valueText.setText("+");
    	}
    	else if(item.getValue() == 4.0)
    	{
    		valueText.setText("++");
    	}
    	else if(item.getValue() == 5.0)
    	{
    		valueText.setText("+++");
    	}
    	else
    	{
    		// Any value not matched above, including 6 as well as 0 or fractions, shows as ++++.
    		valueText.setText("++++");
    	}
    }
    else
    {
        // Zero or negative values keep the layout's default text; otherwise one decimal is shown,
        // so 5.67 becomes 5.7.
        if(item.getValue()>0)
        	valueText.setText(String.format("%.1f", item.getValue()));
    }  
    
    if(item.getNote()!=null)
      noteText.setText(item.getNote());
     
    return v;
  }


}
