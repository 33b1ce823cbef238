/*
 * Drives a swipe-to-dismiss checklist list in one of two modes: every checklist grouped under its
 * building part, or only the checklists of one part. Both modes build a SeparatedListAdapter of
 * ChecklistAdapter sections, skipping unnamed and soft-deleted checklists. Swipe deletion, undo,
 * template-based creation through ChecklistDialog and renaming all change the shared
 * ControlResponse model and then call reload(), which rebuilds the adapter for the mode used last.
 * configureList must run first, because the adapter builders use its list and activity. Opening a
 * checklist stores it on the application object and starts CheckListActivity.
 */
package com.lormevik.ikk.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.CheckListActivity;
import com.lormevik.ikk.adapters.ChecklistAdapter;
import com.lormevik.ikk.adapters.SeparatedListAdapter;
import com.lormevik.ikk.dialogs.ChecklistDialog;
import com.lormevik.ikk.utils.IKK;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lormevik.com.libp.adapter.NamedSection;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.ChecklistTemplateModel;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.utils.StringUtils;
import lormevik.com.libp.views.BigToast;

/**
 * Also serves as the item-selected listener for the ChecklistDialog spinners, through
 * onItemSelected.
 */
public class ChecklistListener implements AdapterView.OnItemSelectedListener,
        ChecklistAdapter.ChecklistAdapterActionHandler {
    private EnhancedListView list;
    private ChecklistDataSource dataSource;
    private BuildingPart structureBuildingPart;
    private SeparatedListAdapter<NamedSection> adapter;
    /**
     * Spinner position of the chosen building part; in all-checklists mode it indexes
     * ControlResponse.shared.getAllBuildingParts().
     */
    private int selectedBuildingPartIndex;
    private ChecklistDialog dialog;
    /**
     * True after configureAdapterForAllChecklists and false after configureAdapterForBuildingPart;
     * reload and addNewCheckList branch on it.
     */
    private Boolean checklistFragment = false;
    private IKK app;
    private Activity activity;
    /**
     * Parent building part id saved when a locally made checklist is removed, so undo can reinsert
     * it there; each deletion overwrites it.
     */
    private Long undoId;

    public Activity getActivity() { return activity; }

    public ChecklistListener(ChecklistDataSource dataSource) {
        app = (IKK)IKK.getAppContext();
        this.dataSource = dataSource;
    }

    public void configureList(EnhancedListView list, Activity activity) {
        this.activity = activity;
        this.list = list;
        // Dismiss and should-swipe callbacks read the adapter field at call time, so they follow
        // adapter rebuilds.
        configureCallbacks(list);

        list.enableSwipeToDismiss();
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setFocusable(false);
    }

    public void configureAdapterForAllChecklists() {
        checklistFragment = true;

        // A fresh adapter on every call, so reloads never duplicate sections.
        adapter = new SeparatedListAdapter<NamedSection>(app,
                R.drawable.list_item_checklist_header);

        List<BuildingPart> structures = dataSource.topLevelBuildingParts();

        for (BuildingPart structure: structures) {
            buildFromTopLevelStructuresRecursively(structure, adapter);
        }

        configureListCallback();
    }

    private void buildFromTopLevelStructuresRecursively(BuildingPart parent,
                                                        SeparatedListAdapter<NamedSection> adapter) {
        // A part gets its own section only if it has checklists, with the part itself as the
        // section key; its children are visited either way.
        if (parent.hasChecklists()) {
            adapter.addSection(parent, buildSectionedAdapter(parent));
        }

        if (parent.isParent()) {
            for (BuildingPart child: parent.children) {
                buildFromTopLevelStructuresRecursively(child, adapter);
            }
        }
    }

    private Adapter buildSectionedAdapter(BuildingPart structurePart) {
        List<Checklist> checklists = new LinkedList<Checklist>();

        for (Checklist cl: structurePart.checklists) {
            // Checklists with no name or flagged deleted are left out of the rows.
            if (cl.name != null && !cl.deleted) {
                checklists.add(cl);
            }
        }
        ChecklistAdapter customAdapter = new ChecklistAdapter(this.activity, checklists);
        customAdapter.setActionHandler(this);
        return customAdapter;
    }

    public void configureAdapterForBuildingPart(BuildingPart currentBuildingPart) {
        checklistFragment = false;
        structureBuildingPart = currentBuildingPart;

        adapter = new SeparatedListAdapter<NamedSection>(app,
                R.drawable.list_item_checklist_header);

        List<Checklist> checklists = new LinkedList<Checklist>();

        // A null part or a null checklist list leaves the adapter with no sections.
        if (currentBuildingPart != null && currentBuildingPart.checklists != null) {
            for (Checklist cl: currentBuildingPart.checklists) {
                if (cl.name != null && !cl.deleted) {
                    checklists.add(cl);
                }
            }

            // At most one section, titled from a string resource; it is skipped when every
            // checklist was filtered out.
            if (checklists.size() > 0) {

                class ChecklistSection implements NamedSection {
                    public String name() {
                        return activity.getString(R.string.checklists);
                    }
                }

                ChecklistAdapter customAdapter = new ChecklistAdapter(activity, checklists);
                customAdapter.setActionHandler(this);
                adapter.addSection(new ChecklistSection(), customAdapter);
            }
        }

        configureListCallback();
    }

    private void configureListCallback() {
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The position counts rows across the whole separated adapter, section headers
                // included, and getItem maps it to a row item.
                Checklist item = (Checklist)adapter.getItem(pos);
                openChecklist(item);
            }
        });
        list.setFocusable(false);
    }

    private void configureCallbacks(EnhancedListView list) {
        list.setDismissCallback(
            new EnhancedListView.OnDismissCallback() {
                @Override
                public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int position) {
                    final Checklist selectedList = (Checklist) adapter.getItem(position);
                    // Returning null gives the list no Undoable, so no undo is offered.
                    if (selectedList == null) { return null; }

                    // Checklists that have issues cannot be deleted; the user gets a message
                    // instead.
                    if (selectedList.hasIssues()) {
                        BigToast.show(activity, getString(R.string.delete_checklist_with_checklist_failed_message));
                        return null;
                    }

                    deleteChecklist(selectedList);
                    return new EnhancedListView.Undoable() {
                        @Override
                        public void undo() {
                            undoDeletion(selectedList);
                            reload();
                        }

                        @Override
                        public String getTitle() {
                            return getString(R.string.delete_checklist_prefix) + selectedList.name;
                        }

                        @Override
                        public void discard() { }
                    };
                }
            }
        );
        list.setShouldSwipeCallback(new EnhancedListView.OnShouldSwipeCallback() {
            @Override
            public boolean onShouldSwipe(EnhancedListView listView, int position) {
                // Rows whose adapter view type is 0 cannot be swiped; only rows of other types may
                // be.
                return adapter.getItemViewType(position) != 0;
            }
        });
    }

    private void undoDeletion(Checklist list) {
        // Locally made checklists were removed from the model, so they are added back under
        // undoId; others only had their deleted flag set.
        if (list.madeLocally()) {
            ControlResponse.shared.addChecklist(list, undoId);
        } else {
            list.deleted = false;
        }
    }

    public void openChecklist(Checklist currentChecklist) {
        Bugsnag.leaveBreadcrumb("openChecklist");
        // A null checklist shows a message instead of starting the activity.
        if (currentChecklist == null) {
            BigToast.show(this.activity, activity.getString(R.string.could_not_open_checklist));
            return;
        }

        Intent i = new Intent().setClass(activity, CheckListActivity.class);
        // The checklist object travels through the application object; the intent extras carry
        // only names.
        app.currentChecklist = currentChecklist;

        // The first building part that contains the checklist supplies the extras; if none
        // contains it, nothing is started and no message is shown.
        for(BuildingPart buildingPart: ControlResponse.shared.getAllBuildingParts()) {
            if(!buildingPart.hasChecklist(currentChecklist)) { continue; }

            i.putExtra(Constants.CURRENT_BUILDING_PART_NAME, buildingPart.name);
            i.putExtra("ChecklistName", currentChecklist.name );
            activity.startActivity(i);
            return;
        }
    }

    private void deleteChecklist(Checklist selectedList) {
        // Locally made checklists are removed from the model after their parent id is saved; the
        // rest are soft-deleted, and the row filters then hide them.
        if (selectedList.madeLocally()) {
            undoId = ControlResponse.shared.buildingPartIdByChecklistId(selectedList.id);
            ControlResponse.shared.removeChecklist(selectedList);
        }

        else {
            selectedList.deleted = true;
        }

        reload();
    }

    public void openNewDialog(BuildingPart parent) {
        // Saved so that, in single-part mode, addNewCheckList adds to this part.
        structureBuildingPart = parent;

        dialog = new ChecklistDialog(this);
        try {
            dialog.configure(this.activity,
                    ControlResponse.shared.getAllBuildingParts(),
                    structureBuildingPart, ControlTemplates.shared.checklistTemplates);
            dialog.show();
        } catch (Exception e) {
            Bugsnag.notify(e);
            BigToast.show(this.activity, activity.getString(R.string.error_checklist_creation_dialog));
        }
    }

    private String getString(int resource) {
        return this.activity.getString(resource);
    }

    public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
        if (dialog.isSpinnerBuildingParts(parent)) {
            selectedBuildingPartIndex = position;
        } else if (dialog.isSpinnerChecklists(parent)) {
            try {
                // Position 0 of the checklist spinner creates nothing; other positions are shifted
                // by one into the templates, e.g. position 3 picks template index 2.
                if (position > 0) {
                    // Copied into an ArrayList so the templates can be indexed by position.
                    ArrayList<ChecklistTemplateModel> allChecklists =
                            new ArrayList<ChecklistTemplateModel>(ControlTemplates.shared.checklistTemplates);
                    addNewCheckList(allChecklists.get(position - 1));
                    safelyDismiss();
                }
            } catch (Exception e) {
                Bugsnag.notify(e);
                BigToast.show(this.getActivity(), this.getString(R.string.error_checklist_creation_dialog));
            }
        }
    }

    private void safelyDismiss() {
        // The exact, case-sensitive manufacturer string "samsung" takes the delayed path below.
        if (!Build.MANUFACTURER.equals("samsung")) {
            dialog.dismiss();
            return;
        }

        // Samsung version

        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) { }

            // After 2000 ms the dialog is dismissed; the ticks every 1000 ms do nothing.
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
    }

    public void onNothingSelected(AdapterView<?> parent) {}

    private void addNewCheckList(ChecklistTemplateModel checkListTemplate) {
        BuildingPart buildingPart;
        Checklist newChecklist = new Checklist(checkListTemplate);

        // In all-checklists mode the spinner index picks from all building parts; otherwise the
        // saved part is looked up again by id in the shared model.
        if (this.checklistFragment) {
            List<BuildingPart> structures = ControlResponse.shared.getAllBuildingParts();
            buildingPart = structures.get(selectedBuildingPartIndex);
        } else {
            buildingPart = ControlResponse.shared.buildingPartById(
                    structureBuildingPart.id);
        }

        // The checklist list is created on demand for parts that have none yet.
        if (buildingPart.checklists == null) { buildingPart.checklists = new ArrayList<Checklist>(); }
        buildingPart.checklists.add(newChecklist);

        reload();
    }

    private void reload() {
        if (this.checklistFragment) {
            configureAdapterForAllChecklists();
        } else {
            configureAdapterForBuildingPart(structureBuildingPart);
        }
    }

    public void editChecklist(final Checklist checklist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setText(checklist.name);
        builder.setView(input);
        builder.setTitle(activity.getString(R.string.edit_checklist));
        builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String result = input.getText().toString();
                // An empty name is refused with a message and the checklist keeps its old name.
                if (StringUtils.isEmpty(result)) {
                    BigToast.show(activity, activity.getString(R.string.not_a_valid_checklist_name));
                    return;
                }

                // The message appears only when the name actually changes; the new name is stored
                // and the list rebuilt in either case.
                if (!checklist.name.equals(result)) {
                    BigToast.show(activity, activity.getString(R.string.checklist_updated));
                }

                checklist.name = result;
                reload();
            }
        });
        builder.show();
    }

    /**
     * Supplies the root parts for all-checklists mode; their descendants are reached through
     * children.
     */
    public interface ChecklistDataSource {
        List<BuildingPart> topLevelBuildingParts();
    }
}
