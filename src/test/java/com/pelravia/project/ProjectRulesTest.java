/*
 * Robolectric tests for crew registration, chat and project list rules. Each test builds its own
 * fixtures through the static helpers: project() makes an XProject, service() starts a
 * CrewRegistrationService on it, at() makes a fix, message() makes a chat message and ids() reads
 * the adapter's row order. The context() and its file cache are shared by the chat and project
 * tests.
 */
package com.pelravia.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lormevik.ikk.AppHost;
import com.lormevik.ikk.StandInTest;
import com.lormevik.ikk.utils.IKK;
import com.pelravia.chat.ChatTypingListener;
import com.pelravia.chat.ChatUsers;
import com.pelravia.chat.MobileMessagesAdapter;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.protocol.XGpsLocation;
import com.pelravia.integrator.mobile.protocol.chat.XChatMessage;
import com.pelravia.integrator.mobile.protocol.chat.XChatTyping;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessage;
import com.pelravia.integrator.mobile.protocol.common.XAddress;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.project.XCrewRegistration;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectPersonify;
import com.pelravia.integrator.mobile.protocol.project.XProjectStatus;
import com.pelravia.integrator.mobile.protocol.project.XProjects;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProjectRulesTest extends StandInTest {

    /**
     * Builds a project whose crew registration holds the given locations. A null lastUsed leaves
     * the status null. The last argument carries the signed-in flag that service() starts from.
     */
    private static XProject project(long id, String name, Date lastUsed, boolean signedIn, XGpsLocation... locations) {
        XCrewRegistration crew = new XCrewRegistration();
        crew.setLocations(new XGpsLocations(new ArrayList<>(Arrays.asList(locations))));
        return new XProject(id, 1, name, "P-" + id, lastUsed == null ? null : new XProjectStatus(null, lastUsed), null, null, crew,
                null, null, new XProjectPersonify(0, 0, signedIn));
    }

    /**
     * The service must be created and then started with the project in the intent, keyed by the
     * XProject class name, before any location update or sign-in query is made.
     */
    private static CrewRegistrationService service(XProject project) {
        CrewRegistrationService service = Robolectric.buildService(CrewRegistrationService.class).create().get();
        service.onStartCommand(new Intent().putExtra(XProject.class.getName(), project), 0, 1);
        return service;
    }

    /**
     * Builds a fix from the "gps" provider with only a latitude and longitude set.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void perimeterIsARadiusInMetresAroundAnyRegisteredLocation() {
        // The test name takes the first argument as the radius in metres, so the two perimeters
        // are 150 m and 200 m.
        XGpsLocation storgata = new XGpsLocation(150, new XGpsCoordinates(59.9139, 10.7522));
        XGpsLocation bryggen = new XGpsLocation(200, new XGpsCoordinates(60.3975, 5.3241));
        CrewRegistrationService service = service(project(101, "Storgata", null, false, storgata, bryggen));
        assertFalse(service.isUserInProjectLocation()); // no fix yet
        // 0.0012 degrees of latitude is about 0.0012 × 111 km, roughly 133 m, which lies inside
        // 150 m.
        service.onLocationChanged(at(59.9139 + 0.0012, 10.7522)); // about 134 m north
        assertTrue(service.isUserInProjectLocation());
        // 0.0015 × 111 km is about 167 m, which lies outside 150 m and also far from the second
        // location.
        service.onLocationChanged(at(59.9139 + 0.0015, 10.7522)); // about 167 m north
        assertFalse(service.isUserInProjectLocation());
        // 0.003 degrees of longitude at latitude 60.4 is about 0.003 × 111 km × cos 60.4°, roughly
        // 165 m, which lies inside the second radius of 200 m.
        service.onLocationChanged(at(60.3975, 5.3241 + 0.003)); // about 166 m from the second
        assertTrue(service.isUserInProjectLocation());
        // A crew registration with an empty location list places the user inside the perimeter.
        assertTrue(service(project(102, "Uten", null, false)).isUserInProjectLocation()); // no locations: no limit
    }

    @Test
    public void locationUpdatesReachAServiceWithoutAProjectOrCrewRegistration() {
        CrewRegistrationService noProject = Robolectric.buildService(CrewRegistrationService.class).create().get();
        // The intent carries no project extra, and the location update that follows must complete
        // without throwing.
        noProject.onStartCommand(new Intent(), 0, 1);
        noProject.onLocationChanged(at(59.9139, 10.7522)); // nothing to sign out of
        // No crew registration counts as outside, as missing locations do.
        CrewRegistrationService noCrew = service(new XProject(101, 1, "Storgata", "P-101", null, null, null, null));
        assertFalse(noCrew.isUserInProjectLocation());
        noCrew.onLocationChanged(at(59.9139, 10.7522));
    }

    @Test
    public void aSignInTheServerRefusesIsNotKept() {
        CrewRegistrationService service = service(project(101, "Storgata", null, false)); // no one logged in: refused
        // The callback may run after signIn returns, so the test records the refusal in a flag and
        // waits on it before asserting.
        AtomicBoolean refused = new AtomicBoolean();
        service.signIn(new RequestCallback<Void>() {
            @Override
            public void success(Void response) {
            }

            @Override
            public void failure(Failure failure) {
                refused.set(true);
            }
        });
        AppHost.waitFor(refused::get);
        assertFalse(service.isSignedIn());
    }

    @Test
    public void signInCountsForTheCalendarDayItWasMade() throws Exception {
        CrewRegistrationService signedIn = service(project(101, "Storgata", null, true));
        assertTrue(signedIn.isSignedIn());
        // signInTime is a private LongSparseArray keyed by project id, read here by reflection.
        Field times = CrewRegistrationService.class.getDeclaredField("signInTime");
        times.setAccessible(true);
        @SuppressWarnings("unchecked")
        LongSparseArray<Date> signInTime = (LongSparseArray<Date>) times.get(signedIn);
        // Back-dating project 101's entry by 24 hours moves it to an earlier calendar day, so it
        // no longer counts as signed in.
        signInTime.put(101, new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        assertFalse(signedIn.isSignedIn());
        // A project whose personal data says not signed in starts out signed out.
        assertFalse(service(project(101, "Storgata", null, false)).isSignedIn());
    }

    @Test
    public void messagePagesEndInTimeOrder() {
        MobileMessagesAdapter adapter = new MobileMessagesAdapter(context(), new ChatUsers());
        RecyclerView recycler = new RecyclerView(context());
        recycler.setLayoutManager(new LinearLayoutManager(context()));
        recycler.setAdapter(adapter);
        // The newest page comes oldest first; each older page newest first (as the server sends them).
        adapter.addMessages(List.of(message(3), message(4)));
        adapter.addPreviousMessages(List.of(message(2), message(1)));
        adapter.addNewMessage(message(5));
        List<Long> order = new ArrayList<>();
        Field list;
        try {
            // messagesList is private, so the test reads the stored order by reflection.
            list = MobileMessagesAdapter.class.getDeclaredField("messagesList");
            list.setAccessible(true);
            for (Object m : (List<?>) list.get(adapter)) {
                order.add(((XOutputChatMessage) m).getId());
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of passing it silently.
            throw new AssertionError(e);
        }
        assertEquals(List.of(1L, 2L, 3L, 4L, 5L), order);
        // Five messages plus one status row give six items.
        assertEquals(6, adapter.getItemCount()); // and the status row
        assertFalse(adapter.allMessagesLoaded());
        adapter.allMessagesAreLoaded();
        assertTrue(adapter.allMessagesLoaded());
    }

    @Test
    public void typingNoticeLeavesOutAUserNotLoadedYet() {
        Gson gson = new Gson();
        ChatUsers users = new ChatUsers();
        users.put(3, gson.fromJson("{\"id\":3,\"person\":{\"nickName\":\"per\"}}", XUser.class));
        TextView typing = new TextView(context());
        ChatTypingListener listener = new ChatTypingListener(new Handler(Looper.getMainLooper()), context(), users, gson, "ola", typing);
        // User 99 is not in ChatUsers, so its start notice must not name anyone.
        listener.onMessage(gson.fromJson("{\"token\":\"ukjent\",\"action\":\"start\",\"userId\":99}", XChatTyping.class));
        listener.onMessage(gson.fromJson("{\"token\":\"per\",\"action\":\"start\",\"userId\":3}", XChatTyping.class));
        // The expected text names only user 3's nickname.
        assertEquals("per skriver …", typing.getText().toString());
    }

    private static XOutputChatMessage message(long id) {
        // The timestamp is id minutes after the epoch, so id order equals time order. For example,
        // id 3 gives 180000 ms.
        return new XOutputChatMessage(id, new XChatMessage("t", "m" + id), Collections.emptySet(), new Date(id * 60000));
    }

    @Test
    public void projectsSortDownloadedFirstThenByLastUseAndFilterByName() throws Exception {
        IKK app = (IKK) context();
        // An empty "4.structures" file in the save directory marks project 4 as downloaded.
        File downloaded = new File(app.fileCache().fetchSaveDirectory(), "4.structures");
        assertTrue(downloaded.createNewFile());
        XProjects projects = new XProjects(new ArrayList<>(List.of(
                project(1, "Storgata 12", new Date(3000), false),
                project(2, "Bryggen", new Date(1000), false),
                project(3, "Nidaros skole", new Date(2000), false),
                project(4, "Gamle Storgata", new Date(5000), false))));
        // The click callback returns Unit, which a Kotlin function type requires.
        ProjectsAdapter adapter = new ProjectsAdapter(context(), projects, app.fileCache(), p -> kotlin.Unit.INSTANCE);
        // Downloaded project 4 comes first, then the rest by ascending last-use date: 1000, 2000
        // and 3000 give 2, 3 and 1.
        assertEquals(List.of(4L, 2L, 3L, 1L), ids(adapter));
        adapter.filter("storGATA");
        // Matching ignores case, and "storGATA" matches "Storgata 12" and "Gamle Storgata". The
        // filtered result lists 1 before 4.
        assertEquals(List.of(1L, 4L), ids(adapter));
        // A blank filter restores all four projects.
        adapter.filter("  ");
        assertEquals(4, adapter.getItemCount());
        adapter.filter("kjeller");
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aRowReboundToAProjectWithoutPersonalDataShowsNoMessages() {
        ProjectsAdapter adapter = new ProjectsAdapter(context(), null, ((IKK) context()).fileCache(), p -> kotlin.Unit.INSTANCE);
        // The adapter has a null project list here and is used only to inflate a row.
        ProjectLineViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        // This project has personal data with counts 2 and 5.
        row.bind(new XProject(101, 1, "Storgata", "P-101", null, new XAddress(), null, null, null, null, new XProjectPersonify(2, 5, false)), p -> kotlin.Unit.INSTANCE);
        // Rebinding to a project with null personal data must hide the message views set by the
        // previous bind. GONE and INVISIBLE both pass.
        row.bind(new XProject(102, 1, "Bryggen", "P-102", null, new XAddress(), null, null, null, null, null), p -> kotlin.Unit.INSTANCE);
        assertNotEquals(View.VISIBLE, row.itemView.findViewById(R.id.messagesIcon).getVisibility());
        assertNotEquals(View.VISIBLE, row.itemView.findViewById(R.id.messagesCount).getVisibility());
    }

    @Test
    public void findingACachedStructureLeavesNoFileOpen() throws Exception {
        IKK app = (IKK) context();
        app.fileCache().save(new XProjects(new ArrayList<>()));
        // /proc/self/fd lists this process's open file descriptors, so its entry count measures
        // open files.
        File descriptors = new File("/proc/self/fd");
        int open = descriptors.list().length;
        for (int i = 0; i < 100; i++) {
            assertNotNull(app.fileCache().find(XProjects.class));
        }
        // A descriptor leaked by each call would add 100 entries. The bound of 50 leaves slack for
        // descriptors opened elsewhere.
        assertTrue(descriptors.list().length < open + 50);
    }

    private static List<Long> ids(ProjectsAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter's item id is taken as the project id, read in display order.
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }
}
