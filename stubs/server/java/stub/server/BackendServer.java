/*
 * Stands in for the app's backend server (stand-in, test code). A small working replacement written
 * from the app's callers: lormevik.com.libp.server.PFServer with com.lormevik.ikk.server.APIManager,
 * LoginBaseActivity, the integrator client com.pelravia.integrator.mobile.client.** and the chat
 * screen. It keeps its state in memory while it runs, seeded from stubs/server/data.json, on
 * OkHttp's MockWebServer (a Dispatcher, and a WebSocket upgrade for the STOMP chat).
 *
 * In tests:  BackendServer server = new BackendServer().start(0); server.url(); server.shutdown();
 * From a shell:  java ... stub.server.BackendServer [port|0] [data.json]  (prints the URL)
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessages;
import com.pelravia.integrator.mobile.protocol.checklist.XCheckpointTemplate;
import com.pelravia.integrator.mobile.protocol.checklist.XCheckpointTemplates;
import com.pelravia.integrator.mobile.protocol.checklist.XChecklistTemplate;
import com.pelravia.integrator.mobile.protocol.checklist.XChecklistTemplates;
import com.pelravia.integrator.mobile.protocol.common.XApiMessage;
import com.pelravia.integrator.mobile.protocol.common.XApiMessageResult;
import com.pelravia.integrator.mobile.protocol.common.XDefinition;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationConfig;
import com.pelravia.integrator.mobile.protocol.deviation.XDeviationReportConfig;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XComponentConfig;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XComponentData;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XControlData;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XMeasurementProtocolTemplates;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.XPeriodicControlMeta;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.sync.XComponentSync;
import com.pelravia.integrator.mobile.protocol.periodiccontrol.sync.XControlSync;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectParticipant;
import com.pelravia.integrator.mobile.protocol.project.XProjectParticipants;
import com.pelravia.integrator.mobile.protocol.project.XProjects;
import com.pelravia.integrator.mobile.protocol.sync.XSync;
import com.pelravia.integrator.mobile.protocol.unit.XUnit;
import com.pelravia.integrator.mobile.protocol.user.XPerson;
import com.pelravia.integrator.mobile.protocol.user.XUser;
import com.pelravia.integrator.mobile.protocol.user.XUsers;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import lormevik.com.libp.model.common.webhotel.ContainerStructure;
import lormevik.com.libp.model.ikk.ChecklistTemplateItem;
import lormevik.com.libp.model.ikk.ChecklistTemplateModel;
import lormevik.com.libp.model.ikk.MessageResponse;
import lormevik.com.libp.server.PFServer;
import lormevik.com.libp.server.model.SchemaTable;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class BackendServer {

    /** The reason phrase the app looks for when a control is no longer active. */
    private static final String NOT_ACTIVE = "periodic control is not active!";
    /** MockWebServer logs every request at INFO; held here so the level sticks. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final State state;
    private final StompChat chat;
    private MockWebServer server;

    /** Seeded from the system property stub.server.data, else stubs/server/data.json (working dir). */
    public BackendServer() throws IOException {
        this(Paths.get(System.getProperty("stub.server.data", "stubs/server/data.json")));
    }

    public BackendServer(Path dataFile) throws IOException {
        state = new State(dataFile);
        chat = new StompChat(state);
    }

    /** Listens on 127.0.0.1; port 0 takes a free port. */
    public BackendServer start(int port) throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return BackendServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public int port() {
        return server.getPort();
    }

    /** The base URL, with a trailing slash, as the app keeps it: http://127.0.0.1:{port}/ */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = args.length > 1 ? new BackendServer(Paths.get(args[1])) : new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                backend.shutdown();
            } catch (IOException ignored) {
            }
        }));
        System.out.println("Backend stand-in listening on " + backend.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routing

    /** A refusal with its status, thrown by the handlers. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = new ArrayList<>();
        for (String segment : url.pathSegments()) {
            if (!segment.isEmpty()) {
                path.add(segment); // also folds the client's "//v1/building" double slash
            }
        }
        try {
            synchronized (state) {
                MockResponse response = route(request, request.getMethod(), path);
                return response != null ? response : json(404, message("Fant ikke " + request.getMethod() + " " + url.encodedPath()));
            }
        } catch (Refusal r) {
            return json(r.code, message(r.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, message(String.valueOf(e)));
        }
    }

    private MockResponse route(RecordedRequest r, String method, List<String> s) {
        if (is(s, "ny", "chat", "websocket") && method.equals("GET")) {
            return new MockResponse().withWebSocketUpgrade(chat.newConnection());
        }
        if (is(s, "ny", "filer", "*", "last-ned", "*") && method.equals("GET")) {
            State.Image image = state.images.get(s.get(2));
            if (image == null) {
                throw new Refusal(404, "Ukjent fil " + s.get(2));
            }
            String name = image.doc.filename.toLowerCase();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(image.bytes));
        }
        if (s.size() < 3 || !s.get(0).equals("ny") || !s.get(1).equals("api")) {
            return null;
        }
        List<String> p = s.subList(2, s.size());
        if (is(p, "issues", "v1", "device", "*") && method.equals("GET")) {
            State.User user = state.deviceUser(p.get(3));
            if (user == null) {
                throw new Refusal(404, "Ingen har logget inn på enheten");
            }
            PFServer.PreLogin preLogin = new PFServer.PreLogin();
            preLogin.userName = user.userName;
            preLogin.name = user.personField("fullName");
            return json(200, preLogin);
        }
        // ny/api/ikk/authenticate[/{unitId}] and ny/api/{app}/authenticate[/{unitId}]
        if ((is(p, "*", "authenticate") || is(p, "*", "authenticate", "*")) && method.equals("POST")) {
            return json(200, state.login(body(r), p.size() == 3 ? number(p.get(2)) : null));
        }
        State.Session session = state.session(StompChat.bearer(r.getHeader("Authorization")));
        if (session == null) {
            throw new Refusal(401, "Mangler eller ukjent token");
        }
        MockResponse response = null;
        if (p.get(0).equals("ikk")) {
            response = ikk(r, method, p.subList(1, p.size()), session);
        } else if (p.get(0).equals("integrator")) {
            response = vacation(r, method, p.subList(1, p.size()), session);
        } else if (p.get(0).equals("PERIODIC_CONTROL")) {
            response = periodicControl(r, method, p.subList(1, p.size()), session);
        }
        return response != null ? response : integrator(r, method, p.get(0), p.subList(1, p.size()), session);
    }

    // ------------------------------------------------------------------ PFServer / APIManager: ny/api/ikk/v1/...

    private MockResponse ikk(RecordedRequest r, String method, List<String> q, State.Session s) {
        if (is(q, "v1", "activeControls") && method.equals("GET")) {
            return json(200, state.activeControls(s));
        }
        if (is(q, "v1", "controlTemplates") && method.equals("GET")) {
            return json(200, state.templates);
        }
        if (is(q, "v1", "controls", "*") && method.equals("GET")) {
            return json(200, state.controlResponse(control(s, q.get(2)), "true".equals(r.getRequestUrl().queryParameter("issues"))));
        }
        if (is(q, "v1", "issueTextSuggestions") && method.equals("GET")) {
            return json(200, state.suggestions(s, false));
        }
        if (is(q, "v1", "issueTextSuggestionsRecommendation") && method.equals("GET")) {
            return json(200, state.suggestions(s, true));
        }
        if (is(q, "v1", "image", "*") && method.equals("PUT")) {
            String filename = r.getRequestUrl().queryParameter("filename");
            if (!state.putImage(q.get(2), filename != null ? filename : q.get(2), r.getBody().readByteArray())) {
                return json(409, message("Bildet " + q.get(2) + " finnes allerede"));
            }
            return json(200, message("Bildet " + q.get(2) + " er lagret"));
        }
        if ((is(q, "v1", "building", "*", "controls") || is(q, "v1", "building", "*", "createCopy")) && method.equals("POST")) {
            State.Project project = project(s, q.get(2));
            String copyFrom = r.getRequestUrl().queryParameter("copyFrom");
            State.Ctl source = q.get(3).equals("createCopy") ? control(s, copyFrom) : null;
            JsonObject b = body(r); // CreatePeriodControlRequest
            State.Ctl c = state.createControl(project, string(b, "orderNumber"), string(b, "description"), string(b, "defaultPerson"),
                    state.gson.fromJson(b.get("startDate"), Date.class),
                    b.has("useMeasurementsV2") && !b.get("useMeasurementsV2").isJsonNull() && b.get("useMeasurementsV2").getAsBoolean(), source);
            return json(200, message("Kontroll " + c.c.id + " (" + c.c.orderNumber + ") er opprettet"));
        }
        if (is(q, "v1", "control", "*") && method.equals("PUT")) {
            State.Ctl c = control(s, q.get(2));
            if (!c.active()) {
                return notActive();
            }
            state.uploadControl(c, state.gson.fromJson(body(r).get("buildingParts"), State.PARTS)); // PeriodicControlRequest
            return json(200, message("Kontroll " + c.c.id + " er lagret"));
        }
        if (is(q, "v1", "control", "*", "status") && method.equals("PUT")) {
            State.Ctl c = control(s, q.get(2));
            Date done = state.gson.fromJson(body(r).get("done"), Date.class); // ControlStatusRequest
            if (c.done == null) {
                c.done = done != null ? done : new Date();
            }
            return json(200, message("Kontroll " + c.c.id + " er ferdig"));
        }
        return null;
    }

    // ------------------------------------------------------------------ integrator client: ny/api/{app}/...

    private MockResponse integrator(RecordedRequest r, String method, String app, List<String> q, State.Session s) {
        if (method.equals("GET")) {
            if (is(q, "projects")) {
                List<XProject> list = new ArrayList<>();
                Map<Long, Integer> unread = new HashMap<>();
                for (State.Project project : state.projects(s)) {
                    list.add(state.view(project, s));
                    unread.put(project.id(), state.unread(project, s.user));
                }
                return json(200, new XProjects(list, unread));
            }
            if (is(q, "projects", "*") || is(q, "v1", "building", "*", "routine")) {
                return json(200, state.view(project(s, q.get(q.size() == 2 ? 1 : 2)), s));
            }
            if (is(q, "projects", "*", "users")) {
                return json(200, new XUsers(state.members(project(s, q.get(1)))));
            }
            if (is(q, "project", "*", "chat", "list")) {
                String offset = r.getRequestUrl().queryParameter("offset");
                Integer from = offset != null ? (int) number(offset) : null;
                return json(200, new XOutputChatMessages(state.chatPage(project(s, q.get(1)), s.user, from)));
            }
            if (is(q, "v1", "project", "*", "participants")) {
                State.Project project = project(s, q.get(2));
                List<XProjectParticipant> list = new ArrayList<>();
                for (XUser user : state.members(project)) {
                    list.add(new XProjectParticipant(user, new XUnit(project.base.getUnitId(), null, null, null), null));
                }
                return json(200, new XProjectParticipants(list));
            }
            if (is(q, "v1", "project", "*", "participants", "*")) {
                State.Project project = project(s, q.get(2));
                long userId = number(q.get(4));
                if (!project.members.contains(userId)) {
                    throw new Refusal(404, "Bruker " + userId + " er ikke med i prosjektet");
                }
                return json(200, state.xUser(state.users.get(userId)));
            }
            if (is(q, "deviations", "meta", "new-config")) {
                return json(200, deviationConfig(app, s));
            }
            // PFServer.getTableDetails(".../v1/schemas", token, id) and getSchemaList(same, token, projectId, downstream)
            if (is(q, "v1", "schemas", "table", "*")) {
                SchemaTable table = state.table(s, number(q.get(3)));
                if (table == null) {
                    throw new Refusal(404, "Ukjent tabell " + q.get(3));
                }
                return json(200, table);
            }
            if (is(q, "v1", "schemas", "*") || is(q, "v1", "schemas", "*", "schemalist")) {
                return json(200, state.schemaList(project(s, q.get(2))));
            }
            // PFServer.filesystemUrl(".../ny/api/{app}", downstream, schema, recordId) [+ "/" + container id]
            if (is(q, "*", "*", "*", "filesystem") || is(q, "*", "*", "*", "filesystem", "*")) {
                ContainerStructure c = state.container(s, q.get(1), number(q.get(2)), q.size() == 5 ? q.get(4) : null,
                        r.getRequestUrl().resolve("/"), r.getRequestUrl().toString());
                if (c == null) {
                    throw new Refusal(404, "Ukjent mappe " + (q.size() == 5 ? q.get(4) : q.get(2)));
                }
                return json(200, c);
            }
        }
        if (method.equals("POST") && (is(q, "projects", "*", "crew-registration", "*"))) {
            State.Project project = project(s, q.get(1));
            XGpsCoordinates at = state.gson.fromJson(body(r), XGpsCoordinates.class);
            switch (q.get(3)) {
                case "install":
                    if (!project.admins.contains(s.user.id())) {
                        throw new Refusal(403, "Bare prosjektadministratorer kan sette opp mannskapsregistrering");
                    }
                    return json(200, state.installCrewRegistration(project, at));
                case "sign-in":
                case "sign-out":
                    state.sign(project, s, q.get(3).equals("sign-in"));
                    return new MockResponse().setResponseCode(200); // the client reads it as Void
                default:
                    return null;
            }
        }
        return null;
    }

    private XDeviationConfig deviationConfig(String module, State.Session s) {
        List<XPerson> persons = new ArrayList<>();
        for (State.User user : state.users.values()) {
            if (user.units.contains(s.unitId)) {
                persons.add(state.xPerson(user));
            }
        }
        return new XDeviationConfig(module, persons, state.severities, new ArrayList<>(), new ArrayList<>());
    }

    // ------------------------------------------------------------------ ny/api/PERIODIC_CONTROL/...

    private MockResponse periodicControl(RecordedRequest r, String method, List<String> q, State.Session s) {
        if (is(q, "periodic-control", "meta") && method.equals("GET")) {
            List<XChecklistTemplate> checklists = new ArrayList<>();
            long id = 1;
            for (ChecklistTemplateModel template : state.templates.checklistTemplates) {
                List<XCheckpointTemplate> checkpoints = new ArrayList<>();
                for (ChecklistTemplateItem item : template.items) {
                    checkpoints.add(new XCheckpointTemplate(definition(item.name), item.header ? "HEADER" : "CHECKPOINT", item.number));
                }
                checklists.add(new XChecklistTemplate(id++, definition(template.name), new XCheckpointTemplates(checkpoints)));
            }
            return json(200, new XPeriodicControlMeta(new XChecklistTemplates(checklists), new XChecklistTemplates(new ArrayList<>()),
                    new XMeasurementProtocolTemplates(new ArrayList<>()), new XMeasurementProtocolTemplates(new ArrayList<>()),
                    deviationConfig("PERIODIC_CONTROL", s), new XDeviationReportConfig(new HashMap<>()), new XComponentConfig(new ArrayList<>())));
        }
        if (is(q, "projects", "*", "controls") && method.equals("POST")) {
            State.Project project = project(s, q.get(1));
            JsonObject b = body(r); // XNewControl
            JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
            JsonObject order = data.has("order") && data.get("order").isJsonObject() ? data.getAsJsonObject("order") : new JsonObject();
            State.Ctl c = state.createControl(project, State.text(order, k -> true), string(data, "description"), null,
                    state.gson.fromJson(data.get("startDate"), Date.class), false, null);
            return json(200, controlSync(c, project, s));
        }
        if (is(q, "projects", "*", "controls", "*") || is(q, "projects", "*", "controls", "*", "cancel")) {
            State.Project project = project(s, q.get(1));
            State.Ctl c = control(s, q.get(3));
            if (c.projectId != project.id()) {
                throw new Refusal(404, "Kontroll " + c.c.id + " hører ikke til prosjekt " + project.id());
            }
            if (method.equals("GET") && q.size() == 4) {
                return json(200, controlSync(c, project, s));
            }
            if (method.equals("POST") && q.size() == 5) {
                c.cancelled = true;
                return json(200, message("Kontroll " + c.c.id + " er avbrutt"));
            }
            if (method.equals("POST")) {
                if (!c.active()) {
                    return notActive();
                }
                JsonElement sent = JsonParser.parseString(r.getBody().readUtf8());
                XControlSync upload = state.gson.fromJson(sent, XControlSync.class);
                if (upload.getData() != null) {
                    if (upload.getData().getDescription() != null) {
                        c.c.description = upload.getData().getDescription();
                    }
                    if (upload.getData().getStartDate() != null) {
                        c.c.startDate = upload.getData().getStartDate();
                    }
                }
                c.sync = sent;
                if (upload.isClose()) {
                    c.done = new Date();
                }
                XApiMessage message = state.gson.fromJson(state.gson.toJson(message("Kontroll " + c.c.id + " er lagret")), XApiMessage.class);
                return json(200, new XApiMessageResult<>(c.c.id, message));
            }
        }
        return null;
    }

    /** The last upload, or the control's structure as components. */
    private XControlSync controlSync(State.Ctl c, State.Project project, State.Session s) {
        if (c.sync != null) {
            return state.gson.fromJson(c.sync, XControlSync.class);
        }
        Set<String> severities = new LinkedHashSet<>();
        for (List<String> list : state.severities.values()) {
            severities.addAll(list);
        }
        return new XControlSync(state.view(project, s), new XControlData(c.c.id, 0, null, c.c.description, c.c.startDate),
                components(c.c.buildingParts), new XSync<>(), new ArrayList<>(), severities);
    }

    private List<XComponentSync> components(List<lormevik.com.libp.model.ikk.BuildingPart> parts) {
        List<XComponentSync> list = new ArrayList<>();
        if (parts != null) {
            for (lormevik.com.libp.model.ikk.BuildingPart part : parts) {
                XComponentData data = new XComponentData(part.id, definition(part.name), String.valueOf(part.buildingPartType), part.location, null);
                list.add(new XComponentSync(new XSync<>(data), components(part.children), null, new ArrayList<>()));
            }
        }
        return list;
    }

    private XDefinition definition(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return state.gson.fromJson(o, XDefinition.class);
    }

    // ------------------------------------------------------------------ ny/api/integrator/employee/vacation/requests

    private MockResponse vacation(RecordedRequest r, String method, List<String> q, State.Session s) {
        if (is(q, "employee", "vacation", "requests") && method.equals("GET")) {
            return json(200, state.vacations(s.user));
        }
        if ((is(q, "employee", "vacation", "requests") || is(q, "employee", "vacation", "requests", "validate")) && method.equals("POST")) {
            JsonObject b = body(r); // XNewVacationRequest {dateRange: {from, to}, comment}
            JsonObject range = b.has("dateRange") && b.get("dateRange").isJsonObject() ? b.getAsJsonObject("dateRange") : new JsonObject();
            LocalDate from;
            LocalDate to;
            try {
                from = state.gson.fromJson(range.get("from"), LocalDate.class);
                to = state.gson.fromJson(range.get("to"), LocalDate.class);
            } catch (RuntimeException e) {
                throw new Refusal(400, "Ugyldig dato");
            }
            String problem = state.vacationProblem(s.user, from, to);
            if (problem != null) {
                throw new Refusal(400, problem);
            }
            if (q.size() == 4) {
                return json(200, message("Perioden kan søkes"));
            }
            return json(200, state.addVacation(s.user, from, to, string(b, "comment")));
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private static boolean is(List<String> path, String... pattern) {
        if (path.size() != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Refusal(404, "Ukjent id " + text);
        }
    }

    private State.Project project(State.Session s, String id) {
        State.Project project = state.project(s, number(id));
        if (project == null) {
            throw new Refusal(404, "Ukjent prosjekt " + id);
        }
        return project;
    }

    private State.Ctl control(State.Session s, String id) {
        State.Ctl c = id == null ? null : state.control(s, number(id));
        if (c == null) {
            throw new Refusal(404, "Ukjent kontroll " + id);
        }
        return c;
    }

    private static JsonObject body(RecordedRequest r) {
        try {
            JsonElement e = JsonParser.parseString(r.getBody().readUtf8());
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        throw new Refusal(400, "Forventet et JSON-objekt");
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static MessageResponse message(String text) {
        MessageResponse m = new MessageResponse();
        m.message = text;
        return m;
    }

    private MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(state.gson.toJson(body));
    }

    private MockResponse notActive() {
        return json(400, message(NOT_ACTIVE)).setStatus("HTTP/1.1 400 " + NOT_ACTIVE);
    }
}
