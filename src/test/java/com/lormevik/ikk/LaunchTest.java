package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.lormevik.ikk.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class LaunchTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start(0);
        StandInApp.baseUrl = server.url();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void launcherReachesTheLoginForm() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = AppHost.follow(AppHost.start(launch));
        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
    }
}
