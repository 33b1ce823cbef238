/*
 * Application subclass that sets up the server client, image loading and crash reporting at start,
 * and holds the control the user is working on. onCreate reads the stored base URL and token and
 * builds one IntegratorServer. It hands that server to APIManager and to a FileCache; the
 * integrator callbacks later read it back through APIManager. The open building part, checklist
 * and check item live in public fields that the issue helpers edit, while the whole control sits
 * in the static ControlResponse.shared. closeControl and clearState save that control before
 * clearing these references; resetState clears them without saving.
 */
package com.lormevik.ikk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bugsnag.android.Bugsnag;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelravia.backend.FileCache;
import com.pelravia.backend.IntegratorApi;
import com.pelravia.backend.IntegratorApplication;
import com.pelravia.integrator.mobile.client.core.ClientEssentials;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.managers.MigrationGuide;
import com.lormevik.ikk.server.APIManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.server.PFServer;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;
import lormevik.com.libp.views.BigToast;

public class IKK extends Application implements SessionUtil.SessionManager, IntegratorApplication {
    private static final String TAG = "TAG";
    /**
     * IKKLifecycleHandler reads this flag; while it is true, stopping an activity skips the
     * automatic save.
     */
    public boolean isUploading;
    public BuildingPart currentBuildingpart = null;
    public CheckItem currentCheckItem;
    public Checklist currentChecklist;
    private Activity _currentActivity;
    /**
     * Assigned in onCreate, so getAppContext returns null until the application has been created.
     * IKKLifecycleHandler casts this value back to IKK.
     */
    private static Context context;

    public static Context getAppContext() {
        return IKK.context;
    }

    private boolean errorWhileRegisteringMeasurements = false;
    private FileCache fileCache;

    /**
     * Extra data attached to error reports: the open control as JSON under 'ActiveControl', or an
     * empty map when none is open.
     */
    public Map<String, Object> metaData() {
        Map<String, Object> metaData = new HashMap<>();
        if (ControlResponse.shared != null) {
            metaData.put("ActiveControl", IKKStorage.gson.toJson(ControlResponse.shared));
        }
        return metaData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IKK.context = getApplicationContext();
        Bugsnag.start(this);
        registerActivityLifecycleCallbacks(new IKKLifecycleHandler());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Falls back to the production server URL when no base URL is stored, and to an empty
        // token when none is stored.
        String baseURL = prefs.getString(Constants.BASE_URL, PFServer.ServerType.Production.url());
        String apiToken = prefs.getString(SessionUtil.TOKEN, "");

        IntegratorServer server = new IntegratorServer(baseURL, new ClientEssentials(apiToken, getString(R.string.app_name)));
        // The same server instance goes to APIManager and to the file cache, so both use the same
        // base URL and token.
        APIManager.getInstance(server).configure(server);
        fileCache = new FileCache(this, server);

        Fresco.initialize(this);

        MigrationGuide.run(this);
    }

    /**
     * Saving must come first: saveAllData writes only while ControlResponse.shared is non-null,
     * and destroyInstances sets it to null.
     */
    public void closeControl() throws IOException {
        IKKStorage.saveAllData(this);
        destroyInstances();
    }

    private void destroyInstances() {
        currentCheckItem = null;
        currentChecklist = null;
        ControlResponse.shared = null;
        ControlTemplates.shared = null;
    }

    /**
     * Unlike closeControl, nothing is written to disk, and the queued image deletions are
     * discarded, not performed.
     */
    public void resetState() {
        IKKStorage.clearImagesToDelete();
        destroyInstances();
    }

    /**
     * Every building part of the open control is given a locally created content id. Then the
     * queued image deletions are dropped. With no control open, only the queue is cleared.
     */
    public void handleUploadFailed() {
        if (ControlResponse.shared != null) {
            ArrayList<BuildingPart> allBuildingParts = new ArrayList<>(ControlResponse.shared.getAllBuildingParts());
            for (BuildingPart buildingPart : allBuildingParts) {
                buildingPart.giveLocallyCreatedContentId();
            }
        }
        IKKStorage.clearImagesToDelete();
    }

    /**
     * An issue with a server copy (fromServer set) stays in its list, flagged deleted. One without
     * a server copy is removed from the current building part or check item, whichever field
     * matches the flag; that field must be non-null.
     */
    public void removeIssue(IssueModel issue, boolean onBuildingPart) {
        PLog.leaveBreadcrumb(TAG, "removeIssue: " + issue.toString());
        if (issue.fromServer != null) {
            issue.deleted = true;
        } else if (onBuildingPart) {
            currentBuildingpart.issues.remove(issue);
        } else {
            currentCheckItem.issues.remove(issue);
        }
    }

    public void addIssue(IssueModel issue, boolean onBuildingPart) {
        if (onBuildingPart) {
            currentBuildingpart.addIssue(issue);
        } else {
            currentCheckItem.addIssue(issue);
        }
    }

    /**
     * Reads from currentBuildingpart or currentCheckItem, which must be set for the chosen case.
     */
    public List<IssueModel> getNotDeletedIssues(boolean onBuildingPart) {
        PLog.leaveBreadcrumb(TAG, "getNotDeletedIssues: " + onBuildingPart);
        if (onBuildingPart) {
            return currentBuildingpart.notDeletedIssues();
        } else {
            return currentCheckItem.notDeletedIssues();
        }
    }

    /**
     * Requires an open control: ControlResponse.shared is not null-checked here.
     */
    public ArrayList<BuildingPart> allBuildingParts() {
        return ControlResponse.shared.getAllBuildingParts();
    }

    public static void failedToOpenBuildingPart(Activity activity) {
        BigToast.show(activity, activity.getString(R.string.could_not_open_building));
        Bugsnag.leaveBreadcrumb("Failed to get building parts, related to #246");
        Bugsnag.leaveBreadcrumb("See https://tracker.example/issues/246");
    }

    public void setCurrentActivity(Activity activity) {
        this._currentActivity = activity;
    }

    public void showError(Activity activity, String errorMessage) {
        AndroidUtils.showSimpleAlert(activity, _currentActivity.getString(R.string.default_error_title), errorMessage);
    }

    /**
     * This flag is read and written only through these two methods; nothing in this class resets
     * it.
     */
    public boolean anyErrorsWhileRegisteringMeasurements() {
        return errorWhileRegisteringMeasurements;
    }

    public void setErrorWhileRegisteringMeasurements(boolean errorWhileRegisteringMeasurements) {
        this.errorWhileRegisteringMeasurements = errorWhileRegisteringMeasurements;
    }

    /**
     * Session callback that saves and closes the open control. An I/O failure is logged and
     * reported but not rethrown, so the caller's flow continues.
     */
    @Override
    public void clearState() {
        try {
            closeControl();
        } catch (IOException e) {
            PLog.leaveBreadcrumb(TAG, "failed to closeControl");
            ReportUtil.reportErrorException(e);
        }
    }

    @Override
    public void logout(Activity activity) {
        SessionUtil.logout(activity, this);
    }

    /**
     * Both the server and the API come from the APIManager singleton configured in onCreate, not
     * from fields of this class.
     */
    @Override
    public IntegratorServer server() {
        return APIManager.getInstance().server();
    }

    @Override
    public IntegratorApi api() {
        return APIManager.getInstance().api();
    }

    @Override
    public FileCache fileCache() {
        return fileCache;
    }
}
