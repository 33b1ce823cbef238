/*
 * Flattens a tree of file-system elements into rows for an Android list. update walks a root
 * container depth first, pulling nested elements from child containers whose id matches, and
 * records each element's depth and running position; getView inflates a row with name,
 * description, folder or file icon, and depth-sized spacing.
 */
package lormevik.com.libp.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.R;
import lormevik.com.libp.model.common.TreeEntity;
import lormevik.com.libp.model.common.webhotel.ContainerStructure;
import lormevik.com.libp.model.common.webhotel.FSElement;

public class WebHotelAdapter extends BaseAdapter  {

    /**
     * Containers consulted while walking; one whose id equals an element's id supplies that
     * element's nested elements.
     */
    private List<ContainerStructure> children;

    private String TAG = "WebHotelAdapter";

    private final int layoutResourceId = R.layout.list_item_webhotel;
    private final Activity activity;

    /**
     * Flattened rows in display order; getCount, getItem and getView all index into it.
     */
    private final List<TreeEntity> objects = new ArrayList<>();

    /**
     * Next position to stamp on an entry; reset to zero by update.
     */
    private int index;

    public WebHotelAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) { return objects.get(position); }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View ignored, ViewGroup parent) {
        TreeEntity entry = objects.get(position);
        return elementItemView(entry, parent);
    }

    private View elementItemView(TreeEntity entry, ViewGroup parent) {
        // Only add fills objects, always with an FSElement, so this cast holds.
        FSElement element = (FSElement)entry.object;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View row = layoutInflater.inflate(layoutResourceId, parent, false);

        if (row != null) {
            ElementItemHolder holder = (ElementItemHolder)row.getTag();

            if (holder == null) {
                holder = new ElementItemHolder();
                row.setTag(holder);
            }

            holder.elementIcon = row.findViewById(R.id.element_icon);
            holder.description = row.findViewById(R.id.description);
            holder.name = row.findViewById(R.id.name);
            holder.tvDummy = row.findViewById(R.id.row_cell_text_dummy_multilevel);

            holder.name.setText(element.name);
            holder.description.setText(element.description);

            Resources resources = activity.getResources();
            Drawable icon;
            icon = resources.getDrawable(R.drawable.ic_folder_black_24dp);

            // Folder icon is the default; non-directories switch to the file icon.
            if (!element.isDirectory())
                icon = resources.getDrawable(R.drawable.ic_insert_drive_file_black_24dp);

            holder.elementIcon.setImageDrawable(icon);

            // indent the row by three spaces per tree level
            int level = entry.level;
            // For example level 2 yields six spaces and the root level yields an empty string.
            String indent = "";
            for (int i = 0; i < level * 3; i++) {
                indent += " ";
            }
            holder.tvDummy.setText(indent);
        }

        return row;
    }

    private class ElementItemHolder {
        public ImageView elementIcon;
        public TextView name;
        public TextView description;

        public TextView tvDummy;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds rows from root; children must be non-null. It does not notify observers, so callers
     * call notifyDataSetChanged to refresh the list.
     */
    public void update(ContainerStructure root, List<ContainerStructure> children) {
        Log.d(TAG, "update(...)");
        this.index = 0;
        this.children = children;
        objects.clear();
        addElements(root.elements, 0);
    }

    /**
     * Pre-order walk: each element, then any matching container's elements one level deeper. With
     * root [A, B] and a container for A holding [C], rows are A(0), C(1), B(0).
     */
    private void addElements(List<FSElement> list, int level) {
        for (FSElement f : list) {
            add(f, level);
            for (ContainerStructure c : this.children) {
                if (c.id.equals(f.id)) {
                    addElements(c.elements, level + 1);
                }
            }
        }
    }

    private void add(FSElement element, int level) {
        TreeEntity entry = new TreeEntity();
        // Post-increment makes index equal the entry's position in objects, 0, 1, 2 and so on.
        entry.index = index++;
        entry.level = level;
        entry.object = element;
        objects.add(entry);
    }

}
