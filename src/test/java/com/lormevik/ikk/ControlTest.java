/*
 * Exercises the life of one control under Robolectric, driving the app's screens and then checking
 * two sides of the result: the files IKKStorage keeps on the device, and what the BackendServer
 * answers over HTTP. A new server on the same port before every test gives each test the seeded
 * data. The open helper taps a project row, answers a download prompt only when one appeared, and
 * returns the started ControlActivity; ControlWorkTest builds on it. get reads the server with the
 * token the app stored at login. image plants an image file where the app looks for it, either
 * readable or as a folder.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lormevik.ikk.activity.ControlActivity;
import com.lormevik.ikk.activity.NewControlActivity;
import com.lormevik.ikk.activity.ProjectsActivity;
import com.lormevik.ikk.utils.IKKStorage;
import com.lormevik.ikk.utils.SessionUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.server.PFErrorHandler;
import lormevik.com.libp.utils.AndroidUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.BackendServer;

/** Opening, creating, delivering, closing and deleting a control. */
public class ControlTest extends StandInTest {
    /**
     * An image id that the delivery test attaches to an issue beside a freshly generated one; the
     * issue-image download URL that ControlWorkTest expects carries this same id, so the seeded
     * server already holds it.
     */
    private static final String SERVER_IMAGE = "6f0c2a3e-8a1b-4c5d-9e7f-0a1b2c3d4e5f";

    /** Each test starts from the server's seeded data. */
    @Before
    public void freshServer() throws Exception {
        // Reusing the port keeps valid the server address the app was set up with, while the new
        // instance drops anything earlier tests stored.
        int port = server.port(); // the app started with this address
        server.shutdown();
        // The shared server field is replaced, so get and every later step talk to the new
        // instance.
        server = new BackendServer().start(port);
    }

    /** Taps the control's row in the project list, confirms the download when asked, and returns the control. */
    static ControlActivity open(Activity projects, String orderNumber) {
        // The newest dialog is noted before the tap so a download prompt can be told apart from
        // one already on screen; when the control is already on the device no new dialog shows and
        // nothing is answered.
        Dialog before = ShadowDialog.getLatestDialog();
        ProjectListTest.tapRow(ProjectListTest.projects(projects), orderNumber);
        if (Dialogs.latest() != before) {
            Dialogs.yes();
        }
        // The cast throws ClassCastException if the tap started some other activity.
        return (ControlActivity) AppHost.next(projects);
    }

    /** A GET of the stand-in server with the app's stored token. */
    private static String get(String path) throws Exception {
        // The bearer token comes from the app's own session storage, so the request sees the
        // server as the logged-in user does.
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", "Bearer " + SessionUtil.getToken(context())).build();
        // The try block closes the response; the result joins status and body, such as "200 "
        // followed by the body text, so callers test the status with startsWith and the content
        // with contains.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    private static File image(String uuid, boolean readable) throws Exception {
        // This is the path the app itself uses for an image with this uuid, so the app finds what
        // the test writes.
        File file = IKKStorage.fileForImage(context(), uuid);
        // The parent folders are created first so the write or mkdirs below has a place to go.
        file.getParentFile().mkdirs();
        if (readable) {
            // Three arbitrary bytes are enough for a file that exists and opens.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        } else {
            // A folder at the file's path makes it exist, while any attempt to open it as a file
            // fails.
            file.mkdirs(); // there, but cannot be read
        }
        return file;
    }

    /**
     * The first opening must be confirmed and writes the control to the device; leaving through
     * Back clears ControlResponse.shared, and a second tap then goes straight to ControlActivity
     * without a prompt.
     */
    @Test
    public void openingDownloadsTheControlAndShowsItsFourTabsThenOpensFromTheLocalCopy() {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        ControlActivity control = open(projects, "PK-2024-01");

        // 201 is the server id of the seeded control with order number PK-2024-01; its response
        // file exists only after the download.
        assertTrue(IKKStorage.fileForControlResponse(control, 201L).exists());
        assertNotNull(IKKStorage.suggestionsForIdOrEmpty(control, 201L, Constants.ISSUE_SUGGESTIONS_SUFFIX));
        assertEquals(201L, (long) ControlResponse.shared.id);
        androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) control).getSupportActionBar();
        // Tab positions used across the tests: 0 is Status, and in ControlWorkTest 1 is
        // checklists, 2 building parts and 3 issues.
        assertEquals(4, bar.getTabCount());
        assertEquals("Status", String.valueOf(bar.getTabAt(0).getText()));
        assertTrue(AppHost.texts(control.getWindow().getDecorView()).contains("PK-2024-01"));

        // Back on the status tab saves and closes; the control then opens without asking.
        control.findViewById(R.id.backButton).performClick();
        // Back on the status tab finishes the activity and, as the next line checks, empties the
        // shared control.
        assertTrue(control.isFinishing());
        assertNull(ControlResponse.shared);
        // tapRow, unlike open, answers no dialog, so the class check passes only if the tap starts
        // ControlActivity directly.
        ProjectListTest.tapRow(projects, "PK-2024-01");
        assertEquals(ControlActivity.class, AppHost.next(projects).getClass());
    }

    /** Templates that cannot be read when the control screen is made again (as on turning the device) are fetched again. */
    @Test
    public void unreadableTemplatesAreFetchedAgain() {
        ControlActivity control = open(ProjectListTest.projects(loggedIn("ola", "ola12345")), "PK-2024-01");
        // The templates sit in the control folder under the name "<id>.templates".
        File templates = new File(IKKStorage.getLormevikDir(IKKStorage.CONTROL_DIRECTORY, control), "201.templates");
        assertTrue(templates.delete());
        // recreate rebuilds the activity as a configuration change would; waitFor then polls until
        // the refetched file is written again.
        control.recreate();
        AppHost.waitFor(templates::exists);
    }

    /** Offline, a control whose templates are on the device opens without asking for them. */
    @Test
    public void offlineCachedTemplatesAreNotAskedFor() {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        // One online opening and leaving keeps the control and its templates on the device.
        open(projects, "PK-2024-01").findViewById(R.id.backButton).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProjectListTest.tapRow(projects, "PK-2024-01");
        assertEquals(ControlActivity.class, AppHost.next(projects).getClass());
        // Every dialog shown during the test is checked, not only the latest, so even a briefly
        // shown repairing dialog fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNotEquals(projects.getString(R.string.repairing_control), String.valueOf(shadowOf(shown).getTitle()));
        }
    }

    /** A control whose templates cannot be saved shows the save error and opens nothing. */
    @Test
    public void aDownloadThatCannotBeSavedShowsTheError() {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        // A folder created where the templates are staged under ".tmp" makes saving the download
        // fail.
        assertTrue(new File(IKKStorage.getLormevikDir(IKKStorage.CONTROL_DIRECTORY, projects), "201.templates.tmp").mkdirs());
        ProjectListTest.tapRow(projects, "PK-2024-01");
        // Answers the download prompt so that the failing download actually starts.
        Dialogs.yes();
        String failed = projects.getString(R.string.error_saving_control);
        // The error need not be the newest dialog, so all shown dialogs are searched until one
        // carries the save-error text.
        AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> failed.equals(Dialogs.message(d))));
        // nextStarted returning null means no activity was launched.
        assertNull(AppHost.nextStarted(projects));
    }

    /**
     * One control is made from a filled form and one as a copy of PK-2024-01; after a refresh both
     * rows appear, the first with its chosen date.
     */
    @Test
    public void aNewControlAndACopyAreMadeOnTheServerAndShowInTheRefreshedList() {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        shadowOf(projects).clickMenuItem(R.id.action_add);
        NewControlActivity form = (NewControlActivity) AppHost.next(projects);
        Dialogs.pick(1); // Storgata 12 boligsameie
        ((EditText) form.findViewById(R.id.control_order)).setText("PK-NY-1");
        ((EditText) form.findViewById(R.id.control_person)).setText("Kari Nordmann");
        ((EditText) form.findViewById(R.id.new_control_description)).setText("Ny kontroll");
        form.findViewById(R.id.control_date).performClick();
        DatePickerDialog date = (DatePickerDialog) Dialogs.latest();
        // DatePicker months are zero-based, so month 4 is May; the form then shows "17.5.2024"
        // without zero padding, while the list row checked at the end shows "17.05.2024".
        date.updateDate(2024, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("17.5.2024", AppHost.texts(form.findViewById(R.id.control_date)).get(0));
        // Toggles the use_measurements_v2 option before sending; the test checks only that
        // creation still succeeds with it.
        form.findViewById(R.id.use_measurements_v2).performClick();
        form.findViewById(R.id.new_control_button).performClick();
        // Sending runs in the background, so the done message is awaited before it is confirmed;
        // confirming it finishes the form.
        AppHost.waitFor(() -> Dialogs.message(Dialogs.latest()).equals(form.getString(R.string.server_new_control_done_message)));
        Dialogs.yes();
        assertTrue(form.isFinishing());

        // A copy of PK-2024-01, with a generated order number.
        shadowOf(projects).clickMenuItem(R.id.action_add);
        NewControlActivity copy = (NewControlActivity) AppHost.next(projects);
        Dialogs.pick(1);
        // The order, person and description fields stay empty; the control picked in this spinner
        // is the one that gets copied.
        copy.findViewById(R.id.controls_spinner).performClick();
        Dialogs.pick(1); // PK-2024-01
        copy.findViewById(R.id.new_control_button).performClick();
        AppHost.waitFor(() -> Dialogs.message(Dialogs.latest()).equals(copy.getString(R.string.server_new_control_done_message)));
        Dialogs.yes();

        shadowOf(projects).clickMenuItem(R.id.action_refresh);
        // The copy is recognised in the list by the control_new_title text filled with "2", since
        // the test does not know its order number.
        String title = copy.getString(R.string.control_new_title, "2");
        // The refresh is asynchronous, so the rows are polled until both new controls appear.
        AppHost.waitFor(() -> ProjectListTest.rows(projects).toString().contains("PK-NY-1")
                && ProjectListTest.rows(projects).toString().contains(title));
        // position finds the row holding PK-NY-1 so that its date text can be checked.
        assertTrue(ProjectListTest.rows(projects).get(ProjectListTest.position(projects, "PK-NY-1")).contains("17.05.2024"));
    }

    /** A control the server refuses (a project it no longer knows) shows the error, not the done message. */
    @Test
    public void aRefusedNewControlShowsTheError() throws Exception {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        // The cached active-controls list is edited and saved back, so the form offers a project
        // with id 999, which the server does not have.
        ActiveControlResponse cached = IKKStorage.getCachedActiveControlsResponse(projects);
        cached.getProjectModels().get(0).id = 999L;
        IKKStorage.saveActiveControlResponse(projects, cached);
        shadowOf(projects).clickMenuItem(R.id.action_add);
        NewControlActivity form = (NewControlActivity) AppHost.next(projects);
        // Picks that first, altered project and sends without filling in anything else.
        Dialogs.pick(0);
        form.findViewById(R.id.new_control_button).performClick();

        // The expected text is the message PFErrorHandler suggests when the upload task gets an
        // HTTP status it did not expect.
        String refused = PFErrorHandler.getSuggestedErrorMessage(AndroidUtils.AsyncTaskWithProgressForApiWork.UNEXPECTED_HTTP_CODE_ERROR);
        AppHost.waitFor(() -> refused.equals(Dialogs.message(Dialogs.latest())));
        // After the refusal the form stays open for another try.
        assertFalse(form.isFinishing());
    }

    /** Images go first (409: already there, counts as sent), then the control; "done" closes it on the server. */
    @Test
    public void deliveringUploadsImagesThenTheControlMarksItDoneAndDropsTheLocalCopy() throws Exception {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        ControlActivity control = open(projects, "PK-2024-01");
        // A new random id is unknown to the server, so this image has to be uploaded.
        String newImage = UUID.randomUUID().toString();
        // Both images go on the first issue of the first building part, and both files are written
        // so the uploads can read them.
        IssueModel issue = ControlResponse.shared.getAllBuildingParts().get(0).issues.get(0);
        issue.images.add(newImage);
        issue.images.add(SERVER_IMAGE);
        image(newImage, true);
        image(SERVER_IMAGE, true);
        // A renamed part lets the server's copy of control 201 show whether the control itself was
        // sent.
        ControlResponse.shared.getAllBuildingParts().get(0).name = "Hovedfordeling levert";

        control.findViewById(R.id.deliverBut).performClick();
        // Delivery first asks whether to mark the control as done; the yes is given, then the
        // upload-done message is awaited and confirmed.
        AppHost.waitFor(() -> Dialogs.message(Dialogs.latest()).equals(control.getString(R.string.mark_control_as_done_msg)));
        Dialogs.yes();
        AppHost.waitFor(() -> Dialogs.message(Dialogs.latest()).equals(control.getString(R.string.server_upload_done_title)));
        Dialogs.yes();

        assertTrue(control.isFinishing());
        // A delivered control no longer has a response file on the device.
        assertFalse(IKKStorage.fileForControlResponse(control, 201L).exists());
        // The new image can be downloaded from the server by its id under a ".jpg" name.
        assertTrue(get("ny/filer/" + newImage + "/last-ned/" + newImage + ".jpg").startsWith("200"));
        assertTrue(get("ny/api/ikk/v1/controls/201").contains("Hovedfordeling levert"));
        // Marking the control done takes it off the server's active list.
        assertFalse(get("ny/api/ikk/v1/activeControls").contains("PK-2024-01"));
    }

    /** An image that cannot be read stops the delivery before the control is sent; the local copy stays. */
    @Test
    public void anUnreadableImageStopsTheDeliveryBeforeTheControl() throws Exception {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        ControlActivity control = open(projects, "PK-2024-01");
        IssueModel issue = ControlResponse.shared.getAllBuildingParts().get(0).issues.get(0);
        String broken = UUID.randomUUID().toString();
        issue.images.add(broken);
        // broken is a folder, so the app cannot read it as an image.
        image(broken, false);
        ControlResponse.shared.getAllBuildingParts().get(0).name = "Hovedfordeling endret";

        control.findViewById(R.id.deliverBut).performClick();
        // The error names the issue by its short description through the missing_image_x format.
        String missing = control.getString(R.string.missing_image_x, issue.shortDescription);
        AppHost.waitFor(() -> missing.equals(Dialogs.message(Dialogs.latest())));

        assertFalse(control.isFinishing());
        // The new part name never reached the server and the control is still active, so nothing
        // was sent after the unreadable image.
        assertFalse(get("ny/api/ikk/v1/controls/201").contains("Hovedfordeling endret"));
        assertTrue(get("ny/api/ikk/v1/activeControls").contains("PK-2024-01"));
    }

    /**
     * Deleting the local copy asks twice: first a yes/no dialog, then a dialog where a word must
     * be typed.
     */
    @Test
    public void deletingTheLocalCopyTakesTheTypedWord() {
        ProjectsActivity projects = ProjectListTest.projects(loggedIn("ola", "ola12345"));
        ControlActivity control = open(projects, "PK-2024-01");

        control.findViewById(R.id.deleteBut).performClick();
        Dialogs.yes();
        // After the yes, the latest dialog is the typed confirmation; its button has the same
        // deleteBut id as the screen's own button.
        Dialog confirm = Dialogs.latest();
        EditText word = confirm.findViewById(R.id.deleteEditTextField);
        word.setText("feil");
        // A wrong word leaves the dialog up and the control file in place.
        confirm.findViewById(R.id.deleteBut).performClick();
        assertTrue(confirm.isShowing());
        assertTrue(IKKStorage.fileForControlResponse(control, 201L).exists());

        // The accepted word is the delete string in upper case; once it matches, the file is
        // removed and the shared control cleared.
        word.setText(control.getString(R.string.delete).toUpperCase());
        confirm.findViewById(R.id.deleteBut).performClick();
        assertTrue(control.isFinishing());
        assertFalse(IKKStorage.fileForControlResponse(control, 201L).exists());
        assertNull(ControlResponse.shared);
    }
}
