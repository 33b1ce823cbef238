/*
 * Drives ProjectsActivity under Robolectric after logging in through the login screen against the
 * BackendServer that the base class starts. The helpers read the list as the user sees it.
 * projects waits until the coordinator has delivered active controls and the adapter has rows,
 * rows renders every adapter position to text, and position and tapRow find and click a row by its
 * text. The tests cover sections and folding, the thread the coordinator calls back on, a
 * finishing activity, search, the offline cache with refresh, and log out.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.lormevik.ikk.activity.LoginActivity;
import com.lormevik.ikk.activity.ProjectsActivity;
import com.lormevik.ikk.managers.PFControlCoordinater;
import com.lormevik.ikk.utils.IKKStorage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.model.ikk.ActiveControlResponse;

/** The project list with its active controls: sections, folding, search, refresh, offline cache, log out. */
public class ProjectListTest extends StandInTest {

    static ProjectsActivity projects(Activity activity) {
        ProjectsActivity projects = (ProjectsActivity) activity;
        // Both conditions are needed: activeControls alone can be set before the adapter is
        // filled, so the tests would otherwise read an empty list.
        AppHost.waitFor(() -> projects.activeControls != null && list(projects).getAdapter().getCount() > 0);
        return projects;
    }

    static ListView list(Activity projects) {
        ViewGroup content = projects.findViewById(android.R.id.content);
        // The list is taken as the first child of the content view's first child; a layout that
        // nests it differently breaks this cast.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The rows as shown: each row's texts joined by " | ". */
    static List<String> rows(Activity projects) {
        ListView list = list(projects);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no convertView builds a fresh row each time, so the text does not
            // depend on what the ListView has laid out; a control row reads like "PK-2024-02 | …".
            rows.add(String.join(" | ", AppHost.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    static int position(Activity projects, String text) {
        List<String> rows = rows(projects);
        for (int i = 0; i < rows.size(); i++) {
            // contains rather than equals, so the text can match any part of a row's joined texts;
            // the first matching row wins.
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        // The message lists all rows, so a failing lookup shows what the list actually held.
        throw new AssertionError(text + " not in " + rows);
    }

    /** Taps the row that shows the text, as the list does. */
    static void tapRow(Activity projects, String text) {
        ListView list = list(projects);
        int i = position(projects, text);
        // performItemClick calls the list's item click listener with the row view, its position
        // and its id, as a real tap would; idle then runs whatever the click posted.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        AppHost.idle();
    }

    @Test
    public void projectsShowInSectionsWithTheirControlsAndAHeaderTapFoldsOne() {
        ProjectsActivity projects = projects(loggedIn("ola", "ola12345"));
        List<String> rows = rows(projects);
        // Row 0 is a section header holding only the project name, and row 1 is its first control,
        // led by its order number.
        assertEquals("Bryggen næringsbygg", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("PK-2024-02 | "));
        assertTrue(rows.toString(), rows.contains("Storgata 12 boligsameie"));
        assertTrue(rows.toString(), rows.toString().contains("PK-2024-01"));
        assertFalse(rows.toString(), rows.toString().contains("PK-2023-07")); // done

        ListView list = list(projects);
        // Clicking the title inside the header at position 0 folds that section; the list shrinks
        // by exactly one row, so this project shows one control here.
        list.getAdapter().getView(0, null, list).findViewById(R.id.projectTitle).performClick();
        AppHost.idle();
        assertEquals(rows.size() - 1, rows(projects).size());
        assertFalse(rows(projects).toString().contains("PK-2024-02"));
    }

    /** The coordinator hands the loaded controls over on the main thread, where the list view is built. */
    @Test
    public void theLoadedControlsReachTheDelegateOnTheMainThread() {
        ProjectsActivity projects = projects(loggedIn("ola", "ola12345"));
        // A one-element array lets the anonymous callback store the thread it ran on for the
        // assert below.
        Thread[] seen = new Thread[1];
        PFControlCoordinater.getActiveControls(projects, new PFControlCoordinater.PFControlDatasource() {
            @Override
            public void didGetActiveControls(ActiveControlResponse response) {
                seen[0] = Thread.currentThread();
            }

            @Override
            public void failedToGetActiveControlsMissingToken() {
            }
        });
        AppHost.waitFor(() -> seen[0] != null);
        // Comparing with the main looper's thread rather than the test thread shows that the
        // callback was posted to the main thread.
        assertEquals(Looper.getMainLooper().getThread(), seen[0]);
    }

    /** A load asked for by a closing list starts nothing, and the next list still loads. */
    @Test
    public void aClosingListDoesNotStopTheNextLoad() {
        ProjectsActivity closing = projects(loggedIn("ola", "ola12345"));
        // The activity is finishing before it asks for controls, and it is passed as both the
        // context and the delegate.
        closing.finish();
        PFControlCoordinater.getActiveControls(closing, closing);
        // The new list's projects wait must still finish, so the closing activity's request cannot
        // block later loads.
        projects(AppHost.start(new Intent(context(), ProjectsActivity.class)));
    }

    /** The search keeps projects by name or by a control's order number, ignoring case. */
    @Test
    public void searchByProjectNameOrOrderNumber() {
        ProjectsActivity projects = projects(loggedIn("ola", "ola12345"));
        MenuBuilder menu = new MenuBuilder(projects);
        // Filling a MenuBuilder by hand gives access to the search action view without an action
        // bar.
        projects.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();

        search.setQuery("STORGATA", false);
        assertEquals("Storgata 12 boligsameie", rows(projects).get(0));
        // Two rows: the matching project's header plus its single control.
        assertEquals(2, rows(projects).size());
        search.setQuery("2024-02", false);
        // An order number matches through a control, and the whole project section is shown.
        assertEquals("Bryggen næringsbygg", rows(projects).get(0));
        assertEquals(2, rows(projects).size());
        search.setQuery("finnes ikke", false);
        assertEquals(0, rows(projects).size());
        search.setQuery("", false);
        // An empty query brings back all four rows: two headers and their controls.
        assertEquals(4, rows(projects).size());
    }

    /** Offline the list comes from the cache the last load wrote; online, and on refresh, from the server. */
    @Test
    public void offlineTheCachedListRefreshFetchesAgain() throws Exception {
        ProjectsActivity online = projects(loggedIn("ola", "ola12345"));
        ActiveControlResponse cached = IKKStorage.getCachedActiveControlsResponse(online);
        // Renaming the cached copy and saving it back makes a cache load tell itself apart from a
        // server load.
        cached.getProjectModels().get(0).name = "Bufret prosjekt";
        IKKStorage.saveActiveControlResponse(online, cached);

        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app takes the device to be offline and reads the saved
        // response.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProjectsActivity offline = projects(AppHost.start(new Intent(context(), ProjectsActivity.class)));
        assertEquals("Bufret prosjekt", rows(offline).get(0));

        shadowOf(connectivity).setDefaultNetworkActive(true);
        // A connected Wi-Fi network is registered again so that refresh reaches the server. The
        // wait ends when the first row shows the server's name instead of the edited cached one.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(offline).clickMenuItem(R.id.action_refresh);
        AppHost.waitFor(() -> rows(offline).get(0).equals("Bryggen næringsbygg"));
    }

    @Test
    public void logOutClearsTheSessionAndShowsTheLogin() {
        ProjectsActivity projects = projects(loggedIn("ola", "ola12345"));
        shadowOf(projects).clickMenuItem(R.id.action_logout);
        // Confirms the log-out dialog that the menu item opened.
        Dialogs.yes();

        assertEquals(LoginActivity.class, AppHost.follow(projects).getClass());
        assertTrue(projects.isFinishing());
        // The session token key must be removed from the default shared preferences, not just set
        // empty.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).contains("com.lormevik.ikk.token"));
    }
}
