/*
 * Runs a project's chat screen. It takes the project from the starting intent and checks the
 * project id and session token. It then builds the views, opens a STOMP client on the server's
 * websocket url and subscribes listeners to the project's participants, send and typing topics.
 * Project users load first, then the latest messages; scrolling to the top pulls older pages,
 * using the loaded count as offset. onStop unsubscribes and sends stop, onStart resubscribes and
 * sends start, and onDestroy disconnects. chatUsers and the main-thread handler are shared by the
 * adapters and listeners.
 */
package com.pelravia.chat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.pelravia.backend.IntegratorApplication;
import com.pelravia.integrator.mobile.client.chat.ChatApi;
import com.pelravia.integrator.mobile.client.core.Failure;
import com.pelravia.integrator.mobile.client.core.RequestCallback;
import com.pelravia.integrator.mobile.client.project.ProjectApi;
import com.pelravia.integrator.mobile.protocol.chat.XChatSubscription;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessage;
import com.pelravia.integrator.mobile.protocol.chat.XOutputChatMessages;
import com.pelravia.integrator.mobile.protocol.project.XProject;
import com.pelravia.integrator.mobile.protocol.user.XUser;
import com.pelravia.integrator.mobile.protocol.user.XUsers;
import com.pelravia.universal.IntegratorActivity;
import com.ixrotra.stomped.client.StompedClient;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chat Activity untuk sebuah project.
 */
public class ChatActivity extends IntegratorActivity {

    /**
     * Bound to the main looper in onCreate. It is passed to the listeners, and the message
     * callbacks use it to run adapter updates on the main thread.
     */
    private Handler handler;
    /**
     * Null until onCreate passes validation. onStart, onStop and onDestroy all test it, so an
     * activity that finished early skips all websocket work.
     */
    private StompedClient client;
    /**
     * Built in connect with a lenient parser and a Date deserializer. It is shared by the
     * listeners, the outgoing message helpers and tokenJson.
     */
    private Gson gson;
    private RecyclerView recyclerView;
    private EditText messageEditText;
    private ImageButton messageSendButton;
    private ListView participantsListView;
    private TextView typingText;

    /**
     * Session token from the server essentials. If it is null or empty, onCreate finishes the
     * activity.
     */
    private String token;
    private String chatUrl;
    /**
     * Taken from the project, and used as the first path segment of every topic.
     */
    private long unitId;

    private ParticipantAdapter participantAdapter;
    private MobileMessagesAdapter messagesAdapter;

    private ProjectApi projectApi;
    private ChatApi chatApi;

    /**
     * Read from the intent extra keyed by XProject's class name, the same key intentForStart
     * writes.
     */
    private XProject project;
    /**
     * Project users keyed by id. callForProjectUsers fills it, and it is shared with the messages
     * adapter, the participants listener and the typing listener.
     */
    private ChatUsers chatUsers;
    /**
     * True while the three topics are subscribed. subscribe sets it and onStop clears it, so
     * onStart resubscribes only after a stop.
     */
    private AtomicBoolean clientSubscribed = new AtomicBoolean();
    /**
     * Guards paging. While a messages request is in flight, callForPreviousMessages returns at
     * once, so a burst of scroll events cannot send overlapping requests with the same offset.
     */
    private boolean loadingMessages;
    private ChatParticipantsListener participantsListener;
    private ChatMessageListener messageListener;
    private ChatTypingListener chatTypingListener;

    /**
     * Stores the project as a Serializable extra under XProject's class name, the key onCreate
     * reads back.
     */
    public static Intent intentForStart(Context context, XProject project) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(XProject.class.getName(), project);
        intent.putExtras(bundle);
        return intent;
    }

    public static void start(Context context, XProject project) {
        context.startActivity(intentForStart(context, project));
    }

    @Override
    protected void onStop() {
        // clientSubscribed ensures the topics are unsubscribed and "stop" is sent only once per
        // subscription. The topic strings must match those used in subscribe.
        if (clientSubscribed.get() && client != null && project != null) {
            // For unit 7 and project 42 this is "/messages/7/project/42/send".
            client.unsubscribe("/messages/" + unitId + "/project/" + project.getId() + "/send");
            client.unsubscribe("/messages/" + unitId + "/project/" + project.getId() + "/typing");
            client.unsubscribe("/messages/" + unitId + "/project/" + project.getId() + "/participants");
            clientSubscribed.set(false);
            // Stop is sent after the unsubscribes, with the token wrapped by tokenJson, on the
            // mobile chat path rather than the subscription path.
            client.send("/messages/chat/mobile/" + unitId + "/project/" + project.getId() + "/stop", tokenJson());
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (client != null) {
            // client is only set when onCreate passed validation, which also guarantees that gson,
            // used by tokenJson, exists. onStop unsubscribed the topics, so they are subscribed again.
            if (!clientSubscribed.get()) {
                subscribe();
            }
            // Sent on every start, including the first one right after onCreate. By then connect
            // has already subscribed and clientSubscribed is true, so only start goes out.
            client.send("/messages/chat/mobile/" + unitId + "/project/" + project.getId() + "/start", tokenJson());
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from disconnect are only logged, so super.onDestroy still runs.
        if (client != null) {
            try {
                client.disconnect();
            } catch (Exception exception) {
                Log.e("chat", "disconnect", exception);
            }
        }
        super.onDestroy();
    }

    private DrawerLayout verticalDrawerLayout;
    private ActionBarDrawerToggle verticalDrawerToggle;
    private Toolbar toolbar;

    /**
     * After validation the order matters: views and adapters must exist before connect, which
     * hands them to the listeners and message helpers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        project = (XProject) intent.getSerializableExtra(XProject.class.getName());
        // The title is the chat title resource formatted with the project name.
        String title = String.format(getString(R.string.title_activity_chat), project.getName());
        setTitle(title);
        token = ia.server().essentials().token();
        chatUrl = ia.server().url().replaceFirst("^http", "ws") + "ny/chat/websocket";
        unitId = project.getUnitId();
        // A project id of zero or less, or a missing token, finishes the activity without building
        // views. client then stays null, so the lifecycle methods do no further work.
        if (project.getId() <= 0 || token == null || token.isEmpty()) {
            finish();
        } else {
            chatUsers = new ChatUsers();//daftar project users dari project
            this.handler = new Handler(Looper.getMainLooper());
            // Data binding inflates the layout and binds the project for the layout's expressions.
            ViewDataBinding chatActivityDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_chat);
            chatActivityDataBinding.setVariable(BR.project, this.project);
            verticalDrawerLayout = findViewById(R.id.drawer_layout);
            // The layout may lack a drawer, so the toolbar is set up only when the drawer is
            // found, and the click handler below checks for it again.
            if (verticalDrawerLayout != null) {
                setupToolbar();
                ActionBar actionBar = getSupportActionBar();//init custom toolbar settings
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setHomeButtonEnabled(true);
                }
            }
            participantsListView = findViewById(R.id.participants);
            participantAdapter = new ParticipantAdapter(this, R.layout.list_view_chat_participant);
            participantsListView.setAdapter(participantAdapter);
            participantsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    XUser participant = participantAdapter.getItem(position);//participant yang dipilih
                    if (participant != null) {
                        // Replaces the whole draft with a mention such as "@nick " for the chosen
                        // participant.
                        messageEditText.setText("@" + participant.getPerson().getNickName() + " ");
                    }
                    if (verticalDrawerLayout != null) {
                        verticalDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    participantsListView.setSelected(false);
                }
            });
            recyclerView = findViewById(R.id.recycler);
            messageEditText = findViewById(R.id.new_message);
            messageSendButton = findViewById(R.id.new_message_send);
            typingText = findViewById(R.id.typing);
            messagesAdapter = new MobileMessagesAdapter(this, chatUsers);
            recyclerView.setAdapter(messagesAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Must run before connect, because connect ends in callForProjectUsers, which uses
            // projectApi.
            fetchIntegratorServer();
            connect();
        }
    }

    /**
     * Takes the shared ProjectApi and ChatApi from the application. If the Application is not an
     * IntegratorApplication, the activity stops with IllegalStateException.
     */
    private void fetchIntegratorServer() {
        Application application = getApplication();
        if (application instanceof IntegratorApplication) {
            IntegratorApplication integratorApplication = (IntegratorApplication) application;
            projectApi = integratorApplication.api().projectApi();
            chatApi = integratorApplication.api().chatApi();
        } else {
            throw new IllegalStateException("Application is not instance of " + IntegratorApplication.class.getName());
        }
    }

    private void connect() {
        client = new StompedClient.StompedClientBuilder().build(chatUrl);
        // Reads date fields sent as numbers through new Date(long), so a value of 0 becomes the
        // start of 1970 UTC.
        gson = new GsonBuilder().setLenient().registerTypeAdapter(Date.class, (JsonDeserializer<Date>)
                (json, typeOfT, context) -> new Date(json.getAsLong())).create();
        // The listeners are created before subscribe, which registers them with the client.
        participantsListener = new ChatParticipantsListener(handler, gson, ia.server(),
                chatUsers, project.getId(), participantAdapter);
        messageListener = new ChatMessageListener(messagesAdapter, handler, gson);
        chatTypingListener = new ChatTypingListener(handler, this, chatUsers, gson, token, typingText);
        subscribe();
        // The text watcher and the send button get the same client, gson, unit, project and token
        // that address the project's topics.
        messageEditText.addTextChangedListener(
                new ChatNewMessageTextWatcher(client, gson, unitId, project.getId(), token));
        messageSendButton.setOnClickListener(
                new ChatMessageSend(client, gson, messageEditText, unitId, project.getId(), token));
        // Starts the load chain: project users first, then the latest messages.
        callForProjectUsers();
    }

    /**
     * Called once from connect and again from onStart after each stop. The flag is set only after
     * all three subscribe calls.
     */
    private void subscribe() {
        client.subscribe("/messages/" + unitId + "/project/" + project.getId() + "/participants", participantsListener);
        client.subscribe("/messages/" + unitId + "/project/" + project.getId() + "/send", messageListener);
        client.subscribe("/messages/" + unitId + "/project/" + project.getId() + "/typing", chatTypingListener);
        clientSubscribed.set(true);
    }

    private void callForProjectUsers() {
        RequestCallback<XUsers> usersRequestCallback = new RequestCallback<XUsers>() {
            @Override
            public void success(XUsers xUsers) {
                // Users are stored before messages load, so chatUsers, which the messages adapter
                // holds, is filled when the first page arrives.
                for (XUser user : xUsers.getUsers()) {
                    chatUsers.put(user.getId(), user);
                }
                callForLatestMessages();
            }

            @Override
            public void failure(Failure failure) {
                // The messages load anyway; authors not in chatUsers show by id.
                callForLatestMessages();
            }
        };
        projectApi.users(project.getId(), usersRequestCallback);
    }

    private void callForLatestMessages() {
        // Set before the first page request, so scrolling to the top cannot start a previous-page
        // load until this page is in the adapter.
        loadingMessages = true;
        RequestCallback<XOutputChatMessages> messagesRequestCallback
                = new RequestCallback<XOutputChatMessages>() {
            @Override
            public void success(XOutputChatMessages xChatMessages) {
                final List<XOutputChatMessage> messages = xChatMessages.getMessages();
                // The adapter update runs on the main thread through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        messagesAdapter.addMessages(messages);
                        // Reset with the adapter update, so the next offset counts this page.
                        loadingMessages = false;
                    }
                });
            }

            @Override
            public void failure(Failure failure) {
                loadingMessages = false; //hanya melakukan reset boolean loadingMessages
            }
        };
        // The first request has no offset; older pages pass the loaded count.
        chatApi.messages("project", project.getId(), messagesRequestCallback);
        // The scroll listener is added only after the first request is sent. Whenever the scroll
        // state changes while the first item is fully visible, an older page is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isRecyclerViewAtTop()) {
                    callForPreviousMessages();
                }
            }
        });
    }

    private void callForPreviousMessages() {
        // Returns at once while another page is loading, or once an empty page has marked every
        // message as loaded.
        if (loadingMessages || messagesAdapter.allMessagesLoaded()) {
            return;
        }
        loadingMessages = true;
        // Offset is the count already in the adapter: with 20 messages loaded, the request carries
        // offset 20.
        final int offset = messagesAdapter.messagesSize();//jumlah messages yang sudah dimuat
        RequestCallback<XOutputChatMessages> messagesRequestCallback
                = new RequestCallback<XOutputChatMessages>() {
            @Override
            public void success(XOutputChatMessages xChatMessages) {
                final List<XOutputChatMessage> messages = xChatMessages.getMessages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messages.isEmpty()) {//jika tiada message lagi, jadikan semua message sudah load
                            messagesAdapter.allMessagesAreLoaded();
                        } else {
                            // Older messages go through addPreviousMessages, not addMessages.
                            messagesAdapter.addPreviousMessages(messages);
                        }
                        loadingMessages = false;
                    }
                });
            }

            @Override
            public void failure(Failure failure) {
                loadingMessages = false;
            }
        };
        chatApi.messages("project", project.getId(), offset, messagesRequestCallback);
    }

    /**
     * Only a fully visible item at position 0 counts as the top. A partly visible first row, an
     * empty list (no position) or any other layout manager gives false.
     */
    private boolean isRecyclerViewAtTop() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        return linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    /**
     * Wraps the session token in XChatSubscription and serializes it with the gson built in
     * connect. This is the body of both start and stop.
     */
    private String tokenJson() {
        return gson.toJson(new XChatSubscription(token));
    }

    /**
     * Sets the chat toolbar as the action bar before asking for it, so getSupportActionBar returns
     * it here.
     */
    void setupToolbar() {
        toolbar = findViewById(R.id.chat_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Reads verticalDrawerLayout and toolbar, so the drawer lookup and setupToolbar must run
     * first. syncState matches the toggle icon to the drawer state.
     */
    void setupDrawerToggle() {
        verticalDrawerToggle = new ActionBarDrawerToggle(this, verticalDrawerLayout,
                toolbar, R.string.app_name, R.string.app_name);
        verticalDrawerToggle.syncState();
    }
}
