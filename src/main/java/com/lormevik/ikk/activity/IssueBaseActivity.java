/*
 * Hosts the shared screen for creating or editing an issue: subclasses call configureActivity
 * after setting their layout, which wires the title, a date field that opens a DatePickerFragment,
 * and a short-description field with stored suggestions. Photos reach the issue through the picker
 * flow: menuItemPressed picks a source, onActivityResult gives each result a fresh UUID to
 * ImagePickerUtil, and didProcessImageUri or processOther stores the file and reports through
 * handledSavedImage. Tapping a shown image asks before calling deletedImageWithUUID. onResume
 * makes this screen the gallery's add handler and image loader, and letGladeLoad loads both
 * thumbnails and full-screen images.
 */
package com.lormevik.ikk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelravia.universal.PermissionSetup;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.fragments.DatePickerFragment;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import lormevik.com.libp.activity.PFBaseActivity;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.ImagePickerUtil;
import lormevik.com.libp.utils.PFStorage;
import lormevik.com.libp.utils.PFUUID;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.PermissionManager;
import lormevik.com.libp.views.BigToast;

abstract public class IssueBaseActivity extends PFBaseActivity implements
        View.OnClickListener, DatePickerFragment.DateListener , ImageGalleryAdapter.ImageThumbnailLoader, FullScreenImageGalleryAdapter.FullScreenImageLoader, ImageGalleryActivity.ImageGalleryAdd, ImagePickerUtil.ResultDelegate {
    private static final String TAG = "IssueBaseActivity";
    static final int IssueShortDescriptionMaxLength = 255;
    public static final String IssueIndex = "IssueIndex";
    static final String ISSUE_IDX = "SelectedIssue";
    public static final String IsIssueNew = "new";

    IKK app;

    TextView deviationIdTextView;
    AutoCompleteTextView shortDescriptionEditText;
    EditText longDescriptionEditText;
    TextView datePickTextView;
    Date dateSet;
    ScrollView mainView;
    private PermissionSetup permissionSetup;

    /**
     * Filled by configureSuggests only when empty, so a subclass that fills it before
     * configureActivity keeps its own list.
     */
    protected List descriptionSuggestions;
    protected List recommandationSuggestions;

    private void configureGallery()
    {
        // These setters are static calls, so the registration belongs to the gallery classes
        // rather than to one gallery screen. Each issue screen takes over the handlers whenever
        // it comes to the front.
        ImageGalleryActivity.setAddHandler(this);
        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
        ImageGalleryActivity.setImageThumbnailLoader(this);
    }

    /**
     * Positive button deletes the issue and closes the screen; negative scrolls to the top and
     * makes the short-description field focusable again.
     */
    void showDialogMissingShortDescription(Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setPositiveButton(
                getString(R.string.delete_issue_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delete();
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton(
                getString(R.string.fill_in_shortdescription),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // focus shortDesc
                        mainView.fullScroll(View.FOCUS_UP);
                        shortDescriptionEditText.setFocusable(true);
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setMessage(getString(R.string.missing_description_message));
        alertDialogBuilder.setTitle(getString(R.string.missing_description_title));
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Skips showing when the activity is closing, so no dialog is attached to a window that is
        // going away.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }
    protected int imageCount() {
        return 0;
    }
    void complete() {}
    void delete() {}

    /**
     * Needs configureActivity to have run first, since that is where dateSet gets its first value.
     */
    public long getTime() {
        return dateSet.getTime();
    }

    /**
     * Builds day.month.year with no zero padding, so a single-digit day or month shows as one
     * digit; dateSet changes only when the date view exists.
     */
    public void setDate(LocalDate newDate) {
        if (datePickTextView != null) {
            String dateText = "" +
                    newDate.getDayOfMonth() + "." +
                    newDate.getMonthOfYear() + "." +
                    newDate.getYear();
            datePickTextView.setText(dateText);
            dateSet = newDate.toDate();
        }
    }

    /**
     * Must run after the subclass has set its layout, because every findViewById here depends on
     * it; dateSet starts at the current time and is shown until the picker changes it.
     */
    void configureActivity(String title) {
        app = (IKK)getApplicationContext();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }

        dateSet = new Date();
        deviationIdTextView = findViewById(R.id.deviationId);

        shortDescriptionEditText = findViewById(R.id.issue_short_desc);
        // Runs after the short-description field is found, because the suggestion adapter is
        // attached to it.
        configureSuggests();

        longDescriptionEditText = findViewById(R.id.issue_long_desc);
        datePickTextView = findViewById(R.id.issue_date);
        datePickTextView.setText(DateUtils.dateString(dateSet));

        // Show date picker when clicked.
        datePickTextView.setOnClickListener(this);
    }

    private void configureSuggests() {

        try {
            if (ArrayUtils.isEmpty(descriptionSuggestions)) {
                descriptionSuggestions = IKKStorage.suggestionsForIdOrEmpty(this, ControlResponse.shared.id, Constants.ISSUE_SUGGESTIONS_SUFFIX);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, descriptionSuggestions);
            shortDescriptionEditText.setAdapter(adapter);
        } catch (NullPointerException e) {
            Bugsnag.leaveBreadcrumb("IssueBaseActivity: No suggestions");
        }
    }


    /**
     * A blank or whitespace-only description gets focus so it can be typed; otherwise the soft
     * keyboard is forced hidden.
     */
    void showOrHideKeyboard() {
        if ( shortDescriptionEditText.getText().toString().trim().length() == 0) {
            shortDescriptionEditText.requestFocus();
        }
        else
        {
            // Keep the soft keyboard hidden when a short description is already present.
            (this).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    }
    @Override
    public void onBackPressed() {
        //check completeness
        complete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return true;
    }

    /**
     * Every result, whatever its requestCode, goes to ImagePickerUtil with a newly generated UUID
     * that names the image to be stored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String uuid = PFUUID.UUIDString();
        ImagePickerUtil.withResult(resultCode, data, this, uuid);
    }

    public void imageLoadFailed() {
        AndroidUtils.showSimpleAlert(this, getString(R.string.default_error_title), getString(R.string.could_not_save_image));
    }

    /**
     * Returns false when the copy fails; otherwise the result of handledSavedImage.
     */
    public boolean didProcessImageUri(Uri uri, String uuid) {
        if (PFStorage.saveImageWithUri(this, uri, uuid, IKKStorage.config)) {
            return handledSavedImage((uuid));
        }
        return false;
    }

    /**
     * Writes the Bitmap from the "data" extra to the image file for this UUID and returns its file
     * Uri, even when handledSavedImage reports false; on a failed save it shows an alert and
     * returns null.
     */
    public Uri processOther(String uuid, Intent data) {
        PLog.leaveBreadcrumb(TAG, "processOther");
        File fimg = PFStorage.fileForImage(this, IKKStorage.config.rootDirectory, IKKStorage.config.documentsDirectory, uuid, Constants.IMAGE_SUFFIX);
        Bitmap bitmap = (Bitmap)data.getExtras().get("data");
        if (PFStorage.saveBitmap(fimg, bitmap)) {
            if (!handledSavedImage(uuid)) {
                PLog.leaveBreadcrumb(TAG, "image save failed");
            }
            return Uri.fromFile(fimg);
        }
        imageLoadFailed();
        return null;
    }

    public void modelShouldUpdate(Uri newUri, String uuid) {

    }

    /**
     * Shows the saved toast before checking, then returns true for any UUID other than the empty
     * string; subclasses can override to attach the image.
     */
    protected boolean handledSavedImage(String uuid) {
        BigToast.show(this, getString(R.string.save_image_completed));
        return !uuid.equals("");
    }

    protected void onResume() {
        super.onResume();
        configureGallery();
    }

    // Button press event listener date picker
    public void onClick(final View v) {
        PLog.leaveBreadcrumb(TAG, "onClick: " + v.toString());
        if (v == datePickTextView) {
            DatePickerFragment dialogFragment = new DatePickerFragment();
            dialogFragment.show(getFragmentManager(), "timePicker");

        } else if (v instanceof SimpleDraweeView) {
            final SimpleDraweeView imageView = (SimpleDraweeView) v;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton(
                    R.string.dialog_positive,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The base deletedImageWithUUID always returns false, so this class
                            // alone always reaches the error alert; subclasses decide real
                            // deletion.
                            if (deletedImageWithUUID((String) v.getTag())) {
                                clearImageView(imageView);
                            } else {
                                AndroidUtils.showSimpleAlert(IssueBaseActivity.this, getString(R.string.default_error_title), getString(R.string.could_not_delete_image));
                            }
                        }
                    });

            alertDialogBuilder.setNegativeButton(R.string.dialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //ignore
                }
            });

            alertDialogBuilder.setTitle(getString(R.string.issue_confirm_image_deletion_title));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        PLog.leaveBreadcrumb(TAG, "onClick done");
    }

    /**
     * Shows the placeholder and drops the listener and tag, so the same view cannot trigger a
     * second deletion.
     */
    private void clearImageView(SimpleDraweeView imageview) {
        imageview.setImageURI(AndroidUtils.resourceToUri(this, lormevik.com.libp.R.drawable.application_home));
        imageview.setOnClickListener(null);
        imageview.setTag(null);
    }

    protected boolean deletedImageWithUUID(String uuid) {
        //let inheriting classes override if needed
        return false;
    }

    //Definitions for Image handling**************************************************
    @Override
    public void loadImageThumbnail(ImageView imageView, String uri, int dimension) {
        // Null or empty URIs leave the view as it is; the requested dimension is not applied.
        if (TextUtils.isEmpty(uri))
            return;
        letGladeLoad(uri, imageView);
    }

    /**
     * Strings starting with "http", which covers "https", load from the network; anything else is
     * taken as a stored image name and resolved to a local file.
     */
    private void letGladeLoad(String uri, ImageView imageView) {

        if (uri.startsWith("http")) {
            Glide.with(imageView.getContext()).load(uri).placeholder(R.drawable.ic_launcher).transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } else {
            File fUri = IKKStorage.fileForImage(this, uri);
            Glide.with(imageView.getContext()).load(fUri).placeholder(R.drawable.ic_launcher).transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        }
    }

    @Override
    public void loadFullScreenImage(ImageView imageView, String uri, int i, LinearLayout linearLayout) {
        letGladeLoad(uri, imageView);
    }

    @Override
    public void menuItemPressed(int i, Activity activity) {
        final ImagePickerUtil.ImageSource imageSource;
        activity.finish();
        if (i == 1) {
            imageSource = ImagePickerUtil.ImageSource.Camera;
        } else {
            imageSource = ImagePickerUtil.ImageSource.Gallery;
        }
        showImagePicker(imageSource);
    }

    public void showImagePicker(final ImagePickerUtil.ImageSource imageSource) {
        ImagePickerUtil.pickImage(imageSource, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }
}
