/*
 * Closing record for an issue, a Report with its own short and long texts, date and deleted flag.
 * It defaults to empty texts, the current time, an empty image list and not deleted.
 */
package lormevik.com.libp.model.routine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lormevik.com.libp.model.common.Report;

public class NewClosedIssueCommand extends Report {
    public static class OriginalValues {
        public String shortDescription;
        public Date date;
        public String longDescription;
    }
    public static class FromServer {
        public Long id;
        public List<PFDoc> docs;
        public OriginalValues originalValues;
    }
    public FromServer fromServer;
    public String shortDescription = "";
    public String longDescription = "";
    public Date date = new Date();
    public Boolean deleted;

    /**
     * images comes from Report and starts empty. deleted starts false, so a fresh command attached
     * to an IssueModel makes isClosed return true.
     */
    public NewClosedIssueCommand() {
        this.images = new ArrayList<>();
        deleted = false;
    }

}
