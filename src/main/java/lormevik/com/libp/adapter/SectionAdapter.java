package lormevik.com.libp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list made of sections. Each section is an optional header row followed by its rows, and the
 * flat list positions are mapped to a section and a row (row -1 is the header).
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int ROW_VIEW_TYPE = 0;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    /**
     * Sections have no header row unless a subclass says so.
     */
    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * A value from 0 to getSectionHeaderViewTypeCount() - 1.
     */
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    /**
     * Called for a click on a row; clicks on header rows are not passed on.
     */
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            count += (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] sectionRow = sectionAndRow(position);
        return sectionRow[1] < 0 ? null : getRowItem(sectionRow[0], sectionRow[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + getSectionHeaderViewTypeCount();
    }

    /**
     * Rows share type 0; header types follow after it.
     */
    @Override
    public int getItemViewType(int position) {
        int[] sectionRow = sectionAndRow(position);
        return sectionRow[1] < 0 ? 1 + getSectionHeaderItemViewType(sectionRow[0]) : ROW_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] sectionRow = sectionAndRow(position);
        if (sectionRow[1] < 0) {
            return getSectionHeaderView(sectionRow[0], convertView, parent);
        }
        return getRowView(sectionRow[0], sectionRow[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] sectionRow = sectionAndRow(position);
        if (sectionRow[1] >= 0) {
            onRowItemClick(parent, view, sectionRow[0], sectionRow[1], id);
        }
    }

    /**
     * For example, with headers on and sections of 2 and 1 rows, position 0 is {0,-1}, 2 is
     * {0,1}, 3 is {1,-1} and 4 is {1,0}.
     */
    private int[] sectionAndRow(int position) {
        int remaining = position;
        for (int section = 0; section < numberOfSections(); section++) {
            if (hasSectionHeaderView(section)) {
                if (remaining == 0) {
                    return new int[]{section, -1};
                }
                remaining--;
            }
            int rows = numberOfRows(section);
            if (remaining < rows) {
                return new int[]{section, remaining};
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getCount());
    }
}
