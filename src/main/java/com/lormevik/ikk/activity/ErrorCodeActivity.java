/*
 * Lets the user pick an error code from the templates in ControlTemplates.shared. onCreate
 * finishes at once when no codes are loaded. Otherwise the codes are shown grouped by category,
 * or, when any code lacks a category name, as one flat list in compat mode. The search field
 * filters whichever adapter is active. Tapping a row shows the code in a toast, records the
 * matching code in ErrorCode.lastUsedErrorCode and finishes. isCompatMode decides which adapter
 * every later callback reads.
 */
package com.lormevik.ikk.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.SeparatedListAdapter;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.SessionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lormevik.com.libp.activity.PFBaseActivity;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.adapter.NamedSection;
import lormevik.com.libp.model.ikk.ErrorCode;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.views.BigToast;

public class ErrorCodeActivity extends PFBaseActivity implements Filter.FilterListener {

    /**
     * Flat adapter, set only in compat mode; the grouped adapter serves otherwise.
     */
    ArrayAdapter _arrayAdapter;
    ArrayList<ErrorCode> _errorCodeModels;
    boolean isCompatMode;
    ListView listView;
    private SeparatedListAdapter groupedAdapter;
    private MenuItem _searchMenuItem;

    private String TAG = "ErrorCodeActivity";

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(this, TAG, (SessionUtil.SessionManager) IKK.getAppContext());
    }

    public void onBackPressed() {
        super.onBackPressed();
        if (_searchMenuItem != null) {
            SearchView searchView = (SearchView) _searchMenuItem.getActionView();
            searchView.clearFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_code_activity);

        if (!validState()) {
            finish();
        } else {
            configure();
        }
    }

    private boolean validState() {
        try {
            // A null ControlTemplates.shared throws here. The catch leaves a breadcrumb and
            // onCreate then finishes.
            _errorCodeModels = ControlTemplates.shared.getErrorCodeModels();
            return _errorCodeModels != null;
        } catch (NullPointerException e) {
            PLog.leaveBreadcrumb(TAG, e.toString());
        }

        return false;
    }

    private void configure() {
        listView = findViewById(R.id.error_code_list);

        groupedAdapter = new SeparatedListAdapter(this, R.drawable.list_item_checklist_header);

        // One pass per category ordinal, and a code joins the section whose index equals its
        // errorCodeType. With three categories, a code of type 1 lands in the second section.
        // Categories with no codes get no section.
        for (int i = 0; i < ErrorCode.ErrorCodeCategory.values().length; i++) {
            List<String> contents = new LinkedList<String>();

            for (ErrorCode errorCode : _errorCodeModels) {
                if (errorCode == null) {
                    continue;
                }

                // Every non-null code reaches this check during the first pass. So a missing
                // category name switches to compat mode before any section is added, and the
                // grouped adapter is never attached.
                if (errorCode.errorCodeCategoryName == null) {
                    oldUser();
                    return;
                }

                if (errorCode.errorCodeType != i) {
                    continue;
                }

                contents.add(errorCode.presentation());
            }

            if (!contents.isEmpty()) {
                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, contents);
                // The category's getName serves as the section title through the NamedSection
                // cast.
                groupedAdapter.addSection((NamedSection) ErrorCode.ErrorCodeCategory.values()[i]::getName, adapter);
            }
        }

        listView.setAdapter(groupedAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setCallbacks();
    }

    private void oldUser() {
        isCompatMode = true;
        //A user previously stored do not have errorCodeCategoryName id, so an old-style list will be shown instead
        ArrayList<String> presentations = new ArrayList<String>();

        for (ErrorCode e : _errorCodeModels) {
            if (e == null) {
                continue;
            }

            presentations.add(e.presentation());
        }

        _arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, presentations);
        listView.setAdapter(_arrayAdapter);
        setCallbacks();
    }

    private void setCallbacks() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleOnItemClick(position, id);
            }
        });
    }

    private void handleOnItemClick(int position, long id) {
        String s;

        // Row text is read from whichever adapter configure or oldUser attached.
        if (isCompatMode) {
            s = ((String) _arrayAdapter.getItem(position));
        } else {
            s = (String) groupedAdapter.getItem(position);
        }

        BigToast.show(this, s);

        // The code is found again by its presentation text, so when two codes share a text the
        // first in _errorCodeModels wins. With no match, lastUsedErrorCode keeps its earlier
        // value.
        for (ErrorCode e : _errorCodeModels) {
            if (e != null && s.equals(e.presentation())) {
                ErrorCode.lastUsedErrorCode = e;
                break;
            }
        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Collapsing the search on pause also clears the filter with null, so the full list shows
        // when the screen returns.
        if (_searchMenuItem != null && _searchMenuItem.isActionViewExpanded()) {
            _searchMenuItem.collapseActionView();

            if (isCompatMode) {
                _arrayAdapter.getFilter().filter(null);
            } else {
                groupedAdapter.filterStringArray(null, this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.error_code_activity_actions, menu);
        _searchMenuItem = menu.findItem(R.id.menu_item_search);

        configureSearchView(_searchMenuItem);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        return true;
    }

    private void configureSearchView(final MenuItem searchMenuItem) {
        // enable search
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only closes the search, because the filter was already applied as the
                // text changed.
                searchMenuItem.collapseActionView();
                searchMenuItem.getActionView().clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (isCompatMode) {
                    _arrayAdapter.getFilter().filter(newText);
                } else {
                    groupedAdapter.filterStringArray(newText, ErrorCodeActivity.this);
                }
                // Returns true only for empty text.
                return TextUtils.isEmpty(newText);

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pairs with setDisplayHomeAsUpEnabled in onCreateOptionsMenu: the up arrow just finishes.
        if (android.R.id.home == item.getItemId()) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onFilterComplete(int count) {
        // The grouped adapter reports back here after filterStringArray, since this activity is
        // passed as its listener. The refresh makes the filtered sections appear.
        groupedAdapter.notifyDataSetChanged();
    }


}
