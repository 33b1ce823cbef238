/*
 * Runs an open inspection control as a four-tab screen (status, checklist, structure, issues) over
 * the process-wide ControlResponse.shared and ControlTemplates.shared, which onCreate loads from
 * IKKStorage by the intent's control id before any tab is built. The hosted fragments call back
 * through the handler interfaces to read control data, change the current building part or check
 * item held on the IKK application object, and open the checklist, building-part, measurement and
 * issue screens. Selecting a tab swaps the fragment in R.id.container. onStop writes all data back
 * to storage while a control is open, and backToProjectList closes the control before finishing.
 */
package com.lormevik.ikk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.Delegates.ApplicationDelegate;
import com.lormevik.ikk.R;
import com.lormevik.ikk.fragments.IssuesFragment;
import com.lormevik.ikk.fragments.OldCheckListFragment;
import com.lormevik.ikk.fragments.StatusFragment;
import com.lormevik.ikk.fragments.StructureFragment;
import com.lormevik.ikk.listeners.ChecklistListener;
import com.lormevik.ikk.utils.ControlFragmentUtil;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;

import de.timroes.android.listview.EnhancedListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lormevik.com.libp.activity.PFBarActivity;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.VersionHelper;
import lormevik.com.libp.views.BigToast;

public class ControlActivity extends PFBarActivity implements ActionBar.TabListener, IssuesFragment.OnFragmentInteractionListener, StatusFragment.StatusFragmentActionHandler, OldCheckListFragment.ChecklistFragmentActionHandler, StructureFragment.StructureFragmentActionHandler, ChecklistListener.ChecklistDataSource {
    private final static String TAG = "ControlActivity";

    /**
     * Order number, control id and project name come from the launching intent. isBroken treats an
     * empty string, or an id of 0 (the getLongExtra default when the extra is absent), as an
     * unusable control.
     */
    private String orderNumber;
    private long controlId;

    private String project;

    /**
     * Stays null until onCreateOptionsMenu inflates the menu, so onTabSelected checks it before
     * changing its visibility.
     */
    private MenuItem addItem;

    public IKK app;
    private ApplicationDelegate delegate;
    private ActionBar bar;

    /**
     * Created in configure and used by both the checklist and structure flows for list setup,
     * adapters and the new-checklist dialog.
     */
    private ChecklistListener checklistListener;

    public void CellButtonClick(View view) {
        structureFragment().CellButtonClick(view);
    }

    /**
     * findFragmentByTag yields null unless a fragment was added under the StructureFragment class
     * name, so CellButtonClick and selectedBuildingPart depend on the structure tab being the one
     * currently in the container.
     */
    private StructureFragment structureFragment() {
        return (StructureFragment) getSupportFragmentManager().findFragmentByTag(StructureFragment.class.getName());
    }

    /**
     * Runs twice during onCreate, once from useCachedControl and once from configure. The first
     * call adds four tabs, so on the second call the count of 4 is not below 3 and no tabs are
     * added again.
     */
    public void displayTabs() {
        if (bar == null) {
            bar = getSupportActionBar();
            if (bar != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                bar.show();
            }
        }

        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        if (bar.getTabCount() < 3) {
            createTab(getString(R.string.status_title));
            createTab(getString(R.string.checklist_title));
            createTab(getString(R.string.structure_title));
            createTab(getString(R.string.issues));
        }

        bar.setTitle(getString(R.string.app_version_titel, VersionHelper.versionString(this)));
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selected tab index is stored under "index" and read back by configure after the tabs
        // are rebuilt.
        if (getSupportActionBar() != null)
            outState.putInt("index", getSupportActionBar().getSelectedNavigationIndex());
    }

    /**
     * A missing template leaves a breadcrumb and ControlTemplates.shared null, so the repair step
     * fetches it. A missing control response finishes the activity.
     */
    private void useCachedControl() {
        // The two loads sit in separate try blocks so a missing template does not stop the control
        // itself from opening.
        try {
            ControlTemplates.shared = IKKStorage.controlTemplatesResponseFor(controlId);
        } catch (IOException e) {
            ControlTemplates.shared = null;
            Bugsnag.leaveBreadcrumb("Failed to load cached template for " + controlId);
        }

        try {
            ControlResponse.shared = IKKStorage.controlResponseFor(controlId);
            // Sorted before displayTabs so the tabs built next read the sorted control.
            ControlResponse.shared.sort();
            displayTabs();
        } catch (IOException e) {
            BigToast.show(this, getString(R.string.error_during_action) + "=" + controlId);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lormevik_main);
        orderNumber =  getIntent().getStringExtra(Constants.CONTROL_ORDER_NUMBER);
        controlId = getIntent().getLongExtra(Constants.CONTROL_ID, 0);
        project = getIntent().getStringExtra(Constants.PROJECT_NAME);

        // configure fills ControlResponse.shared first, so isBroken then checks the freshly loaded
        // control together with the intent extras. A broken control finishes before any template
        // fetch is attempted.
        configure(savedInstanceState);

        if (isBroken()) {
            Bugsnag.leaveBreadcrumb("bailing out, control not configured for ");
            finish();
        } else {
            doRepairIfApplicable();
        }
    }

    private void doRepairIfApplicable() {
        // Templates are fetched only when the cached copy failed to load and a network is
        // available. Offline, the control stays open without templates.
        if (ControlTemplates.shared == null && SessionUtil.isConnectedOrConnecting(this)) {
            delegate.getTemplatesFor(ControlResponse.shared.id, this);
        }
    }

    private boolean isBroken() {
        return !ControlResponse.isProperlyConfigured(ControlResponse.shared) || TextUtils.isEmpty(orderNumber) || controlId == 0 || TextUtils.isEmpty(project);
    }

    private void configure(Bundle savedInstanceState) {
        app = (IKK) IKK.getAppContext();
        app.setCurrentActivity(this);

        useCachedControl();

        displayTabs();
        delegate = new ApplicationDelegate();

        checklistListener = new ChecklistListener(this);

        // The index is restored only in tab navigation mode; -1 means no index was saved.
        if (savedInstanceState != null && getSupportActionBar() != null && getSupportActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            int i = savedInstanceState.getInt("index", -1);

            if (i > -1) {
                getSupportActionBar().setSelectedNavigationItem(i);
            }
        }
    }

    /**
     * Empty override, so the back key does nothing here. Leaving goes through backToProjectList,
     * which closes the control first.
     */
    @Override
    public void onBackPressed() {
    }

    protected void onStop() {
        // Persists before super.onStop and only while a control is open, so stopping after the
        // control was closed writes nothing.
        if (ControlResponse.hasOpenControl())
            IKKStorage.saveAllData(app);

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lormevik_activity_actions, menu);

        addItem = menu.findItem(R.id.action_add);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                addItemPressed();
                break;
            case R.id.action_logout:
                SessionUtil.logout(this, app);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addItemPressed() {
        // The add action depends on the visible fragment. On the checklist tab it opens the
        // new-checklist dialog with no building part, on the structure tab it starts
        // BuildingPartActivity, and otherwise it starts NewControlActivity.
        if (ControlFragmentUtil.isFragmentVisible(getSupportFragmentManager(), OldCheckListFragment.class)) {
            checklistListener.openNewDialog(null);
        } else if (ControlFragmentUtil.isFragmentVisible(getSupportFragmentManager(), StructureFragment.class)) {
            startActivity(new Intent().setClass(this, BuildingPartActivity.class));
        } else {
            startActivity(new Intent().setClass(this, NewControlActivity.class));
        }
    }

    public void selectedBuildingPart(View target)
    {
        structureFragment().selectedBuildingPart(target);
    }

    @Override
    public List<BuildingPart> buildingParts() {
        return ControlResponse.shared.buildingParts;
    }

    /**
     * Collects every issue of the current building part, both those under its checklists' items
     * and those attached to the part itself. It then deletes each issue's images, including the
     * images of its closed issue, before removing the part from the control. Null checklists and
     * empty lists are skipped, and each checklist drops its local identifier along the way.
     */
    @Override
    public void deleteVisibleBuildingPart()
    {
        ArrayList<IssueModel> allIssues = new ArrayList<IssueModel>();

        ArrayList<String> allPaths = new ArrayList<String>();

        BuildingPart buildingPart = currentBuildingPart();

        if (!ArrayUtils.isEmpty(buildingPart.checklists)) {
            for (Checklist checklist : buildingPart.checklists) {
                if (checklist == null) {
                    continue;
                }

                checklist.discardLocalIdentifier();

                if (ArrayUtils.isEmpty(checklist.items)) {
                    continue;
                }

                for (CheckItem checkItem: checklist.items) {
                    if (ArrayUtils.isEmpty(checkItem.issues)) {
                        continue;
                    }

                    allIssues.addAll(checkItem.issues);
                }
            }
        }

        if (!(ArrayUtils.isEmpty(buildingPart.issues))) {
            allIssues.addAll(buildingPart.issues);
        }

        for (IssueModel issue : allIssues) {
            if (!ArrayUtils.isEmpty(issue.images)) {
                allPaths.addAll(issue.images);
            }

            if (issue.closedIssue != null && !ArrayUtils.isEmpty(issue.closedIssue.images)) {
                allPaths.addAll(issue.closedIssue.images);
            }
        }

        for (String path : allPaths) {
            IKKStorage.deleteImage(this, path);
        }

        ControlResponse.removePart(buildingPart);
    }


    @Override
    public void setCurrentBuildingPart(BuildingPart buildingPart) {
        app.currentBuildingpart = buildingPart;
    }

    @Override
    public BuildingPart currentBuildingPart() {
        return app.currentBuildingpart;
    }

    @Override
    public void editBuildingPart() {
        Intent intent = new Intent().setClass(this, BuildingPartActivity.class);
        try {
            // The extra is the position of the current part in the flattened list from
            // getAllBuildingParts, so nested parts have their own index. indexOf gives -1 when the
            // part is absent, and a null control or list lands in the catch.
            intent.putExtra(Constants.EDIT_BUILDINGPART_IDX, allBuildingParts().indexOf(currentBuildingPart()));
            startActivity(intent);
        } catch (NullPointerException e) {
            IKK.failedToOpenBuildingPart(this);
        }

    }

    public void openNewChecklistDialogForVisibleBuildingPart() {
        checklistListener.openNewDialog(currentBuildingPart());
    }

    @Override
    public void setupChecklistenerFor(Class fragmentClass, EnhancedListView listView) {
        checklistListener.configureList(listView, this);

        // Opening the structure tab resets the current part to the first top-level part. A null or
        // empty list leaves the current part unchanged.
        if (fragmentClass == StructureFragment.class && buildingParts() != null && buildingParts().size() > 0) {
            setCurrentBuildingPart(buildingParts().get(0));
        }
    }

    public void configureAdapterForAllChecklists() {
        checklistListener.configureAdapterForAllChecklists();
    }

    @Override
    public void configureAdapterForBuildingPart() {
        checklistListener.configureAdapterForBuildingPart(currentBuildingPart());
    }

    @Override
    public void openChecklist(Checklist checklist) {
        checklistListener.openChecklist(checklist);
    }

    @Override
    public void displayRegisterMeasurements() {
        // The control's useMeasurementsV2 flag picks the measurement screen, and either screen
        // gets the current part's id.
        Class clazz = ControlResponse.shared.useMeasurementsV2 ? RegisterMeasurementV2Activity.class : RegisterMeasurementActivity.class;

        Intent intent = new Intent().setClass(this, clazz);
        intent.putExtra(Constants.CurrentBuildingPartId, currentBuildingPart().id);
        startActivity(intent);
    }

    @Override
    public ArrayList<BuildingPart> allBuildingParts() {
        return ControlResponse.shared.getAllBuildingParts();
    }

    @Override
    public List<BuildingPart> topLevelBuildingParts() {
        // Unlike buildingParts, this returns null instead of throwing when no control is loaded.
        try {
            return ControlResponse.shared.buildingParts;
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public void selectedIssueHolder(IssuesFragment.IssueHolderWithParent holderWithParent) {
        IssueModel issue = holderWithParent.issue;

        Boolean isFromRegisterMeasurements = null;

        int foundIndex = -1;
        // For a check item, the index is taken in its full issues list and the flag is false. For
        // a building part, it is taken in notDeletedIssues and the flag is true. In both cases the
        // parent is stored on app as the current check item or building part.
        if (holderWithParent.parent instanceof CheckItem) {
            CheckItem checkItem = (CheckItem) holderWithParent.parent;
            app.currentCheckItem = checkItem;
            foundIndex = checkItem.issues.indexOf(issue);
            isFromRegisterMeasurements = false;
        } else if (holderWithParent.parent instanceof BuildingPart) {
            BuildingPart part = (BuildingPart) holderWithParent.parent;
            app.currentBuildingpart =part;
            foundIndex = part.notDeletedIssues().indexOf(issue);
            isFromRegisterMeasurements = true;
        }

        // A parent of any other type leaves the flag null, and an issue missing from its list
        // gives -1. Either case shows a toast instead of opening the issue.
        if (isFromRegisterMeasurements == null || foundIndex < 0) {
            BigToast.show(this, getString(R.string.could_not_open_issue_activity));
        } else {
            openIssueActivity(foundIndex, isFromRegisterMeasurements);
        }
    }

    private void openIssueActivity(int foundIndex, boolean isFromRegisterMeasurements) {
        Intent intent = new Intent(this, IssueActivity.class);
        intent.putExtra(Constants.IsFromRegisterMeasurements, isFromRegisterMeasurements);
        intent.putExtra("IssueIndex", foundIndex);
        startActivity(intent);
    }

    @Override
    public void backToProjectList() {
        try {
            // A failed close is reported to Bugsnag, and the activity finishes either way.
            app.closeControl();
        } catch (IOException e) {
            Bugsnag.notify(e);
        }
        finish();
    }

    @Override
    public void displayDeleteDialog() {
        String message = getString(R.string.delete_control_message, ControlResponse.shared.orderNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The delete button hands off to delegate.reconfirmDeletion, while the negative button
        // only dismisses the dialog.
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delegate.reconfirmDeletion(ControlActivity.this);
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setTitle(getString(R.string.delete_control_title));
        builder.setMessage(message);

        builder.create().show();
    }

    @Override
    public String projectName() {
        return project;
    }

    @Override
    public String orderNumber() {
        return orderNumber;
    }

    @Override
    public Date startDate() {
        return ControlResponse.shared.startDate;
    }

    @Override
    public String controlDescription() {
        return ControlResponse.shared.description;
    }

    @Override
    public void updateCurrentControl() {
        delegate.uploadCurrentControl(app, this);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        int position = tab.getPosition();

        if (addItem != null) {
            // Tab positions follow the order displayTabs creates them, so the add action shows
            // only on 1 and 2, the checklist and structure tabs.
            addItem.setVisible(position == 1 || position == 2);
        }

        // Replacing rather than adding keeps a single fragment in the container. The tag from
        // tagFor is what structureFragment looks up.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ControlFragmentUtil.fragmentFor(position), ControlFragmentUtil.tagFor(position))
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands session handling to SessionUtil each time the screen returns to the foreground.
        SessionUtil.resume(this, TAG, app);
    }
}
