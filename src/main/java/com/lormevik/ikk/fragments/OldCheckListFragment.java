/*
 * Shows all checklists in an EnhancedListView whose setup is left entirely to the host activity.
 * onAttach takes the activity as a ChecklistFragmentActionHandler. configureView then asks that
 * handler to attach its listener to the list for this fragment's class and to configure the
 * adapter for all checklists. The setup runs once when the view is created and again on every
 * resume.
 */
package com.lormevik.ikk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.R;

import de.timroes.android.listview.EnhancedListView;

import lormevik.com.libp.utils.PLog;

public class OldCheckListFragment extends Fragment {

    private String TAG = "OldCheckListFragment";
    private ChecklistFragmentActionHandler actionHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.old_fragment_check_list, container, false);
        configureView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bugsnag.setContext(TAG);
        // Repeats the handler setup on each resume using the view already created, so the list
        // adapter is configured again each time the fragment returns.
        configureView(this.getView());
    }

    private void configureView(View view){
        EnhancedListView list = view.findViewById(R.id.checklist);

        // Passing this fragment's class lets the handler tell which fragment the list belongs to.
        actionHandler.setupChecklistenerFor(OldCheckListFragment.class,list);
        actionHandler.configureAdapterForAllChecklists();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails with ClassCastException if the activity lacks the handler. A
            // breadcrumb is logged before the exception is rethrown.
            actionHandler = (ChecklistFragmentActionHandler) activity;
        } catch(ClassCastException e) {
            PLog.leaveBreadcrumb(TAG, "Action handler not attached for OldCheckListFragment");
            throw new ClassCastException(activity.toString() + " must implement ChecklistFragmentActionHandler");
        }
    }

    /**
     * Implemented by the host activity, which owns the list listener and the checklist adapter.
     */
    public interface ChecklistFragmentActionHandler {
        void setupChecklistenerFor(Class c, EnhancedListView list);
        void configureAdapterForAllChecklists();
    }
}
