/*
 * Calls the integrator HTTP client's APIs directly against the BackendServer, covering calls that
 * no screen makes. login and as produce a client with or without a session token. call turns the
 * callback-style APIs into a blocking result, either the value or the Failure. copied round-trips
 * protocol objects through Java serialization. inUse counts pool connections that are not idle, so
 * a test can check that a response was closed. Each test checks success values together with the
 * HTTP codes of refused or missing resources.
 */
package com.pelravia.integrator.mobile.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lormevik.ikk.StandInTest;
import com.pelravia.backend.IntegratorApi;
import com.pelravia.integrator.mobile.client.core.ClientEssentials;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.client.employee.MobileEmployeeVacationApi;
import com.pelravia.integrator.mobile.client.periodiccontrol.MobilePeriodicControlMetaApi;
import com.pelravia.integrator.mobile.client.periodiccontrol.ProjectPeriodicControlApi;
import com.pelravia.integrator.mobile.client.periodiccontrol.ProjectPeriodicControlsApi;
import com.pelravia.integrator.mobile.client.project.ProjectApi;
import com.pelravia.integrator.mobile.client.project.ProjectParticipantsApi;
import com.pelravia.integrator.mobile.protocol.authentication.XAuthentication;
import com.pelravia.integrator.mobile.protocol.authentication.XAuthenticationResult;
import com.pelravia.integrator.mobile.protocol.authentication.XMobileAuthentication;
import com.pelravia.integrator.mobile.protocol.checklist.XCheckpoint;
import com.pelravia.integrator.mobile.protocol.checklist.XCheckpoints;
import com.pelravia.integrator.mobile.protocol.common.XApiMessageResult;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationConfig;
import com.pelravia.integrator.mobile.protocol.employee.XVacationRequest;
import com.pelravia.integrator.mobile.protocol.mobile.XMobileDeviceInfo;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XControlData;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XNewControl;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XPeriodicControlMeta;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.sync.XControlSync;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectParticipant;
import com.pelravia.integrator.mobile.protocol.project.XProjectParticipants;
import com.pelravia.integrator.mobile.protocol.user.XPerson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.ConnectionPool;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The integrator HTTP client's calls that no screen makes, against the stand-in server. */
public class IntegratorClientTest extends StandInTest {

    private static XAuthenticationResult login(String user, String password, Long unitId) throws Exception {
        // ClientEssentials built with only "ikk" carries no token, which is what an authentication
        // request needs.
        AuthenticationApi api = new AuthenticationApi(new IntegratorServer(server.url(), new ClientEssentials("ikk")));
        XMobileAuthentication body = new XMobileAuthentication(new XAuthentication(user, password),
                new XMobileDeviceInfo("PERIODIC_CONTROL_MOBILE", "ANDROID", "test-device", "PHONE"));
        // A null unitId uses plain authenticate; otherwise authenticateForUnit picks one business
        // unit, for users who belong to several.
        return unitId == null ? api.authenticate(body) : api.authenticateForUnit(body, unitId);
    }

    private static IntegratorServer as(String user, String password) throws Exception {
        // Each call logs in again, so each IntegratorServer built here holds its own fresh token.
        return new IntegratorServer(server.url(), new ClientEssentials(login(user, password, null).getToken(), "ikk"));
    }

    /** What the callback got: the result, or the Failure. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(Consumer<RequestCallback> request) throws Exception {
        CompletableFuture<Object> got = new CompletableFuture<>();
        // Raw types let one helper serve APIs whose callbacks have different result types; success
        // and failure both complete the same future.
        request.accept(new RequestCallback<Object>() {
            @Override
            public void success(Object result) {
                got.complete(result);
            }

            @Override
            public void failure(Failure failure) {
                got.complete(failure);
            }
        });
        // A callback that never fires ends in a TimeoutException after 20 seconds instead of
        // hanging the test.
        return got.get(20, TimeUnit.SECONDS);
    }

    /** The object after Java serialization wrote it and read it back. */
    @SuppressWarnings("unchecked")
    private static <T> T copied(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Writing fails with NotSerializableException if any reachable field is not
            // serializable; try-with-resources flushes and closes the stream before the bytes are
            // read.
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    /** Connections of the shared HTTP client that a response still holds. */
    private static int inUse(IntegratorServer server) {
        ConnectionPool pool = server.client().connectionPool();
        // Connections a response still holds are those not idle; if a count stays the same before
        // and after a call, that call closed its response.
        return pool.connectionCount() - pool.idleConnectionCount();
    }

    @Test
    public void authenticateGivesATokenForTheUnit() throws Exception {
        XAuthenticationResult ola = login("ola", "ola12345", null);
        assertEquals("SUCCESS", ola.getResultKey());
        assertEquals(1, ola.getSession().getUser().getId());
        assertFalse(ola.getToken().isEmpty());

        // Without a unit id, this user gets SELECT_BUSINESS_UNIT instead of a token; with unit 2
        // the same login succeeds.
        assertEquals("SELECT_BUSINESS_UNIT", login("kari", "kari12345", null).getResultKey());
        XAuthenticationResult kari = login("kari", "kari12345", 2L);
        assertEquals("SUCCESS", kari.getResultKey());
        assertEquals(2, kari.getBusinessUnits().getList().get(0).getId());
        // A wrong password is reported in the result key, not as an exception.
        assertEquals("WRONG_USERNAME_OR_PASSWORD", login("ola", "feil", null).getResultKey());
    }

    @Test
    public void deviationConfigListsTheUnitsPersons() throws Exception {
        IntegratorApi api = new IntegratorApi(as("ola", "ola12345"));
        Object config = call(cb -> api.deviationMetaApi().newConfig(cb));
        List<String> names = new ArrayList<>();
        // The cast holds because call returns the success value; a Failure here would throw
        // ClassCastException.
        for (XPerson person : ((XDeviationConfig) config).getPersons()) {
            names.add(person.getFullName());
        }
        assertTrue(names.contains("Ola Nordmann"));
        // Persons outside the logged-in user's unit are not in the config.
        assertFalse(names.contains("Nils Berg"));

        Object refused = call(cb -> new IntegratorApi(new IntegratorServer(server.url(), new ClientEssentials("ikk"))).deviationMetaApi().newConfig(cb));
        // A client without a token gets its refusal as a Failure carrying the HTTP status.
        assertEquals(401, ((Failure) refused).getCode());
    }

    @Test
    public void periodicControlMetaHoldsTheChecklistTemplates() throws Exception {
        XPeriodicControlMeta meta = new MobilePeriodicControlMetaApi(as("ola", "ola12345")).meta();
        assertFalse(meta.getChecklists().get("module").getList().isEmpty());
        // The copy must keep the checklist list at the same size, so those templates survive
        // serialization.
        XPeriodicControlMeta copy = copied(meta);
        assertEquals(meta.getChecklists().get("module").getList().size(), copy.getChecklists().get("module").getList().size());
        assertTrue(copy.getMeasurementProtocolTemplates().get("content").getList().isEmpty());
        IntegratorServer refusedServer = new IntegratorServer(server.url(), new ClientEssentials("ikk"));
        int inUse = inUse(refusedServer);
        try {
            // The synchronous meta call reports a refusal by throwing IllegalArgumentException,
            // with the status in the message, rather than returning a Failure.
            new MobilePeriodicControlMetaApi(refusedServer).meta();
            fail("a refused call must throw");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("401"));
        }
        // The count before the refused call is the baseline for this check.
        assertEquals(inUse, inUse(refusedServer)); // the refused response is closed
    }

    @Test
    public void checkpointsSerialize() throws Exception {
        XCheckpoint checkpoint = new XCheckpoint();
        checkpoint.setModeName("CHECKPOINT");
        // Serializes a wrapper around one checkpoint and reads back its mode name.
        assertEquals("CHECKPOINT", copied(new XCheckpoints(List.of(checkpoint))).getList().get(0).getModeName());
    }

    @Test
    public void anAsynchronousCallTakesA204AsSuccess() throws Exception {
        MockWebServer other = new MockWebServer();
        // MockWebServer answers the one request with 204 and no body.
        other.enqueue(new MockResponse().setResponseCode(204));
        other.start();
        IntegratorServer noContent = new IntegratorServer(other.url("/").toString(), new ClientEssentials("t", "ikk"));
        // A null result can only come from success, because a failure would return a non-null
        // Failure.
        assertNull(call(cb -> noContent.post(null, "ny/api/ikk/projects/101/crew-registration/sign-in", cb)));
        other.shutdown();
    }

    @Test
    public void addFetchUploadAndCancelAControl() throws Exception {
        IntegratorServer ola = as("ola", "ola12345");
        ProjectPeriodicControlApi controls = new ProjectPeriodicControlApi(ola);
        XControlData data = new XControlData(0, 0, null, "Ny kontroll", new Date());
        XControlSync added = (XControlSync) call(cb -> new ProjectPeriodicControlsApi(ola).addControl(101, new XNewControl(data), cb));
        // The server assigns the id; later calls address the control as project 101 plus this id.
        long id = added.getData().getId();
        assertEquals("Ny kontroll", added.getData().getDescription());

        XControlSync fetched = (XControlSync) call(cb -> controls.control(101, id, cb));
        assertEquals("Ny kontroll", fetched.getData().getDescription());
        fetched.getData().setDescription("Endret");
        // The upload's success value is an XApiMessageResult, and a fresh fetch must then show the
        // changed description.
        Object uploaded = call(cb -> controls.upload(101, fetched, cb));
        assertTrue(uploaded instanceof XApiMessageResult);
        assertEquals("Endret", ((XControlSync) call(cb -> controls.control(101, id, cb))).getData().getDescription());

        int inUse = inUse(ola);
        // cancel is synchronous; the unchanged connection count shows its response was closed.
        controls.cancel(101, id);
        assertEquals(inUse, inUse(ola)); // the cancel's response is closed
        // After cancel the server refuses an upload of that control with 400. Asking for it under
        // project 102 gives 404.
        assertEquals(400, ((Failure) call(cb -> controls.upload(101, fetched, cb))).getCode());
        assertEquals(404, ((Failure) call(cb -> controls.control(102, id, cb))).getCode());
    }

    @Test
    public void vacationRequestsAreValidatedStoredAndListed() throws Exception {
        MobileEmployeeVacationApi api = new MobileEmployeeVacationApi(as("ola", "ola12345"));
        // Starting 30 days ahead keeps the range in the future whenever the test runs.
        LocalDate from = LocalDate.now().plusDays(30);
        assertTrue(api.validateRequest(from, from.plusDays(4)));
        assertNotNull(api.newRequest(from, from.plusDays(4), "Sommerferie"));
        assertNotNull(api.newRequest());
        // From+2 to from+6 overlaps the stored from to from+4 request, so validation fails.
        assertFalse(api.validateRequest(from.plusDays(2), from.plusDays(6)));
        // An end before the start is rejected.
        assertFalse(api.validateRequest(from.minusDays(1), from.minusDays(3)));

        List<XVacationRequest> all = api.all();
        // The dated request and the one made by the no-argument newRequest are both listed.
        assertEquals(2, all.size());
        for (XVacationRequest request : all) {
            assertNotNull(request);
        }
    }

    @Test
    public void participantsAndLegacyProject() throws Exception {
        IntegratorServer ola = as("ola", "ola12345");
        XProjectParticipants participants = (XProjectParticipants) call(cb -> new ProjectParticipantsApi(ola).list(101, cb));
        List<Long> ids = new ArrayList<>();
        for (XProjectParticipant participant : participants.getParticipants()) {
            ids.add(participant.getUser().getId());
        }
        // Participants come back in this order, by user id.
        assertEquals(List.of(1L, 2L, 3L), ids);

        XProject project = (XProject) call(cb -> new ProjectApi(ola).legacyProject(101, cb));
        assertEquals("Storgata 12 boligsameie", project.getName());
        // Project 103 does not exist on the server, so the legacy call fails with 404.
        assertEquals(404, ((Failure) call(cb -> new ProjectApi(ola).legacyProject(103, cb))).getCode());
    }
}
