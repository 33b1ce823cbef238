/*
 * Uploads the open control to the server from an activity, then lets the user close it on the
 * server or discard it locally. uploadCurrentControl first stops if an upload is already running,
 * if there is no open control, or if there is no session token. Otherwise a background task
 * uploads each issue's images and then the control itself, and asks whether to mark the control as
 * completed. The "No" answer, a finished close, and the typed-confirmation delete all go through
 * cleanup, which deletes cached data keyed by the current control id and resets app state. State
 * shared across these calls lives in IKK.isUploading, ControlResponse.shared and the
 * msgWhenImageMissing field.
 */
package com.lormevik.ikk.Delegates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.server.APIManager;
import com.lormevik.ikk.server.PFUploadHelper;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.server.PFErrorHandler;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.server.PFServerUnexpectedHttpCodeException;
import lormevik.com.libp.server.UnknownSynchronizationException;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.AndroidUtils.AsyncTaskWithProgressForApiWork;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;
import lormevik.com.libp.views.BigToast;
import lormevik.com.libp.views.PFDialog;

public class ApplicationDelegate { //delegate for LormevikMainActivity
    private static final String TAG = "LormevikMainActivityDelegate: ";
    /**
     * Set by performBatchImageUpload right before it returns MISSING_IMAGE, and read only in that
     * branch of onPostExecute, so it names the issue whose image could not be opened; the value
     * stays until the next such failure.
     */
    private String msgWhenImageMissing;

    public void uploadCurrentControl(final IKK app, final Activity activity) {
        if(app.isUploading) {
            errorIsUploading(activity);
            return;
        }

        if(!ControlResponse.hasOpenControl()) {
            errorNoValidControl(activity);
            return;
        }

        // The token is read before hasToken is checked; with no token the user is sent to the
        // login activity and no task is started.
        final String token = SessionUtil.getToken(activity);
        if(!SessionUtil.hasToken(activity)) {
            SessionUtil.sendUserBackToLoginActivity(activity, app);
            return;
        }

        // Runs on the calling thread before the background task is created, so it happens before
        // the issue list is built from the building parts.
        ControlResponse.shared.handleInvalidImages(app, IKKStorage.config);


        new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(activity, activity.getString(R.string.dialog_upload_title), activity.getString(R.string.upload_control_message)) {
            @Override
            protected Integer inBackground(Void... unused) throws PFServerException {
                PLog.leaveBreadcrumb(TAG, "inBackground");
                // The flag set here is cleared in onPostExecute whatever code the task returns.
                app.isUploading = true;
                // Works on a copy of all building parts, so the issue list is fixed once the loop
                // starts.
                final java.util.List<IssueModel> issues = PFUploadHelper.buildIssuesContainer(new ArrayList<>(ControlResponse.shared.getAllBuildingParts()));

                for(IssueModel issueModel : issues) {
                    ArrayList<String> photosForIssue = issueModel.allImages();
                    if(!photosForIssue.isEmpty()) {
                        // Images go up issue by issue before the control is sent. The first non-OK
                        // result ends the task, so later issues keep their cache and the control
                        // itself is not uploaded.
                        Integer batchResult = performBatchImageUpload(activity, photosForIssue, token, issueModel);
                        if(!batchResult.equals(AsyncTaskWithProgressForApiWork.OK))
                            return batchResult;
                    }

                    // Reached for an issue only after all its images returned OK, or when it has
                    // no images at all.
                    IKKStorage.emptyCache(activity, issueModel);
                }

                // One catch covers both checkInputFields and uploadControl. A server message
                // containing the inactive-control text becomes code 333, which onPostExecute
                // treats like any other failure; every other PFServerException is rethrown to the
                // task wrapper.
                try {
                    ControlResponse.shared.checkInputFields();
                    APIManager.getInstance().uploadControl(ControlResponse.shared.id, token,
                            ControlResponse.shared.buildingParts);
                } catch(PFServerException serverException) {
                    // the control is no longer active on the server
                    if(serverException.getMessage().contains("periodic control is not active!"))
                        return 333;
                    else
                        throw serverException;
                }
                return AsyncTaskWithProgressForApiWork.OK;
            }

            @Override
            protected void onPostExecute(Integer code) {
                super.onPostExecute(code);
                PLog.leaveBreadcrumb(TAG, "onPostExecute: " + code);
                app.isUploading = false;
                // MISSING_IMAGE gets its own alert naming the issue. Any other non-OK code, 333
                // included, goes to PFErrorHandler. Only OK leads to the completion question.
                if (code.equals(MISSING_IMAGE)) {
                    app.handleUploadFailed();
                    // If raised, we know that msgWhenImageMissing is set
                    AndroidUtils.showSimpleAlert(activity, activity.getString(R.string.default_error_title),
                            msgWhenImageMissing);
                } else if(!code.equals(AsyncTaskWithProgressForApiWork.OK)) {
                    app.handleUploadFailed();
                    PFErrorHandler.handleError(activity, code, null);
                } else
                    new PFDialog(activity, activity.getString(R.string.mark_control_as_completed_title),
                            activity.getString(R.string.yes), activity.getString(R.string.no),
                            activity.getString(R.string.mark_control_as_done_msg),
                            new PFDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    // "Yes" changes the status on the server and cleans up only
                                    // after that task reports back. "No" cleans up local data and
                                    // finishes the activity without telling the server.
                                    closeControlOnServer(activity);
                                } // onPositive

                                @Override
                                public void onNegative() {
                                    cleanup(activity);
                                    activity.finish();
                                } // onNegative
                            }).show();
            }
        }.execute();
    }

    private void errorIsUploading(final Activity activity) {
        PLog.leaveBreadcrumb(TAG, "isUploading=true");
        BigToast.show(activity, activity.getString(R.string.please_wait));
    } // errorIsUploading()

    private void errorNoValidControl(final Activity activity) {
        AndroidUtils.showSimpleAlert(activity, activity.getString(R.string.default_error_title),
                activity.getString(R.string.error_reading_control));
        PLog.leaveBreadcrumb(TAG, "no active control");
    } // errorNoValidControl()

    /**
     * Uploads one issue's images in list order. A file absent on disk is skipped and yields no
     * error. A FileNotFoundException when opening it stops the batch with MISSING_IMAGE. A
     * conflict response is logged and the loop moves on. Any other unexpected HTTP code is
     * reported and rethrown, ending the batch.
     */
    private Integer performBatchImageUpload(final Context context,
                                            final ArrayList<String> imagePathnames,
                                            final String token, final IssueModel model)
            throws PFServerException {
        for(final String filename : imagePathnames) {
            // Each entry must be a UUID string; UUID.fromString throws IllegalArgumentException
            // otherwise, and this method does not catch it.
            UUID imgId = UUID.fromString(filename);
            File file = IKKStorage.fileForImage(context, filename);
            if(!file.exists()) {
                continue;
            }
            
            // queue the image for deletion from the device as soon as a "send" call has been made
            // for it; a repeated upload is reported by the server as a conflict.
            IKKStorage.addToDeleteList(file);

            try {
                // The server-side name is the id plus Constants.IMAGE_SUFFIX, so an entry "abc…"
                // is sent as "abc….jpg". The same string (with ".jpg" hard-coded) appears in the
                // breadcrumb below.
                APIManager.getInstance().uploadImage(imgId, token, filename + Constants.IMAGE_SUFFIX,
                        new FileInputStream(file));
            }  catch(FileNotFoundException fileNotFoundException) {
                PLog.leaveBreadcrumb(TAG, "Failed to upload image=" + filename + ".jpg from issue " + model.shortDescription);
                ReportUtil.reportException(context, fileNotFoundException);
                msgWhenImageMissing = context.getString(R.string.missing_image_x, model.shortDescription);
                return AsyncTaskWithProgressForApiWork.MISSING_IMAGE;
            } catch(PFServerUnexpectedHttpCodeException serverUnexpectedHttpCodeException) {
                // Only conflict responses are swallowed; the file was already queued for deletion
                // above, so it is handled like a completed upload.
                if(!APIManager.isConflict(serverUnexpectedHttpCodeException)) {
                    PLog.leaveBreadcrumb(TAG, "Unexpected exception: " + serverUnexpectedHttpCodeException);
                    Bugsnag.notify(serverUnexpectedHttpCodeException);
                    throw serverUnexpectedHttpCodeException;
                }
                PLog.leaveBreadcrumb(TAG, "Attempted and failed to upload same image again: " +
                        filename + " path:" + file.getPath());
            }
        } // for imagePathnames filenames
        return AsyncTaskWithProgressForApiWork.OK;
    } // performBatchImageUpload()

    /**
     * Sends a status update for ControlResponse.shared.id with the current token. A
     * NullPointerException from that call is reported and turned into IO_ERROR; PFServerException
     * goes to the task wrapper.
     */
    private void closeControlOnServer(final Activity activity) {
        new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(activity, activity.getString(R.string.deliver_control_title),
                activity.getString(R.string.please_wait)) {

            @Override
            protected Integer inBackground(Void... voids) throws PFServerException {
                try {
                    APIManager.getInstance().updateControlStatus(ControlResponse.shared.id, SessionUtil.getToken(activity));
                } catch (NullPointerException e) {
                    Bugsnag.notify(e);
                    return IO_ERROR;
                }
                return AsyncTaskWithProgressForApiWork.OK;
            } // inBackground

            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);
                // When the activity is already finishing, no dialog is built and cleanup is not
                // run.
                if (activity.isFinishing()) {
                    PLog.leaveBreadcrumb(TAG, "activity.isFinishing abort");
                    return;
                }
                String msg = activity.getString(R.string.server_upload_done_title);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The message starts as the done title. Only a result that
                // UnknownSynchronizationException.isItReal accepts switches it to the close-error
                // text. Any other non-OK code still shows the done title.
                if (resultCode.equals(NO_NETWORK_ERROR)) {
                    msg = activity.getString(R.string.no_network_long);
                    builder.setPositiveButton(activity.getString(android.R.string.ok), (dialog, which) -> {
                    });
                } else if (!resultCode.equals(AsyncTaskWithProgressForApiWork.OK)) {
                    if (UnknownSynchronizationException.isItReal(resultCode)) {
                        UnknownSynchronizationException.raise(TAG, resultCode, activity);
                        msg = activity.getString(R.string.error_close_message);
                    }
                }
                // keep the local control when the network was unavailable
                if (!resultCode.equals(NO_NETWORK_ERROR)) {
                    // Every code except NO_NETWORK_ERROR, failures included, gets this button, so
                    // dismissing the message deletes local data and finishes the activity.
                    builder.setPositiveButton(activity.getString(android.R.string.ok), (DialogInterface dialog, int which) -> {
                        cleanup(activity);
                        activity.finish();
                    });
                }
                builder.setMessage(msg);
                builder.create().show();
            } // onPostExecute
        }.execute();
    } // closeControlOnServer

    /**
     * Needs the cached active-controls response. When it is null, nothing is deleted and app state
     * is not reset. Otherwise the control data is deleted first, then both suggestion files
     * ("suggests" and "recommendation" suffixes), and resetState runs last.
     */
    private void cleanup(final Context context) {
        PLog.leaveBreadcrumb(TAG, "will be cleaning up for successfull synchronization");
        final ActiveControlResponse activeControlResponse = IKKStorage.cachedActiveControlsResponseOrNull(context);
        if (activeControlResponse  == null) {
            PLog.leaveBreadcrumb(TAG, "Failed to cleanup");
            return;
        }

        IKK appContext = (IKK) IKK.getAppContext();
        ControlResponse control = ControlResponse.shared;
        // The id is captured in a local before the deletion steps and resetState, and that one
        // value keys performDeletion and both suggestion deletions.
        Long controlIdBeforeReset = control.id;
        IKKStorage.performDeletion(context, activeControlResponse, controlIdBeforeReset, control);

        IKKStorage.deleteSuggestions(context, controlIdBeforeReset, Constants.ISSUE_SUGGESTIONS_SUFFIX);
        IKKStorage.deleteSuggestions(context, controlIdBeforeReset, Constants.ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX);

        appContext.resetState();
    }

    /**
     * Deletion runs only when the typed text equals the delete string, ignoring case. For example,
     * if the resource reads "Delete", typing "DELETE" matches. Any other text leaves the dialog
     * open with no message. Cancel only dismisses it.
     */
    public void reconfirmDeletion(final Activity activity) {
        String title = activity.getString(R.string.are_you_certain);
        final Dialog deleteControlDialog = new Dialog(activity);
        deleteControlDialog.setContentView(R.layout.custom_dialog_delete_control);
        deleteControlDialog.setTitle(title);
        EditText confirmDeleteText = deleteControlDialog.findViewById(R.id.deleteEditTextField);

        Button deleteButon = deleteControlDialog.findViewById(R.id.deleteBut);
        Button cancelButon = deleteControlDialog.findViewById(R.id.cancel_button);
        deleteButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sides are lower-cased with the default locale before comparing.
                String inputText = String.valueOf(confirmDeleteText.getText()).toLowerCase();
                if (inputText.equals(activity.getString(R.string.delete).toLowerCase())) {
                    cleanup(activity);
                    deleteControlDialog.dismiss();
                    activity.finish();
                }
            }
        });
        cancelButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteControlDialog.dismiss();
            }
        });
        if (!activity.isFinishing()) { //only show dialog if the activity is actually present
            deleteControlDialog.show();
        }
    }

    /**
     * Fetches templates in the background and assigns them to ControlTemplates.shared even when
     * the result is null. They are saved under the given id only when non-null. An IOException
     * while saving is only printed, and the task still returns OK, so the user sees no error.
     */
    public void getTemplatesFor(Long id, Activity activity) {
        new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(activity, activity.getString(R.string.repairing_control),
                activity.getString(R.string.repairing_control_msg)) {

            @Override
            protected Integer inBackground(Void... voids) throws PFServerException {
                ControlTemplates.shared = APIManager.getInstance().getControlTemplates(SessionUtil.getToken(activity));
                if (ControlTemplates.shared != null) {
                    try {
                        IKKStorage.saveTemplates(activity, id, ControlTemplates.shared);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return AsyncTaskWithProgressForApiWork.OK;
            } // inBackground

        }.execute();
    } // getTemplatesFor
}
