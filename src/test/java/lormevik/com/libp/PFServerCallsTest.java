/*
 * Calls libp's server API and drives its screens against the server at server.url(), with each
 * test logging in through token() or loggedIn before its calls. The schema test fetches schema
 * lists for two downstreams and shows one table in a SchemaTableActivity subclass that fetches its
 * own rows. The web-hotel test loads the root container and each child container and feeds them to
 * a WebHotelView, and the download test reads a file named in that tree. The last test logs out.
 * Calls that should be refused are checked for their exception type and, where there is one, the
 * 404 code.
 */
package lormevik.com.libp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lormevik.ikk.AppHost;
import com.lormevik.ikk.StandInTest;
import com.lormevik.ikk.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lormevik.com.libp.activity.SchemaTableActivity;
import lormevik.com.libp.model.common.AuthenticationJson;
import lormevik.com.libp.model.common.MobileAuthenticationJson;
import lormevik.com.libp.model.common.TreeEntity;
import lormevik.com.libp.model.common.login.LoginResponse;
import lormevik.com.libp.model.common.webhotel.ContainerStructure;
import lormevik.com.libp.model.common.webhotel.FSElement;
import lormevik.com.libp.model.common.webhotel.RecordHit;
import lormevik.com.libp.server.Downstream;
import lormevik.com.libp.server.PFServer;
import lormevik.com.libp.server.PFServerAuthenticationException;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.server.PFServerUnexpectedHttpCodeException;
import lormevik.com.libp.server.model.PFSchema;
import lormevik.com.libp.server.model.SchemaTable;
import lormevik.com.libp.server.model.response.SchemaResponse;
import lormevik.com.libp.utils.IOUtils;
import lormevik.com.libp.views.WebHotelView;

/** libp's server calls and screens that the app doesn't use, against the stand-in server. */
public class PFServerCallsTest extends StandInTest {

    /**
     * The credentials go inside a MobileAuthenticationJson with null as its second argument and
     * are posted to the authenticate endpoint. Only the token of the parsed LoginResponse is kept,
     * and any failure surfaces as PFServerException.
     */
    private static String token(String userName, String password) throws PFServerException {
        MobileAuthenticationJson body = new MobileAuthenticationJson(new AuthenticationJson(userName, password), null);
        return PFServer.post(server.url() + "ny/api/ikk/authenticate", body, LoginResponse.class).token;
    }

    /**
     * Base URL passed to both getSchemaList and getTableDetails.
     */
    private static String schemasUrl() {
        return server.url() + "ny/api/ikk/v1/schemas";
    }

    /** A screen of one table, as a caller would subclass it. */
    public static class TableActivity extends SchemaTableActivity {
        /**
         * Robolectric constructs the activity itself, so the token is handed over in this static
         * field, which is set before the activity is built; the table id comes through the intent
         * instead.
         */
        static String token;

        @Override
        protected SchemaTable fetchTable() {
            try {
                return PFServer.getTableDetails(schemasUrl(), token, getIntent().getLongExtra("tableId", 0));
            } catch (PFServerException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Returns the row's texts after two checks. The first cell must be bold exactly when a header
     * row is expected, compared by identity with Typeface.DEFAULT_BOLD. Every cell must have a
     * width above 0, which holds only once the row has been laid out.
     */
    private static List<String> row(View row, boolean bold) {
        ViewGroup cells = (ViewGroup) row;
        assertEquals(bold, ((TextView) cells.getChildAt(0)).getTypeface() == Typeface.DEFAULT_BOLD);
        for (int i = 0; i < cells.getChildCount(); i++) {
            assertTrue("column " + i + " shows nothing", cells.getChildAt(i).getWidth() > 0);
        }
        return AppHost.texts(row);
    }

    @Test
    public void schemaTableShowsAListedSchemasTable() throws Exception {
        // An object payload, with its password, is sent but not written to the log.
        PrintStream out = System.out;
        // Printing during login goes to this buffer. The finally block puts the real System.out
        // back even if login throws, so later output is not swallowed.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        String token;
        try {
            token = token("ola", "ola12345");
        } finally {
            System.setOut(out);
        }
        assertFalse(printed.toString().contains("ola12345"));
        // For project 101, the iAvvik list holds the project schema "Kursfortegnelse" and the
        // template "Sjekkliste bolig", while the IKK list holds exactly one project schema.
        SchemaResponse list = PFServer.getSchemaList(schemasUrl(), token, 101L, Downstream.iAvvik);
        PFSchema schema = list.projectSchema.get(0);
        assertEquals("Kursfortegnelse", schema.name);
        assertEquals("Sjekkliste bolig", list.templateSchema.get(0).name);
        assertEquals(1, PFServer.getSchemaList(schemasUrl(), token, 101L, Downstream.IKK).projectSchema.size());

        TableActivity.token = token;
        // CURRENT_TABLE_NAME carries the title the screen shows, and "tableId" carries the id that
        // fetchTable reads.
        Intent intent = new Intent(context(), TableActivity.class)
                .putExtra(SchemaTableActivity.CURRENT_TABLE_NAME, schema.name).putExtra("tableId", schema.id);
        Activity activity = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        assertEquals("Kursfortegnelse", activity.getTitle().toString());
        // The table is read only after AppHost.idle(), so its rows are expected to be filled in by
        // work still queued after setup.
        AppHost.idle();
        TableLayout table = activity.findViewById(R.id.table);
        // Three rows: a bold header and two plain data rows, with ✅ in one and ☐ in the other
        // under "Kontrollert".
        assertEquals(3, table.getChildCount());
        assertEquals(List.of("Kurs", "Vern", "Kontrollert"), row(table.getChildAt(0), true));
        assertEquals(List.of("1", "B16", "✅"), row(table.getChildAt(1), false));
        assertEquals(List.of("2", "C20", "☐"), row(table.getChildAt(2), false));

        try {
            PFServer.getTableDetails(schemasUrl(), token, 302L); // a table of the other unit's project
            fail("another unit's table must be refused");
        } catch (PFServerUnexpectedHttpCodeException expected) {
            // The server answers 404 for a table outside the caller's unit. The client raises this
            // as a PFServerUnexpectedHttpCodeException carrying that code.
            assertEquals(404, expected.getHttpCode());
        }
        try {
            // An unknown token raises PFServerAuthenticationException instead. The exception type
            // is the whole check, so the catch is empty.
            PFServer.getSchemaList(schemasUrl(), "ukjent", 101L, Downstream.iAvvik);
            fail("an unknown token must be refused");
        } catch (PFServerAuthenticationException expected) {
        }
    }

    @Test
    public void webHotelViewShowsTheContainerTreeAndReportsATap() throws Exception {
        String token = token("ola", "ola12345");
        // The file-system URL for project 101 is built from the API base, the downstream's enum
        // name and "project".
        String url = PFServer.filesystemUrl(server.url() + "ny/api/ikk", Downstream.IKK.name(), "project", 101);
        PFServer pfServer = new PFServer();
        // The root container's containers map is keyed by id. Each child is fetched by that id, so
        // the view gets the root and its branches together.
        ContainerStructure root = pfServer.getRootContainer(url, token);
        List<ContainerStructure> branches = new ArrayList<>();
        for (String id : root.containers.keySet()) {
            branches.add(pfServer.getContainer(url, id, token));
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TreeEntity> tapped = new ArrayList<>();
        WebHotelView view = new WebHotelView(activity, root);
        // Taps are collected in tapped, and activity() hands the view its hosting activity.
        view.setListener(new WebHotelView.WebHotelListener() {
            @Override
            public void didSelectElement(TreeEntity tree) {
                tapped.add(tree);
            }

            @Override
            public Activity activity() {
                return activity;
            }
        });
        activity.setContentView(view);
        // The view is given the root and the fetched branches after it has been placed in the
        // activity.
        view.notifyDataSetChanged(root, branches);
        AppHost.idle();

        List<String> rows = new ArrayList<>();
        // Each row is built straight from the adapter, and its texts are joined with "|". The
        // expected second row starts with three spaces, the shape expected for a file listed one
        // level under the "Tegninger" folder.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            rows.add(String.join("|", AppHost.texts(row)));
        }
        assertEquals(List.of("Tegninger|Tegninger og skjema", "   |fordeling.png|Fordelingsskjema", "tavle.png|Bilde av hovedtavla"), rows);

        // Clicking position 1 must produce exactly one callback, whose tree entity wraps the
        // FSElement "fordeling.png".
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 0);
        assertEquals(1, tapped.size());
        assertEquals("fordeling.png", ((FSElement) tapped.get(0).object).name);

        try {
            // Project 103 asked for a folder of project 101 also gives 404.
            pfServer.getContainer(PFServer.filesystemUrl(server.url() + "ny/api/ikk", Downstream.IKK.name(), "project", 103), "folder-101-1", token);
            fail("another unit's files must be refused");
        } catch (PFServerUnexpectedHttpCodeException expected) {
            assertEquals(404, expected.getHttpCode());
        }
    }

    @Test
    public void aFileOfTheTreeDownloads() throws Exception {
        String url = PFServer.filesystemUrl(server.url() + "ny/api/ikk", Downstream.IKK.name(), "project", 101);
        // The root's records map is keyed by id; "file-101-1" supplies both the download URL and
        // the size in bytes.
        RecordHit file = new PFServer().getRootContainer(url, token("ola", "ola12345")).records.get("file-101-1");
        // The first four bytes of the PNG signature.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The whole download must match the size given in the tree and start with the PNG bytes.
        // Try-with-resources closes the stream either way.
        try (InputStream in = PFServer.download(file.url)) {
            byte[] bytes = IOUtils.toByteArray(in);
            assertEquals(file.size, bytes.length);
            assertArrayEquals(png, Arrays.copyOf(bytes, 4));
        }
        // getStream on the same URL must give the same leading bytes.
        try (InputStream in = PFServer.getStream(file.url)) {
            assertArrayEquals(png, Arrays.copyOf(IOUtils.toByteArray(in), 4));
        }
        try {
            // A path naming no known file gives 404.
            PFServer.download(server.url() + "ny/filer/ukjent/last-ned/x.png");
            fail("an unknown file must be refused");
        } catch (PFServerUnexpectedHttpCodeException expected) {
            assertEquals(404, expected.getHttpCode());
        }
    }

    @Test
    public void logOutForgetsTheLogin() {
        Activity projects = loggedIn("ola", "ola12345");
        // logOut is expected to empty the default shared preferences entirely, so the next launch
        // opens LoginActivity.
        PFServer.logOut(projects);
        AppHost.idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getAll().isEmpty());
        assertEquals(LoginActivity.class, launch().getClass());
    }
}
