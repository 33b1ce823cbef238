/*
 * Models one reported issue: its description, severity, date, local image names, deviation field,
 * location, cause, suggestion and the ids of users to notify. An issue counts as closed once
 * closedIssue is set. fromServer holds documents the server already has, so imageCount adds those
 * to the local image names. usersTobeNotified maps notification ids to user names through
 * User.getAll. deletePersistedImages resolves each local image name to a file through PFStorage
 * and removes it.
 */
package lormevik.com.libp.model.avvik;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pelravia.integrator.mobile.protocol.deviation.XDeviationField;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lormevik.com.libp.config.PFStorageConfiguration;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.PFStorage;

public class Issue {

    public static class FromServer {
        public List<PFDoc> docs;
    }

    public NewClosedIssueCommand closedIssue;

    public FromServer fromServer;
    
    /**
     *  String that describes what happened
     */
    public String shortDescription = "";

    /**
     * The severity of the issue
     */
    public int severity;

    /**
     * Json representation of the date
     */
    public Date date = new Date();

    /**
     * A list of images
     */
    public List<String> images = new ArrayList<>();
    
    public XDeviationField deviationField;
    
    public String location;
    
    public String cause;
    
    public String suggestion;
    
    /**
     * A list of notification ids
     */
    public List<Long> notifications = new ArrayList<>();

    /**
     * Checks each notification id against every user's id and joins the matching names with
     * commas, in notification order; e.g. ids 4 and 9 matching users named A and B give "A, B".
     * Returns null when no users are stored or none match. A duplicate notification id adds its
     * name twice. Brackets are stripped from the whole list string, so any bracket inside a name
     * is removed too.
     */
    public static String usersTobeNotified(@NonNull Issue issue) {
        List<User> allUsers = User.getAll();
        if ( ArrayUtils.isEmpty(allUsers) ) return null;
        List<String> userNames = new ArrayList<>();
        for (Long notificationId : issue.notifications) {
            for (User user : allUsers) {
                if ( user.id.equals(notificationId) ) {
                    userNames.add(user.name);
                }
            }
        }
        return !ArrayUtils.isEmpty(userNames) ?
                userNames.toString().replace("[","").replace("]","") : null;
    }

    /**
     * closedIssue doubles as the closed flag: any non-null value means closed.
     */
    public boolean isClosed() {
        return closedIssue != null;
    }

    /**
     * Prints deviationField under the label type and leaves out fromServer.
     */
    @Override
    public String toString() {
        return "Issue{" +
                "shortDescription='" + shortDescription + '\'' +
                ", severity=" + severity +
                ", date=" + date +
                ", images=" + images +
                ", type=" + deviationField +
                ", closedIssue=" + closedIssue +
                ", location='" + location + '\'' +
                ", cause='" + cause + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", notifications=" + notifications +
                '}';
    }

    /**
     * Builds each local image's file from the configuration's root and documents directories and
     * image suffix, then deletes it. Only a file that existed and was deleted is logged; a failed
     * delete is passed over silently. Documents in fromServer are not touched.
     */
    public void deletePersistedImages(Context context, @NonNull PFStorageConfiguration configuration) {
        if ( ArrayUtils.isEmpty(images) ) return;
        for (String image : images) {
            File file = PFStorage.fileForImage(
                    context,
                    configuration.rootDirectory,
                    configuration.documentsDirectory,
                    image,
                    configuration.imageSuffix);
            if ( file.exists() && file.delete() ) {
                Log.d("Issue","Deleted image: " + file.getName());
            }
        }
    }

    /**
     * Adds the local image names to the server document count; e.g. 2 local images and 3 server
     * docs give 5. A null fromServer or docs is caught as NullPointerException and counts as zero.
     */
    public int imageCount() {

        int out;
        try { // this is the case if the issue has not been sent to server for first time yet
            out = fromServer.docs.size();
        } catch (NullPointerException NPEx) { // no documents from the server
            out = 0;
        }
        return images.size() + out;
    }
}
