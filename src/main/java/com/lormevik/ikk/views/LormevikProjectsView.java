/*
 * A list view with a header that shows projects through a ProjectsAdapter built from the given
 * delegate; reload makes the adapter redraw its rows.
 */
package com.lormevik.ikk.views;

import android.content.Context;

import com.lormevik.ikk.adapters.ProjectsAdapter;

import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.views.HeaderListView;

public class LormevikProjectsView extends HeaderListView {

    private final String TAG = "ProjectsView";

    public LormevikProjectsView(Context context) {
        super(context);
    }

    /**
     * The delegate supplies both the activity used as context and the adapter's data; dividers
     * between rows are removed.
     */
    public LormevikProjectsView(ProjectsAdapter.ProjectDelegate projectDelegate) {
        super(projectDelegate.activity());
        PLog.leaveBreadcrumb(TAG, "constructor()");
        configure(projectDelegate);
        mListView.setDivider(null);
    }

    private void configure(ProjectsAdapter.ProjectDelegate projectDelegate) {
        PLog.leaveBreadcrumb(TAG, "configure()");
        ProjectsAdapter projectsAdapter = new ProjectsAdapter(projectDelegate);
        setAdapter(projectsAdapter);
    }

    public void reload() {
        // Rows are redrawn from the adapter's current data.
        PLog.leaveBreadcrumb(TAG, "updateWithQuery()");
        ((ProjectsAdapter)mListView.getAdapter()).notifyDataSetChanged();
    }
}
