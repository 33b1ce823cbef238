/*
 * Base screen for registering measurements on one building part of the shared control.
 * configureActivity reads the part id from the intent and looks the part up in the static
 * ControlResponse.shared. If the part is missing it shows a toast and finishes; otherwise it wires
 * the new-issue and open-issues buttons, which start IssueActivity with the part id. It needs the
 * layout already set, because it finds both buttons by id. On pause and on back, doSave passes the
 * current part to saveChanges, which only logs in this class.
 */
package com.lormevik.ikk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.IssueAdapter;
import com.lormevik.ikk.fragments.IssuesFragment;
import com.lormevik.ikk.utils.IKK;

import java.util.LinkedList;
import java.util.List;

import lormevik.com.libp.activity.PFBaseActivity;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.StringUtils;
import lormevik.com.libp.views.BigToast;

public abstract class PFMeasurementsBaseActivity extends PFBaseActivity  {
    private String TAG = "PFMeasurementsBaseActivity";
    protected IKK _app;
    protected Long buildingPartId;

    private Button issuesButton;

    protected void configureActivity() {
        // Falls back to -1 when the intent carries no part id.
        buildingPartId = getIntent().getLongExtra(Constants.CurrentBuildingPartId, -1l);

        _app = (IKK) getApplicationContext();

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getString(R.string.register_measurement_activity_title));
        }

        final BuildingPart part;
        // A missing part, or a null shared response, throws NullPointerException during the
        // logging here. The catch finishes the screen, and the return skips the button wiring.
        try{
            part = getCurrentBuildingPart();
            PLog.leaveBreadcrumb(TAG,"loaded building part "+part.name);
            PLog.leaveBreadcrumb(TAG,"id=" + part.id);
        } catch (NullPointerException e){
            PLog.leaveBreadcrumb(TAG,"invalid _currentBuildingPart");
            BigToast.show(this,getString(R.string.could_not_open_measurments));
            finish();
            return;
        }
         configureNewIssuesButton(part.id);
         configureIssuesButton(part);

    }


    /**
     * Looked up again from the static shared response on every call rather than kept in a field.
     */
    protected BuildingPart getCurrentBuildingPart() {
        PLog.leaveBreadcrumb(TAG,"getCurrentBuildingPartById("+buildingPartId+")");
        PLog.leaveBreadcrumb(TAG,"ControlResponse.shared.orderNumber="+ ControlResponse.shared.orderNumber);
        PLog.leaveBreadcrumb(TAG,"ControlResponse.shared.id="+ ControlResponse.shared.id);
        return ControlResponse.shared.buildingPartById(buildingPartId);
    }


    private void configureIssuesButton(final BuildingPart bp){
        issuesButton = findViewById(R.id.register_measurements_open_issues);
        issuesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIssuesButton(bp);
            }
        });
    }

    private void configureNewIssuesButton(final Long buildingPartId) {
        Button newIssueButton = findViewById(R.id.register_new_issue_measurements);
        newIssueButton.setBackgroundColor(0xff4986e7);
        newIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PFMeasurementsBaseActivity.this, IssueActivity.class);
                intent.putExtra(Constants.IsFromRegisterMeasurements, true);
                intent.putExtra(Constants.CurrentBuildingPartId, buildingPartId);
                startActivity(intent);
            }
        });

    }


    private void openIssuesButton(BuildingPart bp){
        // With no issues that are not deleted only a toast is shown. A single one opens directly.
        if (bp.issueCount() == 0) {
            BigToast.show(this, getString(R.string.no_issue));
            return;
        }//else
        // Like the dialog, this count leaves out deleted issues.
        if (bp.issueCount() > 1) {
            pickIssueFromDialog(bp);
        } else {
            // The part's own issues come last in notDeletedIssues, so its single one is the last.
            openIssueActivity(bp.notDeletedIssues().size() - 1,bp.id);
        }
    }


    /**
     * Lists the part's issues minus deleted ones, in their original order. A dialog row indexes
     * this filtered list and is then turned into that issue's position in notDeletedIssues.
     */
    private void pickIssueFromDialog(final BuildingPart bp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        List<IssuesFragment.IssueHolderWithParent> issues = new LinkedList<>();
        builder.setTitle(R.string.choosing_issue);
        for(IssueModel i:bp.issues){
            if(i.deleted){
                continue;
            }//else
            issues.add(new IssuesFragment.IssueHolderWithParent(i,bp));
        }
        IssueAdapter ia = new IssueAdapter(this,issues);
        builder.setAdapter(ia, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // IssueActivity indexes the part's not-deleted issues, checklist-item issues first.
                openIssueActivity(bp.notDeletedIssues().indexOf(issues.get(which).issue),bp.id);
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * IssueActivity receives the part id, the flag saying it came from measurements and, when
     * given, the issue position under the "IssueIndex" key.
     */
    void openIssueActivity(int issueNumber, Long buildingPartId) {
        Intent intent = new Intent(PFMeasurementsBaseActivity.this, IssueActivity.class);
        intent.putExtra(Constants.IsFromRegisterMeasurements, true);
        intent.putExtra(Constants.CurrentBuildingPartId, buildingPartId);
        intent.putExtra("IssueIndex", issueNumber);
        startActivity(intent);
    }

    /**
     * Uses issuesButton, so it must run after configureActivity has wired that button. Example: 3
     * issues with 1 closed gives "3 avvik" and "1 lukket" on two lines. With no closed issues only
     * the first line shows, and an empty issue list gives "0 avvik".
     */
    protected void configureIssueButton(final BuildingPart buildingPart){

        int color;
        String buttonText;
        int closedIssues = 0;
        int issueCount = 0;
        PLog.leaveBreadcrumb(TAG,"configureIssueButton("+buildingPart.toString()+")");
        if(ArrayUtils.isEmpty(buildingPart.issues)){
            PLog.leaveBreadcrumb(TAG,"no issues");
            color = 0xffede7e3;
        }else{
            PLog.leaveBreadcrumb(TAG,"issues="+ buildingPart.issues.toString());
            color =  buildingPart.areAllIssuesClosed() ? 0xff99cf7a : 0xfff16b6b;
            closedIssues = buildingPart.closedIssueCount();
            issueCount = buildingPart.issueCount();
        }

        // The colour is applied only when the button already has a background drawable.
        if (issuesButton.getBackground() != null) {
            issuesButton.setBackgroundColor(color);
        }

        buttonText = issueCount + " avvik";
        if (closedIssues > 0) {
            buttonText += "\n" + closedIssues + " lukket";
        }

        issuesButton.setText(buttonText);

    }

    /**
     * doSave calls this only with a part that was found and has an id; in this class it only logs.
     */
    protected void saveChanges(BuildingPart currentBuildingPart) {
        PLog.leaveBreadcrumb(TAG,"saveChanges(..)"+currentBuildingPart.toString());
    }


    @Override
    protected void onPause() {
        // Saving happens before the superclass pause handling.
        doSave();
        super.onPause();
    }

    private void doSave() {
        PLog.leaveBreadcrumb(TAG, "doSave()");
        BuildingPart currentBuildingPart = getCurrentBuildingPart();
        // Saves only when the part is found and has an id; saveChanges creates measurements a part
        // has none of yet.
        if (currentBuildingPart != null && currentBuildingPart.hasId()) {
            PLog.leaveBreadcrumb(TAG,"part is valid");
            saveChanges(currentBuildingPart);
        }else{
            PLog.leaveBreadcrumb(TAG,"part i invalid "+ StringUtils.describeValue(currentBuildingPart));
        }

    }

    @Override
    public void onBackPressed() {
        // Super runs first and then the save; the pause that follows saves again, so saveChanges
        // can run twice for one back press.
        super.onBackPressed();
        doSave();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed, so it saves just as back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
