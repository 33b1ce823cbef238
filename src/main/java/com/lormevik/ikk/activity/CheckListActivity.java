/*
 * Shows the check items of the application's current checklist in a swipe-to-dismiss list and lets
 * the user add, number and delete them and open their issues. The checklist and the selected check
 * item live on the IKK application object: onItemClick and issueButtonPressed set
 * _app.currentCheckItem before the option dialog, the delete dialog, CheckItemActivity or
 * IssueActivity run. Deletion is soft: an item gets deleted = true and leaves the adapter, and
 * configureList leaves flagged items out the next time it builds the list. Both delete paths
 * refuse an item that still has issues. New items come back from CheckItemDialog through onSave,
 * which renumbers and re-sorts the list, and the list's scroll state is kept in a static field and
 * in the saved bundle and reapplied in onResume.
 */
package com.lormevik.ikk.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.adapters.CheckItemAdapter;
import com.lormevik.ikk.adapters.IssueAdapter;
import com.lormevik.ikk.dialogs.CheckItemDialog;
import com.lormevik.ikk.fragments.IssuesFragment;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.SessionUtil;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lormevik.com.libp.activity.PFBaseActivity;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.CheckItemsComparable;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.views.BigToast;

public class CheckListActivity
        extends PFBaseActivity
        implements EnhancedListView.OnDismissCallback,
            AdapterView.OnItemClickListener,
            CheckItemDialog.OnCheckItemDialogListener
{

    /**
     * Tag used for the PLog breadcrumbs and the SessionUtil.resume call.
     */
    private static final String TAG = "CheckListActivity";
    /**
     * Bundle key under which onSaveInstanceState stores the list view's state.
     */
    private static final String LIST_VIEW_SCROLL_POS = "listViewScrollPos";

    /**
     * Positions of the entries in R.array.checkitem_options as passed to the option dialog's click
     * listener, so they must follow that array's order.
     */
    private static final int ITEM_ISSUE = 0;
    private static final int ITEM_EDIT_OR_COMMENT = 1;
    private static final int ITEM_DELETE_ROW = 2;

    /**
     * Intent extra key for the checklist name that configureTitle shows as the title; without it
     * the app name is used.
     */
    public static final String CURRENT_CHECKLIST_NAME = "ChecklistName";


    private EnhancedListView _listView;
    private CheckItemAdapter _adapter;
    private IKK _app;
    /**
     * Static, so the last saved list state outlives this instance and is shared by all instances;
     * onCreate overwrites it from the bundle when one is given.
     */
    private static Parcelable _listViewScrollPos;

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.resume(this, TAG, _app);
        // _adapter is non-null once configureList has run in onCreate, so this reapplies the saved
        // scroll state each time the screen comes back.
        if (_adapter != null && _listViewScrollPos != null) {
            _listView.onRestoreInstanceState(_listViewScrollPos);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);

        configureActivity();

        if (savedInstanceState != null) {
            _listViewScrollPos = savedInstanceState.getParcelable(LIST_VIEW_SCROLL_POS);
        }
    }

    private void configureActivity() {
        PLog.leaveBreadcrumb(TAG, "configureActivity");
        // The application object must be IKK; it holds currentChecklist and currentCheckItem,
        // which this screen shares with the screens it starts.
        _app = (IKK) getApplicationContext();
        _app.setCurrentActivity(this);
        configureTitle();
        // The title and list are built before onCreate reads the saved state; that state is
        // applied later, in onResume.
        configureList();
    }

    private void configureTitle() {
        PLog.leaveBreadcrumb(TAG, "configureTitle");
        String checklistName = getIntent().getStringExtra(CURRENT_CHECKLIST_NAME);
        if (checklistName == null) {
            setTitle(getString(R.string.app_name));
        }
        else {
            setTitle(checklistName);
        }
    }

    private void configureList() {
        PLog.leaveBreadcrumb(TAG, "configureList");
        _listView = findViewById(R.id.listViewChecklistItems);
        _listView.setDismissCallback(this);
        _listView.enableSwipeToDismiss();
        _listView.setOnItemClickListener(this);

        // Only items not flagged deleted are shown; soft-deleted items stay in
        // currentChecklist.items.
        List<CheckItem> items = new ArrayList<>();
        try {
            if (_app.currentChecklist.items != null) {
                for (CheckItem item : _app.currentChecklist.items) {
                    if (!item.deleted) {
                        items.add(item);
                    }
                }
            }
            else {
                // A checklist with a null item list gets an empty one, so onSave has a list to add
                // to.
                _app.currentChecklist.items = new ArrayList<>();
            }
        } catch (NullPointerException e) {
            // A null currentChecklist lands here and the activity is finished; the lines below
            // still run and build the adapter from the empty list.
            finish();
        }

        _adapter = new CheckItemAdapter(this, items);

        _listView.setAdapter(_adapter);

        if (items.isEmpty()) {
            BigToast.show(this, getString(R.string.empty_checklist_items));
        }
    }


    /**
     * Offers the per-item options for _app.currentCheckItem, which onItemClick sets just before
     * calling this.
     */
    private void handleCheckItemPressed() {
        PLog.leaveBreadcrumb(TAG, "handleCheckItemPressed");
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.checkitem_pressed_title)
                .setItems(R.array.checkitem_options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case ITEM_ISSUE:
                                // Index 0 with isNewIssue true opens IssueActivity for a new issue
                                // on the current item.
                                openIssueActivity(0, true);
                                break;
                            case ITEM_EDIT_OR_COMMENT:
                                displayEditOrCommentDialog();
                                break;
                            case ITEM_DELETE_ROW:
                                displayDeleteDialog();
                                break;
                        }
                        AndroidUtils.dismissQuietly(dialog);
                    }
                });

        builder.create().show();
    }

    /**
     * Acts on _app.currentCheckItem; an item that still has issues gets a toast and no dialog.
     */
    private void displayDeleteDialog() {
        PLog.leaveBreadcrumb(TAG, "displayDeleteDialog");
        final CheckItem item = _app.currentCheckItem;
        if (!ArrayUtils.isEmpty(item.issues)) {
            BigToast.show(this, getString(R.string.delete_checklist_with_checkitems_failed_message));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_x, item.name));
        builder.setMessage(getString(R.string.non_reversable_operation));
        builder.setPositiveButton(getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Soft delete: the item leaves the adapter but stays in the checklist's items with
                // deleted set, so configureList skips it later.
                _adapter.remove(_app.currentCheckItem);
                _app.currentCheckItem.deleted = true;
                AndroidUtils.dismissQuietly(dialog);
            }
        });
        builder.setNegativeButton(getString(R.string.action_checklist_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtils.dismissQuietly(dialog);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * No extras are passed; _app.currentCheckItem already holds the pressed item.
     */
    void displayEditOrCommentDialog() {
        PLog.leaveBreadcrumb(TAG, "displayEditOrCommentDialog");
        Intent intent = new Intent(this, CheckItemActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        PLog.leaveBreadcrumb(TAG, "onCreateOptionsMenu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.checklist_activity_actions, menu);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Shows the Up arrow, which onOptionsItemSelected handles as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PLog.leaveBreadcrumb(TAG, "onOptionsItemSelected");
        int id = item.getItemId();
        if (R.id.action_add_checklist_item == id) {
            addNewChecklistItem();
        }
        else if (android.R.id.home == id) {
            finish();
        }
        // Both handled ids still fall through to super, so the result is always the superclass's.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog reports back through this activity's onSave, onCancel and checkItemNames.
     */
    private void addNewChecklistItem() {
        PLog.leaveBreadcrumb(TAG, "addNewChecklistItem");
        CheckItemDialog dialog = new CheckItemDialog(this);
        dialog.setTitle(R.string.checkitem_new_hint);
        dialog.setListener(this);
        dialog.adjustSizeThatFits(this);
        dialog.show();
    }


    /* ----------------------------------------------------------------------------- */
    /*                                  Issue                                        */
    /* ----------------------------------------------------------------------------- */

    public void issueButtonPressed(CheckItem checkItem) {
        // The pressed item becomes _app.currentCheckItem before IssueActivity is started.
        PLog.leaveBreadcrumb(TAG, "issueButtonPressed");
        _app.currentCheckItem = checkItem;
        // The size counts deleted issues too, but the chooser lists only non-deleted ones, so
        // which in its click handler indexes that filtered list. With one issue or none, index 0
        // is opened as an existing issue.
        if (checkItem.issues.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.choosing_issue);

            ArrayList<IssueModel> issues = new ArrayList<>();
            issues.addAll(checkItem.issues);

            List<IssuesFragment.IssueHolderWithParent> issueHolders = new LinkedList<>();
            for (IssueModel issue : issues) {
                if (!issue.deleted) {
                    issueHolders.add(new IssuesFragment.IssueHolderWithParent(issue, checkItem));
                }
            }

            IssueAdapter adapter = new IssueAdapter(this, issueHolders);

            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openIssueActivity(which, false);
                    AndroidUtils.dismissQuietly(dialog);
                }
            });
            builder.create().show();
        }
        else {
            openIssueActivity(0, false);
        }
    }

    void openIssueActivity(int selectedIssueIndex, boolean isNewIssue) {
        PLog.leaveBreadcrumb(TAG, "openIssueActivity");
        Intent intent = new Intent(this, IssueActivity.class);
        // "IssueIndex" carries the chosen position and "new" tells IssueActivity whether to create
        // an issue.
        intent.putExtra("IssueIndex", selectedIssueIndex);
        intent.putExtra("new", isNewIssue);
        startActivity(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Kept in the static field as well as the bundle, so onResume can reapply it even when
        // onCreate got no bundle.
        _listViewScrollPos = _listView.onSaveInstanceState();
        bundle.putParcelable(LIST_VIEW_SCROLL_POS, _listViewScrollPos);
    }

    @Override
    public EnhancedListView.Undoable onDismiss(EnhancedListView enhancedListView, final int position) {
        PLog.leaveBreadcrumb(TAG, "onDismiss");

        // The guard lets position == getCount() through; getItem then throws and the catch below
        // answers with a toast. For example, with 3 rows a position of 3 reaches the catch and a
        // position of 4 returns null at once.
        if ((position > _adapter.getCount()) || (_adapter.getCount() == 0)) {
            return null;
        }

        try {
            final CheckItem item = _adapter.getItem(position);
            // Items with issues cannot be swiped away; returning null offers no undo.
            if (!ArrayUtils.isEmpty(item.issues)) {
                BigToast.show(this, getString(R.string.delete_checklist_with_checkitems_failed_message));
                return null;
            }

            // The flag and the adapter change together; undo reverses both and reinserts the item
            // at the same row.
            item.deleted = true;
            _adapter.remove(item);

            return new EnhancedListView.Undoable() {

                @Override
                public void undo() {
                    item.deleted = false;
                    _adapter.insert(item, position);
                }

                @Override
                public String getTitle() {
                    return getString(R.string.deleted_checkitem, item.name);
                }

                // discard does nothing, so once the undo lapses the item simply stays
                // soft-deleted.
                @Override
                public void discard() {

                }
            };
        }
        catch (IndexOutOfBoundsException e) {
            BigToast.show(this, getString(R.string.delete_checklist_with_checkitems_failed_message));
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PLog.leaveBreadcrumb(TAG, "onItemClick");
        // Header rows are made current but get no option dialog.
        _app.currentCheckItem = _adapter.getCheckItemAt(position);
        if (_app.currentCheckItem.header) {
            return;
        }
        handleCheckItemPressed();
    }

    /**
     * Cancelling the new-item dialog changes nothing.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onSave(CheckItem item, int position) {
        // position indexes visibleItems(), so it must be below that list's size, and the repeated
        // visibleItems() calls must return the same order.
        if (( _app.currentChecklist.items != null) && (( _app.currentChecklist.visibleItems().size()) > 0 )) {
            // Renumbers the visible items 1..n, then gives the new item the number after the one
            // at position and bumps the items from that number on. For example, with items
            // numbered 1,2,3 and position 1, the new item gets 3 and the old third becomes 4.
            int count = 1;
            for(CheckItem checkitem : _app.currentChecklist.visibleItems()){
                checkitem.number = count;
                count++;
            }
            int number=( _app.currentChecklist.visibleItems().get(position)).number;
            number++;
            for(CheckItem checkitem : _app.currentChecklist.visibleItems()){
                if(checkitem.number >= number){
                    checkitem.number = checkitem.number +1;
                }
            }
            item.number = number;
        }
        else if ( _app.currentChecklist.items == null ) {
            // A non-null list with no visible items leaves item.number as it arrived.
            item.number = 1;
        }

        // The new item goes into both the checklist model and the adapter, and the adapter is
        // re-sorted with CheckItemsComparable so the row takes its place among the renumbered
        // items.
        _app.currentChecklist.items.add(item);
        _adapter.add(item);

        _adapter.sort(new CheckItemsComparable());
        _adapter.notifyDataSetChanged();
        _listView.setSelection(_adapter.getCount() - 1);  // resets the scroll position
    }

    @Override
    public ArrayList<String> checkItemNames() {
        // Sorting first makes the names handed to the dialog follow the same visibleItems() order
        // that onSave indexes by position.
        _app.currentChecklist.sortChecklItem();
        ArrayList<String> list=new ArrayList<>();
        for(CheckItem checkitem : _app.currentChecklist.visibleItems()){
            list.add(checkitem.name);
        }
        return list;
    }
}
