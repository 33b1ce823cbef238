package lormevik.com.libp.model.avvik;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lormevik.com.libp.server.model.PFDoc;

/**
 * Record of how an issue was closed; setting it as Issue.closedIssue is what makes that issue
 * count as closed.
 */
public class NewClosedIssueCommand {

    public static class FromServer {
        public List<PFDoc> docs;
    }

    public FromServer fromServer;
    /**
     *  String that describes the measure taken
     */
    public String shortDescription = "";

    public String longDescription = "";

    /**
     * Json representation of the date
     */
    public Date date = new Date();

    /**
     * A list of images
     */
    public List<String> images = new ArrayList<>();

    public NewClosedIssueCommand() {
        images = new ArrayList<>();
    }

    /**
     * Local images plus server documents, e.g. 1 local and 2 server docs give 3; a null fromServer
     * or docs counts as zero.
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
