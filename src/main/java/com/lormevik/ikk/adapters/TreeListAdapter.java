/*
 * Shows a flat list of tree entries, each holding a BuildingPart. Each row gets an icon chosen by
 * the part's type, the part's name, and an indent of three spaces per tree level. getView reuses
 * rows through a ViewHolder stored as the view's tag. It tags the button and the name with the row
 * position and sends taps on the name to the hosting ControlActivity's selectedBuildingPart. Any
 * exception while binding a row is logged as a breadcrumb and reported instead of being thrown.
 */
package com.lormevik.ikk.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.ControlActivity;

import java.util.ArrayList;

import lormevik.com.libp.model.common.TreeEntity;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.BuildingPartType;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;

public class TreeListAdapter extends BaseAdapter {

    private final ControlActivity _context;
    private final ArrayList<TreeEntity> objects;

    public TreeListAdapter(Context context, ArrayList<TreeEntity> objects) {
        this.objects = objects;
        // The cast makes the constructor throw ClassCastException unless the context is a
        // ControlActivity, which the click handler in getView needs.
        this._context = (ControlActivity) context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (objects == null) {
            return 0;
        } else {
            return objects.size();
        }
    }

    @Override
    public TreeEntity getItem(int i) {
        if (objects == null) {
            return null;
        }
        return objects.get(i);
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        try {
            final TreeEntity tree = getItem(position);

            // A row is inflated only when there is no recycled view; the holder keeps the three
            // looked-up views so later binds skip findViewById.
            if (view == null) {
                view = View.inflate(_context, R.layout.row_cell_multilevel, null);
                final ViewHolder holder = new ViewHolder();
                holder.txtName = view.findViewById(R.id.row_cell_text_multilevel);
                holder.tvDummy = view.findViewById(R.id.row_cell_text_dummy_multilevel);
                holder.btn = view.findViewById(R.id.row_cell_btn_multilevel);

                view.setTag(holder);
            }

            final ViewHolder tag = (ViewHolder) view.getTag();

            view.setBackgroundColor(Color.argb(255, 60, 60, 60));
            // The payload must be a BuildingPart; any other type throws ClassCastException, which
            // the catch below reports, and the row is returned only partly bound.
            final BuildingPart obj = (BuildingPart) tree.object;
            tag.btn.setBackgroundResource(buildingPartResourceId(obj.buildingPartType));
            // Both views carry the row position as an Integer tag, so whoever receives the view,
            // such as selectedBuildingPart, can map it back to a row.
            tag.btn.setTag(Integer.valueOf(position));

            tag.txtName.setTag(Integer.valueOf(position));
            tag.txtName.setText(obj.name);
            String space = "";

            // indent by three spaces per tree level
            final int level = tree.level;
            // Builds the indent for the dummy text view. For example, level 2 runs the loop 6
            // times and gives six spaces; level 0 gives an empty string.
            for (int k = 0; k < level * 3; k++) {
                space += " ";
            }

            tag.tvDummy.setText(space + "");

            // A new listener is set on every bind, which replaces the one left on a recycled view.
            tag.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _context.selectedBuildingPart(view);
                }
            });
        } catch (Exception e) {
            PLog.leaveBreadcrumb("Unknown exception while ..", String.valueOf(e));
            ReportUtil.reportException(_context, e);
        }

        return view;
    }

    /**
     * Compares the type's integer value against each BuildingPartType in turn and returns the
     * first matching drawable; any value that matches none gets the application_home icon.
     */
    private int buildingPartResourceId(int enumValue) {
        if (enumValue == BuildingPartType.buildingPartTypeMainBoard.integerValue()) {
            return lormevik.com.libp.R.drawable.drive_network;
        }
        if (enumValue == BuildingPartType.buildingPartTypeBoard.integerValue()) {
            return lormevik.com.libp.R.drawable.equalizer;
        }
        if (enumValue == BuildingPartType.buildingPartTypeCircuit.integerValue()) {
            return lormevik.com.libp.R.drawable.lightning_small;
        }
        if (enumValue == BuildingPartType.buildingPartTypeEmergencyGenerator.integerValue()) {
            return lormevik.com.libp.R.drawable.server_lightning;
        }
        if (enumValue == BuildingPartType.buildingPartTypeUPS.integerValue()) {
            return lormevik.com.libp.R.drawable.database_lightning;
        }
        if (enumValue == BuildingPartType.buildingPartTypeTransformer.integerValue()) {
            return lormevik.com.libp.R.drawable.safe;
        }
        if (enumValue == BuildingPartType.buildingPartTypeOther.integerValue()) {
            return lormevik.com.libp.R.drawable.box;
        }

        return lormevik.com.libp.R.drawable.application_home;
    }

    static class ViewHolder {
        TextView txtName;
        TextView tvDummy;
        Button btn;
    }
}
