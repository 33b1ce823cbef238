/*
 * Checks the rules of control work by driving the checklist, issue and photo screens through
 * ControlWorkTest's helpers and reading the model through app(). It covers cycling a check item's
 * state, inserting an item and renumbering the others, and refusing to delete a checklist or an
 * item that has issues. It also covers opening issues by their index, downscaling photos, and
 * dropping image names that have no file.
 */
package com.lormevik.ikk;

import static com.lormevik.ikk.ControlWorkTest.app;
import static com.lormevik.ikk.ControlWorkTest.choose;
import static com.lormevik.ikk.ControlWorkTest.issueFromIssuesTab;
import static com.lormevik.ikk.ControlWorkTest.openedChecklist;
import static com.lormevik.ikk.ControlWorkTest.openedControl;
import static com.lormevik.ikk.ControlWorkTest.row;
import static com.lormevik.ikk.ControlWorkTest.swipe;
import static com.lormevik.ikk.ControlWorkTest.tab;
import static com.lormevik.ikk.ControlWorkTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lormevik.ikk.activity.CheckListActivity;
import com.lormevik.ikk.activity.ControlActivity;
import com.lormevik.ikk.activity.IssueActivity;
import com.lormevik.ikk.utils.IKKStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.timroes.android.listview.EnhancedListView;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.IssueModel;

/** The rules the control work rests on. */
public class ControlRulesTest extends StandInTest {

    @Test
    public void checkItemStatesCycleAndInsertedItemsRenumberTheRest() {
        CheckListActivity checklist = openedChecklist(openedControl(), 1);
        EnhancedListView items = checklist.findViewById(R.id.listViewChecklistItems);
        CheckItem merking = app().currentChecklist.items.get(2);
        // The item starts as not applicable, so one click shows that state moves on to neither n/a
        // nor checked.
        merking.n_a = true;
        Button state = row(items, 2).findViewById(R.id.checkItemStateButton);
        state.performClick();
        assertFalse(merking.n_a || merking.checked);

        checklist.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_checklist_item));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.short_description)).setText("Kabler");
        ((CheckBox) add.findViewById(R.id.is_header_checked_text_view)).setChecked(true);
        ((Spinner) add.findViewById(R.id.position_spinner)).setSelection(0);
        add.findViewById(R.id.save_button).performClick();
        List<Integer> numbers = new ArrayList<>();
        for (CheckItem item : app().currentChecklist.visibleItems()) {
            numbers.add(item.number);
        }
        // The numbers are sorted because visibleItems need not be in number order; after one
        // insertion they must run 1 to 5 with no gap or duplicate.
        numbers.sort(null);
        assertEquals(List.of(1, 2, 3, 4, 5), numbers);
        CheckItem added = (CheckItem) items.getAdapter().getItem(1);
        assertEquals("Kabler", added.name);
        assertTrue(added.header);
    }

    @Test
    public void whatHasIssuesIsNotDeletedAndIssuesOpenByTheirIndex() {
        ControlActivity control = openedControl();
        tab(control, 1);
        // Swiping the second checklist row asks to delete "Fordeling", which stays because it has
        // issues.
        swipe(control.findViewById(R.id.checklist), 1);
        assertFalse(ControlWorkTest.checklist("Fordeling").deleted);

        CheckListActivity checklist = openedChecklist(control, 1);
        EnhancedListView items = checklist.findViewById(R.id.listViewChecklistItems);
        CheckItem merking = app().currentChecklist.items.get(2);
        swipe(items, 2);
        // The adapter still has 4 rows after the swipe, so the row with issues was not removed.
        assertEquals(4, items.getAdapter().getCount());
        items.performItemClick(row(items, 2), 2, 0);
        // The click opens a choice, and even the option at index 2 leaves the item undeleted.
        choose(2);
        assertFalse(merking.deleted);

        row(items, 2).findViewById(R.id.checkItemIssuesButton).performClick();
        // The issues button of that row opens IssueActivity on the item's issue.
        IssueActivity issue = (IssueActivity) AppHost.next(checklist);
        assertEquals("Vern ikke merket", ((EditText) issue.findViewById(R.id.issue_short_desc)).getText().toString());

        // Opened from the issues tab, a different issue text shows, so each list picks its issue
        // by its own index.
        issue = issueFromIssuesTab(control);
        assertEquals("Manglende merking av kurser", ((EditText) issue.findViewById(R.id.issue_short_desc)).getText().toString());
    }

    @Test
    public void photosAreDownscaledAndMissingImagesCleanedUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ControlActivity control = openedControl();
        IssueActivity issue = issueFromIssuesTab(control);
        IssueModel model = app().currentBuildingpart.issues.get(0);

        takePhoto(issue, 300, 900);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight and decodes no pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(IKKStorage.fileForImage(issue, model.images.get(0)).getPath(), size);
        // A 300 by 900 photo comes out 800 high, so its longer side is brought down to 800.
        assertEquals(800, size.outHeight);
        takePhoto(issue, 200, 100);
        BitmapFactory.decodeFile(IKKStorage.fileForImage(issue, model.images.get(1)).getPath(), size);
        // The same options object is reused; a 200 by 100 photo keeps its width of 200, so small
        // photos are not enlarged.
        assertEquals(200, size.outWidth);

        // Adds an image name that has no file; the list-all action, once confirmed, removes it and
        // leaves the two real photos.
        model.images.add("mangler");
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_list_all));
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, model.images.size());
        assertFalse(model.images.contains("mangler"));
    }
}
