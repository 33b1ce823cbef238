package com.lormevik.ikk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lormevik.com.libp.model.ikk.ControlResponse;
import stub.server.BackendServer;

/** Base of the app's tests: the app runs against the stand-in server, started for each test class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public abstract class StandInTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start(0);
        StandInApp.baseUrl = server.url();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** The open control is static: later tests in this process must not save it. */
    @After
    public void forgetControl() {
        ControlResponse.shared = null;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher and returns the screen it settles on. */
    protected static Activity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return AppHost.follow(AppHost.start(launch));
    }

    /** Starts the app and logs in through the login screen; returns the project list. */
    protected static Activity loggedIn(String userName, String password) {
        return AppHost.login(launch(), userName, password);
    }
}
