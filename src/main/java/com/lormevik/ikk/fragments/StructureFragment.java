/*
 * Shows a building's parts in a drawer as a flattened tree, with a detail pane for the selected
 * part and that part's checklists. The host activity must implement
 * StructureFragmentActionHandler. onAttach casts the activity to it, and every data lookup and
 * action then goes through that handler. onCreateView finds the views and wires the buttons, which
 * needs the handler already in place. Each onResume rebuilds the drawer list and reloads the
 * handler's current part. Picking a drawer row or confirming a deletion also ends in
 * loadBuildingPart, which updates the handler and the detail pane together.
 */
package com.lormevik.ikk.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.TreeListAdapter;
import com.lormevik.ikk.dialogs.DeletionDialog;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.model.common.TreeEntity;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.Checklist;

public class StructureFragment extends Fragment implements DeletionDialog.DeletionDialogCallback {
    private final static String TAG = "StructureFragment";

    /**
     * The hosting activity implements this interface; it owns the building parts and the checklist
     * adapter, so the fragment keeps no data of its own beyond the drawer rows.
     */
    public interface StructureFragmentActionHandler {
        List<BuildingPart> buildingParts();

        void configureAdapterForBuildingPart();

        void deleteVisibleBuildingPart();

        BuildingPart currentBuildingPart();

        void openNewChecklistDialogForVisibleBuildingPart();

        void displayRegisterMeasurements();

        void setupChecklistenerFor(Class structureFragmentClass, EnhancedListView checklistView);

        void setCurrentBuildingPart(BuildingPart buildingPart);

        void openChecklist(Checklist checklist);

        void editBuildingPart();
    }

    private ListView listView;
    private EnhancedListView checklistView;
    private TextView buildingNameTextView;
    private TextView buildingPartPositionTextView;
    private TextView buildingPartTypeTextView;
    private TextView buildingPartIssueCountTextView;
    private Button registerMeasureButton;
    private Button newChecklistButton;
    private Button deleteButton;
    /**
     * Drawer rows in depth-first order; selectedBuildingPart uses an Integer tag from the clicked
     * view as an index into this list.
     */
    private ArrayList<TreeEntity> structureParts;
    private DrawerLayout drawerLayout;
    private Button editButton;

    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so setCallBacks
     * can use it.
     */
    private StructureFragmentActionHandler actionHandler;

    public StructureFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_structure, container, false);
        configureView(view);
        return view;
    }

    private void configureView(View view) {
        setFields(view);
        setCallBacks();
    }

    private void setFields(View view) {

        // A new list for each created view; populateList clears and refills it.
        structureParts = new ArrayList<TreeEntity>();

        drawerLayout = view.findViewById(R.id.drawer_layout);
        // The drawer is opened at the start edge every time the view is built, so the part list is
        // shown first.
        drawerLayout.openDrawer(GravityCompat.START);

        deleteButton = view.findViewById(R.id.deleteBut);

        listView = view.findViewById(R.id.list_buildingparts);
        listView.setDividerHeight(1);

        newChecklistButton = view.findViewById(R.id.buildingpart_button_new_checklist);
        registerMeasureButton = view.findViewById(R.id.register_measurements_button);
        buildingNameTextView = view.findViewById(R.id.buildingPartName);
        buildingPartPositionTextView = view.findViewById(R.id.buildingPartPosition);
        buildingPartTypeTextView = view.findViewById(R.id.buildingPartType);
        buildingPartIssueCountTextView = view.findViewById(R.id.buildingPartIssuesCount);
        checklistView = view.findViewById(R.id.buildingpart_all_checklist);
        editButton = view.findViewById(R.id.editBut);
    }

    private void setCallBacks() {
        newChecklistButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                actionHandler.openNewChecklistDialogForVisibleBuildingPart();
            }
        });

        registerMeasureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.displayRegisterMeasurements();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionHandler.editBuildingPart();
            }
        });

        // The handler receives this fragment's class and the checklist view so it can attach its
        // own listener before the click listener below is set.
        actionHandler.setupChecklistenerFor(StructureFragment.class, checklistView);

        checklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into the current part's
                // checklists list.
                Checklist item = actionHandler.currentBuildingPart().checklists.get(position);
                actionHandler.openChecklist(item);
            }
        });
    }

    private void loadBuildingPart(BuildingPart bp) {
        // The part becomes the handler's current part first, so configureAdapterForBuildingPart
        // then builds the checklist list for this part.
        actionHandler.setCurrentBuildingPart(bp);
        actionHandler.configureAdapterForBuildingPart();

        buildingNameTextView.setText(bp.name);
        buildingPartPositionTextView.setText(bp.location);
        buildingPartTypeTextView.setText(bp.v_type);
        buildingPartIssueCountTextView.setText(String.valueOf(bp.issueCount()));

        // Delete and edit are offered only for parts made locally; other parts hide both buttons
        // with GONE.
        int buttonVisiblity = bp.madeLocally() ? View.VISIBLE : View.GONE;
        deleteButton.setVisibility(buttonVisiblity);
        editButton.setVisibility(buttonVisiblity);

        // The delete listener is attached only when the button is visible and is replaced on each
        // load.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            configureDeleteButton();
        }
    }

    private void configureDeleteButton() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        DeletionDialog.forStructure(getActivity(),
                actionHandler.currentBuildingPart().name,
                this).show();
    }

    /**
     * After deletion the first remaining part is loaded, if any part is left.
     */
    public void deletetionConfirmed() {
        // Deleting before populateList keeps the removed part out of the rebuilt drawer.
        actionHandler.deleteVisibleBuildingPart();
        populateList();
        if (!actionHandler.buildingParts().isEmpty()) {
            loadBuildingPart(actionHandler.buildingParts().get(0));
        }
    }

    //Fyller vår lista med våra element
    private void populateList() {
        TreeListAdapter adapter;
        int endColor;

        // populateList runs on every onResume and after each deletion, so without clearing, rows
        // would be added again.
        structureParts.clear();


        // Preorder walk: each top-level part at level 0 is followed at once by its descendants,
        // e.g. A with child B (child C), then D gives A/0, B/1, C/2, D/0.
        for (BuildingPart structurePart: actionHandler.buildingParts()) {
            TreeEntity node = new TreeEntity();
            node.object = structurePart;
            node.level = 0;

            structureParts.add(node);

            if (structurePart.isParent()) {
                addToStructureParts(1, structurePart);
            }
        }

        adapter = new TreeListAdapter(getActivity(), structureParts);

        // Opaque dark grey (76, 76, 76) for the list background.
        endColor =  Color.argb(255, 76, 76, 76);

        listView.setAdapter(adapter);
        listView.setBackgroundColor(endColor);
    }

    /**
     * Adds each child of relativeRoot at the given level and recurses into grandchildren at level
     * + 1; a part without children adds nothing.
     */
    private void addToStructureParts(int level, BuildingPart relativeRoot) {
        if (!relativeRoot.isParent()) { return; }

        for(BuildingPart structurePart: relativeRoot.children) {
            TreeEntity node = new TreeEntity();
            node.object = structurePart;
            node.level = level;

            structureParts.add(node);

            if (structurePart.isParent()) {
                addToStructureParts(level + 1, structurePart);
            }
        }
    }

    //Gör så att knapparna i cellen fungerar
    public void CellButtonClick(View v) {
        //Fixar knappen i celen
        Button happyFace = (Button) v;
        // Only a button that has a background drawable gets it replaced by solid green (153, 207,
        // 122).
        if(happyFace.getBackground() != null) {
            int green = Color.argb(255, 153, 207, 122);
            happyFace.setBackgroundColor(green);
        }

        // Button is a TextView subclass, so the cast in selectedBuildingPart accepts it.
        selectedBuildingPart(happyFace);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels later Bugsnag reports with this screen.
        Bugsnag.setContext("StructureFragment");
        // Rebuilding before loading lets changes made while paused show up in both the drawer and
        // the detail pane.
        populateList();
        loadBuildingPart(actionHandler.currentBuildingPart());
    }

    public void selectedBuildingPart(View v) {
        TextView nameTag = (TextView)v;
        // The view's tag must be an Integer; unboxing a missing tag throws NullPointerException.
        int index = (Integer)nameTag.getTag();
        TreeEntity entity = structureParts.get(index);
        loadBuildingPart((BuildingPart) entity.object);
        // The drawer closes once a part is chosen so the detail pane is visible.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with ClassCastException.
        actionHandler = (StructureFragmentActionHandler)activity;
    }
}
