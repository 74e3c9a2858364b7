/*
 * Flattens several child adapters into one list in which each section takes a header slot followed
 * by its child's rows. getItem, getItemViewType and getView walk the sections in insertion order,
 * subtracting each section's size until the position falls inside one. Headers are drawn by the
 * subclass through getSectionHeaderView. Sections are appended with addSection or, matched by
 * caption, replaced with putSection.
 */
package com.lorrono.glubuddy.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class SimpleSectionAdapter extends BaseAdapter {
    public static final int TYPE_LIST_SECTION_HEADER = 0;
    public static final int TYPE_LIST_CONTENT = 1;
    private List<ListSection> sections = new ArrayList<ListSection>();

    public void addSection(Object caption, Adapter adapter) {
        sections.add(new ListSection(caption, adapter));
    }
    
    /**
     * Captions are compared with equals; the first equal section gets the new adapter in place and
     * keeps its position, while a new caption is appended at the end.
     */
    public void putSection(Object caption, Adapter adapter){
        
        for (ListSection listSection : sections) {
            if (listSection.getCaption().equals(caption)) {
                listSection.setAdapter(adapter);
                return;
            }
            
        }
        addSection(caption, adapter);
    }
	
	@Override
	public Object getItem(int position) {
        for (ListSection section : this.sections) {
            if (position == 0)
                return section;
            // Each section spans its child's count plus one header: with sections of 2 and 3
            // items, position 3 becomes 0 in the second section, its header, and position 4
            // becomes that section's item 0.
            int size = section.getAdapter().getCount() + 1;
            if (position < size)
                return section.getAdapter().getItem(position - 1);
            position -= size;
        }
        return null;
	}

	@Override
	public int getCount() {
        int total = 0;
        for (ListSection section : this.sections)
            total += section.getAdapter().getCount() + 1;
        return total;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
        for (ListSection section : this.sections) {
            if (position == 0)
                return TYPE_LIST_SECTION_HEADER;
            int size = section.getAdapter().getCount() + 1;
            if (position < size)
                return section.getAdapter().getItemViewType(position - 1);

            // otherwise jump to next section
            position -= size;
        }
        // A position beyond all sections yields -1, which isEnabled then treats as enabled.
        return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
        return false;
	}

	@Override
	public boolean isEnabled(int position) {
        // Child view types pass straight through, so a child must not report
        // TYPE_LIST_SECTION_HEADER, or its rows turn unselectable like headers.
        return (getItemViewType(position) != TYPE_LIST_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        for (ListSection section : this.sections) {
            if (position == 0)
                return getSectionHeaderView(section.getCaption(), convertView,
                        parent);
            int size = section.getAdapter().getCount() + 1;
            if (position < size)
                return section.getAdapter().getView(position - 1, convertView,
                        parent);
 
            // otherwise jump into next section
            position -= size;
        }
        return null;
	}

	public long getItemId(int position) {
		// The id is the flattened position rather than a child's id, so it shifts when sections
		// before it change size.
		return position;
	}
	
    public void clear(){
        sections.clear();
    }

	protected abstract View getSectionHeaderView(Object object,
			View convertView, ViewGroup parent);

    private class ListSection {
		private Object caption;
		private Adapter adapter;

		public ListSection(Object caption, Adapter adapter) {
			this.caption = caption;
			this.adapter = adapter;
		}

		public Object getCaption() {
			return caption;
		}

		public Adapter getAdapter() {
			return adapter;
		}
        
        public void setAdapter(Adapter anAdapter){
            adapter = anAdapter;
        }
	}

}
