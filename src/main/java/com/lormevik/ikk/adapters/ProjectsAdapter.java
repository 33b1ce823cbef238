/*
 * Shows projects as sections and their controls as rows, on top of SectionAdapter. The project
 * list comes from the delegate at construction and again on every notifyDataSetChanged, so the
 * delegate owns the data. Tapping a header toggles the project's hidden flag, which drops its row
 * count to zero and collapses it. Row captions are built from a locally stored ControlResponse
 * when IKKStorage has one, and otherwise from counts held on the Control. Row taps are passed to
 * the delegate's openControl.
 */
package com.lormevik.ikk.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;
import com.lormevik.ikk.R;
import com.lormevik.ikk.utils.IKKStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.adapter.SectionAdapter;
import lormevik.com.libp.model.ikk.Control;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ProjectModel;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.StringUtils;
import lormevik.com.libp.views.BigToast;

public class ProjectsAdapter extends SectionAdapter
{
	private static String TAG = "ProjectsAdapter";
    /**
     * Supplies the activity for inflation and strings, the current projects, and the action for
     * opening a control.
     */
    private final ProjectDelegate delegate;
    private List<ProjectModel> _items;

    public interface ProjectDelegate {
        public Activity activity();

        public List<ProjectModel> getProjects();
        public void openControl(ProjectModel project, Control control);
    }

    public ProjectsAdapter(ProjectDelegate delegate) {
        this.delegate = delegate;
        this._items = this.delegate.getProjects();
    }

	@Override
    public int numberOfSections() {
        return this._items.size();
    }

	@Override
    public int numberOfRows(int section) {
        // A negative section index is treated as the first section.
        if (section < 0)
        {
            section = 0;
        }

        ProjectModel project = _items.get(section);
        // Hidden projects report no rows, so only their header remains.
        return project.hidden ? 0 : project.simpleControlModels.size();
    }

	@Override
    public Object getRowItem(int section, int row) {
        // Always null; rows are resolved from the project directly in getRowView and
        // onRowItemClick.
        return null;
    }

	@Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        View layout = convertView;

        if (convertView == null)
        {
            // The row layout is inflated without a parent and reused when convertView is given.
            LayoutInflater vi = this.delegate.activity().getLayoutInflater();
            layout = vi.inflate(this.delegate.activity().getResources().getLayout(R.layout.list_item_controls), null);
        }

        ProjectModel project = this._items.get(section);
        // The project's controls are copied into an ArrayList and indexed by row.
        ArrayList<Object> data = new ArrayList<Object>(project.simpleControlModels);
        Control sc = (Control) data.get(row);

        if (layout != null && sc != null)
        {
            ((TextView) layout.findViewById(R.id.list_complex_title)).setText(sc.orderNumber);
            ((TextView) layout.findViewById(R.id.list_complex_date)).setText(DateUtils.dateString(sc.startDate));
            TextView prefixView = layout.findViewById(R.id.list_complex_prefix);

            // The prefix shows the inactive background unless the control is stored locally.
            int prefixBackground = R.drawable.roundedrectinactive;

            if (IKKStorage.isControlStoredLocally(delegate.activity(), sc))
            {

                try {
                    // A read failure is only reported to Bugsnag at INFO severity; the row still
                    // shows the locally stored background.
                    sc.computeCaptionWithResponse(IKKStorage.controlResponseFor(sc.id));

                } catch (IOException e) {
                    Bugsnag.notify(e, (event) -> {
                        event.setSeverity(Severity.INFO);
                        return true;
                    });
                }

                prefixBackground = R.drawable.roundedrect;
            }

            ((TextView) layout.findViewById(R.id.list_complex_caption)).setText(captionForControl(sc));
            prefixView.setBackgroundResource(prefixBackground);
        }
        return layout;
    }

    /**
     * Prefers a caption built from the stored response; when that is empty, for instance because a
     * disk read returned null, it falls back to the counts on the Control.
     */
    private String captionForControl(Control control) {
        String caption = null;


        if (IKKStorage.isControlStoredLocally(delegate.activity(), control)) {
            caption = this.loadCaptionFromDisk(control);
        } else {
            caption = "";
        }

        if (StringUtils.isEmpty(caption)) {
            caption = this.loadCaptionFromCache(control);
        }

        return caption;
    }

    /**
     * Picks plural or singular resources by count: building parts use the plural only above 1, so
     * 0 reads singular, while checklists use the plural for 0 or above 1. For example, (1, 0)
     * gives a singular part with plural checklists, and (2, 1) gives plural parts with a singular
     * checklist.
     */
    private String buildCaption(int numberOfBuildingParts, int numberOfChecklists) {
        String caption = "";
        if (numberOfBuildingParts > 1) {
            caption += delegate.activity().getString(R.string.control_caption_buildingparts, numberOfBuildingParts);
        } else {
            caption += delegate.activity().getString(R.string.control_caption_buildingpart, numberOfBuildingParts);
        }

        if (numberOfChecklists == 0 || numberOfChecklists > 1) {
            caption += ", " + delegate.activity().getString(R.string.control_caption_checklists, numberOfChecklists);
        } else {
            caption += ", " + delegate.activity().getString(R.string.control_caption_checklist, numberOfChecklists);
        }

        return caption;
    }

    private String loadCaptionFromCache(Control control) {
        return buildCaption(control.numberOfBuildingParts, control.numberOfChecklists);
    }

    /**
     * Counts every building part and checklist in the stored response; returns null when it cannot
     * be read.
     */
    private String loadCaptionFromDisk(Control control) {
        try {
            ControlResponse response = IKKStorage.controlResponseFor(control.id);
            return buildCaption(response.getAllBuildingParts().size(), response.getAllChecklists().size());

        } catch (IOException e) {
            // TODO: Handle this expection
            return null;
        }
    }


    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        View layout = convertView;
        if (convertView == null)
        {
            LayoutInflater vi = this.delegate.activity().getLayoutInflater();
            layout = vi.inflate(this.delegate.activity().getResources().getLayout(R.layout.project_headers), null);
        }

        if (layout != null)
        {
            TextView tView=((TextView) layout.findViewById(R.id.projectTitle));
            tView.setText(_items.get(section).name);
            // The click re-checks the section against the current list, because
            // notifyDataSetChanged may have replaced it since the header was bound.
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean shouldUpdate = _items.size() > 0 && _items.size() > section;
                    if(shouldUpdate) {
                        ProjectModel project = _items.get(section);
                        // Flipping hidden and then refreshing makes numberOfRows return 0 or the
                        // full count for this section.
                        project.hidden = !project.hidden;
                        ProjectsAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        return layout;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-fetches the projects before notifying so added or removed projects appear in the
        // section counts.
        _items = this.delegate.getProjects();
        super.notifyDataSetChanged();
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, final View view, int section, int row, long id) {
        // The superclass handler runs first, then the control at section and row is opened through
        // the delegate.
        super.onRowItemClick(parent, view, section, row, id);

        try
        {
            ProjectModel project = this._items.get(section);
            Control control = (Control) project.getSimpleControlModels().get(row);

            this.delegate.openControl(project, control);
        }
        catch(ArrayIndexOutOfBoundsException aex)
        {
            // Shows a toast instead of opening when the lookup throws
            // ArrayIndexOutOfBoundsException.
            BigToast.show(this.delegate.activity(), "Kunne ikke åpne kontrollen.");
        }
    }
}
