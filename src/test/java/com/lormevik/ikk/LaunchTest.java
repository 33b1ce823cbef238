/*
 * Checks that launching the app lands on the login screen, recognised by its activity class and by
 * a password view that is an EditText.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lormevik.ikk.activity.LoginActivity;

import org.junit.Test;

public class LaunchTest extends StandInTest {
    @Test
    public void launcherReachesTheLoginForm() {
        Activity activity = launch();
        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
    }
}
