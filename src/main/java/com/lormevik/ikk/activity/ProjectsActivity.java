/*
 * Shows the user's projects and their controls from an ActiveControlResponse, and lets the user
 * filter them, open a control, add a new one, refresh or log out. The response is either read from
 * a local cache when the device is offline or requested through PFControlCoordinater, whose
 * callbacks didGetActiveControls and failedToGetActiveControlsMissingToken are implemented here.
 * The fields activeControls, searchText and projectsListView hold the shared state: getProjects
 * filters activeControls by searchText, and update rebuilds the list view whenever the data
 * changes. Opening a control that is not stored locally first asks for confirmation, then
 * downloads it in the background before starting ControlActivity.
 */
package com.lormevik.ikk.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.ProjectsAdapter;
import com.lormevik.ikk.managers.PFControlCoordinater;
import com.lormevik.ikk.utils.ControlDownloadManager;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;
import com.lormevik.ikk.views.LormevikProjectsView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.model.ikk.Control;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ProjectModel;
import lormevik.com.libp.server.PFErrorHandler;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;
import lormevik.com.libp.utils.VersionHelper;

public class ProjectsActivity extends AppCompatActivity implements ProjectsAdapter.ProjectDelegate, PFControlCoordinater.PFControlDatasource {
    private static final String TAG = "ProjectsActivity";
    /**
     * Null until a response is loaded, and getProjects returns an empty list in that case; both
     * the network and the cache path sort it before it is shown.
     */
    public ActiveControlResponse activeControls;
    private MenuItem searchItem;
    /**
     * Null or empty means no filter, so getProjects returns every project model.
     */
    private String searchText;
    /**
     * Replaced by a new instance on each update, so search reloads always act on the view
     * currently on screen.
     */
    private LormevikProjectsView projectsListView;

    @Override
    public void didGetActiveControls(final ActiveControlResponse activeControlResponse) {
        // A null response is ignored, which keeps whatever list was already loaded.
        if (activeControlResponse == null) {
            return;
        }

        activeControls = activeControlResponse;
        activeControls.sort();
        // The response is cached before the view is rebuilt, so a later offline resume can show
        // the same list.
        tryToSave(activeControls);

        update();
    }

    /**
     * A failed write is reported and logged, and an alert is posted to the UI thread unless the
     * activity is closing; the in-memory response is still used either way.
     */
    private void tryToSave(final ActiveControlResponse response) {
        try {
            IKKStorage.saveActiveControlResponse(this, response);
        } catch (IOException e) {
            ReportUtil.reportException(this, e);
            PLog.leaveBreadcrumb(TAG, "getActiveControls onPostExecute error: " + e.toString());

            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AndroidUtils.showSimpleAlert(ProjectsActivity.this, getString(R.string.default_error_title), getString(R.string.cache_server_response_error));
                    }
                });
            }
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is not set here; update sets it once onResume calls configure(true).
        setTitle(getString(R.string.app_version_titel, VersionHelper.versionString(this)));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ikk_touch_is_out_of_date)
                .setPositiveButton(R.string.ok, (dialog, whichButton) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void failedToGetActiveControlsMissingToken() {
        // Without a token no list can be loaded, so the activity closes.
        finish();
    }

    /**
     * Called with true from onResume and with false from the refresh menu item, which skips the
     * cache. update runs right away, before any network reply, so it shows the current
     * activeControls; didGetActiveControls rebuilds the view again when the reply arrives.
     */
    private void configure(final boolean useLocalStorageForInitialLoad) {
        if (useLocalStorageForInitialLoad) {
            tryToLoadFromCacheOrInternet();
        } else {
            PLog.leaveBreadcrumb(TAG, "No open control and not using cache");
            PFControlCoordinater.getActiveControls(this, this);
        }

        update();
    }

    private void tryToLoadFromCacheOrInternet() {
        // The cached response is only used while offline; otherwise a new one is requested.
        boolean useLocal = IKKStorage.anyLocalActiveResponse(this) && !SessionUtil.isConnectedOrConnecting(this);

        // Example: a cached response exists and the device is offline, so the cache is read; if
        // that read yields null, useLocal turns false and the network request is made instead.
        // When online, the request is made whether or not a cache exists.
        if (useLocal) {
            activeControls = IKKStorage.cachedActiveControlsResponseOrNull(this);
            if (activeControls == null) {
                useLocal = false;
            }
        }

        if (!useLocal) {
            PFControlCoordinater.getActiveControls(this, this);
        } else {
            // Sorted here as well, so cached and fetched lists appear in the same order.
            activeControls.sort();
        }

    }

    private void update() {
        // The view is built on the calling thread, while setContentView is posted through
        // runOnUiThread so update can be called from any thread.
        projectsListView = new LormevikProjectsView((ProjectsAdapter.ProjectDelegate) this);
        PLog.leaveBreadcrumb(TAG, "configuredProjectView()");
        runOnUiThread(new Runnable() {
            public void run() {
                setContentView(projectsListView);
            }
        });
    }

    public Integer numberOfProjects() {
        // The count follows the current search filter, because it goes through getProjects.
        return getProjects().size();
    }


    // PFControlDatasource implementation

    @Override
    public List<ProjectModel> getProjects() {
        if (activeControls == null) {
            return Collections.emptyList();
        }
        // Example: searchText "" or null returns all project models; any other text returns only
        // those that getProjectModelsMatching accepts.
        if (!TextUtils.isEmpty(searchText)) {
            return activeControls.getProjectModelsMatching(searchText);
        }
        return activeControls.getProjectModels();
    }

    @Override
    public void openControl(final ProjectModel project, final Control control) {
        // Clearing search focus first keeps the keyboard from covering the next screen or dialog.
        hideKeyboardIfNecessary();

        // A locally stored control opens immediately; otherwise the confirmation dialog downloads
        // it first.
        if (IKKStorage.isControlStoredLocally(this, control)) {
            startControlActivity(project, control);
        } else {
            showConfirmationDialogOpenControl(project, control);
        }
    }

    public void startControlActivity(ProjectModel project, Control control) {
        // Start ControlActivity
        Intent intent = new Intent().setClass(this, ControlActivity.class);
        // ControlActivity receives the control id, its order number and the project name as
        // extras.
        intent.putExtra(Constants.CONTROL_ID, control.id);
        intent.putExtra(Constants.CONTROL_ORDER_NUMBER, control.orderNumber);
        intent.putExtra(Constants.PROJECT_NAME, project.name);
        startActivity(intent);
    }

    private void hideKeyboardIfNecessary() {
        // searchItem stays null until onCreateOptionsMenu has run, so there may be no search view
        // yet.
        if (searchItem == null) {
            return;
        }
        SearchView sv = (SearchView) searchItem.getActionView();
        sv.clearFocus();
    }


    // Menu

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.projects_activity_actions, menu);
        searchItem = menu.findItem(R.id.menu_item_search);
        // Calls the MenuItem overload of configure, not the boolean one that loads data.
        configure(searchItem);
        return super.onCreateOptionsMenu(menu);
    }

    private void configure(final MenuItem searchItem) {
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Links the search view to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                PLog.leaveBreadcrumb(TAG, "onQueryTextSubmit: " + query);
                // Submitting only collapses the search field and drops focus, because filtering
                // has already happened in onQueryTextChange; returning false leaves the default
                // handling to SearchView.
                MenuItem item = searchItem;
                item.collapseActionView();
                item.getActionView().clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Each change of text stores the new filter and reloads the list, but only once a
                // list view exists; the method returns true only when the text is empty.
                if (projectsListView != null) {
                    PLog.leaveBreadcrumb(TAG, "onQueryTextChange: " + newText);
                    setSearchText(newText);
                    projectsListView.reload();
                }
                return TextUtils.isEmpty(newText);
            }
        });
    }

    // Activity Lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(this, TAG, (SessionUtil.SessionManager) IKK.getAppContext());
        // Every resume reloads the data, using the cache only when offline.
        configure(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add:
                startActivity(new Intent().setClass(this, NewControlActivity.class));
                break;
            case R.id.action_logout:
                SessionUtil.logout(this, (SessionUtil.SessionManager) IKK.getAppContext());
                break;
            case R.id.action_refresh:
                // Refresh always asks the server, even when a cached response exists.
                configure(false);
                break;
            default:
                break;
        }

        // The parent handler runs after every item, including the handled ones.
        return super.onOptionsItemSelected(item);
    }

    public void setSearchText(final String newText) {
        searchText = newText;
    }

    // Dialogs
    public void showConfirmationDialogOpenControl(final ProjectModel project, final Control control) {
        // Positive button downloads the control in the background and then opens it; negative
        // button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(
                R.string.dialog_positive,
                new DialogInterface.OnClickListener() {
                    // Control and Template must both download. An IOException shows the save error
                    // on the UI thread and returns IO_ERROR. Suggestion is optional and its failure
                    // still yields OK.
                    public void onClick(DialogInterface dialog, int id) {
                        (new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(
                                activity(),
                                activity().getString(R.string.loading_control_title),
                                activity().getString(R.string.please_wait)
                        ) {
                            @Override
                            protected Integer inBackground(final Void... params) throws PFServerException {
                                // One token is read for all three downloads.
                                String token = SessionUtil.getToken(ProjectsActivity.this);
                                try {
                                    ControlDownloadManager.downloadLocally(activity(), token, ControlDownloadManager.Type.Control, control.id);
                                    ControlDownloadManager.downloadLocally(activity(), token, ControlDownloadManager.Type.Template, control.id);
                                } catch (IOException e) {
                                    runOnUiThread(ProjectsActivity.this::failedToSave);
                                    return IO_ERROR;
                                }
                                try {
                                    ControlDownloadManager.downloadLocally(activity(), token, ControlDownloadManager.Type.Suggestion, control.id);
                                } catch (IOException e) {
                                    // A failed suggestion download is ignored.
                                }
                                return OK;
                            }

                            @Override
                            protected void onPostExecute(final Integer result) {
                                super.onPostExecute(result);

                                // On OK the freshly stored ControlResponse is read back and
                                // wrapped in a new Control before opening it; a null response
                                // leaves the user on this screen. A read IOException shows the
                                // same save alert, and any other result code goes to
                                // PFErrorHandler.
                                if (result.equals(OK)) {
                                    try {
                                        ControlResponse controlResponse = IKKStorage.controlResponseFor(control.id);
                                        if (controlResponse != null) {
                                            Control newControl = new Control(controlResponse);
                                            startControlActivity(project, newControl);
                                        }
                                    } catch (IOException e) {
                                        failedToSave();
                                    }
                                } else {
                                    PFErrorHandler.handleError(activity(), result, null);
                                }

                            }
                        }).execute();

                    }
                }
        );

        builder.setNegativeButton(
                R.string.dialog_negative,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }
        );

        // Fixed HTML-formatted warning text shown as the dialog message.
        builder.setMessage(Html.fromHtml("<strong>Vær oppmerksom på at</strong>\n\n" +
                "to eller flere <strong style=\"color: #FF0000;\">kan ikke samtidig</strong> laste opp og eller gjennomføre kontroll " +
                "på spesifikt bygg/prosjekt."));


        // The title includes the control's order number.
        builder.setTitle(activity().getString(R.string.opening_control_title, control.orderNumber));
        AlertDialog dialog = builder.create();
        // Showing a dialog on a closing activity is skipped.
        if (!activity().isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Shared error alert for both a failed download and a failed read of the stored control.
     */
    private void failedToSave() {
        AndroidUtils.showSimpleAlert(this,
                getString(R.string.error_title_save_control),
                getString(R.string.error_saving_control)
        );
    }

    @Override
    public Activity activity() {
        return this;
    }
}
