/*
 * Stands in for the app's backend server (stand-in, test code): the state it keeps in memory while
 * it runs, seeded from stubs/server/data.json, and the work behind each call. Own code, written from
 * the app's callers (PFServer/APIManager, LoginBaseActivity, the integrator client Api classes and
 * the chat screen). JSON shapes are the app's own model classes, serialised with Gson.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelravia.integrator.mobile.client.tools.DateJsonDeserializer;
import com.pelravia.integrator.mobile.client.tools.LocalDateJsonDeserializer;
import com.pelravia.integrator.mobile.protocol.XGpsLocation;
import com.pelravia.integrator.mobile.protocol.chat.XChatMessage;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessage;
import com.pelravia.integrator.mobile.protocol.common.XGpsCoordinates;
import com.pelravia.integrator.mobile.protocol.common.XGpsLocations;
import com.pelravia.integrator.mobile.protocol.common.XRange;
import com.pelravia.integrator.mobile.protocol.project.XCrewRegistration;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.project.XProjectPersonify;
import com.pelravia.integrator.mobile.protocol.project.XProjectSecurity;
import com.pelravia.integrator.mobile.protocol.user.XPerson;
import com.pelravia.integrator.mobile.protocol.user.XUser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import lormevik.com.libp.model.common.login.AuthenticationResultKey;
import lormevik.com.libp.model.common.webhotel.ContainerStructure;
import lormevik.com.libp.model.common.webhotel.FSElement;
import lormevik.com.libp.model.common.webhotel.RecordHit;
import lormevik.com.libp.model.common.login.BusinessUnitJson;
import lormevik.com.libp.model.common.login.BusinessUnitsJson;
import lormevik.com.libp.model.common.login.LocalizedMessageJson;
import lormevik.com.libp.model.common.login.LoginResponse;
import lormevik.com.libp.model.common.login.UserSession;
import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.Control;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.model.ikk.NewClosedIssueCommand;
import lormevik.com.libp.model.ikk.ProjectModel;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.server.model.PFSchema;
import lormevik.com.libp.server.model.SchemaTable;
import lormevik.com.libp.server.model.response.SchemaResponse;
import okhttp3.HttpUrl;

/**
 * All methods are called with the instance's monitor held (BackendServer and StompChat lock it).
 */
final class State {

    static final Type PARTS = new TypeToken<List<BuildingPart>>() {}.getType();
    private static final Type STRINGS = new TypeToken<List<String>>() {}.getType();
    private static final Type SEVERITIES = new TypeToken<Map<String, List<String>>>() {}.getType();
    /** Radius in metres of a crew-registration location installed from the app. */
    static final int INSTALL_PERIMETER = 100;
    /** Messages in one page of chat history. */
    static final int CHAT_PAGE = 20;

    /** Dates travel as epoch milliseconds (the app's own adapter); LocalDate as [y, m, d]. */
    final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonDeserializer())
            .registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
            .create();

    static final class User {
        String userName;
        String password;
        List<Long> units = new ArrayList<>();
        List<String> devices = new ArrayList<>();
        List<String> modules = new ArrayList<>();
        /** The XUser as JSON: {"id", "person": {"nickName", "fullName", "email", "phone"}}. */
        JsonObject user;

        long id() {
            return user.get("id").getAsLong();
        }

        String personField(String name) {
            JsonObject person = user.getAsJsonObject("person");
            return person != null && person.has(name) && !person.get(name).isJsonNull() ? person.get(name).getAsString() : null;
        }
    }

    static final class Project {
        long contactUserId;
        List<Long> members = new ArrayList<>();
        List<Long> admins = new ArrayList<>();
        transient XProject base;
        transient XCrewRegistration crew;

        long id() {
            return base.getId();
        }
    }

    static final class Session {
        final String token;
        final User user;
        final long unitId;

        Session(String token, User user, long unitId) {
            this.token = token;
            this.user = user;
            this.unitId = unitId;
        }
    }

    /** A periodic control with what the server knows beside the ControlResponse. */
    static final class Ctl {
        long projectId;
        String defaultPerson;
        Date done;
        boolean cancelled;
        ControlResponse c;
        /** Last XControlSync uploaded through the integrator client; dropped by an ikk upload. */
        JsonElement sync;

        boolean active() {
            return done == null && !cancelled;
        }
    }

    static final class Image {
        final byte[] bytes;
        final PFDoc doc = new PFDoc();

        Image(String uuid, String filename, byte[] bytes, long id) {
            this.bytes = bytes;
            doc.uuid = uuid;
            doc.filename = filename;
            doc.id = id;
        }
    }

    static final class Chat {
        final long projectId;
        final XOutputChatMessage out;

        Chat(long projectId, XOutputChatMessage out) {
            this.projectId = projectId;
            this.out = out;
        }
    }

    static final class Vacation {
        long id;
        long userId;
        XRange<LocalDate> dateRange;
        String comment;
        String status;
        Date created;
        transient LocalDate from;
        transient LocalDate to;
    }

    /** A schema (table or checklist) of a project, or a template when projectId is null. */
    static final class Schema {
        long id;
        Long projectId;
        PFSchema.Type type;
        String name;
        String description;
        List<SchemaTable.SchemaTableRow> rows = new ArrayList<>();
    }

    /** A folder in the file system of a record; the first seeded for a record is its root. */
    static final class FileContainer {
        String id;
        String schema;
        long recordId;
        List<FileElement> elements = new ArrayList<>();
    }

    static final class FileElement {
        String id;
        String name;
        String description;
        boolean directory;
        /** For a file: the uuid of the image it holds. */
        String image;
    }

    final Map<Long, BusinessUnitJson> units = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> deviceUsers = new HashMap<>();
    final Map<Long, Project> projects = new LinkedHashMap<>();
    final Map<Long, Ctl> controls = new LinkedHashMap<>();
    ControlTemplates templates;
    private List<String> suggestions;
    private List<String> recommendations;
    Map<String, List<String>> severities;
    final Map<String, Image> images = new HashMap<>();
    private final List<Chat> chat = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** "userId/projectId" -> id of the newest message the user has loaded. */
    private final Map<String, Long> lastRead = new HashMap<>();
    /** "userId/projectId" of crew members signed in on a project. */
    private final Set<String> signedIn = new HashSet<>();
    final List<Vacation> vacations = new ArrayList<>();
    private final Map<Long, Schema> schemas = new LinkedHashMap<>();
    private final List<FileContainer> fileContainers = new ArrayList<>();
    /** Documents the server holds per issue id and per closing id. */
    private final Map<Long, List<PFDoc>> issueDocs = new HashMap<>();
    private final Map<Long, List<PFDoc>> closingDocs = new HashMap<>();
    /** Every id the server has given out or was seeded with. */
    private final Set<Long> knownIds = new HashSet<>();
    private long nextId = 9999;

    State(Path dataFile) throws IOException {
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("businessUnits")) {
            BusinessUnitJson unit = gson.fromJson(e, BusinessUnitJson.class);
            units.put(unit.id, unit);
        }
        for (JsonElement e : d.getAsJsonArray("users")) {
            User user = gson.fromJson(e, User.class);
            users.put(user.id(), user);
            usersByName.put(user.userName.toLowerCase(Locale.ROOT), user);
            for (String device : user.devices) {
                deviceUsers.put(device, user);
            }
        }
        for (JsonElement e : d.getAsJsonArray("projects")) {
            Project project = gson.fromJson(e, Project.class);
            project.base = gson.fromJson(e, XProject.class);
            project.crew = project.base.getCrewRegistration() != null ? project.base.getCrewRegistration() : new XCrewRegistration();
            if (project.crew.getLocations() == null) {
                project.crew.setLocations(new XGpsLocations(new ArrayList<>()));
            }
            if (project.crew.getLocations().getLocations() == null) {
                project.crew.getLocations().setLocations(new ArrayList<>());
            }
            projects.put(project.id(), project);
        }
        for (JsonElement e : d.getAsJsonArray("controls")) {
            JsonObject o = e.getAsJsonObject();
            Ctl ctl = new Ctl();
            ctl.projectId = o.get("projectId").getAsLong();
            ctl.defaultPerson = o.has("defaultPerson") && !o.get("defaultPerson").isJsonNull() ? o.get("defaultPerson").getAsString() : null;
            ctl.done = gson.fromJson(o.get("done"), Date.class);
            ctl.c = gson.fromJson(o.get("control"), ControlResponse.class);
            knownIds.add(ctl.c.id);
            storeParts(ctl, ctl.c.buildingParts, true);
            controls.put(ctl.c.id, ctl);
        }
        templates = gson.fromJson(d.get("controlTemplates"), ControlTemplates.class);
        suggestions = gson.fromJson(d.get("issueTextSuggestions"), STRINGS);
        recommendations = gson.fromJson(d.get("issueTextSuggestionsRecommendation"), STRINGS);
        severities = gson.fromJson(d.get("severityEnumerations"), SEVERITIES);
        for (JsonElement e : d.getAsJsonArray("chatMessages")) {
            XOutputChatMessage out = gson.fromJson(e, XOutputChatMessage.class);
            knownIds.add(out.getId());
            chat.add(new Chat(e.getAsJsonObject().get("projectId").getAsLong(), out));
        }
        for (JsonElement e : d.getAsJsonArray("images")) {
            JsonObject o = e.getAsJsonObject();
            String uuid = o.get("uuid").getAsString();
            images.put(uuid, new Image(uuid, o.get("filename").getAsString(), Base64.getDecoder().decode(o.get("base64").getAsString()), newId()));
        }
        for (JsonElement e : d.getAsJsonArray("schemas")) {
            Schema schema = gson.fromJson(e, Schema.class);
            knownIds.add(schema.id);
            schemas.put(schema.id, schema);
        }
        for (JsonElement e : d.getAsJsonArray("fileContainers")) {
            fileContainers.add(gson.fromJson(e, FileContainer.class));
        }
    }

    long newId() {
        do {
            nextId++;
        } while (knownIds.contains(nextId));
        knownIds.add(nextId);
        return nextId;
    }

    // ------------------------------------------------------------------ login and session

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The user last logged in on the device, or null. */
    User deviceUser(String deviceId) {
        return deviceUsers.get(deviceId);
    }

    /**
     * Body: MobileAuthenticationJson / XMobileAuthentication, {"authentication": {user name,
     * password}, "deviceInfo": {businessModule, platform, id, ...}}. The credential keys are read
     * by their meaning (user/pass), so either client's naming is taken.
     */
    LoginResponse login(JsonObject body, Long unitId) {
        JsonObject auth = body.has("authentication") && body.get("authentication").isJsonObject() ? body.getAsJsonObject("authentication") : new JsonObject();
        JsonObject device = body.has("deviceInfo") && body.get("deviceInfo").isJsonObject() ? body.getAsJsonObject("deviceInfo") : new JsonObject();
        String name = text(auth, k -> k.contains("user") || k.equals("login") || k.equals("name"));
        String password = text(auth, k -> k.contains("pass"));
        User user = name == null ? null : usersByName.get(name.trim().toLowerCase(Locale.ROOT));
        if (user == null) {
            return loginFailure(AuthenticationResultKey.WRONG_USERNAME, name);
        }
        if (!user.password.equals(password)) {
            return loginFailure(AuthenticationResultKey.WRONG_USERNAME_OR_PASSWORD, name);
        }
        String module = text(device, k -> k.contains("module"));
        if ((module != null && !user.modules.contains(module)) || (unitId != null && !user.units.contains(unitId))) {
            return loginFailure(AuthenticationResultKey.NO_ACCESS, name);
        }
        LoginResponse response = new LoginResponse();
        response.businessUnits = new BusinessUnitsJson();
        response.businessUnits.list = new ArrayList<>();
        if (unitId == null && user.units.size() > 1) {
            for (Long id : user.units) {
                response.businessUnits.list.add(units.get(id));
            }
            response.resultKey = AuthenticationResultKey.SELECT_BUSINESS_UNIT;
            response.localizedMessage = message(AuthenticationResultKey.SELECT_BUSINESS_UNIT, name);
            return response;
        }
        long unit = unitId != null ? unitId : user.units.get(0);
        Session session = new Session(UUID.randomUUID().toString(), user, unit);
        sessions.put(session.token, session);
        String deviceId = text(device, k -> k.equals("id") || k.contains("deviceid"));
        if (deviceId != null) {
            deviceUsers.put(deviceId, user);
        }
        response.token = session.token;
        response.resultKey = AuthenticationResultKey.SUCCESS;
        response.localizedMessage = message(AuthenticationResultKey.SUCCESS, name);
        response.businessUnits.list.add(units.get(unit));
        JsonObject userSession = new JsonObject();
        userSession.add("user", user.user);
        userSession.add("accessibleModules", gson.toJsonTree(user.modules));
        response.session = gson.fromJson(userSession, UserSession.class);
        return response;
    }

    private LoginResponse loginFailure(AuthenticationResultKey key, String name) {
        LoginResponse response = new LoginResponse();
        response.resultKey = key;
        response.localizedMessage = message(key, name);
        return response;
    }

    private static LocalizedMessageJson message(AuthenticationResultKey key, String name) {
        LocalizedMessageJson message = new LocalizedMessageJson();
        message.key = key.name();
        message.arguments = name == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(name));
        return message;
    }

    /** The first string value whose lower-cased key passes the test. */
    static String text(JsonObject o, Predicate<String> key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (key.test(e.getKey().toLowerCase(Locale.ROOT)) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }

    XUser xUser(User user) {
        return gson.fromJson(user.user, XUser.class);
    }

    XPerson xPerson(User user) {
        return gson.fromJson(user.user.get("person"), XPerson.class);
    }

    // ------------------------------------------------------------------ projects

    /** The project if it belongs to the session's business unit, else null. */
    Project project(Session s, long id) {
        Project p = projects.get(id);
        return p != null && p.base.getUnitId() == s.unitId ? p : null;
    }

    List<Project> projects(Session s) {
        List<Project> list = new ArrayList<>();
        for (Project p : projects.values()) {
            if (p.base.getUnitId() == s.unitId) {
                list.add(p);
            }
        }
        return list;
    }

    /** The project as the session's user sees it: admin right, message counts, signed-in state. */
    XProject view(Project p, Session s) {
        XProject b = p.base;
        User contact = users.get(p.contactUserId);
        XProjectPersonify personify = new XProjectPersonify(unread(p, s.user), messages(p).size(), signedIn.contains(s.user.id() + "/" + p.id()));
        return new XProject(b.getId(), b.getUnitId(), b.getName(), b.getNumber(), b.getStatus(), b.getAddress(), b.getSettings(), p.crew,
                contact != null ? xUser(contact) : null, new XProjectSecurity(p.admins.contains(s.user.id())), personify);
    }

    List<XUser> members(Project p) {
        List<XUser> list = new ArrayList<>();
        for (Long id : p.members) {
            list.add(xUser(users.get(id)));
        }
        return list;
    }

    XGpsLocations installCrewRegistration(Project p, XGpsCoordinates at) {
        p.crew.getLocations().getLocations().add(new XGpsLocation(INSTALL_PERIMETER, at));
        return p.crew.getLocations();
    }

    void sign(Project p, Session s, boolean in) {
        if (in) {
            signedIn.add(s.user.id() + "/" + p.id());
        } else {
            signedIn.remove(s.user.id() + "/" + p.id());
        }
    }

    // ------------------------------------------------------------------ chat

    private List<XOutputChatMessage> messages(Project p) {
        List<XOutputChatMessage> list = new ArrayList<>();
        for (Chat c : chat) {
            if (c.projectId == p.id()) {
                list.add(c.out);
            }
        }
        return list;
    }

    int unread(Project p, User user) {
        Long last = lastRead.get(user.id() + "/" + p.id());
        int count = 0;
        for (XOutputChatMessage m : messages(p)) {
            if ((last == null || m.getId() > last) && m.getMessage().getUserId() != user.id()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Without an offset: the newest page, oldest first (the chat screen appends it), and the user
     * has now read the project's messages. With an offset: the page before the newest offset
     * messages, newest first (the screen pushes each one to the front).
     */
    List<XOutputChatMessage> chatPage(Project p, User user, Integer offset) {
        List<XOutputChatMessage> all = messages(p);
        int end = Math.max(0, all.size() - (offset == null ? 0 : offset));
        List<XOutputChatMessage> page = new ArrayList<>(all.subList(Math.max(0, end - CHAT_PAGE), end));
        if (offset == null) {
            if (!all.isEmpty()) {
                lastRead.put(user.id() + "/" + p.id(), all.get(all.size() - 1).getId());
            }
        } else {
            Collections.reverse(page);
        }
        return page;
    }

    /** Stores the user's message; mentions are the "@nick" of project members found in the text. */
    XOutputChatMessage addChatMessage(Project p, User user, String value) {
        JsonObject message = new JsonObject();
        message.addProperty("value", value);
        message.addProperty("userId", user.id());
        Set<String> mentions = new LinkedHashSet<>();
        for (Long id : p.members) {
            String nick = users.get(id).personField("nickName");
            if (nick != null && value.toLowerCase(Locale.ROOT).contains("@" + nick.toLowerCase(Locale.ROOT))) {
                mentions.add(nick);
            }
        }
        XOutputChatMessage out = new XOutputChatMessage(newId(), gson.fromJson(message, XChatMessage.class), mentions, new Date());
        chat.add(new Chat(p.id(), out));
        return out;
    }

    // ------------------------------------------------------------------ periodic controls

    Ctl control(Session s, long id) {
        Ctl c = controls.get(id);
        return c != null && project(s, c.projectId) != null ? c : null;
    }

    ActiveControlResponse activeControls(Session s) {
        ActiveControlResponse response = gson.fromJson("{\"projectModels\":[]}", ActiveControlResponse.class);
        for (Project p : projects(s)) {
            ProjectModel model = gson.fromJson("{}", ProjectModel.class);
            model.id = p.id();
            model.name = p.base.getName();
            model.simpleControlModels = new ArrayList<>();
            for (Ctl c : controls.values()) {
                if (c.projectId == p.id() && c.active()) {
                    Control control = new Control();
                    control.id = c.c.id;
                    control.orderNumber = c.c.orderNumber;
                    control.description = c.c.description;
                    control.startDate = c.c.startDate;
                    control.buildingparts = c.c.buildingParts;
                    control.computeCaption();
                    control.buildingparts = null;
                    model.simpleControlModels.add(control);
                }
            }
            response.getProjectModels().add(model);
        }
        response.sort();
        return response;
    }

    /** The control as stored, or a copy without issues. */
    ControlResponse controlResponse(Ctl c, boolean issues) {
        if (issues) {
            return c.c;
        }
        ControlResponse copy = gson.fromJson(gson.toJsonTree(c.c), ControlResponse.class);
        for (BuildingPart part : copy.getAllBuildingParts()) {
            part.issues = new ArrayList<>();
            if (part.checklists != null) {
                for (Checklist checklist : part.checklists) {
                    if (checklist.items != null) {
                        for (CheckItem item : checklist.items) {
                            item.issues = new ArrayList<>();
                        }
                    }
                }
            }
        }
        return copy;
    }

    /**
     * A new control starts with a main board, so the app can open it; a copy takes the source's
     * structure and checklists, with new ids, unchecked items and no issues or measurements.
     */
    Ctl createControl(Project p, String orderNumber, String description, String defaultPerson, Date start, boolean measurementsV2, Ctl copyFrom) {
        long id = newId();
        List<BuildingPart> parts;
        if (copyFrom == null) {
            BuildingPart main = new BuildingPart();
            main.name = "Hovedfordeling";
            main.buildingPartType = 1;
            main.issues = new ArrayList<>();
            main.checklists = new ArrayList<>();
            main.children = new ArrayList<>();
            parts = new ArrayList<>(Collections.singletonList(main));
        } else {
            parts = gson.fromJson(gson.toJsonTree(copyFrom.c.buildingParts, PARTS), PARTS);
            resetForCopy(parts);
        }
        Ctl c = new Ctl();
        c.projectId = p.id();
        c.defaultPerson = defaultPerson;
        c.c = new ControlResponse(id, orderNumber != null && !orderNumber.trim().isEmpty() ? orderNumber : "Kontroll " + id,
                description != null ? description : "", start != null ? start : new Date(), parts, measurementsV2);
        storeParts(c, parts, false);
        controls.put(id, c);
        return c;
    }

    private static void resetForCopy(List<BuildingPart> parts) {
        if (parts == null) {
            return;
        }
        for (BuildingPart part : parts) {
            part.id = null;
            part.issues = new ArrayList<>();
            part.measurements = null;
            part.measurementsV2 = null;
            part.measurementsV2IsChanged = false;
            if (part.checklists != null) {
                for (Checklist checklist : part.checklists) {
                    checklist.id = null;
                    checklist.done = false;
                    if (checklist.items != null) {
                        for (CheckItem item : checklist.items) {
                            item.id = null;
                            item.checked = false;
                            item.n_a = false;
                            item.issues = new ArrayList<>();
                        }
                    }
                }
            }
            resetForCopy(part.children);
        }
    }

    /** PUT control/{id}: the building parts, checklists and issues as sent, new ones given ids. */
    void uploadControl(Ctl c, List<BuildingPart> parts) {
        if (parts == null) {
            parts = new ArrayList<>();
        }
        storeParts(c, parts, false);
        c.c.buildingParts = parts;
        c.sync = null;
    }

    /**
     * Gives ids to parts, checklists, items and issues the server does not know (locally made
     * ones carry none, a negative or a random one), links each issue to where it sits, and turns
     * the uploaded images an issue names into its documents. Seed data keeps its ids.
     */
    private void storeParts(Ctl c, List<BuildingPart> parts, boolean seed) {
        if (parts == null) {
            return;
        }
        for (BuildingPart part : parts) {
            part.id = id(part.id, seed);
            if (part.checklists != null) {
                for (Checklist checklist : part.checklists) {
                    checklist.id = id(checklist.id, seed);
                    if (checklist.items != null) {
                        for (CheckItem item : checklist.items) {
                            item.id = id(item.id, seed);
                            if (item.issues != null) {
                                for (IssueModel issue : item.issues) {
                                    storeIssue(issue, c.c.id, part.id, checklist.id, item.id, seed);
                                }
                            }
                        }
                    }
                }
            }
            if (part.issues != null) {
                for (IssueModel issue : part.issues) {
                    storeIssue(issue, c.c.id, part.id, null, null, seed);
                }
            }
            storeParts(c, part.children, seed);
        }
    }

    private Long id(Long id, boolean seed) {
        if (id != null && (seed || knownIds.contains(id))) {
            knownIds.add(id);
            return id;
        }
        return newId();
    }

    private void storeIssue(IssueModel issue, long controlId, Long partId, Long checklistId, Long itemId, boolean seed) {
        if (issue.fromServer == null) {
            issue.fromServer = new IssueModel.FromServer();
        }
        IssueModel.FromServer from = issue.fromServer;
        boolean isNew = from.id == null || (!seed && !knownIds.contains(from.id));
        from.id = id(from.id, seed);
        if (isNew) {
            from.businessId = "AVV-" + from.id;
            from.type = itemId != null ? IssueModel.DivagationType.CHECKLIST_ITEM : IssueModel.DivagationType.BUILDING_PART;
        }
        from.periodicControl = controlId;
        from.buildingPart = partId;
        from.checklist = checklistId;
        from.checkItem = itemId;
        from.docs = docs(issueDocs, from.id, from.docs, issue.images);
        if (issue.closedIssue != null) {
            NewClosedIssueCommand closing = issue.closedIssue;
            if (closing.fromServer == null) {
                closing.fromServer = new NewClosedIssueCommand.FromServer();
            }
            closing.fromServer.id = id(closing.fromServer.id, seed);
            closing.fromServer.docs = docs(closingDocs, closing.fromServer.id, closing.fromServer.docs, closing.images);
        }
    }

    /**
     * The documents held for the record, plus the ones sent, plus the uploaded images it names
     * (those leave its image list). The app clears its copy of the documents before it uploads.
     */
    private List<PFDoc> docs(Map<Long, List<PFDoc>> held, long id, List<PFDoc> sent, List<String> imageIds) {
        List<PFDoc> all = held.computeIfAbsent(id, k -> new ArrayList<>());
        if (sent != null) {
            for (PFDoc doc : sent) {
                addDoc(all, doc);
            }
        }
        if (imageIds != null) {
            for (Iterator<String> i = imageIds.iterator(); i.hasNext(); ) {
                Image image = images.get(i.next());
                if (image != null) {
                    addDoc(all, image.doc);
                    i.remove();
                }
            }
        }
        return new ArrayList<>(all);
    }

    private static void addDoc(List<PFDoc> all, PFDoc doc) {
        for (PFDoc held : all) {
            if (held.uuid != null && held.uuid.equals(doc.uuid)) {
                return;
            }
        }
        all.add(doc);
    }

    /** False when the image is there already. */
    boolean putImage(String uuid, String filename, byte[] bytes) {
        if (images.containsKey(uuid)) {
            return false;
        }
        images.put(uuid, new Image(uuid, filename, bytes, newId()));
        return true;
    }

    /** The seeded texts and those used in the unit's issues, without repeats. */
    List<String> suggestions(Session s, boolean recommendation) {
        Set<String> all = new LinkedHashSet<>(recommendation ? recommendations : suggestions);
        for (Ctl c : controls.values()) {
            if (project(s, c.projectId) == null) {
                continue;
            }
            for (BuildingPart part : c.c.getAllBuildingParts()) {
                List<IssueModel> issues = new ArrayList<>();
                if (part.issues != null) {
                    issues.addAll(part.issues);
                }
                if (part.checklists != null) {
                    for (Checklist checklist : part.checklists) {
                        if (checklist.items != null) {
                            for (CheckItem item : checklist.items) {
                                if (item.issues != null) {
                                    issues.addAll(item.issues);
                                }
                            }
                        }
                    }
                }
                for (IssueModel issue : issues) {
                    String text = recommendation ? issue.recommendation : issue.shortDescription;
                    if (!issue.deleted && text != null && !text.trim().isEmpty()) {
                        all.add(text.trim());
                    }
                }
            }
        }
        return new ArrayList<>(all);
    }

    // ------------------------------------------------------------------ schemas, tables and file systems (PFServer)

    /** The project's schemas and the templates. */
    SchemaResponse schemaList(Project p) {
        SchemaResponse response = new SchemaResponse();
        response.projectSchema = new ArrayList<>();
        response.templateSchema = new ArrayList<>();
        for (Schema schema : schemas.values()) {
            if (schema.projectId == null) {
                response.templateSchema.add(pfSchema(schema, null));
            } else if (schema.projectId == p.id()) {
                response.projectSchema.add(pfSchema(schema, p));
            }
        }
        return response;
    }

    private static PFSchema pfSchema(Schema schema, Project p) {
        PFSchema x = new PFSchema();
        x.id = schema.id;
        x.type = schema.type;
        x.typeName = schema.type.name;
        x.typeNumber = schema.type.num;
        x.name = schema.name;
        x.description = schema.description;
        x.psTemplate = p == null;
        x.projectId = schema.projectId;
        x.projectName = p != null ? p.base.getName() : null;
        return x;
    }

    /** The schema's table if it is a template or belongs to a project of the session's unit, else null. */
    SchemaTable table(Session s, long id) {
        Schema schema = schemas.get(id);
        if (schema == null || (schema.projectId != null && project(s, schema.projectId) == null)) {
            return null;
        }
        SchemaTable table = new SchemaTable();
        table.id = schema.id;
        table.owner = schema.projectId;
        table.name = schema.name;
        table.description = schema.description;
        table.rows = schema.rows;
        return table;
    }

    /**
     * A folder of the record's file system (the root when id is null), or null. The records are
     * projects of the session's unit. Files link to their image under base's ny/filer/.
     */
    ContainerStructure container(Session s, String schema, long recordId, String id, HttpUrl base, String url) {
        if (project(s, recordId) == null) {
            return null;
        }
        for (FileContainer c : fileContainers) {
            if (c.schema.equals(schema) && c.recordId == recordId && (id == null || c.id.equals(id))) {
                ContainerStructure out = new ContainerStructure();
                out.id = c.id;
                out.url = url;
                out.elements = new ArrayList<>();
                out.containers = new LinkedHashMap<>();
                out.records = new LinkedHashMap<>();
                for (FileElement e : c.elements) {
                    FSElement element = new FSElement();
                    element.id = e.id;
                    element.name = e.name;
                    element.description = e.description;
                    element.directory = e.directory;
                    if (e.directory) {
                        out.containers.put(e.id, element);
                    } else {
                        RecordHit hit = new RecordHit();
                        hit.id = e.id;
                        hit.name = e.name;
                        hit.description = e.description;
                        hit.size = element.size = images.get(e.image).bytes.length;
                        hit.url = base.newBuilder().addPathSegments("ny/filer/" + e.image + "/last-ned").addPathSegment(e.name).build().toString();
                        hit.extension = e.name.substring(e.name.lastIndexOf('.') + 1);
                        out.records.put(e.id, hit);
                    }
                    out.elements.add(element);
                }
                out.empty = out.elements.isEmpty();
                return out;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ vacation

    List<Vacation> vacations(User user) {
        List<Vacation> list = new ArrayList<>();
        for (Vacation v : vacations) {
            if (v.userId == user.id()) {
                list.add(v);
            }
        }
        return list;
    }

    /** Why the range can't be asked for, or null. */
    String vacationProblem(User user, LocalDate from, LocalDate to) {
        if (from == null || to == null) {
            return "Mangler fra- eller til-dato";
        }
        if (to.isBefore(from)) {
            return "Til-dato er før fra-dato";
        }
        for (Vacation v : vacations(user)) {
            if (!to.isBefore(v.from) && !from.isAfter(v.to)) {
                return "Overlapper med søknad " + v.id;
            }
        }
        return null;
    }

    Vacation addVacation(User user, LocalDate from, LocalDate to, String comment) {
        Vacation v = new Vacation();
        v.id = newId();
        v.userId = user.id();
        v.from = from;
        v.to = to;
        v.dateRange = new XRange<>(from, to);
        v.comment = comment;
        v.status = "REQUESTED";
        v.created = new Date();
        vacations.add(v);
        return v;
    }

    /**
     * Written as [year, month, day] by the app's LocalDateJsonDeserializer. Read from that, from
     * {"year", "month", "day"} or "yyyy-mm-dd".
     */
    static final class LocalDateAdapter extends LocalDateJsonDeserializer {
        @Override
        public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                if (json.isJsonArray()) {
                    return super.deserialize(json, typeOfT, context);
                }
                if (json.isJsonObject()) {
                    JsonObject o = json.getAsJsonObject();
                    return LocalDate.of(o.get("year").getAsInt(), o.get("month").getAsInt(), o.get("day").getAsInt());
                }
                return LocalDate.parse(json.getAsString());
            } catch (RuntimeException e) {
                throw new JsonParseException("Not a date: " + json, e);
            }
        }
    }
}
