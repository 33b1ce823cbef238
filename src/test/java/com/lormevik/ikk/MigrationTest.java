/*
 * Runs MigrationGuide.run against files laid out as an older install left them: a control response
 * with an "ikk." prefix, old recommendation suggestions and an old application-state cache. Each
 * test sets up these files and the "migration.info" marker in the cache directory, runs the
 * migration, then checks the files and the marker's lines. A second run then checks that steps
 * already in the marker are skipped, so files made after the first run stay as they are.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lormevik.ikk.managers.MigrationGuide;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class MigrationTest extends StandInTest {

    /**
     * Writes "{}" so each fixture is a small non-empty file; a file of the same name is
     * overwritten.
     */
    static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), "{}".getBytes());
        return file;
    }

    @Test
    public void oldFilesAreMigratedOnceAndTheMarkerFileRecordsEachStep() throws Exception {
        IKK app = (IKK) context();
        File controls = IKKStorage.getLormevikDir("Controls", app);
        File cache = IKKStorage.getLormevikDir(Constants.CACHE_DIRECTORY, app);
        File marker = new File(cache, "migration.info");
        // A full migration must leave these step names in the marker, one per line and in this
        // order.
        List<String> allSteps = Arrays.asList("ControlRenameMigration", "RemoveOldRecommandationSuggestions", "RemoveOldApplicationState");

        // An install from before the marker file: the old Lormevik directory and old file names.
        assertTrue(marker.delete());
        // mkdirs returns false when the directory already exists, so this assert also requires a
        // fresh external storage for the test.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Lormevik").mkdirs());
        file(controls, "ikk.201.response");
        File suggestions = file(cache, "201." + Constants.ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX);
        File state = file(cache, "applicationState.cache");

        // The first run renames "ikk.201.response" to "201.response" and deletes both cache files.
        MigrationGuide.run(app);
        assertTrue(new File(controls, "201.response").exists());
        assertFalse(new File(controls, "ikk.201.response").exists());
        assertFalse(suggestions.exists());
        assertFalse(state.exists());
        assertEquals(allSteps, Files.readAllLines(marker.toPath()));

        // The next start finds every step recorded and leaves the files made since alone.
        File newer = file(controls, "a.202.response");
        // This recreates the file at the same path the suggestions variable points to, so the
        // checks below test the recreated file.
        file(cache, "201." + Constants.ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX);
        file(cache, "applicationState.cache");
        MigrationGuide.run(app);
        assertTrue(newer.exists());
        // Both File objects point at paths deleted by the first run and recreated since, so a
        // second deletion would fail here.
        assertTrue(suggestions.exists());
        assertTrue(state.exists());
        assertEquals(allSteps, Files.readAllLines(marker.toPath()));
    }

    @Test
    public void aMarkerFileWithoutTheRenameStepRenamesOnce() throws Exception {
        IKK app = (IKK) context();
        File controls = IKKStorage.getLormevikDir("Controls", app);
        File marker = new File(IKKStorage.getLormevikDir(Constants.CACHE_DIRECTORY, app), "migration.info");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Lormevik").mkdirs());
        // The marker lists both removal steps but not ControlRenameMigration, so this run should
        // perform only the rename.
        Files.write(marker.toPath(), Arrays.asList("RemoveOldRecommandationSuggestions", "RemoveOldApplicationState"));
        file(controls, "ikk.201.response");

        MigrationGuide.run(app);
        assertTrue(new File(controls, "201.response").exists());
        File newer = file(controls, "a.202.response");
        // The rename is recorded after the first run, so the second run must leave the newer file
        // alone.
        MigrationGuide.run(app);
        assertTrue(newer.exists());
    }
}
