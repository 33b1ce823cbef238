/*
 * Checks that an open control is written to its file while the user works, and that reopening it
 * reads the same data back. It uses MeasurementsTest's helpers to open control PK-2024-02 from the
 * project list and type into its measurement screen, then reads the control's file as text through
 * saved.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lormevik.ikk.activity.ControlActivity;
import com.lormevik.ikk.activity.RegisterMeasurementActivity;
import com.lormevik.ikk.utils.IKKStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lormevik.com.libp.model.ikk.ControlResponse;

public class SavingTest extends StandInTest {

    static String saved(long controlId) throws Exception {
        // The control id picks the file, and the whole file is decoded as UTF-8 so a typed comment
        // can be found with contains.
        return new String(Files.readAllBytes(IKKStorage.fileForControlResponse(context(), controlId).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theControlIsWrittenAsTheUserGoesAndReopensWithTheSameData() throws Exception {
        Activity projects = loggedIn("ola", "ola12345");
        ControlActivity control = MeasurementsTest.openControl(projects, "PK-2024-02");

        // Leaving a screen (any activity stopping) writes the control to its file.
        ActivityController<RegisterMeasurementActivity> screen =
                Robolectric.buildActivity(RegisterMeasurementActivity.class, MeasurementsTest.measurementsIntent(control)).setup();
        MeasurementsTest.type(screen.get(), R.id.editText_comment, "Lagret underveis");
        // Pause then stop is the lifecycle of leaving the screen; afterwards the file for control
        // 202 must already hold the comment.
        screen.pause().stop();
        assertTrue(saved(202).contains("Lagret underveis"));

        // Closing the control from the status tab writes it too.
        Activity again = AppHost.start(MeasurementsTest.measurementsIntent(control));
        MeasurementsTest.type(again, R.id.editText_comment, "Lagret ved lukking");
        again.onBackPressed();
        // Tab 0 must be selected before the back button is pressed, because the close under test
        // starts from that tab.
        control.getSupportActionBar().setSelectedNavigationItem(0);
        AppHost.idle();
        control.findViewById(R.id.backButton).performClick();
        AppHost.idle();
        // Closing the control clears the shared ControlResponse, so the reopen below has to read
        // it from the file.
        assertNull(ControlResponse.shared);
        assertTrue(control.isFinishing());

        ControlActivity reopened = MeasurementsTest.openControl(projects, "PK-2024-02");
        Activity shown = AppHost.start(MeasurementsTest.measurementsIntent(reopened));
        // The second comment replaced the first, so the last write is the one read back.
        assertEquals("Lagret ved lukking", ((EditText) shown.findViewById(R.id.editText_comment)).getText().toString());
    }
}
