/*
 * Drives the login form by filling the user-name and password fields and clicking sign-in, then
 * checks which activity starts next and what is left in the default shared preferences. The tests
 * cover a user name filled in without typing, choosing among several units in a list dialog, and
 * refusals shown as errors on the password field. A further test switches server through a
 * settings dialog opened by a long click and guarded by a password prompt. Checks that depend on
 * server replies are polled with AppHost.waitFor rather than asserted at once.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lormevik.ikk.activity.LoginActivity;
import com.lormevik.ikk.activity.ProjectsActivity;
import com.lormevik.ikk.server.APIManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Logging in (libp LoginBaseActivity under the app's LoginActivity) and the server dialog. */
public class LoginTest extends StandInTest {

    /**
     * Returns null when the key was never written; the refusal test relies on that null to show
     * that no token was stored.
     */
    private static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context()).getString(key, null);
    }

    private static EditText field(Activity login, int id) {
        return (EditText) login.findViewById(id);
    }

    /**
     * Validation errors land on the password field, while a login that succeeds starts another
     * activity, which callers fetch with AppHost.next or nextStarted.
     */
    private static void signIn(Activity login, String user, String password) {
        field(login, R.id.userName).setText(user);
        field(login, R.id.password).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void userNameFromThePreLoginThenPasswordGivesTokenAndProjectList() {
        // The secure Android ID is set before launch; the test then waits for the user-name field
        // to fill itself, with no typing.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60001");
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        AppHost.waitFor(() -> "ola".equals(field(login, R.id.userName).getText().toString()));

        field(login, R.id.password).setText("ola12345");
        login.findViewById(R.id.sign_in_button).performClick();
        // The token, user name and base URL are expected in preferences only once the project list
        // has started and the login is finishing.
        Activity projects = AppHost.next(login);

        assertEquals(ProjectsActivity.class, projects.getClass());
        assertTrue(login.isFinishing());
        assertFalse(pref("com.lormevik.ikk.token").isEmpty());
        assertEquals("ola", pref("com.lormevik.ikk.username"));
        // The stored base URL must equal the test server's URL, so the login saves the server it
        // actually used.
        assertEquals(server.url(), pref("com.lormevik.ikk.baseurl"));
    }

    @Test
    public void aUserOfSeveralBusinessUnitsPicksOne() {
        Activity login = launch();
        signIn(login, "kari", "kari12345");
        // The project list's out-of-date notice showed before the login; wait for the list of units.
        AppHost.waitFor(() -> Dialogs.list(ShadowDialog.getLatestDialog()) != null);
        Dialogs.pick(1); // Fjordlys Installasjon AS, unit 2
        // Login moves on to the project list only after a unit has been picked.
        ProjectsActivity projects = (ProjectsActivity) AppHost.next(login);

        // activeControls is polled because it is set only once the list has loaded; exactly one
        // project is expected for the picked unit.
        AppHost.waitFor(() -> projects.activeControls != null);
        assertEquals("Nidaros skole", projects.activeControls.getProjectModels().get(0).name);
        assertEquals(1, projects.activeControls.getProjectModels().size());
    }

    /** The result keys other than SUCCESS, and the password rules checked before any request. */
    @Test
    public void refusalsShowOnThePasswordField() {
        Activity login = launch();
        EditText password = field(login, R.id.password);

        // An empty password gives the required-field error, and a three-character one gives the
        // invalid-password error.
        signIn(login, "ola", "");
        assertEquals(login.getString(R.string.error_field_required), String.valueOf(password.getError()));
        signIn(login, "ola", "ola");
        assertEquals(login.getString(R.string.error_invalid_password), String.valueOf(password.getError()));
        // Refused before a request: the form still shows and nothing was started.
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertNull(AppHost.nextStarted(login));

        // A wrong password and a user without access are refused after a request, so their
        // messages are awaited rather than read at once.
        signIn(login, "ola", "feil-passord");
        String wrong = login.getString(R.string.login_wrong_username_or_password);
        AppHost.waitFor(() -> wrong.equals(String.valueOf(password.getError())));

        signIn(login, "nils", "nils12345");
        String noAccess = login.getString(R.string.login_no_access);
        AppHost.waitFor(() -> noAccess.equals(String.valueOf(password.getError())));
        // After both refusals no activity has started and no token is stored.
        assertNull(AppHost.nextStarted(login));
        assertNull(pref("com.lormevik.ikk.token"));
    }

    @Test
    public void serverDialogSwitchesBehindThePasswordAndTheLoginKeepsTheChoice() {
        Activity login = launch();
        // Ends with a slash; BASE_URL should hold exactly this once the custom address is saved.
        String custom = "http://localhost:" + server.port() + "/";

        // A wrong password leaves the server as it was.
        chooseServer(login, R.id.test_server, null, "feil");
        assertEquals(server.url(), APIManager.getInstance().BASE_URL);

        // The custom address, given without the trailing slash.
        chooseServer(login, R.id.custom_server, "http://localhost:" + server.port(), ":)");
        // This password is accepted, so BASE_URL now holds the address with a trailing slash
        // added.
        assertEquals(custom, APIManager.getInstance().BASE_URL);

        signIn(login, "ola", "ola12345");
        assertEquals(ProjectsActivity.class, AppHost.next(login).getClass());
        // A login made after the switch stores the custom address as the base URL preference.
        assertEquals(custom, pref("com.lormevik.ikk.baseurl"));
    }

    /**
     * Takes two dialogs in order: the long click opens the settings dialog, where a radio button
     * and an optional address are set, and save opens a framework AlertDialog whose custom view is
     * an EditText for the password, which the positive button submits. A null address leaves the
     * custom address field untouched.
     */
    private static void chooseServer(Activity login, int button, String address, String password) {
        login.findViewById(R.id.login_app_name).performLongClick();
        Dialog settings = Dialogs.latest();
        ((RadioButton) settings.findViewById(button)).setChecked(true);
        if (address != null) {
            ((EditText) settings.findViewById(R.id.custom_server_input)).setText(address);
        }
        settings.findViewById(R.id.save_action).performClick();
        AppHost.idle();
        // The cast needs the framework AlertDialog, not the AndroidX one, because the shadow's
        // getView is what reaches the password input.
        android.app.AlertDialog ask = (android.app.AlertDialog) Dialogs.latest();
        ((EditText) org.robolectric.Shadows.shadowOf(ask).getView()).setText(password);
        Dialogs.yes();
    }
}
