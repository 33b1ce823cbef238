/*
 * Works inside control 201 after ControlTest.open has opened it, going through the control's tabs
 * and the screens they start. The results are checked on model objects rather than only on views:
 * ControlResponse.shared for the control, and the IKK application's currentChecklist,
 * currentCheckItem and currentBuildingpart for what a screen is editing. The helpers chain, each
 * returning the next activity from AppHost.next: openedControl, then openedChecklist or
 * issueFromIssuesTab, then newIssueOnItem. Tabs are picked by position, list rows are built
 * straight from adapters by row, and menu and picker choices are made by position in the latest
 * dialog through choose.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormevik.ikk.activity.BuildingPartActivity;
import com.lormevik.ikk.activity.CheckItemActivity;
import com.lormevik.ikk.activity.CheckListActivity;
import com.lormevik.ikk.activity.CloseIssueActivity;
import com.lormevik.ikk.activity.ControlActivity;
import com.lormevik.ikk.activity.ErrorCodeActivity;
import com.lormevik.ikk.activity.IssueActivity;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.List;

import de.timroes.android.listview.EnhancedListView;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.IssueModel;

/** The work inside an opened control: building parts, checklists, check items, issues and their photos. */
public class ControlWorkTest extends StandInTest {

    /** Logs in as ola and opens control 201 from the project list, confirming its download. */
    static ControlActivity openedControl() {
        return ControlTest.open(loggedIn("ola", "ola12345"), "PK-2024-01");
    }

    /** Opens the issue in the Issues tab's first row of issues (after the part's header). */
    static IssueActivity issueFromIssuesTab(ControlActivity control) {
        tab(control, 3);
        ListView issues = control.findViewById(R.id.issues);
        // The row view, its position and an id of 0 go to performItemClick, which runs the list's
        // item-click listener as a tap would.
        issues.performItemClick(row(issues, 2), 2, 0);
        return (IssueActivity) AppHost.next(control);
    }

    static void tab(ControlActivity control, int position) {
        // Selecting the action bar's navigation item switches the tab as a tap does; idling lets
        // the switch finish before the tab's views are looked up.
        control.getSupportActionBar().setSelectedNavigationItem(position);
        AppHost.idle();
    }

    static IKK app() {
        // The application object holds what the screens are currently working on, so tests read
        // the same objects the screens change.
        return (IKK) IKK.getAppContext();
    }

    static void choose(int item) {
        // The latest dialog must be an AlertDialog with a list; clicking an item by position runs
        // its handler, and idling lets whatever it starts get queued.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        AppHost.idle();
    }

    /** The row view at a position of a list, as the list shows it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on every call, so rows can be read
        // before layout, and a fresh call is needed to see later changes; buttons in such a row
        // run the listeners the adapter set on them.
        return list.getAdapter().getView(position, null, list);
    }

    static void swipe(EnhancedListView list, int position) {
        // delete runs the list's swipe-removal path for that position; idleFor then advances the
        // main looper one second and runs the tasks due within it.
        list.delete(position);
        AppHost.idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void undo(EnhancedListView list) throws Exception {
        // The undo button is a private field of EnhancedListView, so it is reached by reflection;
        // if that field is renamed in the library, this throws NoSuchFieldException.
        java.lang.reflect.Field button = EnhancedListView.class.getDeclaredField("mUndoButton");
        button.setAccessible(true);
        ((Button) button.get(list)).performClick();
        AppHost.idle();
    }

    static Checklist checklist(String name) {
        // Returns the first checklist with exactly that name across every building part of the
        // shared control, or null when no part holds one; tests use null to see that a checklist
        // has gone.
        for (BuildingPart part : ControlResponse.shared.getAllBuildingParts()) {
            for (Checklist checklist : part.checklists) {
                if (name.equals(checklist.name)) {
                    return checklist;
                }
            }
        }
        return null;
    }

    /**
     * Parts are browsed in the tree, and one is added under Hovedfordeling, edited and then
     * deleted.
     */
    @Test
    public void buildingPartsAreBrowsedAddedEditedAndDeleted() {
        ControlActivity control = openedControl();
        tab(control, 2);
        ListView tree = control.findViewById(R.id.list_buildingparts);
        assertEquals("   ", ((TextView) row(tree, 1).findViewById(R.id.row_cell_text_dummy_multilevel)).getText().toString());
        // Clicking the text cell of the tree's second row selects that part and fills the detail
        // views.
        row(tree, 1).findViewById(R.id.row_cell_text_multilevel).performClick();
        List<String> shown = AppHost.texts(control.findViewById(R.id.buildingPartName).getRootView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Fordeling 1. etasje", "Trapperom 1. etasje", "0")));
        ListView checklists = control.findViewById(R.id.buildingpart_all_checklist);
        assertTrue(AppHost.texts(row(checklists, 1)).contains("Kurs"));

        control.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        BuildingPartActivity add = (BuildingPartActivity) AppHost.next(control);
        ((EditText) add.findViewById(R.id.buildingpart_name)).setText("Ny tavle");
        ((EditText) add.findViewById(R.id.buildingpart_location)).setText("Loft");
        add.findViewById(R.id.buildingpart_type_spinner).performClick();
        // Picking type 1 makes the h_in field visible.
        choose(1);
        assertEquals(View.VISIBLE, add.findViewById(R.id.buildingpart_h_in).getVisibility());
        ((EditText) add.findViewById(R.id.buildingpart_h_in)).setText("63");
        add.findViewById(R.id.buildingpart_parts_spinner).performClick();
        // In the parent picker, position 0 is no parent and 1 is Hovedfordeling, so the new part
        // becomes Hovedfordeling's second child.
        choose(1);
        // Back saves the form and finishes it; the typed "63" is stored as the Integer 63.
        add.onBackPressed();
        assertTrue(add.isFinishing());
        BuildingPart made = ControlResponse.shared.buildingParts.get(0).children.get(1);
        assertEquals("Ny tavle", made.name);
        assertEquals(Integer.valueOf(63), made.h_in);

        // Leaving the tab and coming back rebuilds the tree, so the new part shows as its third
        // row.
        tab(control, 3);
        tab(control, 2);
        row(tree = control.findViewById(R.id.list_buildingparts), 2).findViewById(R.id.row_cell_text_multilevel).performClick();
        assertEquals("Ny tavle", ((TextView) control.findViewById(R.id.buildingPartName)).getText().toString());
        control.findViewById(R.id.editBut).performClick();
        BuildingPartActivity edit = (BuildingPartActivity) AppHost.next(control);
        ((EditText) edit.findViewById(R.id.buildingpart_comment)).setText("Endret");
        // The edit screen works on the same object the add made, so the comment shows up on made.
        edit.onBackPressed();
        assertEquals("Endret", made.comment);

        control.findViewById(R.id.deleteBut).performClick();
        // Deleting asks two questions and both get the positive button; afterwards one child
        // remains and the details show the parent part.
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ControlResponse.shared.buildingParts.get(0).children.size());
        assertEquals("Hovedfordeling", ((TextView) control.findViewById(R.id.buildingPartName)).getText().toString());
    }

    /** Adds a top-level part, or one under the part at the picker's position, named as given. */
    static void addPart(ControlActivity control, String name, int parent) {
        // parent is a picker position: 0 for no parent, then the parts in tree order.
        control.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        BuildingPartActivity add = (BuildingPartActivity) AppHost.next(control);
        ((EditText) add.findViewById(R.id.buildingpart_name)).setText(name);
        add.findViewById(R.id.buildingpart_parts_spinner).performClick();
        choose(parent);
        add.onBackPressed();
    }

    @Test
    public void anEditedPartIsNotOfferedItsOwnSubtreeAndKeepsTheScreenWithoutAName() {
        ControlActivity control = openedControl();
        tab(control, 2);
        addPart(control, "Ny tavle", 0);
        addPart(control, "Undertavle", 3); // no parent, Hovedfordeling, Fordeling 1. etasje, Ny tavle
        // A part added without a parent goes after Hovedfordeling among the top-level parts.
        BuildingPart nyTavle = ControlResponse.shared.buildingParts.get(1);
        assertEquals("Undertavle", nyTavle.children.get(0).name);

        tab(control, 3);
        tab(control, 2);
        // Tree row 2 is Ny tavle, which is selected for editing.
        row(control.findViewById(R.id.list_buildingparts), 2).findViewById(R.id.row_cell_text_multilevel).performClick();
        control.findViewById(R.id.editBut).performClick();
        BuildingPartActivity edit = (BuildingPartActivity) AppHost.next(control);
        edit.findViewById(R.id.buildingpart_parts_spinner).performClick();
        ListView offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> names = new java.util.ArrayList<>();
        // Index 0 of the picker is the no-parent entry, so the loop starts at 1; what remains
        // leaves out Ny tavle and its child Undertavle.
        for (int i = 1; i < offered.getAdapter().getCount(); i++) {
            names.add(((BuildingPart) offered.getAdapter().getItem(i)).name);
        }
        assertEquals(List.of("Hovedfordeling", "Fordeling 1. etasje"), names);
        // The picker is dismissed without a choice, so the parent stays as it was.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) edit.findViewById(R.id.buildingpart_name)).setText("");
        // With the name emptied, Back neither finishes the screen nor writes the empty name to the
        // part.
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertEquals("Ny tavle", nyTavle.name);
    }

    /**
     * Checklists are added from both the parts tab and the checklists tab, then ticked, renamed,
     * swiped away and restored.
     */
    @Test
    public void checklistsAreAddedTickedRenamedAndSwipedAway() throws Exception {
        ControlActivity control = openedControl();
        tab(control, 2);
        // The new-checklist button on the parts tab adds to the selected part; choosing a template
        // in its dialog adds the checklist at once.
        control.findViewById(R.id.buildingpart_button_new_checklist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner templates = dialog.findViewById(R.id.checklist_spinner);
        // The spinner's listener is called directly with position 3, which yields the Våtrom
        // checklist.
        templates.getOnItemSelectedListener().onItemSelected(templates, null, 3, 3);
        AppHost.idle();
        assertNotNull(checklist("Våtrom"));
        EnhancedListView structureList = control.findViewById(R.id.buildingpart_all_checklist);
        // Row 2 of the part's checklist list has an edit button that opens a dialog.
        row(structureList, 2).findViewById(R.id.edit_checklist_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        tab(control, 1);
        control.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        dialog = ShadowDialog.getLatestDialog();
        Spinner parts = dialog.findViewById(R.id.buildingpart_spinner);
        // Part 1 and template 1 put a Fordeling checklist under Fordeling 1. etasje, as the row
        // count below shows.
        parts.getOnItemSelectedListener().onItemSelected(parts, null, 1, 1);
        templates = dialog.findViewById(R.id.checklist_spinner);
        templates.getOnItemSelectedListener().onItemSelected(templates, null, 1, 1);
        AppHost.idle();
        EnhancedListView list = control.findViewById(R.id.checklist);
        // Hovedfordeling: header, Fordeling, Våtrom; Fordeling 1. etasje: header, Kurs, Fordeling
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(AppHost.texts(row(list, 3)).toString(), AppHost.texts(row(list, 3)).contains("Fordeling 1. etasje"));

        // Row 2 of the checklists tab is Våtrom; its done box sets done on the model.
        row(list, 2).findViewById(R.id.list_checklist_done).performClick();
        assertTrue(checklist("Våtrom").done);
        row(list, 2).findViewById(R.id.edit_checklist_button).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("Bad");
        // The rename dialog's own view is the text field, and the positive button stores the new
        // name.
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(checklist("Bad"));

        // checklist("Fordeling") returns the first checklist with that name, and two parts now
        // hold one.
        swipe(list, 1);
        assertFalse(checklist("Fordeling").deleted);
        swipe(list, 2);
        // Swiping Bad away takes it out of its part, so the lookup finds nothing; undo puts it
        // back.
        assertEquals(null, checklist("Bad"));
        undo(list);
        assertNotNull(checklist("Bad"));
    }

    /**
     * Rows of the checklists tab mix part headers and checklists: row 1 is Hovedfordeling's
     * Fordeling and row 3 is Kurs.
     */
    static CheckListActivity openedChecklist(ControlActivity control, int row) {
        tab(control, 1);
        ListView list = control.findViewById(R.id.checklist);
        list.performItemClick(row(list, row), row, 0);
        return (CheckListActivity) AppHost.next(control);
    }

    @Test
    public void checklistIsWorkedThrough() throws Exception {
        ControlActivity control = openedControl();
        CheckListActivity checklist = openedChecklist(control, 1);
        EnhancedListView items = checklist.findViewById(R.id.listViewChecklistItems);
        // Opening the checklist makes it the application's currentChecklist; here its items match
        // the adapter positions one to one.
        Checklist fordeling = app().currentChecklist;
        CheckItem jordfeil = fordeling.items.get(3);
        Button state = row(items, 3).findViewById(R.id.checkItemStateButton);
        // The state button cycles an item: the first tap sets checked, the second clears checked
        // and sets n_a, the third clears both.
        state.performClick();
        assertTrue(jordfeil.checked);
        state.performClick();
        assertTrue(jordfeil.n_a && !jordfeil.checked);
        state.performClick();
        assertFalse(jordfeil.n_a || jordfeil.checked);

        items.performItemClick(row(items, 3), 3, 0);
        // The item menu offers, by position, 0 for a new issue, 1 for editing the item and 2 for
        // deleting it.
        choose(1);
        assertEquals(CheckItemActivity.class.getName(), AppHost.nextStarted(checklist).getComponent().getClassName());

        checklist.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_checklist_item));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.short_description)).setText("Overspenningsvern");
        ((Spinner) add.findViewById(R.id.position_spinner)).setSelection(1);
        // Saving with position choice 1 puts the new item at adapter index 2 here.
        add.findViewById(R.id.save_button).performClick();
        AppHost.idle();
        assertEquals("Overspenningsvern", ((CheckItem) items.getAdapter().getItem(2)).name);

        // The list holds the four original items plus the new one: 5 rows, then 4 after the swipe,
        // and 5 again after undo.
        swipe(items, 2);
        assertEquals(4, items.getAdapter().getCount());
        undo(items);
        assertEquals(5, items.getAdapter().getCount());

        // The insert at index 2 moved the item from row 3 to row 4; deleting it through the menu
        // marks it deleted.
        items.performItemClick(row(items, 4), 4, 0);
        choose(2);
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(jordfeil.deleted);
    }

    @Test
    public void anItemIsAddedAfterEveryItemWasSwipedAway() throws Exception {
        // Kurs holds two items, so swiping row 0 twice empties it.
        CheckListActivity checklist = openedChecklist(openedControl(), 3); // Kurs
        EnhancedListView items = checklist.findViewById(R.id.listViewChecklistItems);
        swipe(items, 0);
        swipe(items, 0);
        assertEquals(0, items.getAdapter().getCount());

        checklist.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_checklist_item));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.short_description)).setText("Jordingsleder");
        // No position is chosen, and the new item becomes the only one, at index 0.
        add.findViewById(R.id.save_button).performClick();
        AppHost.idle();
        assertEquals("Jordingsleder", ((CheckItem) items.getAdapter().getItem(0)).name);
    }

    @Test
    public void checkItemIsEdited() {
        ControlActivity control = openedControl();
        CheckListActivity checklist = openedChecklist(control, 1);
        EnhancedListView items = checklist.findViewById(R.id.listViewChecklistItems);
        // Item row 1 holds the Berøringsskjerming point, which menu choice 1 opens for editing.
        items.performItemClick(row(items, 1), 1, 0);
        choose(1);
        CheckItemActivity edit = (CheckItemActivity) AppHost.next(checklist);
        CheckItem item = app().currentCheckItem;
        assertEquals("Berøringsskjerming", ((EditText) edit.findViewById(R.id.checkpoint_field)).getText().toString());
        ((EditText) edit.findViewById(R.id.comment_field)).setText("Deksel mangler");
        ((EditText) edit.findViewById(R.id.description_field)).setText("Skjerming");
        // Not applicable sets n_a and clears checked; done_button writes every field back to
        // currentCheckItem.
        edit.findViewById(R.id.checkitem_status_not_applicable).performClick();
        edit.findViewById(R.id.done_button).performClick();
        assertEquals("Deksel mangler", item.comment);
        assertEquals("Skjerming", item.description);
        assertTrue(item.n_a && !item.checked);
    }

    static IssueActivity newIssueOnItem(ControlActivity control) {
        // Row 3 of the Fordeling checklist is its Jordfeilvarsling item, as the issue title in the
        // issues-tab test shows.
        CheckListActivity checklist = openedChecklist(control, 1);
        EnhancedListView items = checklist.findViewById(R.id.listViewChecklistItems);
        items.performItemClick(row(items, 3), 3, 0);
        choose(0);
        return (IssueActivity) AppHost.next(checklist);
    }

    /**
     * Severity spinner position 2 is saved on the issue as severity 2.
     */
    static void describe(IssueActivity issue, String text) {
        ((EditText) issue.findViewById(R.id.issue_short_desc)).setText(text);
        ((Spinner) issue.findViewById(R.id.severitys_spinner)).setSelection(2);
    }

    @Test
    public void issueIsRegisteredEditedAndDeleted() {
        ControlActivity control = openedControl();
        IssueActivity issue = newIssueOnItem(control);
        android.widget.AutoCompleteTextView shortText = issue.findViewById(R.id.issue_short_desc);
        // The short-description field offers five suggestions.
        assertEquals(5, shortText.getAdapter().getCount());
        describe(issue, "Løs tilkobling");
        ((EditText) issue.findViewById(R.id.issue_cost_estimate)).setText("800");
        ((EditText) issue.findViewById(R.id.issue_location)).setText("Kjeller");
        // The loaded codes hold an empty entry before the one tapped.
        ((List<lormevik.com.libp.model.ikk.ErrorCode>) lormevik.com.libp.model.ikk.ControlTemplates.shared.errorCodeModels).add(0, null);
        issue.findViewById(R.id.errorCode_button).performClick();
        ErrorCodeActivity codes = (ErrorCodeActivity) AppHost.next(issue);
        ListView codeList = codes.findViewById(R.id.error_code_list);
        List<String> codeTexts = AppHost.texts(row(codeList, 0));
        assertTrue(codeTexts.toString(), codeTexts.contains("Generelt"));
        // Row 2 of the code list is taken; the code saved on the issue is 5001.
        codeList.performItemClick(row(codeList, 2), 2, 0);
        assertTrue(codes.isFinishing());
        // action_issue_new stores the issue in the check item's list and keeps the screen open;
        // the description typed later becomes a second issue, as the count after the deletion
        // shows.
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_new));
        CheckItem item = app().currentCheckItem;
        IssueModel saved = item.issues.get(0);
        assertEquals("Løs tilkobling", saved.shortDescription);
        assertEquals(2, saved.severity);
        assertEquals(Long.valueOf(5001), saved.errorCodeId);
        assertEquals("800", saved.costEstimate);

        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_list_all));
        describe(issue, "Skadet kabel");
        // The issue list shows the item's issues, and choice 0 loads the first one back into the
        // form.
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_list_all));
        choose(0);
        assertEquals("Løs tilkobling", ((EditText) issue.findViewById(R.id.issue_short_desc)).getText().toString());
        // Deleting the loaded issue leaves only the second one and finishes the screen.
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_delete));
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, item.issues.size());
        assertEquals("Skadet kabel", item.issues.get(0).shortDescription);
        assertTrue(issue.isFinishing());
    }

    /** Takes a photo from the issue's menu; the camera answers with a picture of the given size. */
    static void takePhoto(Activity activity, int width, int height) throws Exception {
        // FileProvider keeps its roots in a static cache, which would still name an earlier test's folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The menu item starts the camera for a result, with an EXTRA_OUTPUT target.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_new_picture));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test itself writes the picture into the temporary image file the app reads after the
        // camera returns.
        java.io.File output = lormevik.com.libp.utils.PFStorage.fileForImage(activity, "/", "Cache", "lormevik_libp_image.tmp", ".tmp");
        try (OutputStream out = new java.io.FileOutputStream(output)) {
            // A blank bitmap of the asked size is stored as JPEG at quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent; the photo comes from the file written above.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();
    }

    @Test
    public void issuePhotosAreTakenPickedAndShown() throws Exception {
        // Camera and image-reading permissions are granted up front so no permission prompt
        // interrupts the flow.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ControlActivity control = openedControl();
        IssueActivity issue = issueFromIssuesTab(control);
        // The issue opened from the issues tab is the building part's first issue, so the checks
        // read it there.
        IssueModel model = app().currentBuildingpart.issues.get(0);

        takePhoto(issue, 1600, 1200);
        assertEquals(1, model.images.size());
        java.io.File saved = IKKStorage.fileForImage(issue, model.images.get(0));
        // A 1600 by 1200 photo is stored 800 pixels wide, half the width the camera gave.
        assertEquals(800, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_select_picture));
        Intent gallery = shadowOf(issue).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // The chooser's result points at the photo file just saved, which is added as a second
        // image.
        shadowOf(issue).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        AppHost.idle();
        assertEquals(2, model.images.size());

        issue.findViewById(R.id.imagesButton).performClick();
        Intent shown = AppHost.nextStarted(issue);
        // The viewer gets three entries, one more than model.images holds; the last is the
        // server's download URL for an image stored there.
        List<String> images = shown.getStringArrayListExtra("images");
        assertEquals(3, images.size());
        assertEquals(server.url() + "ny/filer/6f0c2a3e-8a1b-4c5d-9e7f-0a1b2c3d4e5f/last-ned/tavle.png", images.get(2));
        // start launches the viewer activity from that intent.
        assertNotNull(AppHost.start(shown));
    }

    @Test
    public void issueIsClosedWithAReportAndTheClosingDeleted() throws Exception {
        ControlActivity control = openedControl();
        IssueActivity issue = newIssueOnItem(control);
        describe(issue, "Løs tilkobling");
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_close_issue));
        CloseIssueActivity close = (CloseIssueActivity) AppHost.next(issue);
        ((EditText) close.findViewById(R.id.issue_short_desc)).setText("Tilkobling ettertrukket");
        // setDate fixes the closing date directly instead of going through a date picker.
        close.setDate(new org.joda.time.LocalDate(2026, 12, 1));
        // Back saves the closing onto the issue, after which isClosed reports true.
        close.onBackPressed();
        IssueModel model = app().currentCheckItem.issues.get(0);
        assertEquals("Tilkobling ettertrukket", model.closedIssue.shortDescription);
        assertTrue(model.isClosed());

        // Opened again and left, the closing keeps its date.
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_close_issue));
        ((CloseIssueActivity) AppHost.next(issue)).onBackPressed();
        assertEquals(new org.joda.time.LocalDate(2026, 12, 1).toDate(), model.closedIssue.date);

        // Back at the front, the issue holds the gallery again: its camera (here first asking for
        // the permission) works for the issue, not for the finished closing.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(issue);
        issue.findViewById(R.id.imagesButton).performClick();
        AppHost.next(issue).onOptionsItemSelected(new RoboMenuItem(1)); // Legg til, Kamera
        // The permission request comes from the issue screen, not from the finished closing
        // screen.
        assertEquals(Manifest.permission.CAMERA, shadowOf(issue).getLastRequestedPermission().requestedPermissions[0]);

        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_close_issue));
        close = (CloseIssueActivity) AppHost.next(issue);
        // Deleting the closing from its own screen, once confirmed, opens the issue again.
        close.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_delete));
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(model.isClosed());
    }

    @Test
    public void issuesTabListsEveryIssuePerPartAndOpensThem() {
        ControlActivity control = openedControl();
        // A new issue is made on the Jordfeilvarsling item and left with Back, which saves it.
        IssueActivity made = newIssueOnItem(control);
        describe(made, "Manglende endeplate");
        made.onBackPressed();
        tab(control, 3);
        ListView issues = control.findViewById(R.id.issues);
        // There are four rows in all, starting with the Hovedfordeling header and then its server
        // issue.
        assertEquals(4, issues.getAdapter().getCount());
        List<String> texts = AppHost.texts(row(issues, 0));
        assertTrue(texts.toString(), texts.contains("Hovedfordeling"));
        texts = AppHost.texts(row(issues, 1));
        assertTrue(texts.toString(), texts.contains("Vern ikke merket"));
        // The new issue, shown in a row recycled from a server issue, shows no business id.
        View recycled = issues.getAdapter().getView(2, row(issues, 1), issues);
        // The list_id text must be reset instead of keeping what the reused row showed.
        assertEquals("", ((TextView) recycled.findViewById(R.id.list_id)).getText().toString());
        // Row 1 opens the server issue in IssueActivity.
        issues.performItemClick(row(issues, 1), 1, 0);
        IssueActivity issue = (IssueActivity) AppHost.next(control);
        assertEquals("Vern ikke merket", ((EditText) issue.findViewById(R.id.issue_short_desc)).getText().toString());
        // Left untouched, the issue keeps its date.
        issue.onBackPressed();
        // The opened issue is the first issue on item 2 of the Fordeling checklist; its stored
        // time in milliseconds is compared exactly.
        assertEquals(1709539920000L, checklist("Fordeling").items.get(2).issues.get(0).date.getTime());

        // The new issue is its check item's: deleting it from here takes it off the item.
        issues.performItemClick(row(issues, 2), 2, 0);
        issue = (IssueActivity) AppHost.next(control);
        // The action bar title names the check item the issue belongs to.
        assertEquals("Avvik i Jordfeilvarsling", issue.getActionBar().getTitle().toString());
        issue.onOptionsItemSelected(new RoboMenuItem(R.id.action_issue_delete));
        Dialogs.press(DialogInterface.BUTTON_POSITIVE);
        // After the deletion, the item at index 3 has no issues left.
        assertTrue(checklist("Fordeling").items.get(3).issues.isEmpty());
    }
}
