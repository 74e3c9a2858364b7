/*
 * Renders ReportListItem rows with a dated title, three star images and a content text whose
 * visibility follows the item's state. getView reads the item at the position from the list kept
 * from the constructor, which add, clear and get also use directly. It fills a newly inflated
 * report_list_item layout on each call.
 */
package com.lorrono.glubuddy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.ReportListItem;
import com.lorrono.glubuddy.utils.DateUtils;

import java.util.List;

public class ReportListViewAdapter extends ArrayAdapter<ReportListItem> {
	private Context context;
	private List<ReportListItem> items;

	public ReportListViewAdapter(Context context, int textViewResourceId,
			List<ReportListItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	public void add(ReportListItem rli) {
		items.add(rli);
	}

	public void clear() {
		items.clear();
	}
	
	public ReportListItem get(int index) {
		return items.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.report_list_item, null);
		TextView titleText = (TextView) v
				.findViewById(R.id.report_list_item_title_text);
		ImageView star1Image = (ImageView) v
				.findViewById(R.id.report_list_item_1_star_image);
		ImageView star2Image = (ImageView) v
				.findViewById(R.id.report_list_item_2_star_image);
		ImageView star3Image = (ImageView) v
				.findViewById(R.id.report_list_item_3_star_image);
		TextView contentText = (TextView) v
				.findViewById(R.id.report_list_item_content_text);

		ReportListItem rli = items.get(position);
		// The title is the report string followed by the start and end dates, each formatted
		// yyyy-MM-dd, joined by ~ inside parentheses.
		titleText.setText(context.getResources().getString(R.string.report)
				+ "("
				+ DateUtils.getStringWithStyle("yyyy-MM-dd", rli.getStartDate())
				+ "~"
				+ DateUtils.getStringWithStyle("yyyy-MM-dd", rli.getEndDate())
				+ ")");
		// A null content keeps the layout's default text, but the visibility below is still
		// applied.
		if (rli.getContent() != null) {
			contentText.setText(rli.getContent());
		}
		// Only STATE_NOT_SHOW_CONTENT removes the content with GONE, which also frees its space;
		// any other state shows it.
		if (rli.getState() == ReportListItem.STATE_NOT_SHOW_CONTENT) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
		}
		// Stars fill from the left by level: level 2 gives two full stars and one empty, level 0
		// or less gives all empty, and 3 or more gives all full.
		if (rli.getLevel() >= 1)
			star1Image.setImageResource(R.drawable.kiwi_star_all);
		else
			star1Image.setImageResource(R.drawable.kiwi_star_empty);
		if (rli.getLevel() >= 2)
			star2Image.setImageResource(R.drawable.kiwi_star_all);
		else
			star2Image.setImageResource(R.drawable.kiwi_star_empty);
		if (rli.getLevel() >= 3)
			star3Image.setImageResource(R.drawable.kiwi_star_all);
		else
			star3Image.setImageResource(R.drawable.kiwi_star_empty);

		return v;
	}
}
