/*
 * Exercises the project module end to end: the project list with its cache and refresh, QR
 * scanning to the project card, and crew sign-in and sign-out by location. It also covers
 * installing the registration location, the location broadcast screen, and the project chat over a
 * STOMP WebSocket. projectList logs in, then starts the module's own launcher entry and keeps its
 * controller for lifecycle steps. card opens a project link through the intent filter that
 * resolves it. crewService creates CrewRegistrationService and registers its binder, so the card's
 * bindService reaches that instance. fix feeds a GPS location. otherClient sets the static
 * perToken, which send needs, so it must run before any send.
 */
package com.pelravia.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lormevik.ikk.AppHost;
import com.lormevik.ikk.StandInTest;
import com.lormevik.ikk.activity.LoginActivity;
import com.lormevik.ikk.utils.IKK;
import com.pelravia.integrator.mobile.protocol.XGpsLocation;
import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.project.XCrewRegistration;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectPersonify;
import com.pelravia.integrator.mobile.protocol.project.XProjectSecurity;
import com.pelravia.integrator.mobile.protocol.project.XProjects;
import com.pelravia.project.location.CrewRegistrationActivity;
import com.pelravia.project.location.LocationUpdateBroadcastReceiver;

import com.google.gson.JsonParser;
import com.ixrotra.stomped.component.StompedFrame;
import com.ixrotra.stomped.component.StompedHeaders;
import com.pelravia.chat.ChatActivity;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class ProjectJobsTest extends StandInTest {

    /**
     * Set by projectList, so later lifecycle steps can pause and resume the same list activity.
     */
    private ActivityController<ProjectsActivity> listController;

    /** Logs ola in, then opens the project module from its own launcher entry. */
    private ProjectsActivity projectList() {
        loggedIn("ola", "ola12345");
        // Querying the package's launcher activities makes the test fail when the manifest has no
        // launcher entry for ProjectsActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        for (ResolveInfo info : context().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(ProjectsActivity.class.getName())) {
                listController = Robolectric.buildActivity(ProjectsActivity.class, main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
                ProjectsActivity list = listController.get();
                // The list counts as loaded once the adapter holds exactly the server's two
                // projects.
                AppHost.waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
                return list;
            }
        }
        throw new AssertionError("no launcher entry for " + ProjectsActivity.class.getName());
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.projectsView);
    }

    private static View row(Activity list, int position) {
        RecyclerView view = rows(list);
        // A RecyclerView creates child views only in layout, so an exact 1000 by 4000 measure and
        // layout is done first; findViewByPosition returns null for positions not laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
        return view.getLayoutManager().findViewByPosition(position);
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static MenuBuilder menu(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Fills a menu by hand so items can be performed without an action bar.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static ProjectQrCodeActivity card(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        // Resolving with MATCH_DEFAULT_ONLY checks that the manifest's browsable filter routes the
        // link to ProjectQrCodeActivity.
        assertEquals(ProjectQrCodeActivity.class.getName(), target.activityInfo.name);
        ProjectQrCodeActivity card = (ProjectQrCodeActivity) AppHost.start(view.setClassName(context(), target.activityInfo.name));
        // A non-empty project name means the card has finished loading the project.
        AppHost.waitFor(() -> ((TextView) card.findViewById(R.id.projectName)).length() > 0);
        return card;
    }

    /** The service as the system runs it: bound by the card, and given the intent the card starts it with. */
    private static CrewRegistrationService crewService() {
        CrewRegistrationService service = Robolectric.buildService(CrewRegistrationService.class).create().get();
        // bindService for this component then connects to the binder of the created instance.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), CrewRegistrationService.class), service.onBind(null));
        return service;
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The fix carries both the current wall time and the current elapsed realtime; the
        // provider is enabled before the location is delivered to listeners.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    private static void grantLocation() {
        // Fine and coarse location are both granted, matching the pair the card asks for below.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void projectListShowsCacheThenServerRefreshesSearchesAndLogsOut() throws Exception {
        ProjectsActivity list = projectList();
        // Server order: not downloaded, oldest use first. 101 has two unread messages from others.
        View bryggen = row(list, 0);
        // Row 1 is project 101, the one with unread messages.
        View storgata = row(list, 1);
        assertEquals("Bryggen næringsbygg", ((TextView) bryggen.findViewById(R.id.projectName)).getText().toString());
        // The row's texts include the name, street, postal code, city and the unread count of 2.
        assertTrue(AppHost.texts(storgata).containsAll(List.of("Storgata 12 boligsameie", "Storgata 12", "0155", "Oslo", "2")));
        assertTrue(shown(storgata, R.id.openIcon) && shown(storgata, R.id.messagesIcon) && shown(storgata, R.id.messagesCount));

        // The list is cached; a cached list (here renamed, its messages read) and a downloaded project show on resume, before the server.
        IKK app = (IKK) list.getApplication();
        // Each cached project is rebuilt with its first XProjectPersonify count set to 0, keeping
        // the total count and the sign-in flag; only project 102 is renamed.
        XProjects cached = app.fileCache().find(XProjects.class);
        List<XProject> renamed = new ArrayList<>();
        for (XProject p : cached.getProjects()) {
            XProjectPersonify read = new XProjectPersonify(0, p.getPersonify().getAllMessagesCount(), p.getPersonify().isSignedIn());
            renamed.add(new XProject(p.getId(), p.getUnitId(), p.getId() == 102 ? "Bryggen (lagret)" : p.getName(), p.getNumber(), p.getStatus(),
                    p.getAddress(), p.getSettings(), p.getCrewRegistration(), p.getUser(), p.getSecurity(), read));
        }
        cached = new XProjects(renamed);
        app.fileCache().save(cached);
        // An empty "101.structures" file in the save directory is enough to show project 101 with
        // the downloaded icon.
        assertTrue(new File(app.fileCache().fetchSaveDirectory(), "101.structures").createNewFile());
        // Pausing and resuming reloads from the cache. With 101 downloaded, it now comes first,
        // and 102 shows its cached name.
        listController.pause().resume();
        assertEquals("Storgata 12 boligsameie", ((TextView) row(list, 0).findViewById(R.id.projectName)).getText().toString());
        assertTrue(shown(row(list, 0), R.id.downloadedIcon) && !shown(row(list, 0), R.id.openIcon));
        assertEquals("Bryggen (lagret)", ((TextView) row(list, 1).findViewById(R.id.projectName)).getText().toString());
        assertFalse(shown(row(list, 0), R.id.messagesCount) || shown(row(list, 1), R.id.messagesCount)); // rows that showed a count

        // Swipe, then the menu, refresh from the server.
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_projects);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reflection calls
        // onRefresh as a swipe would, which ties the test to that library's field name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.waitFor(() -> !swipe.isRefreshing());
        // After the server refresh, row 1 shows the server's name again in place of the cached
        // one.
        assertEquals("Bryggen næringsbygg", ((TextView) row(list, 1).findViewById(R.id.projectName)).getText().toString());
        MenuBuilder menu = menu(list);
        // performIdentifierAction returns true when the item was handled; the spinner is on at
        // once and the wait lets the load finish.
        assertTrue(menu.performIdentifierAction(R.id.action_refresh, 0));
        assertTrue(swipe.isRefreshing());
        AppHost.waitFor(() -> !swipe.isRefreshing());

        // Search by name.
        ((SearchView) menu.findItem(R.id.menu_item_search).getActionView()).setQuery("BRYG", false);
        // The search ignores case, so "BRYG" keeps only the one matching project.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("Bryggen næringsbygg", ((TextView) row(list, 0).findViewById(R.id.projectName)).getText().toString());

        // Log out: confirmed, back to the login screen without a token.
        menu.performIdentifierAction(R.id.action_logout, 0);
        // Log out asks first; pressing the positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, AppHost.next(list).getClass());
        assertTrue(list.isFinishing());
        // The token is checked through SessionUtil, not through the preferences directly.
        assertFalse(com.lormevik.ikk.utils.SessionUtil.hasToken(list));
    }

    @Test
    public void scannedProjectCodeOpensTheProjectCard() throws Exception {
        // Encodes a project 102 link on the server as a 200 by 200 QR code; set modules become 0
        // and unset ones 0xFFFFFF in an RGB image.
        BitMatrix code = new QRCodeWriter().encode(server.url() + "projects/102", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File frame = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", frame);
        // The image path goes into this system property before the scanner starts; the scan later
        // opens the card for project 102.
        System.setProperty("com.pelravia.camera.frame", frame.getPath());

        ProjectsActivity list = projectList();
        // The card binds to the crew service, so the service is registered before the card can
        // open.
        crewService();
        assertTrue(menu(list).performIdentifierAction(R.id.scanner, 0));
        // The intent the list started is reused below to build the scanner activity.
        Intent scanning = AppHost.nextStarted(list);
        assertEquals(QRCodeScanActivity.class.getName(), scanning.getComponent().getClassName());
        ActivityController<QRCodeScanActivity> scan = Robolectric.buildActivity(QRCodeScanActivity.class, scanning).setup();
        Activity scanner = scan.get();
        SurfaceView surface = scanner.findViewById(R.id.surfaceQRScanner);
        // Paused and resumed over its surface, then away and back: one camera with one surface callback.
        scan.pause().resume().pause().resume().pause().stop();
        surface(surface, false);
        scan.restart().resume();
        assertEquals(1, shadowOf(surface).getFakeSurfaceHolder().getCallbacks().size());
        // The surface comes up: the camera permission is asked, then granted.
        surface(surface, true);
        // The camera permission is asked only once the surface exists; the grant and its result
        // are then given by hand.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // With permission granted and the code read, the scanner starts the card for project 102.
        Activity card = AppHost.next(scanner);
        assertEquals(ProjectQrCodeActivity.class, card.getClass());
        AppHost.waitFor(() -> "Bryggen næringsbygg".equals(((TextView) card.findViewById(R.id.projectName)).getText().toString()));

        // Camera access taken back in the settings, the next scan asks again. Granted while the
        // scanner is away (Home during the question), it starts on the scanner's return.
        shadowOf(scanner.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<QRCodeScanActivity> again = Robolectric.buildActivity(QRCodeScanActivity.class, scanning).setup();
        SurfaceView second = again.get().findViewById(R.id.surfaceQRScanner);
        surface(second, true);
        // The scanner is stopped and its surface destroyed while the question is pending.
        again.pause().stop();
        surface(second, false);
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant arrives while the scanner is stopped; the card may open only after restart,
        // resume and a new surface.
        again.get().onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        again.restart().resume();
        surface(second, true);
        assertEquals(ProjectQrCodeActivity.class, AppHost.next(again.get()).getClass());
    }

    /** Tells the view's surface callbacks that its surface came up or went. */
    private static void surface(SurfaceView view, boolean created) {
        // The loop runs over a copy, so it is not disturbed if the callback list changes during a
        // call.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            if (created) {
                callback.surfaceCreated(view.getHolder());
            } else {
                callback.surfaceDestroyed(view.getHolder());
            }
        }
    }

    @Test
    public void projectCardShowsTheProjectAndOpensMapDialerAndProject() {
        loggedIn("ola", "ola12345");
        crewService();
        // A link with the path "prosjekt/102" also resolves to the card.
        ProjectQrCodeActivity card = card(server.url() + "prosjekt/102");
        List<String> texts = AppHost.texts(card.findViewById(android.R.id.content));
        // The card shows the name, address parts and the contact's name and phone number.
        assertTrue(texts.toString(), texts.containsAll(List.of("Bryggen næringsbygg", "Bryggen 15", "Bygg B", "5003", "Bergen", "Ola Nordmann", "900 11 001")));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.installCrewRegistration).getVisibility()); // kari is admin of 102

        card.findViewById(R.id.projectAddress).performClick();
        // Tapping the address starts a VIEW intent for the maps app's package, with a geo URI that
        // queries the address.
        Intent map = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("geo:0,0?q=") && map.getData().toString().contains("Bryggen 15"));

        card.findViewById(R.id.projectUser).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Uri.decode turns the encoded spaces of the phone number back into plain text for the
        // comparison.
        assertEquals("tel:900 11 001", Uri.decode(dial.getData().toString()));

        card.findViewById(R.id.downloadProject).performClick();
        // The download button opens a screen whose first text is the project name.
        Activity selected = AppHost.next(card);
        assertEquals("Bryggen næringsbygg", AppHost.texts(selected.findViewById(android.R.id.content)).get(0));
    }

    @Test
    public void crewSignsInInsideThePerimeterOnlyAndSignsOut() {
        loggedIn("ola", "ola12345");
        CrewRegistrationService service = crewService();
        ProjectQrCodeActivity card = card(server.url() + "projects/101");
        // The card started the service with an intent; it is handed to onStartCommand by hand,
        // since the created instance only gets it this way.
        service.onStartCommand(shadowOf(card.getApplication()).getNextStartedService(), 0, 1);
        Button start = card.findViewById(R.id.startWorking);
        Button stop = card.findViewById(R.id.stopWorking);
        // Before signing in, only start is enabled.
        assertTrue(start.isEnabled() && !stop.isEnabled());

        // Asked for location, granted; the fix is in Bergen, far outside Storgata 12.
        fix(60.3975, 5.3241);
        start.performClick();
        // Start shows a dialog first; its positive button leads to the location permission
        // request, whose grant and result are delivered by hand.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        grantLocation();
        card.onRequestPermissionsResult(1011, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        // A fix outside the perimeter gives a toast and leaves the buttons and the service
        // unchanged.
        assertEquals(card.getString(R.string.sing_in_outside_project_location), ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled() && !stop.isEnabled());
        assertFalse(service.isSignedIn());

        // 60 m from the registered point (perimeter 150): signed in.
        fix(59.9144, 10.7524);
        start.performClick();
        // Inside the perimeter the sign-in goes through, and the buttons swap once the service
        // reports it.
        AppHost.waitFor(() -> stop.isEnabled());
        assertFalse(start.isEnabled());
        assertTrue(service.isSignedIn());

        stop.performClick();
        // Sign-out swaps the buttons back and clears the service's signed-in state.
        AppHost.waitFor(() -> start.isEnabled());
        assertFalse(stop.isEnabled());
        assertFalse(service.isSignedIn());
    }

    @Test
    public void adminInstallsTheRegistrationLocation() {
        loggedIn("ola", "ola12345");
        CrewRegistrationService service = crewService();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "projects/101")).setClass(context(), ProjectQrCodeActivity.class);
        // The controller is kept so the card can be stopped while the installer is in front and
        // restarted afterwards.
        ActivityController<ProjectQrCodeActivity> controller = Robolectric.buildActivity(ProjectQrCodeActivity.class, link).setup();
        ProjectQrCodeActivity card = controller.get();
        AppHost.waitFor(() -> ((TextView) card.findViewById(R.id.projectName)).length() > 0);
        // The service gets the intent the card started it with, as in the sign-in test.
        service.onStartCommand(shadowOf(card.getApplication()).getNextStartedService(), 0, 1);
        Button install = card.findViewById(R.id.installCrewRegistration);
        // On project 101's card the install button is visible, unlike on 102's card.
        assertEquals(View.VISIBLE, install.getVisibility());

        grantLocation();
        // The fix comes before the click, so the installer has a position to show.
        fix(59.95, 10.80);
        install.performClick();
        // Stopping the card matches it going to the background when the installer opens.
        controller.pause().stop();
        Activity installer = AppHost.next(card);
        assertEquals(InstallCrewRegistrationActivity.class, installer.getClass());
        TextView location = installer.findViewById(R.id.location);
        // The installer prints the fix: first the latitude is waited for, then the longitude's
        // text is checked.
        AppHost.waitFor(() -> location.getText().toString().contains("59.95"));
        assertTrue(location.getText().toString().contains("10.8"));
        installer.findViewById(R.id.locationInstall).performClick();
        // Pressing install with a fix finishes the installer with a result.
        AppHost.waitFor(installer::isFinishing);

        // Back on the card: the result shows the location installed, and the card is bound again.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent,
                shadowOf(installer).getResultCode(), shadowOf(installer).getResultIntent());
        // Only after the result and the restart is the card bound to the service again and shows
        // the new state.
        controller.restart().resume();
        AppHost.idle();
        // The install button's background must have changed to this exact color after a successful
        // install.
        assertEquals(0xFF99CC00, ((ColorDrawable) install.getBackground()).getColor());
        card.findViewById(R.id.startWorking).performClick();
        AppHost.waitFor(() -> card.findViewById(R.id.stopWorking).isEnabled());
        // With the location installed, starting work signs the user in.
        assertTrue(service.isSignedIn());
    }

    @Test
    public void installWithoutAFixSendsNothingAndACardWithoutCrewRegistrationTakesTheResult() {
        loggedIn("ola", "ola12345");
        crewService();
        ProjectQrCodeActivity card = card(server.url() + "projects/101");
        grantLocation();
        // No fix was given, so the installer has no position to send.
        card.findViewById(R.id.installCrewRegistration).performClick();
        Activity installer = AppHost.next(card);
        installer.findViewById(R.id.locationInstall).performClick();
        AppHost.idle();
        // Without a fix the install neither finishes nor sends, and its button shows this other
        // color.
        assertFalse(installer.isFinishing());
        assertEquals(0xFFFF0000, ((ColorDrawable) installer.findViewById(R.id.locationInstall).getBackground()).getColor());

        // The project as loaded without locations, then without a crew registration; the install result arrives.
        XGpsLocations installed = new XGpsLocations(new ArrayList<>(List.of(new XGpsLocation(150, new XGpsCoordinates(59.95, 10.8)))));
        // A project with an empty crew registration, then one with none, is delivered to the card
        // as loaded results, before the install result arrives.
        card.success(new XProject(101, 1, "Storgata 12 boligsameie", "P-2024-101", null, new XAddress(), null, new XCrewRegistration(), null, new XProjectSecurity(true), null));
        card.success(new XProject(101, 1, "Storgata 12 boligsameie", "P-2024-101", null, new XAddress(), null, null, null, new XProjectSecurity(true), null));
        // The install result comes after the crew registration is gone; the button must stay
        // visible and the card must not fail.
        card.onActivityResult(30001, Activity.RESULT_OK, new Intent().putExtra(XGpsLocations.class.getName(), installed));
        assertEquals(View.VISIBLE, card.findViewById(R.id.installCrewRegistration).getVisibility());
    }

    @Test
    public void locationScreenShowsTheBroadcastPosition() {
        CrewRegistrationActivity screen = Robolectric.buildActivity(CrewRegistrationActivity.class).setup().get();
        // The broadcast action is the receiver's class name, and the extras use the keys as
        // spelled here.
        context().sendBroadcast(new Intent(LocationUpdateBroadcastReceiver.class.getName())
                .putExtra("latitude", 59.9139).putExtra("longtitude", 10.7522).putExtra("onsite", false));
        AppHost.idle();
        // The screen's only texts are the two coordinates, in this order.
        assertEquals(List.of("59.9139", "10.7522"), AppHost.texts(screen.findViewById(android.R.id.content)));
    }

    /** Another chat client, as per: a plain WebSocket speaking STOMP. Received MESSAGE bodies go to the queue. */
    private static WebSocket otherClient(BlockingQueue<String> received) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // The second user logs in over plain REST to get a token, and a blocking execute keeps the
        // order simple.
        String login = http.newCall(new Request.Builder().url(server.url() + "ny/api/ikk/authenticate")
                .post(RequestBody.create("{\"authentication\":{\"userName\":\"per\",\"password\":\"per12345\"}}", MediaType.get("application/json")))
                .build()).execute().body().string();
        perToken = JsonParser.parseString(login).getAsJsonObject().get("token").getAsString();
        // The WebSocket URL is the server URL with the http scheme replaced by ws.
        WebSocket socket = http.newWebSocket(new Request.Builder().url(server.url().replaceFirst("^http", "ws") + "ny/chat/websocket").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        if (text.startsWith("MESSAGE")) {
                            // A MESSAGE frame's body follows the first blank line and ends with a
                            // NUL; for "MESSAGE\nh:v\n\nHei\0", "Hei" is queued.
                            received.add(text.substring(text.indexOf("\n\n") + 2).replace("\0", ""));
                        }
                    }
                });
        socket.send(StompedFrame.construct("CONNECT").build());
        StompedFrame subscribe = StompedFrame.construct("SUBSCRIBE");
        subscribe.addHeader("id", "0");
        // Subscribing to project 101's send destination lets this client see every message posted
        // there, its own included.
        subscribe.addHeader("destination", "/messages/1/project/101/send");
        socket.send(subscribe.build());
        return socket;
    }

    /**
     * Set by otherClient and read when building message bodies, so any send comes after
     * otherClient.
     */
    private static String perToken;

    private static void send(WebSocket socket, String destination, String body) {
        StompedHeaders headers = new StompedHeaders();
        // An empty destination posts a message; "/start" joins the chat and "/typing" reports
        // typing.
        headers.addHeader("destination", "/messages/chat/mobile/1/project/101" + destination);
        socket.send(StompedFrame.construct("SEND", headers, body).build());
    }

    private static List<String> chatRows(RecyclerView messages) {
        // A 20000-pixel tall layout lets every loaded message be laid out, so its text can be
        // read.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1000, 20000);
        return AppHost.texts(messages);
    }

    @Test
    public void projectChatPagesHistorySendsAndStaysLive() throws Exception {
        BlockingQueue<String> perSees = new LinkedBlockingQueue<>();
        WebSocket per = otherClient(perSees);
        for (int i = 1; i <= 20; i++) {
            send(per, "", "{\"token\":\"" + perToken + "\",\"value\":\"Melding " + i + "\"}");
        }
        // Waiting for each of the 20 echoes means the server holds them all before the chat opens.
        for (int i = 1; i <= 20; i++) {
            assertNotNull(perSees.poll(10, TimeUnit.SECONDS));
        }

        ProjectsActivity list = projectList();
        // Row 1 is project 101; its messages icon starts the chat activity, whose intent is reused
        // to build it.
        row(list, 1).findViewById(R.id.messagesIcon).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        assertFalse(chat.isFinishing());
        RecyclerView messages = chat.findViewById(com.pelravia.chat.R.id.recycler);
        // The newest 20 of 23, oldest first; the three older ones come when scrolled to the top.
        AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 21);
        List<String> rows = chatRows(messages);
        assertTrue(rows.toString(), rows.containsAll(List.of("Melding 1", "Melding 20", "per")));
        assertFalse(rows.contains("@per takk, jeg henter den."));
        assertTrue(rows.indexOf("Melding 1") < rows.indexOf("Melding 20"));
        java.lang.reflect.Field scrollListeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        scrollListeners.setAccessible(true);
        // The first scroll listener is taken as the paging listener; reporting the idle state
        // loads the older page.
        RecyclerView.OnScrollListener paging = ((List<RecyclerView.OnScrollListener>) scrollListeners.get(messages)).get(0);
        paging.onScrollStateChanged(messages, RecyclerView.SCROLL_STATE_IDLE);
        // The three older messages arrive, making 24 items, and they go before the earlier 20,
        // oldest first.
        AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 24);
        rows = chatRows(messages);
        assertTrue(rows.indexOf("Hei! Tavlerommet i kjelleren er låst, nøkkel hos vaktmester.") < rows.indexOf("@per takk, jeg henter den."));
        assertTrue(rows.indexOf("@per takk, jeg henter den.") < rows.indexOf("Melding 1"));
        chatRows(messages);
        // A further page finds nothing, and the list shows the no-more-messages status.
        paging.onScrollStateChanged(messages, RecyclerView.SCROLL_STATE_IDLE);
        AppHost.waitFor(() -> chatRows(messages).contains(chat.getString(com.pelravia.chat.R.string.chat_messages_status_no_more_messages)));

        // per joins, types and writes: the drawer lists him, the notice and the message show.
        send(per, "/start", "{\"token\":\"" + perToken + "\"}");
        ListView participants = chat.findViewById(com.pelravia.chat.R.id.participants);
        // The participant drawer is filled once the other user has joined.
        AppHost.waitFor(() -> participants.getAdapter().getCount() > 0);
        send(per, "/typing", "{\"token\":\"" + perToken + "\",\"action\":\"start\"}");
        TextView typing = chat.findViewById(com.pelravia.chat.R.id.typing);
        AppHost.waitFor(() -> typing.getText().toString().equals("per skriver …"));
        send(per, "", "{\"token\":\"" + perToken + "\",\"value\":\"Hei fra per\"}");
        AppHost.waitFor(() -> chatRows(messages).contains("Hei fra per"));

        // A tap on per in the drawer addresses him; ola sends, per gets it.
        int perAt = 0;
        // Walks the drawer to the position of user id 3; the loop relies on that user being
        // listed.
        while (((XUser) participants.getAdapter().getItem(perAt)).getId() != 3) {
            perAt++;
        }
        participants.performItemClick(participants.getAdapter().getView(perAt, null, participants), perAt, 0);
        EditText input = chat.findViewById(com.pelravia.chat.R.id.new_message);
        // Tapping a participant fills the input with "@", the participant's name and a space.
        assertEquals("@per ", input.getText().toString());
        input.append("kommer straks");
        // The queue is cleared so the poll below sees only this send.
        perSees.clear();
        chat.findViewById(com.pelravia.chat.R.id.new_message_send).performClick();
        AppHost.waitFor(() -> chatRows(messages).contains("@per kommer straks"));
        // The other client receives the message through its subscription.
        assertTrue(perSees.poll(10, TimeUnit.SECONDS).contains("@per kommer straks"));

        // Away and back: live again.
        controller.pause().stop();
        AppHost.idle();
        // Stop then restart must resubscribe the chat, or later messages would not arrive.
        controller.restart().resume();
        // Once per sees ola's next message, the server has ola's new subscriptions (frames arrive in order).
        input.setText("Tilbake");
        perSees.clear();
        chat.findViewById(com.pelravia.chat.R.id.new_message_send).performClick();
        // Once the other client sees this message, the server has the new subscriptions, because
        // frames arrive in order; only then is the next message sent.
        assertTrue(perSees.poll(10, TimeUnit.SECONDS).contains("Tilbake"));
        send(per, "", "{\"token\":\"" + perToken + "\",\"value\":\"Er du tilbake?\"}");
        AppHost.waitFor(() -> chatRows(messages).contains("Er du tilbake?"));
        // Close code 1000 is the WebSocket normal closure.
        per.close(1000, null);
    }
}
