/*
 * Lists every non-deleted issue of every named building part, grouped into one section per part.
 * Each time the fragment resumes, fillList asks the host for the building parts and builds a fresh
 * sectioned adapter from them. It wraps each issue together with the object that holds it. A tap
 * hands that wrapper back to the host through OnFragmentInteractionListener, which onAttach
 * obtains from the activity and onDetach clears.
 */
package com.lormevik.ikk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.IssueAdapter;
import com.lormevik.ikk.adapters.SeparatedListAdapter;
import com.lormevik.ikk.utils.IKK;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.PLog;

public class IssuesFragment extends Fragment {
    private static final String TAG = "IssuesFragment";
    private EnhancedListView _list;
    private OnFragmentInteractionListener mListener;
    private SeparatedListAdapter<BuildingPart> _adapter;

    public IssuesFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Bugsnag.setContext(TAG);
        // The list is rebuilt on every resume, so changes the host made while this fragment was
        // hidden are shown.
        this.fillList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_issues, container, false);
        configureView(view);
        return view;
    }

    private void configureView(View view){
        _list = view.findViewById(R.id.issues);

        // Multiple choice mode and no focus keep the list rows from taking focus away from the row
        // views.
        _list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        _list.setFocusable(false);
    }

    private void fillList(){
        _adapter = new SeparatedListAdapter<BuildingPart>(getActivity(),R.drawable.list_item_issue_header);

        try{
            // Parts without a name are skipped entirely, so their issues never appear, even if
            // they have some.
            for(BuildingPart buildingPart : mListener.allBuildingParts()){
                if(buildingPart.name != null) {
                    List<IssueHolderWithParent> issuesWithParent = new LinkedList<>();
                    if (buildingPart.checklists != null) {
                        for (Checklist ch : buildingPart.checklists) {
                            // Issues of checklist items are added first, each paired with its
                            // CheckItem, then the part's own issues paired with the BuildingPart.
                            // For example, two item issues and one part issue give a section of
                            // three rows in that order.
                            for (CheckItem ci : ch.items) {
                                if (ArrayUtils.isEmpty(ci.issues)) continue;
                                for (IssueModel issue : ci.issues) {
                                    // Issues flagged as deleted are left out in both loops.
                                    if (issue.deleted) continue;
                                    issuesWithParent.add(new IssueHolderWithParent(issue, ci));
                                }
                            }
                        }
                    }
                    if (buildingPart.issues != null) {
                        for (IssueModel issue : buildingPart.issues) {
                            if (issue.deleted) continue;
                            issuesWithParent.add(new IssueHolderWithParent(issue, buildingPart));
                        }
                    }
                    // A part whose issues are all deleted or absent gets no section, and so no
                    // header either.
                    if(issuesWithParent.size() > 0) {
                        IssueAdapter adapter = new IssueAdapter(getActivity(), issuesWithParent);
                        _adapter.addSection(buildingPart, adapter);
                    }
                }
            }
        }catch(NullPointerException e){
            IKK.failedToOpenBuildingPart(getActivity());
            return;
        }

        _list.setAdapter(_adapter);

        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter the list shows, cast raw and handed to the
                // host; its parent is the check item or building part that holds the issue.
                IssueHolderWithParent issueWithParent = (IssueHolderWithParent)parent.getItemAtPosition(position);
                mListener.selectedIssueHolder(issueWithParent);
            }
        });

        _list.setFocusable(false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with ClassCastException when the host activity does not implement the
            // listener. A breadcrumb is left first, so the failure shows in the crash log trail.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            PLog.leaveBreadcrumb(TAG, activity.toString()
                    + " must implement OnFragmentInteractionListener");
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here means no callback reaches an activity the fragment has left.
        mListener = null;
    }

    /**
     * The host supplies the building parts to list and receives the tapped issue with its parent.
     */
    public interface OnFragmentInteractionListener {
        ArrayList<BuildingPart> allBuildingParts();

        void selectedIssueHolder(IssueHolderWithParent issueWithParent);
    }

    /**
     * The parent type is generic: fillList stores a CheckItem or a BuildingPart.
     */
    public static class IssueHolderWithParent<T> {
        public T parent;
        public IssueModel issue;

        public IssueHolderWithParent(IssueModel issue, T parent){
            this.parent = parent;
            this.issue = issue;
        }
    }
}
