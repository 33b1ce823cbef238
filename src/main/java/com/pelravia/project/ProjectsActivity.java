/*
 * Lists the user's projects in a filterable RecyclerView and opens the chosen one in the project
 * screen. The first list comes from the launching intent or the file cache. onCreate and
 * swipe-to-refresh then load it from the server through LocalCacheRequestCallback, while onResume
 * reloads it from the cache only. Server results arrive in success or failure, which post their
 * view changes to the UI thread. The toolbar has a QR scanner that leads to ProjectQrCodeActivity
 * and a search box that filters the adapter.
 */
package com.pelravia.project;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bugsnag.android.Bugsnag;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelravia.android.fontawesome.FontAwesomeDrawable;
import com.pelravia.backend.LocalCacheRequestCallback;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjects;
import com.pelravia.universal.IntegratorActivity;

public class ProjectsActivity extends IntegratorActivity implements RequestCallback<XProjects> {
    private XProjects projects;
    private RecyclerView projectsView;
    private ProjectsAdapter projectsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton globalNewButton;
    private FrameLayout globalNewOverlay;
    private MenuItem searchItem;
    private MenuItem scannerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        projects = (XProjects) intent.getSerializableExtra(XProjects.class.getName());
        // The cache is read only when the intent carries no XProjects extra; projects can still be
        // null afterwards, which the search listener checks for.
        if(projects == null) {
            projects = ia.fileCache().find(XProjects.class);
        }

        setContentView(R.layout.activity_projects);
        projectsView = findViewById(R.id.projectsView);
        projectsView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        projectsView.setLayoutManager(linearLayoutManager);

        projectsAdapter = new ProjectsAdapter(this, projects, ia.fileCache(), (project) -> {
            // Row clicks go to openProject; the callback's null return value is not used here.
            openProject(project);
            return null;
        });
        projectsView.setAdapter(projectsAdapter);

        swipeRefreshLayout = findViewById(R.id.swipe_projects);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshProjects();
            }
        });

        // The first load goes to the server; onResume, which follows onCreate, also reads the
        // cache straight away.
        refreshProjects();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Cache only, so returning to the list makes no network request.
        refreshProjects(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pelravia_projects_actions, menu);

        scannerItem = menu.findItem(R.id.scanner);

        FontAwesomeDrawable fontAwesomeScannerDrawable = new FontAwesomeDrawable(this,com.pelravia.android.fontawesome.R.string.fa_barcode_scan);
        fontAwesomeScannerDrawable.setTextColor(Color.parseColor("#000000"));
        fontAwesomeScannerDrawable.setTextSize(22);
        scannerItem.setIcon(fontAwesomeScannerDrawable);

        // The scanner delivers its result under the ProjectLink key set by ProjectQrCodeClick.
        scannerItem.setOnMenuItemClickListener(new ProjectQrCodeClick(this));

        searchItem = menu.findItem(R.id.menu_item_search);

        // Set "Search" button and hook into search search_project
        FontAwesomeDrawable fontAwesomeSearchDrawable = new FontAwesomeDrawable(this, com.pelravia.android.fontawesome.R.string.fa_sync);
        fontAwesomeSearchDrawable.setTextColor(Color.parseColor("#000000"));
        fontAwesomeSearchDrawable.setTextSize(22);
        searchItem.setIcon(fontAwesomeSearchDrawable);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = ((SearchView) searchItem.getActionView());
        // Ties the search view to this activity's searchable configuration from the manifest.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Collapses the search field on submit; returning false lets the SearchView go on
                // with its default submit action.
                if(searchItem != null) {
                    searchItem.collapseActionView();
                    searchItem.getActionView().clearFocus();
                }
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // Filters on every change once a list exists. Per the SearchView contract, true
                // means the listener handled the change and no suggestions are shown, so empty
                // text returns true and other text returns false.
                if(newText != null && projects != null) {
                    projectsAdapter.filter(newText);
                    return TextUtils.isEmpty(newText);
                }
                // With no list yet, text changes are consumed without filtering.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu-item signature that forwards to a server refresh.
     */
    public void refreshProjects(MenuItem menuItem) {
        refreshProjects();
    }

    public void refreshProjects() {
        refreshProjects(true);
    }

    public void refreshProjects(boolean fromServer) {
        // The spinner shows in both cases; the cache path clears it at once, and the server path
        // leaves that to success or failure.
        swipeRefreshLayout.setRefreshing(true);
        if(fromServer) {
            api.projectsApi().list(new LocalCacheRequestCallback<XProjects>(this, ia.fileCache()));
        } else {
            XProjects projects = ia.fileCache().find(XProjects.class);
            // An empty cache leaves the adapter unchanged.
            if(projects != null) {
                projectsAdapter.refresh(projects);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void logout(MenuItem item) {
        ia.logout(this);
    }

    private void openProject(XProject project) {
        Intent intent = new Intent();
        // Fixed class name within this app's package, the same target ProjectQrCodeActivity uses
        // for its download action.
        intent.setComponent(new ComponentName(getPackageName(), "com.lormevik.routine.activity.ProjectSelectedActivity"));
        intent.putExtra(XProject.class.getName(), project);
        startActivity(intent);
    }

    @Override
    public void success(final XProjects loadedProjects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is replaced as well, so the search listener's null check sees the
                // loaded list.
                projects = loadedProjects;
                projectsAdapter.refresh(loadedProjects);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void failure(Failure failure) {
        // Every failure is reported to Bugsnag; failures with the cache error code show no message
        // and leave the spinner as it is.
        Bugsnag.notify(new Exception(failure.getMessage()));
        if(failure.getCode() != LocalCacheRequestCallback.CACHE_ERROR.intValue()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Connection message in Norwegian, shown for failures other than the cache
                    // error.
                    Toast.makeText(ProjectsActivity.this, "Kunne ikke forfriske prosjekter, sjekk internett-tilkoblingen.", Toast.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }
}
