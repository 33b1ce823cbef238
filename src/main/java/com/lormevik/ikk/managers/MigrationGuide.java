package com.lormevik.ikk.managers;

import android.content.Context;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.IKKStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;

/**
 * Migrate any changes that needs one time only updates after introduction of new version.
 *
 * The migrationFile is checked line by line for the markers of updates already performed.
 */
public class MigrationGuide
{
  private static final String TAG = "Migration.TAG";
  private IKK _app;
  String migrationFilename = "migration.info";
  File migrationFile;

  // Migrations
  private static String CONTROL_RENAME_MIGRATION = "ControlRenameMigration";
  private static String REMOVE_OLD_RECOMMANDATION_SUGGESTIONS = "RemoveOldRecommandationSuggestions";
  private static String REMOVE_OLD_APPLICATION_STATE = "RemoveOldApplicationState";

  /**
   * All migration work runs in this constructor; run only builds an instance and logs when it is
   * done.
   */
  public MigrationGuide(IKK app)
  {
    this._app = app;
    // With no lormevik directory nothing old exists to rename or clean up, so only the rename
    // marker is written.
    if(!IKKStorage.doesLormevikDirExist(app))
    {
      PLog.leaveBreadcrumb(TAG, "Lormevik directory does not exist");

      File _cacheDir = IKKStorage.getLormevikDir(Constants.CACHE_DIRECTORY, _app);
      this.migrationFile = new File(_cacheDir, migrationFilename);

      // New user
      try
      {
        updateControlFileNamesCompleted();
      }
      catch(IOException ex)
      {
        PLog.leaveBreadcrumb(TAG, "Error under migration for new users: " + ex);
        ReportUtil.reportExceptionWithMetaData(TAG, ex, _app.metaData());
      }
    }
    else
    {
      PLog.leaveBreadcrumb(TAG, "Lormevik directory does exist");


      File _cacheDir = IKKStorage.getLormevikDir(Constants.CACHE_DIRECTORY, _app);
      this.migrationFile = new File(_cacheDir, migrationFilename);

      // A step is skipped only when the file has a line exactly equal to its marker; partial or
      // padded lines do not count.
      if(this.migrationFile.exists())
      {
        try
        {
          Scanner scanner = new Scanner(this.migrationFile);

          boolean doControlFileNames = true, doSuggestions = true, doRemoveOldApplicationState = true;
          while(scanner.hasNextLine())
          {
            String line = scanner.nextLine();

            if(line.equals(CONTROL_RENAME_MIGRATION)) { doControlFileNames = false; }
            if(line.equals(REMOVE_OLD_RECOMMANDATION_SUGGESTIONS)) { doSuggestions = false; }
            if(line.equals(REMOVE_OLD_APPLICATION_STATE)) { doRemoveOldApplicationState = false; }
          }

          // Each step runs only when its marker line was not found in the file. The rename marker
          // is written only after renaming returns without an exception.
          if(doControlFileNames) { updateControlFileNames(); updateControlFileNamesCompleted(); }
          if(doSuggestions) { cleanupSuggestions(); }
          if(doRemoveOldApplicationState) { cleanupOldApplicationState(_app); }
        }
        catch(IOException ex)
        {
          PLog.leaveBreadcrumb(TAG, "Error migrating old user: " + ex);
          ReportUtil.reportExceptionWithMetaData(TAG, ex, _app.metaData());
        }
      }
      else
      {
        // Migration file does not exist for old user
        try
        {
          // An existing install without a marker file runs every step. The rename marker is
          // written only after renaming returns without an exception.
          updateControlFileNames();
          updateControlFileNamesCompleted();

          cleanupSuggestions();

          cleanupOldApplicationState(_app);
        }
        catch(IOException ex)
        {
          PLog.leaveBreadcrumb(TAG, "Unexpected error under migration: " + ex);
          ReportUtil.reportExceptionWithMetaData(TAG, ex, _app.metaData());
        }
      }

    }
  }

  /**
   * Delete the old applicationState.cache file.
   */
  private void cleanupOldApplicationState(Context context)
  {
    File lormevikDir = IKKStorage.getLormevikDir(Constants.CACHE_DIRECTORY, context);
    File file = new File(lormevikDir, IKKStorage.APPLICATION_STATE_LOCAL_FILE);
    // Nothing is logged when the file is missing or cannot be deleted.
    if (file.exists() && file.delete()) {
      PLog.leaveBreadcrumb(TAG, "deleted " + file.getAbsolutePath());
    }

    try {
      appendToMigration(REMOVE_OLD_APPLICATION_STATE);
    }
    catch(IOException ex)
    {
      ReportUtil.reportErrorException(ex);
    }
  }

  /**
   * Delete cached recommendation suggestions.
   */
  private void cleanupSuggestions()
  {
    File cacedir = IKKStorage.getLormevikDir(Constants.CACHE_DIRECTORY, _app);
    String[] fileList = cacedir.list();

    // Every cache file whose name ends with the suggestion suffix is deleted. Failed deletes are
    // not logged.
    for (String control : fileList) {
      if (control.endsWith(Constants.ISSUE_RECOMMANDATION_SUGGESTIONS_SUFFIX)) {
        if (new File(cacedir, control).delete()) {
          PLog.leaveBreadcrumb(TAG, "deleted " + control);
        }
      }
    }

    // Update the migration info file
    try {
      // A failure to write the marker is reported but not rethrown, so the caller carries on with
      // the next step.
      appendToMigration(REMOVE_OLD_RECOMMANDATION_SUGGESTIONS);
    }
    catch(IOException ex)
    {
      ReportUtil.reportErrorException(ex);
    }
  }

  private void updateControlFileNamesCompleted() throws IOException
  {
    appendToMigration(CONTROL_RENAME_MIGRATION);
  }

  private void appendToMigration(String entry) throws IOException
  {
    FileWriter fileWriter = new FileWriter(migrationFile, true);
    fileWriter.write(entry + "\n");
    fileWriter.close();
  }

  /**
   * Drop the first dot-separated part from the name of each cached control file.
   *
   * This operations should only be done once, so should only be called once per app install.
   */
  private void updateControlFileNames() throws FileNotFoundException {
    File controlDir = IKKStorage.getLormevikDir(IKKStorage.CONTROL_DIRECTORY, _app);

    for (String control : controlDir.list()) {
      // A name with more than two dot-separated parts keeps only its second and third parts, so
      // "a.b.c" becomes "b.c" and "a.b.c.d" also becomes "b.c". Names with one or two parts are
      // left alone.
      if (control.split("\\.").length > 2) {
        String name = control.split("\\.")[1] + "." + control.split("\\.")[2];

        if(new File(controlDir, control).renameTo(new File(controlDir, name))){
          PLog.leaveBreadcrumb(TAG, "renameTo " + control + " " + name);
        };
      }
    }
  }

  public static void run(IKK app)
  {
    MigrationGuide migrationGuide = new MigrationGuide(app);
    PLog.leaveBreadcrumb(TAG, "done " + migrationGuide.migrationFilename);
  }
}
