/*
 * Lets the user edit one issue at a time for the app's current building part or check item,
 * depending on the fromRegisterMeasurement flag. configureActivity loads an existing issue by the
 * intent index or creates a new one, and configureViewForIssue copies the model into the form.
 * save() validates the form, writes the fields back and adds issues that are not yet in the app's
 * not-deleted list. Most menu actions in selectedItemById run save() first and go on only if it
 * succeeds. delete() keeps a copy in deletedIssue so the undo bar can either restore the issue
 * (onUndo) or remove its image files once the undo is ignored (onUndoIgnored).
 */
package com.lormevik.ikk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.bugsnag.android.Bugsnag;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.IssueAdapter;
import com.lormevik.ikk.fragments.IssuesFragment;
import com.lormevik.ikk.server.APIManager;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;
import com.lormevik.ikk.views.UndoBarController;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.ErrorCode;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.ImagePickerUtil;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.views.BigToast;

public class IssueActivity extends IssueBaseActivity implements UndoBarController.UndoListener {
    private static final String TAG = "IssueActivity";

    /**
     * The issue shown in the form. delete() sets it to null, and most methods use it without a
     * null check, so it must be set again before the next save or image call.
     */
    private IssueModel currentIssue;

    private EditText costEstimateEditText;
    private AutoCompleteTextView recommendationEditText;
    EditText locationEditText;
    private Spinner severitySpinner;
    private Button errorCodeButton;

    private MenuItem closeIssueItem;

    private AlertDialog dialog;

    /**
     * Snapshot of the not-deleted issues taken during configuration; loadFirstOrNewIssue indexes
     * into it and displayAllIssues lists from it.
     */
    List<IssueModel> issues = null;
    private UndoBarController undoBarController;
    /**
     * Copy taken by delete() for the undo bar. Null means nothing is pending, and both undo
     * callbacks do nothing in that case.
     */
    private IssueModel deletedIssue;
    /**
     * Chooses which issue list the app calls use, and whether the title and parent come from the
     * building part or the check item.
     */
    private boolean fromRegisterMeasurement;

    /**
     * True if we are creating a new issue
     */
    private boolean isNew;

    /**
     * Issues created on this screen that are not yet in the app's list. delete() drops an issue
     * from here instead of calling app.removeIssue, and save() removes an issue once it has been
     * added.
     */
    private ArrayList<IssueModel> newIssues;

    /**
     * Item id of the test-only save action.
     */
    public static int ActionSave = 84832;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);

        // Kept so the missing-severity dialog can scroll the form back to the top.
        mainView = findViewById(R.id.container);
        ((Button) findViewById(R.id.imagesButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageGallery();
            }

        });

        // All view lookups and issue loading happen in configureActivity; the title passed in here
        // is replaced there.
        configureActivity(getString(R.string.issue_activity_title));
    }

    /**
     * Gives the gallery local image names first, then download URLs for server docs, and the title
     * counts both kinds; for example, 2 local images and 1 server doc give "3 bilde(r)".
     */
    private void openImageGallery() {
        Intent intent = new Intent(this, ImageGalleryActivity.class);
        ArrayList<String> allImages = new ArrayList<>();
        allImages.addAll(currentIssue.images);

        if (currentIssue.fromServer != null && currentIssue.fromServer.docs != null) {
            for (PFDoc image : currentIssue.fromServer.docs) {
                allImages.add(APIManager.getInstance().downloadUrl(image));
            }
        }

        intent.putStringArrayListExtra("images", allImages);
        intent.putExtra("title", allImages.size() + " bilde(r)");
        startActivity(intent);
    }

    @Override
    void configureActivity(String appBarTitle) {
        app = (IKK) IKK.getAppContext();

        // The flag is read before the title is built because it decides whether the building part
        // name or the check item name is used.
        fromRegisterMeasurement = getIntent().getBooleanExtra(Constants.IsFromRegisterMeasurements, false);

        // If the needed current building part or check item is null, the NullPointerException
        // closes the screen with a toast before super.configureActivity runs.
        try {
            if (fromRegisterMeasurement) {
                appBarTitle = "Avvik i " + app.currentBuildingpart.name;
            } else {
                appBarTitle = "Avvik i " + app.currentCheckItem.name;
            }
        } catch (NullPointerException e) {
            Bugsnag.leaveBreadcrumb("Failed to start IssueActivity");
            failedToConfigure();
            return;
        }

        super.configureActivity(appBarTitle);

        // A null list also closes the screen, because issue loading and the list dialog both
        // depend on it.
        issues = app.getNotDeletedIssues(fromRegisterMeasurement);
        if (issues == null) {
            failedToConfigure();
            return;
        }

        // A fresh configuration starts with nothing to undo.
        deletedIssue = null;

        undoBarController = new UndoBarController(findViewById(R.id.undobar), this);

        newIssues = new ArrayList<>();

        severitySpinner = findViewById(R.id.severitys_spinner);

        ArrayAdapter<CharSequence> severitysAdapter = ArrayAdapter.createFromResource(this, R.array.severitys_array, R.layout.spinner_error_codes);
        severitysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        severitySpinner.setAdapter(severitysAdapter);
        // Starting selection for the severity spinner; configureViewForIssue then replaces it with
        // the loaded issue's severity.
        severitySpinner.setSelection(3);

        errorCodeButton = findViewById(R.id.errorCode_button);

        errorCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent().setClass(IssueActivity.this, ErrorCodeActivity.class);
                startActivity(intent);
            }

        });

        recommendationEditText = findViewById(R.id.issue_recommendation);
        costEstimateEditText = findViewById(R.id.issue_cost_estimate);
        locationEditText = findViewById(R.id.issue_location);

        // isNew also changes what onUndo does with a restored issue.
        isNew = getIntent().getBooleanExtra("new", false);

        configureRecommandation();
        configureNextButton();

        // Defaults to -1 when no index is passed, which makes loadFirstOrNewIssue create a new
        // issue.
        int index = getIntent().getIntExtra("IssueIndex", -1);
        loadFirstOrNewIssue(index);
    }

    private void failedToConfigure() {
        BigToast.show(this, getString(R.string.could_not_open_issue_activity));
        finish();
    }

    private void configureNextButton() {
        shortDescriptionEditText.setNextFocusDownId(R.id.issue_long_desc);
    }

    /**
     * Suggestions are loaded from storage only while the list is empty. If any lookup throws a
     * NullPointerException, the field gets no adapter and only a debug line is logged.
     */
    private void configureRecommandation() {
        try {
            if (ArrayUtils.isEmpty(recommandationSuggestions)) {
                recommandationSuggestions = IKKStorage.suggestionsForIdOrEmpty(this, ControlResponse.shared.id, Constants.ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, recommandationSuggestions);
            recommendationEditText.setAdapter(adapter);
        } catch (NullPointerException e) {
            Log.d(TAG, "No suggestions");
        }
    }

    /**
     * A new issue is created when the list is empty, when the intent asked for a new one, or when
     * no index was passed. Otherwise the issue at the index is shown.
     */
    private void loadFirstOrNewIssue(int index) {
        if (issues.isEmpty() || isNew || index < 0) {
            createIssue();
        } else {
            // With one issue, index 1 is read as 0. Any other out-of-range index still makes get
            // throw.
            if (index == 1 && issues.size() == 1) {
                index = 0;
            }

            currentIssue = issues.get(index);
            configureViewForIssue(currentIssue);
        }
    }

    /**
     * Null text fields become empty strings so stale text from the previously shown issue is
     * overwritten.
     */
    void configureViewForIssue(IssueModel aIssue) {
        PLog.leaveBreadcrumb(TAG, "configureViewForIssue: " + aIssue.toString());
        String shortDescription = "";
        if (aIssue.shortDescription != null) {
            shortDescription = aIssue.shortDescription;
        }

        String longDescription = "";
        if (aIssue.longDescription != null) {
            longDescription = aIssue.longDescription;
        }

        // The id view is written only when the server gave a business id; otherwise it keeps
        // whatever text it already had.
        if (aIssue.fromServer != null && aIssue.fromServer.businessId != null) {
            deviationIdTextView.setText(aIssue.fromServer.businessId);
        }

        shortDescriptionEditText.setText(shortDescription);
        longDescriptionEditText.setText(longDescription);
        severitySpinner.setSelection(aIssue.severity, true);

        String errorCode = getString(R.string.default_error_code);
        // The error code button shows the matching code's description and reference, or the
        // default text when no code matches.
        if (aIssue.errorCodeId != null) {
            // Empty entries and error codes without an id are skipped. With no match the default
            // text stays.
            for (ErrorCode error : ControlTemplates.shared.getErrorCodeModels()) {
                if (error == null || error.id == null) {
                    continue;
                }

                if (error.id.equals(aIssue.errorCodeId)) {
                    errorCode = error.description + " " + error.reference;
                    break;
                }
            }
        }

        String costEstimate = "";
        if (aIssue.costEstimate != null) {
            costEstimate = aIssue.costEstimate;
        }

        String recommendation = "";
        if (aIssue.recommendation != null) {
            recommendation = aIssue.recommendation;
        }

        String location = "";
        if (aIssue.location != null) {
            location = aIssue.location;
        }

        recommendationEditText.setText(recommendation);
        costEstimateEditText.setText(costEstimate);
        locationEditText.setText(location);
        errorCodeButton.setText(errorCode);

        // Assigning currentIssue here is what makes callers such as the issue-list dialog switch
        // the issue being edited.
        currentIssue = aIssue;
        // dateSet changes only when the model has a date, so a new issue keeps the current time
        // set by createIssue.
        if (aIssue.date != null) {
            datePickTextView.setText(DateUtils.dateString(currentIssue.date));
            dateSet = currentIssue.date;
        }

        showOrHideKeyboard();

        updateCloseItemTitle();

        PLog.leaveBreadcrumb(TAG, "configureViewForIssue done");
    }

    /**
     * dateSet is set to now before the view is configured so a new issue shows today's date. The
     * issue goes into newIssues so a delete before saving never touches the app's list.
     */
    private void createIssue() {
        PLog.leaveBreadcrumb(TAG, "createIssue");
        currentIssue = new IssueModel();
        dateSet = Calendar.getInstance().getTime();

        newIssues.add(currentIssue);
        configureViewForIssue(currentIssue);

        PLog.leaveBreadcrumb(TAG, "createIssue done");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.issue, menu);

        // The menu can be built after configureActivity has loaded an issue, so the title is
        // refreshed here once the item exists.
        closeIssueItem = menu.findItem(R.id.action_close_issue);
        updateCloseItemTitle();

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        return true;
    }

    /**
     * Returns true only for camera, gallery, home, and delete when an issue is loaded. The list,
     * new and close actions go ahead only if save() succeeds and still return false.
     */
    public boolean selectedItemById(int itemId) {
        PLog.leaveBreadcrumb(TAG, "selectedItemById");
        if (R.id.action_issue_new_picture == itemId) {
            PLog.leaveBreadcrumb(TAG, "user pressed new picture");
            showImagePicker(ImagePickerUtil.ImageSource.Camera);
            return true;
        } else if (R.id.action_issue_select_picture == itemId) {
            PLog.leaveBreadcrumb(TAG, "user pressed galery picture");
            showImagePicker(ImagePickerUtil.ImageSource.Gallery);
            return true;
        } else if (R.id.action_issue_delete == itemId) {
            PLog.leaveBreadcrumb(TAG, "user pressed delete");
            if (currentIssue != null) {
                displayDeleteDialog();
                return true;
            }
        } else if (R.id.action_issue_list_all == itemId) {
            if (save()) {
                PLog.leaveBreadcrumb(TAG, "user pressed display issues");
                displayAllIssues();
            }
        } else if (R.id.action_issue_new == itemId) {
            PLog.leaveBreadcrumb(TAG, "user pressed new issue");
            if (save()) {
                createIssue();
            }
        } else if (android.R.id.home == itemId) {
            PLog.leaveBreadcrumb(TAG, "user pressed home");
            complete();
            return true;
        } else if (R.id.action_close_issue == itemId) {
            if (save()) {
                PLog.leaveBreadcrumb(TAG, "user pressed close");

                // The index is looked up after save(), so an issue that save() just added is found
                // in the not-deleted list.
                int currentIssueIndex = app.getNotDeletedIssues(fromRegisterMeasurement).indexOf(currentIssue);

                Intent intent = new Intent().setClass(IssueActivity.this, CloseIssueActivity.class);
                intent.putExtra("SelectedIssue", currentIssueIndex);
                intent.putExtra(Constants.IsFromRegisterMeasurements, fromRegisterMeasurement);

                startActivity(intent);
            }
        } else if (ActionSave == itemId) {
            PLog.leaveBreadcrumb(TAG, "test action");
            save();
        }

        PLog.leaveBreadcrumb(TAG, "selectedItemById done");
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        selectedItemById(item.getItemId());

        return super.onOptionsItemSelected(item);
    }

    private void displayDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCurrentIssue();
            }
        });

        builder.setNegativeButton(R.string.dialog_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtils.dismissQuietly(dialog);
            }
        });

        builder.setMessage(getString(R.string.issue_confirm_deletion_message));
        builder.setTitle(getString(R.string.issue_confirm_deletion_title));

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Closes the screen straight away; the undo bar shown by delete() goes with it.
     */
    private void deleteCurrentIssue() {
        delete();
        finish();
    }

    @Override
    void complete() {
        // The screen closes only when save() succeeds; a failed save leaves its dialog open.
        if (save()) {
            finish();
        }
    }

    /**
     * Needs a non-blank short description under 255 characters and a selected severity. For
     * example, "  " fails, 255 characters fail and 254 pass. The -1 check matches the Spinner
     * value used when nothing is selected.
     */
    private Boolean isInputValid() {
        return ((shortDescriptionEditText.getText().length() < 255 && String.valueOf(shortDescriptionEditText.getText()).trim().length() > 0)
                && (currentIssue.severity != -1));
    }

    /**
     * The positive button deletes the issue and closes the screen. The negative button scrolls to
     * the top and opens the severity spinner.
     */
    private void showDialogMissingSeverity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(getString(R.string.delete_issue_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete();
                finish();
            }

        });

        builder.setNegativeButton(getString(R.string.choose_severity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mainView.fullScroll(ScrollView.FOCUS_UP);
                severitySpinner.performClick();
                dialog.dismiss();
            }

        });

        builder.setMessage(getString(R.string.missing_severity_message));
        builder.setTitle(getString(R.string.missing_severity_title));

        AlertDialog missingAlert = builder.create();
        missingAlert.show();
    }

    @Override
    void delete() {
        if (currentIssue == null) {
            return;
        }

        for (Iterator<String> iterator = currentIssue.images.iterator(); iterator.hasNext(); ) {
            String image = iterator.next();

            if (IKKStorage.deleteImage(this, image)) {
                iterator.remove();
                BigToast.show(this, getString(R.string.deleted_picture, image));
            } else {
                BigToast.show(this, getString(R.string.delete_picture_failed, image));
            }
        }

        undoBarController.showUndoBar(false, getString(R.string.issue_deleted_undo_message), null);
        deletedIssue = new IssueModel(currentIssue);

        // Unsaved issues leave only newIssues; saved issues are removed through the app.
        if (newIssues.contains(currentIssue)) {
            newIssues.remove(currentIssue);
        } else {
            app.removeIssue(currentIssue, fromRegisterMeasurement);
        }

        // The toast reads shortDescription before currentIssue is cleared.
        BigToast.show(this, getString(R.string.deleted_x_toast, currentIssue.shortDescription));
        currentIssue = null;
    }

    /**
     * Rows are built from the issues snapshot with deleted ones skipped. A tapped row position is
     * then looked up in a freshly fetched not-deleted list.
     */
    private void displayAllIssues() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choosing_issue);

        List<IssuesFragment.IssueHolderWithParent> issuesForView = new LinkedList<>();
        for (IssueModel issue : issues) {
            if (!issue.deleted) {
                issuesForView.add(new IssuesFragment.IssueHolderWithParent(issue, fromRegisterMeasurement ? app.currentBuildingpart : app.currentCheckItem));
            }
        }

        IssueAdapter adapter = new IssueAdapter(this, issuesForView);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IssueModel theIssue = app.getNotDeletedIssues(fromRegisterMeasurement).get(which);
                configureViewForIssue(theIssue);
                dialog.dismiss();
            }

        });

        final AlertDialog issueList = builder.create();
        issueList.show();
    }

    /**
     * The spinner position is copied into the model first so isInputValid sees the current
     * severity. Only one message is shown, checked in the order length, blank, severity. On that
     * path the method returns before lastUsedErrorCode is cleared.
     */
    private Boolean save() {
        currentIssue.severity = severitySpinner.getSelectedItemPosition();

        if (!isInputValid()) {
            if (shortDescriptionEditText.getText().length() >= 255) {
                AndroidUtils.showSimpleAlert(this, getString(R.string.short_description_too_long_title), getString(R.string.short_description_too_long_msg) + shortDescriptionEditText.getText().length());

            } else if (String.valueOf(shortDescriptionEditText.getText()).trim().length() <= 0) {
                showDialogMissingShortDescription(this);
            } else if (currentIssue.severity == -1) {
                showDialogMissingSeverity();
            }
            return false;
        }

        // Falls back to now if no date has been picked.
        currentIssue.date = dateSet;
        if (currentIssue.date == null) {
            currentIssue.date = new Date();
        }

        String shortDescription = String.valueOf(shortDescriptionEditText.getText());
        if (!shortDescription.equals(currentIssue.shortDescription)) {
            currentIssue.shortDescription = shortDescription;
        }

        String longDescription = String.valueOf(longDescriptionEditText.getText());
        if (!longDescription.equals(currentIssue.longDescription)) {
            currentIssue.longDescription = longDescription;
        }

        String costEstimate = String.valueOf(costEstimateEditText.getText());
        if (!costEstimate.equals(currentIssue.costEstimate)) {
            currentIssue.costEstimate = costEstimate;
        }


        String recommendation = String.valueOf(recommendationEditText.getText());
        if (!recommendation.equals(currentIssue.recommendation)) {
            currentIssue.recommendation = recommendation;
        }

        String location = String.valueOf(locationEditText.getText());
        if (!location.equals(currentIssue.location)) {
            currentIssue.location = location;
        }

        // A code picked since the last save replaces the issue's code; otherwise the existing id
        // stays.
        if (ErrorCode.lastUsedErrorCode != null) {
            currentIssue.errorCodeId = ErrorCode.lastUsedErrorCode.id;
        }

        // Form fields have already been written to the model at this point, so they stay in memory
        // even when a missing image file blocks the save.
        boolean hasAllImages = true;
        for (String image : currentIssue.allImages()) {
            File file = IKKStorage.fileForImage(this, image);
            if (!file.exists()) {
                hasAllImages = false;
            }
        }

        if (!hasAllImages) {
            showDialogMissingImage();
        }

        // The issue is added only if it is not already in the not-deleted list, so saving an
        // existing issue again adds no duplicate.
        if (hasAllImages) {
            if (!app.getNotDeletedIssues(fromRegisterMeasurement).contains(currentIssue)) {
                app.addIssue(currentIssue, fromRegisterMeasurement);
                BigToast.show(this, getString(R.string.saving_issue, currentIssue.shortDescription));
                newIssues.remove(currentIssue);
            }
        }

        // Cleared on both the success and the missing-image paths, so a code chosen once is never
        // applied to the next issue.
        ErrorCode.lastUsedErrorCode = null;
        return hasAllImages;
    }

    /**
     * The positive button drops references to missing image files but does not save; the user has
     * to save again. The negative button deletes the issue and closes the screen.
     */
    private void showDialogMissingImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(getString(R.string.fix_issue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (String image : currentIssue.allImages()) {
                    File file = IKKStorage.fileForImage(IssueActivity.this, image);
                    if (!file.exists()) {
                        BigToast.show(IssueActivity.this, getString(R.string.delete_x, image));
                        currentIssue.removeImage(image);
                    }
                }
            }

        });

        builder.setNegativeButton(getString(R.string.delete_issue_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete();
                finish();
            }

        });

        builder.setMessage(getString(R.string.missing_image_message));
        builder.setTitle(getString(R.string.missing_image));

        AlertDialog missingAlert = builder.create();
        missingAlert.show();
    }

    /**
     * Runs after returning from the error code or close screens. It shows a newly picked code and
     * refreshes the close action title in case the issue's state changed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SessionUtil.resume(this, TAG, app);

        if (ErrorCode.lastUsedErrorCode != null) {
            errorCodeButton.setText(getString(R.string.combine_strings, ErrorCode.lastUsedErrorCode.description, ErrorCode.lastUsedErrorCode.reference));
        }

        updateCloseItemTitle();
    }

    /**
     * Does nothing until both an issue is loaded and the menu item exists.
     */
    private void updateCloseItemTitle() {
        if (currentIssue == null) {
            return;
        }

        if (closeIssueItem != null) {
            if (currentIssue.isClosed()) {
                closeIssueItem.setTitle(getString(R.string.issue_closed_report));
            } else {
                closeIssueItem.setTitle(getString(R.string.issue_closed_open));
            }
        }
    }

    @Override
    protected boolean handledSavedImage(String imageUUID) {
        super.handledSavedImage(imageUUID);
        return currentIssue.images.add(imageUUID);
    }

    @Override
    protected boolean deletedImageWithUUID(String imageUUID) {
        if (currentIssue.images.contains(imageUUID)) {
            IKKStorage.deleteImage(IssueActivity.this, imageUUID);
            return currentIssue.images.remove(imageUUID);
        }

        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUndo() {
        if (deletedIssue == null) {
            return;
        }

        currentIssue = new IssueModel(deletedIssue);
        if (isNew) {
            app.addIssue(currentIssue, fromRegisterMeasurement);
            isNew = false;
        } else {
            newIssues.add(currentIssue);
        }

        configureViewForIssue(currentIssue);
        deletedIssue = null;

        BigToast.show(this, getString(R.string.issue_restored_message));
    }

    @Override
    public void onUndoIgnored() {
        if (deletedIssue == null) {
            return;
        }

        for (String image : deletedIssue.images) {
            File file = IKKStorage.fileForImage(this, image);
            if (file.exists() && file.delete()) {
                PLog.leaveBreadcrumb(TAG, "Deleted image: " + file.getAbsolutePath());
            }
        }

        deletedIssue = null;
    }

    @Override
    protected int imageCount() {
        int count = currentIssue.images.size();
        if (currentIssue.fromServer != null && currentIssue.fromServer.docs != null) {
            count += currentIssue.fromServer.docs.size();
        }

        return count;
    }

    @Override
    public void loadFolderThumbnail(ImageView imageView, Button button, int parentPosition, int size) {

    }

    @Override
    public void onFolderClick(String folderPath, ImageGalleryActivity imageGalleryActivity) {

    }

    /**
     * Returns the last delete-confirmation dialog, or null if none has been shown.
     */
    public AlertDialog getDialog() {
        return dialog;
    }


    public void setFromRegisterMeasurement(boolean fromRegisterMeasurement) {
        this.fromRegisterMeasurement = fromRegisterMeasurement;
    }
}
