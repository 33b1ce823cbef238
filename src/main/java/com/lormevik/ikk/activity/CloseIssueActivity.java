/*
 * Edits the closing record (closedIssue) of one issue, chosen by index from the application's
 * non-deleted issues: its short and long descriptions, date and images. configureViewForIssue
 * copies the record into the inherited form fields and creates a NewClosedIssueCommand when none
 * exists. save copies the form back, and unless the trimmed short description is empty, the Up
 * button then finishes. Images are local UUIDs in closedIssue.images plus documents under
 * fromServer, and the gallery shows and counts both together. Deleting removes the local image
 * files, then either flags a server-backed record deleted or drops it.
 */
package com.lormevik.ikk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.server.APIManager;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.model.ikk.NewClosedIssueCommand;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.ImagePickerUtil;
import lormevik.com.libp.views.BigToast;

public class CloseIssueActivity
    extends IssueBaseActivity
{
    /**
     * Tag passed to SessionUtil.resume.
     */
    private static final String TAG = "CloseIssueActivity";

    /**
     * The issue being closed. configureViewForIssue sets it and gives it a closedIssue when it
     * lacks one.
     */
    private IssueModel issue;
    /**
     * True when configureViewForIssue had to create the closing record; save uses it only to
     * decide whether to show the saving toast.
     */
    private boolean isNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_issue);
        mainView = findViewById(R.id.container);

        configureActivity();
    }


    /* ----------------------------------------------------------------------------- */
    /*                              Life Cycle                                       */
    /* ----------------------------------------------------------------------------- */

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void configureActivity() {
        int selectedIssueIndex = -1;

        super.configureActivity(getString(R.string.issue_activity_title));

        // "SelectedIssue" indexes the filtered list built below, not all of the application's
        // issues.
        selectedIssueIndex = getIntent().getIntExtra("SelectedIssue", selectedIssueIndex);

        Button imagesButton = findViewById(R.id.imagesButton);
        imagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageGallery();
            }
        });

        boolean isFromRegisterMeasurements = getIntent().getBooleanExtra(Constants.IsFromRegisterMeasurements, false);

        // The flag selects which non-deleted issues the application returns, and the selected
        // index must be in range for this list.
        java.util.List<IssueModel> issues = app.getNotDeletedIssues(isFromRegisterMeasurements);
        IssueModel issue =  issues.get(selectedIssueIndex);

        configureViewForIssue(issue);
    }

    private void openImageGallery() {
        Intent intent = new Intent(this, ImageGalleryActivity.class);

        // For example, two local image UUIDs and three server documents give five entries and a
        // title built from 5; imageCount counts the same way.
        ArrayList<String> imageLinks = new ArrayList<>();
        imageLinks.addAll(issue.closedIssue.images);
        if (issue.closedIssue.fromServer != null) {
            if (issue.closedIssue.fromServer.docs != null) {
                for (PFDoc doc : issue.closedIssue.fromServer.docs) {
                    // Server documents go to the gallery as download URLs from APIManager, local
                    // images as their UUIDs.
                    imageLinks.add(APIManager.getInstance().downloadUrl(doc));
                }
            }
        }

        intent.putStringArrayListExtra("images", imageLinks);
        intent.putExtra("title", getString(R.string.number_of_images, imageLinks.size()));
        startActivity(intent);
    }

    /**
     Inflate values from issue into the activity's fields.
     */
    void configureViewForIssue(IssueModel issue) {
        this.issue = issue;

        // A missing closing record is created here, so from now on issue.closedIssue stays
        // non-null until delete drops it.
        if (issue.closedIssue == null) {
            this.issue.closedIssue = new NewClosedIssueCommand();
            isNew = true;
        }
        else {
            isNew = false;
        }

        // handle null for short descripton
        String shortDescription = "";
        if (this.issue.closedIssue.shortDescription != null)
        {
            shortDescription = this.issue.closedIssue.shortDescription;
        }

        // handle null for long description
        String longDescription = "";
        if (this.issue.closedIssue.longDescription != null)
        {
            longDescription = this.issue.closedIssue.longDescription;
        }

        shortDescriptionEditText.setText(shortDescription);
        longDescriptionEditText.setText(longDescription);

        // Without a stored date the picker text is left as it is and dateSet keeps its inherited
        // value; save falls back to the current time when dateSet is null.
        if( this.issue.closedIssue.date != null)
        {
            datePickTextView.setText(DateUtils.dateString(this.issue.closedIssue.date));
            // dateSet mirrors the stored date, so saving without touching the picker keeps it.
            dateSet = this.issue.closedIssue.date;
        }

        showOrHideKeyboard();
    }


    /* ----------------------------------------------------------------------------- */
    /*                                  Menu                                         */
    /* ----------------------------------------------------------------------------- */


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.close_issue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (R.id.action_issue_new_picture == id) {
            showImagePicker(ImagePickerUtil.ImageSource.Camera);
            return true;
        }
        else if (R.id.action_issue_select_picture == id) {
            showImagePicker(ImagePickerUtil.ImageSource.Gallery);
            return true;
        }
        else if (android.R.id.home == id) {
            // Up saves and closes, but complete stays on the screen when the short description is
            // blank.
            complete();
            return true;
        }
        else if (R.id.action_issue_delete == id && issue.closedIssue != null) {
            displayDeleteDialog();
            return true;
        }



        return super.onOptionsItemSelected(item);
    }


    /* ----------------------------------------------------------------------------- */
    /*                              handle Delete                                    */
    /* ----------------------------------------------------------------------------- */

    private void displayDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes and finishes without calling save, so edits still in the form are not
                // copied into the model.
                delete();
                finish();
            }
        });
        // AlertDialog buttons close the dialog on their own, so the negative listener needs no
        // body.
        builder.setNegativeButton(R.string.dialog_negative , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setMessage(getString(R.string.issue_close_confirm_deletion_message));
        builder.setTitle(getString(R.string.issue_close_confirm_deletion_title));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /* ----------------------------------------------------------------------------- */
    /*                                   Save                                        */
    /* ----------------------------------------------------------------------------- */

    @Override
    void complete() {
        // Failed validation keeps the activity open with the prompt that save showed.
        if (!save()) { return; }
        finish();
        return;
    }

    private Boolean isInputValid() {
        // Whitespace counts as empty: "  " trims to length 0 and fails.
        String inputText = String.valueOf(shortDescriptionEditText.getText()).trim();

        if (inputText.length() > 0) { return true; }

        return false;
    }

    private Boolean save() {

        // The form values are written into the model before validation, so even a failed save
        // changes closedIssue; a null date becomes the current time.
        issue.closedIssue.date = dateSet;

        if (issue.closedIssue.date == null) {
            issue.closedIssue.date = new Date();
        }

        String shortDescription = String.valueOf(shortDescriptionEditText.getText());
        // An unchanged string is left alone; a null stored description never equals the form text
        // and is replaced.
        if (!shortDescription.equals(issue.closedIssue.shortDescription)) {
            issue.closedIssue.shortDescription = shortDescription;
        }

        String description = String.valueOf(longDescriptionEditText.getText());
        if (!description.equals(issue.closedIssue.longDescription)) {
            issue.closedIssue.longDescription = description;
        }

        Boolean isValid = isInputValid();

        if (isValid) {
            // The toast shows only for a newly created record that passes validation.
            if (isNew) {
                BigToast.show(this, getString(R.string.saving_report));
            }
        }
        else {
            showDialogMissingShortDescription(this);
        }
        return isValid;
    }

    @Override
    protected boolean handledSavedImage(String imageUUID) {
        // Records the saved image's UUID in the closing record and returns the result of that add.
        super.handledSavedImage(imageUUID);
        return issue.closedIssue.images.add(imageUUID);
    }

    /* ----------------------------------------------------------------------------- */
    /*                                   Delete                                      */
    /* ----------------------------------------------------------------------------- */

    @Override
    void delete() {
        if (issue.closedIssue == null) {
            return;
        }

        // Each image file is deleted from storage, and only the UUIDs whose files were deleted
        // leave the list. For example, three images with one failure leave one UUID.
        Iterator<String> imageUUIDIterator = issue.closedIssue.images.iterator();

        String imageUUID;
        while (imageUUIDIterator.hasNext()) {
            imageUUID = imageUUIDIterator.next();
            if (IKKStorage.deleteImage(this, imageUUID)) {
                imageUUIDIterator.remove();
                BigToast.show(this, getString(R.string.deleted_picture, imageUUID));
            }
            else {
                BigToast.show(this, getString(R.string.delete_picture_failed, imageUUID));
            }
        }

        // A record known to the server is only flagged deleted and kept; a local-only record is
        // dropped, so the next configureViewForIssue would create a new one.
        if (issue.closedIssue.fromServer != null) {
            issue.closedIssue.deleted = true;
        }
        else {
            issue.closedIssue = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(this, TAG, app);
    }

    /* ----------------------------------------------------------------------------- */
    /*                                 Image Gallery Callback                        */
    /* ----------------------------------------------------------------------------- */

    @Override
    public void loadFolderThumbnail(ImageView imageView, Button button, int imageWidth, int imageHeight) {

    }

    /**
     * The gallery's folder callbacks have no work to do here.
     */
    @Override
    public void onFolderClick(String folderName, ImageGalleryActivity activity) {

    }

    @Override
    protected boolean deletedImageWithUUID(String imageUUID) {
        // Only local images can be removed this way; server documents are not in this list, so
        // asking for one returns false. The result reflects the list removal, not whether the file
        // was deleted.
        if (issue.closedIssue.images.contains(imageUUID)) {
            IKKStorage.deleteImage(this, imageUUID);
            return issue.closedIssue.images.remove(imageUUID);
        }
        return false;
    }

    @Override
    protected int imageCount() {
        // Counts local images plus server documents, the same entries openImageGallery passes to
        // the gallery.
        int count = issue.closedIssue.images.size();
        if (issue.closedIssue.fromServer != null) {
            if (issue.closedIssue.fromServer.docs != null) {
                count += issue.closedIssue.fromServer.docs.size();
            }
        }
        return count;
    }
}
