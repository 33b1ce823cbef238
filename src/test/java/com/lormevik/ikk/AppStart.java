/*
 * Runs one Robolectric test. It launches the app from its launcher intent, follows each activity
 * start to the last screen, and prints the server URL, that screen's class and its visible texts.
 * It then draws the screen's decor view into target/app-start.png. The class setup starts a
 * BackendServer only when no baseurl system property is given, and the teardown shuts down only a
 * server it started.
 */
package com.lormevik.ikk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.server.BackendServer;

/**
 * The README's start command: starts the app from its launcher against the stand-in server (or the server
 * that -Dbaseurl names), prints the texts of the screen it reaches and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInApp.baseUrl = System.getProperty("baseurl");
        if (StandInApp.baseUrl == null) {
            // Port 0 lets the system pick a free port, and url() then gives the address the app is
            // pointed at.
            server = new BackendServer().start(0);
            StandInApp.baseUrl = server.url();
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = AppHost.follow(AppHost.start(launch));
        View root = activity.getWindow().getDecorView();
        // Waits until layout has given the decor view a size, since createBitmap throws on a zero
        // width or height.
        AppHost.waitFor(() -> root.getWidth() > 0);
        System.out.println("Server: " + StandInApp.baseUrl);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppHost.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so FileOutputStream throws if target does
        // not exist there.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
