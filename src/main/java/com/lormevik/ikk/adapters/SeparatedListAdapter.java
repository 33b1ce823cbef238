/*
 * Joins several adapters into one list, with each adapter's rows preceded by a header row carrying
 * its section's name. LinkedHashMap keeps the sections in insertion order, and addSection appends
 * a header string in step. That is what lets header index and section order line up. Each section
 * takes count + 1 flat positions with the header first, and getItem, getItemViewType and getView
 * all walk the sections the same way to map a flat position.
 */
package com.lormevik.ikk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.LinkedHashMap;
import java.util.Map;

import lormevik.com.libp.adapter.NamedSection;

public class SeparatedListAdapter<Section extends NamedSection> extends BaseAdapter {

    private final Map<Section, Adapter> sections = new LinkedHashMap<Section, Adapter>();
    /**
     * Header rows are rendered by this string adapter using the layout id given to the
     * constructor.
     */
    private final ArrayAdapter<String> headers;
    public final static int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context, int layoutId) {
        headers = new ArrayAdapter<String>(context, layoutId);
    }

    public void addSection(Section section, Adapter adapter) {
        this.headers.add(section.name());
        this.sections.put(section, adapter);
    }

    /**
     * Worked example with sections of 2 and 3 items: positions 0 and 3 are headers and 1–2 and 4–6
     * are items. For position 4, the first section's size of 3 is subtracted to give 1, which maps
     * to item 0 of the second section. Positions past the end yield null.
     */
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            position -= size;
        }
        return null;
    }

    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    /**
     * Type 0 is reserved for headers, and each section's own types are shifted by 1 plus the type
     * counts of earlier sections. For example, with section A having 1 type and B having 2, A's
     * rows are type 1 and B's are 2 or 3. Positions past the end return -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    /**
     * Header rows cannot be selected; every row from a section adapter can.
     */
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // sectionnum counts the sections passed so far, which is also the header's index
            // because addSection adds headers and sections together.
            if (position == 0) return headers.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);

            position -= size;
            sectionnum++;
        }
        return null;
    }

    /**
     * Every section adapter must be an ArrayAdapter for these casts to succeed; each filter is
     * started and its adapter notified in turn.
     */
    public void filterStringArray(CharSequence constraint, Filter.FilterListener filterListener) {
        for (Object section : this.sections.keySet())
        {
            ((ArrayAdapter)this.sections.get(section)).getFilter().filter(constraint, filterListener);

            ((ArrayAdapter)this.sections.get(section)).notifyDataSetChanged();
        }
    }

}
