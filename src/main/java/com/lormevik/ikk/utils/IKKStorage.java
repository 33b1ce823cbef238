/*
 * Reads and writes the app's cached JSON files and image files, building each path from a
 * subfolder inside the local directory that PFStorage resolves. Controls and their templates go in
 * the controls folder as '<id>.response' and '<id>.templates'; the active-controls list and the
 * suggestion lists go in the cache folder. Each is serialized with the shared gson and written
 * through save, which writes a temporary file and then renames it. Images are not deleted at once:
 * deleteDocs and addToDeleteList queue them in a static list. performDeletion removes the queued
 * files from disk, and clearImagesToDelete discards the queue.
 */
package com.lormevik.ikk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lormevik.com.libp.config.PFStorageConfiguration;
import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.Control;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.model.ikk.ProjectModel;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.utils.PFStorage;
import lormevik.com.libp.utils.PFUUID;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.ReportUtil;

/**
 * Static file helpers. Every path sits under "/Lormevik" within the directory PFStorage resolves.
 */
public class IKKStorage extends PFStorage {
    /**
     * Name of the cached active-controls list, kept in the cache folder.
     */
    public static final String ALL_ACTIVE_CONTROL_RESPONSE_LOCAL_FILE = "ActiveControlResponse.cache";
    public static final String CONTROL_DIRECTORY = "Controls";
    public static final String APPLICATION_STATE_LOCAL_FILE =  "applicationState.cache";
    private static String TAG = IKKStorage.class.getSimpleName();

    /**
     * Built from the same directory, image folder and suffix constants that the image helpers
     * below pass explicitly.
     */
    public static PFStorageConfiguration config =  new PFStorageConfiguration(Constants.LOCAL_DIRECTORY, Constants.IMAGES_DIRECTORY, Constants.IMAGE_SUFFIX);
    /**
     * Pending image deletions shared by all callers. deleteDocs and addToDeleteList fill it and
     * clearImagesToDelete empties it; performDeletion deletes the files but leaves the list as is.
     */
    private static ArrayList<File> imagesToDelete = new ArrayList<>();

    /**
     * folder is the subfolder under the local directory, e.g. the cache folder.
     */
    private static boolean fileExistsInDirectory(Context context, String folder, String filename) {
        return PFStorage.doesFileExist(context, Constants.LOCAL_DIRECTORY, folder, filename);
    }

    /**
     * Returns an empty list when the file does not exist or reading fails. A Gson parse
     * error is not caught. Example: controlId 42 with suffix "suggests" reads "42.suggests".
     */
    public static List suggestionsForIdOrEmpty(Context context, long controlId, String suffix) {
        String fileName = controlId + "." + suffix;
        List suggestions = new ArrayList<>();

        if (fileExistsInDirectory(context, Constants.CACHE_DIRECTORY, fileName)) {
            try {
                suggestions = cachedSuggestions(context, controlId, suffix);
            } catch (IOException e) {
                suggestions = new ArrayList<>();
            }
        }
        return suggestions;
    }

    /**
     * Throws IOException when the file can't be read; cachedActiveControlsResponseOrNull wraps
     * this and returns null instead.
     */
    public static ActiveControlResponse getCachedActiveControlsResponse(Context context) throws IOException {
        File lormevikDir = getLormevikDir(Constants.CACHE_DIRECTORY, context);
        File file = new File(lormevikDir, ALL_ACTIVE_CONTROL_RESPONSE_LOCAL_FILE);
        String json = PFStorage.getFileContents(file);
        return gson.fromJson(json, ActiveControlResponse.class);
    }

    /**
     * Overload that fixes the root to the local directory, so callers pass only the subfolder,
     * such as CONTROL_DIRECTORY.
     */
    public static File getLormevikDir(String dir, Context context) {
        return getLormevikDir(context, Constants.LOCAL_DIRECTORY, dir);
    }

    public static Boolean anyLocalActiveResponse(Context context) {
        return IKKStorage.fileExistsInDirectory(context, Constants.CACHE_DIRECTORY, ALL_ACTIVE_CONTROL_RESPONSE_LOCAL_FILE);
    }

    public static void saveActiveControlResponse(Context context, ActiveControlResponse activeControlResponse) throws IOException{
        save(gson.toJson(activeControlResponse), Constants.CACHE_DIRECTORY, ALL_ACTIVE_CONTROL_RESPONSE_LOCAL_FILE, context);
    }

    /**
     * Here fileName is the suffix; it becomes '<controlId>.<suffix>', and a null id gives
     * 'null.<suffix>'. Gson returns a raw List whose elements are whatever it chooses for the JSON
     * values, such as strings for the saved suggestion lists.
     */
    public static List cachedSuggestions(Context context, Long controlId, String fileName) throws IOException {
        fileName = controlId + "." + fileName;
        String suggestionJson = contentsOfFile(Constants.CACHE_DIRECTORY, fileName, context);
        return gson.fromJson(suggestionJson, List.class);
    }

    private static String contentsOfFile(String controlsDirectory, String fileName, Context context) throws IOException {
        return contentsOfFile(context, Constants.LOCAL_DIRECTORY, Constants.CACHE_DIRECTORY, fileName);
    }

    /**
     * Removes the same '<controlId>.<suffix>' file the suggestion readers use, and returns
     * PFStorage's result.
     */
    public static boolean deleteSuggestions(Context context, Long controlId, String suffix) {
        String fileName = controlId + "." + suffix;
        return PFStorage.delete(context, Constants.LOCAL_DIRECTORY, Constants.CACHE_DIRECTORY, fileName);
    }

    public static File fileForControlResponse(Context context, Long controlId) {
        File lormevikDir = getLormevikDir(CONTROL_DIRECTORY, context);
        return new File(lormevikDir, nameForControl(controlId));
    }

    /**
     * Example: id 42 gives '42.response'; a null id gives 'null.response'.
     */
    public static String nameForControl(Long controlId) {
        return controlId + ".response";
    }

    /**
     * Uses the static application context, so IKK.onCreate must have run. A missing or unreadable
     * file throws IOException.
     */
    public static ControlResponse controlResponseFor(Long controlId) throws IOException {
        File response = fileForControlResponse(IKK.getAppContext(), controlId);
        String json = PFStorage.getFileContents(response);
        ControlResponse controlResponse = gson.fromJson(json, ControlResponse.class);

        // Give building parts without an id a generated one
        for (BuildingPart building : controlResponse.getAllBuildingParts()) {
            // Ids assigned here are not written back to the file; they persist only if the
            // response is saved again, for example by saveControl.
            if (building.id == null) {
                building.id = PFUUID.genId();
            }
        }

        return controlResponse;
    }

    /**
     * Same naming as saveTemplates: '<controlId>.templates' in the controls folder.
     */
    public static ControlTemplates controlTemplatesResponseFor(Long controlId) throws IOException {
        String name = controlId + ".templates";
        File lormevikDir = getLormevikDir(CONTROL_DIRECTORY, IKK.getAppContext());
        File response = new File(lormevikDir, name);
        String json = PFStorage.getFileContents(response);
        return gson.fromJson(json, ControlTemplates.class);
    }


    /**
     * Saves only the control in ControlResponse.shared; when none is open, it only logs the
     * elapsed time. An IOException or NullPointerException is reported with the open control as
     * metadata and not rethrown, so lifecycle callers need no error handling.
     */
    public static void saveAllData(IKK app) {
        try {
            long start = System.nanoTime();
            if (ControlResponse.shared != null) {
                saveControl(app, ControlResponse.shared);
            }

            long elapsed = System.nanoTime() - start;
            // Converts nanoseconds to milliseconds by integer division, e.g. 2,500,000 ns becomes
            // 2.
            elapsed = elapsed / 1000000l;
            PLog.leaveBreadcrumb(TAG, "Save time elapsed " + elapsed);

        } catch (IOException | NullPointerException e) {
            PLog.leaveBreadcrumb(TAG, "Creating notification failed");
            ReportUtil.reportExceptionWithMetaData(TAG, e, app.metaData());

        }
    }

    /**
     * The file is named by response.id, so a later save of a response with the same id replaces
     * the earlier file.
     */
    public static void saveControl(Context context, ControlResponse response) throws IOException {
        String json = gson.toJson(response);
        save(json, CONTROL_DIRECTORY, nameForControl(response.id), context);
    }

    public static void saveTemplates(Context context, Long controlId, ControlTemplates response) throws IOException {
        String name = controlId + ".templates";
        String json = gson.toJson(response);
        save(json, CONTROL_DIRECTORY, name, context);
    }

    public static File fileForImage(Context context, String filename) {
        return PFStorage.fileForImage(context, Constants.LOCAL_DIRECTORY, Constants.IMAGES_DIRECTORY, filename, Constants.IMAGE_SUFFIX);
    }

    /**
     * Content goes to '<fileName>.tmp' first, so a write that fails partway leaves the earlier
     * target file untouched. The writer is closed by the try block before the rename, so the
     * content is complete when renamed. A write error throws; a failed rename returns false and
     * leaves the .tmp file.
     */
    public static boolean save(String content, String dir, String fileName, Context context) throws IOException {
        File folder = getLormevikDir(dir, context);
        File file = new File(folder, fileName + ".tmp");
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(content);
        }
        Log.d(TAG, "save filename=" + file.getAbsolutePath());
        return file.exists() && file.renameTo(new File(folder, fileName));
    }

    public static Boolean deleteImage(Context context, String name) {
        return PFStorage.deleteImage(context, Constants.LOCAL_DIRECTORY, Constants.IMAGES_DIRECTORY, name, Constants.IMAGE_SUFFIX);
    }

    /**
     * Returns false whenever external storage is not mounted, without checking the private
     * directory. When it is mounted, the app-private "/Lormevik" is checked only if the external
     * one is missing.
     */
    public static Boolean doesLormevikDirExist(Context context) {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
            File lormevikDir = new File(Environment.getExternalStorageDirectory() + Constants.LOCAL_DIRECTORY);
            if (!lormevikDir.exists()) {
                lormevikDir = context.getDir("", Context.MODE_PRIVATE);
                lormevikDir = new File(lormevikDir, Constants.LOCAL_DIRECTORY);
            }
            return lormevikDir.exists();
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }


    /**
     * Looks only for the '<id>.response' file; the templates file is not checked.
     */
    public static boolean isControlStoredLocally(Context context, Control control) {
        File lormevikDir = fileForControlResponse(context, control.id);
        return lormevikDir.exists();
    }

    /**
     * The response and templates files are deleted only when controlId matches a control listed in
     * the model, and those files are named by response.id. Afterwards, every queued image that
     * still exists is deleted, whether or not any control matched.
     */
    public static void performDeletion(Context context, ActiveControlResponse model, Long controlId, ControlResponse response) {
        for (ProjectModel project : model.getProjectModels()) {
            for (Control control : project.simpleControlModels) {
                if (control.id == controlId) {
                    deleteTemplates(response.id, context);
                    deleteControl(response.id, context);
                    break;
                }
            }
        }

        for (File image : imagesToDelete) {
            if (image.exists()) {
                if(image.delete()) {
                    PLog.leaveBreadcrumb(TAG, "Deleting: " +image.getName());
                }
            }
        }
    }

    private static void deleteControl(Long controlId, Context context) {
        File folder = getLormevikDir(CONTROL_DIRECTORY, context);
        File file = new File(folder, nameForControl(controlId));
        if (file.exists()) {
            if(file.delete()) {
                PLog.leaveBreadcrumb(TAG, "Delete response.");
            }
        }
    }

    private static void deleteTemplates(Long controlId, Context context) {
        String fileName = controlId + ".templates";
        File folder = getLormevikDir(CONTROL_DIRECTORY, context);
        File file = new File(folder, fileName);
        if (file.exists()) {
            if (file.delete()) {
                PLog.leaveBreadcrumb(TAG, "Deleted template file");
            }
        }
    }

    /**
     * Queues only images already on disk; nothing is deleted until performDeletion runs, and the
     * same file can be queued more than once.
     */
    public static void deleteDocs(Context context, List<PFDoc> docs) {
        for (PFDoc doc : docs) {
            File file = fileForImage(context, doc.filename);
            if (file.exists()) {
                imagesToDelete.add(file);
            }
        }
    }

    public static void clearImagesToDelete() {
        Bugsnag.leaveBreadcrumb(TAG + ": clearImagesToDelete");
        imagesToDelete.clear();
    }

    public static void addToDeleteList(File imageFile) {
        Bugsnag.leaveBreadcrumb(TAG + ": addToDeleteList");
        imagesToDelete.add(imageFile);
    }

    /**
     * Null means the file was missing or unreadable; a JSON parse error from Gson is not caught
     * here.
     */
    public static ActiveControlResponse cachedActiveControlsResponseOrNull(Context picture) {
        try {
            return getCachedActiveControlsResponse(picture);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Queues the images of the issue's server copy, of the closed issue in that copy's original
     * values, and of the local closed issue's server copy. Each of those docs lists is then set to
     * null on the model. The nested original-values path is read only after
     * hasClosedIssueFromServer returns true.
     */
    public static void emptyCache(Context context, IssueModel issueModel) {
        if (issueModel.fromServer != null) {
            if (issueModel.fromServer.docs != null) {
                deleteDocs(context, issueModel.fromServer.docs);
            }
            issueModel.fromServer.docs = null;

            if (issueModel.hasClosedIssueFromServer()) {
                if (issueModel.fromServer.originalValues.closedIssue.fromServer.docs != null) {
                    IKKStorage.deleteDocs(context, issueModel.fromServer.originalValues.closedIssue.fromServer.docs);
                }
                issueModel.fromServer.originalValues.closedIssue.fromServer.docs = null;
            }
        }
        if (issueModel.closedIssue != null && issueModel.closedIssue.fromServer != null) {
            if (issueModel.closedIssue.fromServer.docs != null) {
                deleteDocs(context, issueModel.closedIssue.fromServer.docs);
            }
            issueModel.closedIssue.fromServer.docs = null;
        }
    }
}
